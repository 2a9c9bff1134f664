package app.mix.mime;

/**
 * Splits a file URL given by the mix server into the base URL of a service and the last path
 * segment the service is called with: http://host/files/12.mp3 gives http://host/files and 12.mp3.
 */
public class MixUrls {

    public static String baseUrl(String url) {
        return url.substring(0, url.lastIndexOf('/'));
    }

    public static String path(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
