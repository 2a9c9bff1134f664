package app.coverart.api;

/**
 * Declares no endpoints.
 */
public interface CoverArtService {
}
