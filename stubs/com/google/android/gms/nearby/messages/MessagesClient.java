package com.google.android.gms.nearby.messages;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Nearby Messages' MessagesClient (Google Play services, a device/network service):
 * every client is one device, and all of them share this process as their surroundings. A
 * subscriber finds what the other clients have published, at once and then as it comes; its own
 * messages it does not find. Nothing is around until some client publishes.
 */
public class MessagesClient {

    private static final Map<Message, MessagesClient> published = new LinkedHashMap<>();
    private static final Map<MessageListener, MessagesClient> subscribers = new LinkedHashMap<>();

    public void publish(Message message) {
        List<MessageListener> found = new ArrayList<>();
        synchronized (MessagesClient.class) {
            published.put(message, this);
            for (Map.Entry<MessageListener, MessagesClient> entry : subscribers.entrySet()) {
                if (entry.getValue() != this) {
                    found.add(entry.getKey());
                }
            }
        }
        for (MessageListener listener : found) {
            listener.onFound(message);
        }
    }

    public void subscribe(MessageListener listener) {
        List<Message> found = new ArrayList<>();
        synchronized (MessagesClient.class) {
            subscribers.put(listener, this);
            for (Map.Entry<Message, MessagesClient> entry : published.entrySet()) {
                if (entry.getValue() != this) {
                    found.add(entry.getKey());
                }
            }
        }
        for (Message message : found) {
            listener.onFound(message);
        }
    }
}
