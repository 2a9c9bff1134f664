package app.coverart.util;

import com.example.android.sdk.network.coverart.util.CoverArtImage;

import java.util.List;

/**
 * Builds artwork URLs from two sizes.
 */
public class ArtworkUrls {

    public List<CoverArtImage> images;
    public String release;

    /**
     * The first front image of the listing, or null; a type, when given, must also be one of the
     * image's types.
     */
    public static CoverArtImage getFrontImage(ArtworkUrls urls, String type, CoverArtImage fallback) {
        if (urls != null && urls.images != null) {
            for (CoverArtImage image : urls.images) {
                if (image.front && (type == null || (image.types != null && image.types.contains(type)))) {
                    return image;
                }
            }
        }
        return fallback;
    }

    /**
     * The front image's thumbnail of the larger size when the archive has one, else the image.
     */
    public String buildUrl(int size1, int size2) {
        CoverArtImage front = getFrontImage(this, null, null);
        if (front == null) {
            return null;
        }
        String size = String.valueOf(Math.max(size1, size2));
        if (front.thumbnails != null && front.thumbnails.get(size) != null) {
            return front.thumbnails.get(size);
        }
        return front.image;
    }
}
