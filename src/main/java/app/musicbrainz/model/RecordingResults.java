/*
 * Maps a MusicBrainz recording search response into nested recordings and releases, then flattens
 * it into the release groups of those releases. Gson fills the fields by name, and the hyphenated
 * key is mapped explicitly.
 */
package app.musicbrainz.model;

import com.example.android.sdk.network.musicbrainz.data.model.ReleaseGroupItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecordingResults extends SearchResult {

    public List<Recording> recordings;

    public static class Recording {
        public String id;
        public String title;
        public List<Release> releases;
    }

    public static class Release {
        public String id;
        public String title;
        @SerializedName("release-group")
        public ReleaseGroupItem releaseGroup;
    }

    /**
     * The release groups of the found recordings' releases, in result order.
     */
    public List<ReleaseGroupItem> getItems() {
        // Never returns null: missing recordings, releases or release groups are skipped, and
        // duplicates are kept, so two releases of the same group add that group twice.
        List<ReleaseGroupItem> items = new ArrayList<>();
        if (recordings != null) {
            for (Recording recording : recordings) {
                if (recording.releases == null) {
                    continue;
                }
                for (Release release : recording.releases) {
                    if (release.releaseGroup != null) {
                        items.add(release.releaseGroup);
                    }
                }
            }
        }
        return items;
    }

}
