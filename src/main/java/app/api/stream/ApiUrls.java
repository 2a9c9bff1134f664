/*
 * Holds one public static base address string, reassignable because it is not final.
 */
package app.api.stream;

public class ApiUrls {
    public static String baseUrl = "https://api.service.example/";
}
