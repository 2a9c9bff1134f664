package app.coverart.util;

/**
 * Builds artwork URLs from two sizes.
 */
public class ArtworkUrls {

    public String buildUrl(int size1, int size2) {
        throw null;
    }
}
