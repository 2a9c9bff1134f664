/*
 * Holds a release-group search response. getItems gives the parsed list itself, or, when none was
 * parsed, a new empty list that is not stored back.
 */
package app.musicbrainz.model;

import com.example.android.sdk.network.musicbrainz.data.model.ReleaseGroupItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReleaseGroupResults extends SearchResult {

    @SerializedName("release-groups")
    public List<ReleaseGroupItem> releaseGroups;

    public List<ReleaseGroupItem> getItems() {
        return releaseGroups != null ? releaseGroups : new ArrayList<ReleaseGroupItem>();
    }
}
