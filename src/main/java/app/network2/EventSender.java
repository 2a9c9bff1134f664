package app.network2;

import java.util.List;

/**
 * Delivers one batch of events; DefaultEventManager passes each flushed batch here.
 */
interface EventSender {
    void dispatch(List<Event> events);
}
