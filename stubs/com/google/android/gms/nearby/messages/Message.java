package com.google.android.gms.nearby.messages;

/**
 * Stand-in for Nearby Messages' Message (Google Play services): the content bytes one device
 * publishes to the devices around it.
 */
public class Message {

    private final byte[] content;

    public Message(byte[] content) {
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }
}
