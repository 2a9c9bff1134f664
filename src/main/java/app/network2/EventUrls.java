package app.network2;

/**
 * Setting for the event endpoint.
 */
public class EventUrls {
    /**
     * Endpoint URL, "%s" standing for the dev key. Null keeps the region and environment URLs of
     * HttpEventSender.
     */
    public static String url = null;
}
