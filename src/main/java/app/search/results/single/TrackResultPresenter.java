/*
 * Lists track results from one source in a TrackLibraryAdapter that starts from an empty list and
 * grows with each batch. Covers are disabled while the list scrolls and re-enabled, with a rebind,
 * once it stops.
 */
package app.search.results.single;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import app.library.adapter2.TrackLibraryAdapter;

import music.provider.ImageLoader;

import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

public class TrackResultPresenter
    extends SingleSourceResultPresenter<Track>
    implements AbsListView.OnScrollListener {

    /**
     * Left without an initializer, because the super constructor assigns it through initAdapter
     * before subclass initializers would run.
     */
    protected TrackLibraryAdapter trackAdapter;

    public TrackResultPresenter(Context context, ImageLoader source) {
        super (context, source);
    }

    @Override
    protected void initAdapter(ListView listView) {
        // Starts from an empty ArrayList, and rows arrive later through addItems.
        trackAdapter = new TrackLibraryAdapter(getContext(), new ArrayList<Track>());

        listView.setAdapter(trackAdapter);
        listView.setOnScrollListener(this);
    }

    @Override
    protected void addItems(List<Track> items) {
        trackAdapter.addTracks(items);
        trackAdapter.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        trackAdapter.clear();
        // The base clear, called after this, switches the indicator back to loading.
        trackAdapter.notifyDataSetChanged();

        super.clear();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Once the list is idle, covers are turned back on and the refresh loads them for the rows
        // now visible.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            trackAdapter.setCoverEnabled(true);
            trackAdapter.notifyDataSetChanged();
        } else {
            trackAdapter.setCoverEnabled(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
