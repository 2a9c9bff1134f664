package app.network2;

/**
 * Hook that adds fields to a builder; DefaultEventManager runs each registered one for every
 * event.
 */
public interface EventEnricher {
    void enrich(Event.Builder builder);
}
