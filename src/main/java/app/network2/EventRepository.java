package app.network2;

import java.util.List;

/**
 * Holds events while offline; get returns them, and clear empties the store.
 */
interface EventRepository {
    void add(Event event);

    List<Event> get();

    void clear();
}
