/*
 * Picks, from the list of sizes parsed out of a pictures JSON object, the picture link whose size
 * best fits a requested cover size.
 */
package com.belberio.android.sdk.vimeosource.library.model.vimeo;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VimeoPictures {
    @SerializedName("uri")
    private String mUri;

    @SerializedName("active")
    private boolean mActive;

    @SerializedName("sizes")
    private List<VimeoPicture> mPictures;

    /**
     * Sorts the stored list in place by min(|width - w|, |height - h|), so a close match on either
     * dimension ranks first. For a 200x200 request, a 640x200 entry scores 0 and beats a 100x75
     * entry, which scores 100. Equal scores keep their order, and an empty list gives null.
     */
    public String getCover(final int width, final int height) {
        Collections.sort(mPictures, new Comparator<VimeoPicture>() {
            @Override
            public int compare(VimeoPicture o1, VimeoPicture o2) {
                int diff0 = Math.min(Math.abs(o1.getWidth() - width), Math.abs(o1.getHeight() - height));
                int diff1 = Math.min(Math.abs(o2.getWidth() - width), Math.abs(o2.getHeight() - height));
                if (diff0 < diff1) {
                    return -1;
                } else if (diff0 == diff1) {
                    return 0;
                }
                return 1;
            }
        });
        return mPictures.size() == 0 ? null : mPictures.get(0).getLink();
    }
}
