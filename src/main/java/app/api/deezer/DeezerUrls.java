package app.api.deezer;

/**
 * Base URLs of the Deezer catalogue API and of its sign-in pages; mutable and static, like
 * app.api.stream.ApiUrls.baseUrl, so every client built after a change uses the new address.
 */
public class DeezerUrls {
    public static String apiUrl = "https://api.deezer.com/";

    public static String connectUrl = "https://connect.deezer.com/";
}
