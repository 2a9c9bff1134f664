/*
 * Lists playlist results from one source in a PlaylistLibraryAdapter, adding each batch as it
 * arrives.
 */
package app.search.results.single;

import android.content.Context;
import android.widget.ListView;

import app.library.adapter2.PlaylistLibraryAdapter;

import music.provider.ImageLoader;

import com.sdk.android.djit.datamodels.Playlist;

import java.util.List;

public class PlaylistResultPresenter extends SingleSourceResultPresenter<Playlist> {

    /**
     * Assigned by initAdapter inside the super constructor, so it must stay without an
     * initializer.
     */
    protected PlaylistLibraryAdapter playlistAdapter;

    public PlaylistResultPresenter(Context context, ImageLoader source) {
        super(context, source);
    }

    @Override
    protected void initAdapter(ListView listView) {
        // Unlike the other single-source lists, this one sets no scroll listener, so covers are
        // never switched off.
        playlistAdapter = new PlaylistLibraryAdapter(getContext(), this.query);

        listView.setAdapter(playlistAdapter);
    }

    @Override
    protected void addItems(List<Playlist> items) {
        playlistAdapter.addPlaylists(items);
        playlistAdapter.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // super.clear runs last to reset the indicators to loading.
        playlistAdapter.clear();
        playlistAdapter.notifyDataSetChanged();

        super.clear();
    }
}
