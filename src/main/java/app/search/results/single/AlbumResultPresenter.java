/*
 * Lists album results from one source. Each batch is appended to an AlbumLibraryAdapter built on
 * the query, and cover loading is switched off during scrolling. When scrolling stops, covers are
 * switched back on and the visible rows are rebound.
 */
package app.search.results.single;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import app.library.adapter2.AlbumLibraryAdapter;

import music.provider.ImageLoader;

import com.sdk.android.djit.datamodels.Album;

import java.util.List;

public class AlbumResultPresenter
    extends SingleSourceResultPresenter<Album>
    implements AbsListView.OnScrollListener {

    /**
     * Has no initializer on purpose; one would run after the super constructor and overwrite the
     * adapter set in initAdapter.
     */
    protected AlbumLibraryAdapter albumAdapter;

    public AlbumResultPresenter(Context context, ImageLoader query) {
        super(context, query);
    }

    @Override
    protected void initAdapter(ListView listView) {
        // Called from the super constructor, after query has been assigned there, so this.query is
        // already set.
        albumAdapter = new AlbumLibraryAdapter(getContext(), this.query);

        listView.setAdapter(albumAdapter);
        listView.setOnScrollListener(this);
    }

    @Override
    protected void addItems(List<Album> items) {
        albumAdapter.addAlbums(items);
        albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // The adapter is emptied first; super.clear then puts the loading indicator back.
        albumAdapter.clear();
        albumAdapter.notifyDataSetChanged();

        super.clear();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers load only when the list is idle. The refresh rebinds rows that were drawn without
        // covers while the list moved.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            albumAdapter.setCoverEnabled(true);
            albumAdapter.notifyDataSetChanged();
        } else {
            albumAdapter.setCoverEnabled(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
