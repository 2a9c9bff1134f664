/*
 * Each of the four methods, for tracks, artists, albums and folders, builds the same kind of
 * holder with a null message. Because the message is null, the holder attaches the given adapter
 * to the list at once, so all four kinds are handled alike.
 */
package app.listview;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewAdapterFactory {
    public ListViewAdapterHolder createForTracks(Activity activity, ListView listView, ListAdapter adapter) {
        return new ListViewAdapterHolder(null, listView, adapter);
    }

    public ListViewAdapterHolder createForArtists(Activity activity, ListView listView, ListAdapter adapter) {
        return new ListViewAdapterHolder(null, listView, adapter);
    }

    public ListViewAdapterHolder createForAlbums(Activity activity, ListView listView, ListAdapter adapter) {
        return new ListViewAdapterHolder(null, listView, adapter);
    }

    public ListViewAdapterHolder createForFolders(Activity activity, ListView listView, ListAdapter adapter) {
        return new ListViewAdapterHolder(null, listView, adapter);
    }
}
