package app.network2;

/**
 * Records typed events and registers enrichers that apply to each event built afterwards.
 */
public interface EventManager {
    void track(String eventType, String value);

    void addEnricher(EventEnricher enricher);
}
