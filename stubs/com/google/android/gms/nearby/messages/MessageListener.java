package com.google.android.gms.nearby.messages;

/**
 * Stand-in for Nearby Messages' MessageListener (Google Play services): told of each message
 * another device publishes while subscribed.
 */
public abstract class MessageListener {

    public abstract void onFound(Message message);
}
