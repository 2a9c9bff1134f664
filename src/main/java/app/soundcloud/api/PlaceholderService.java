/*
 * Declares no calls, so a proxy of it can send no requests.
 */
package app.soundcloud.api;

public interface PlaceholderService {
}
