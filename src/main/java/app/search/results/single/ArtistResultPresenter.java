/*
 * Lists artist results from one source in an ArtistLibraryAdapter, adding each batch as it
 * arrives. Cover images are disabled while the list moves and enabled again once it settles.
 */
package app.search.results.single;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import app.library.adapter2.ArtistLibraryAdapter;

import music.provider.ImageLoader;

import com.sdk.android.djit.datamodels.Artist;

import java.util.List;

public class ArtistResultPresenter
    extends SingleSourceResultPresenter<Artist>
    implements AbsListView.OnScrollListener {

    /**
     * Assigned during the super constructor; adding an initializer here would replace that adapter
     * with its own value.
     */
    protected ArtistLibraryAdapter artistAdapter;

    public ArtistResultPresenter(Context context, ImageLoader source) {
        super(context, source);
    }

    @Override
    protected void initAdapter(ListView listView) {
        // query already holds the source passed in, because the base constructor sets it before
        // calling initViews.
        artistAdapter = new ArtistLibraryAdapter(getContext(), this.query);

        listView.setAdapter(artistAdapter);
        listView.setOnScrollListener(this);
    }

    @Override
    protected void addItems(List<Artist> items) {
        artistAdapter.addArtists(items);
        artistAdapter.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        artistAdapter.clear();
        // After the rows are gone, super.clear shows the loading view again.
        artistAdapter.notifyDataSetChanged();

        super.clear();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The refresh when idle lets the visible rows load the covers they skipped during the
        // scroll.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            artistAdapter.setCoverEnabled(true);
            artistAdapter.notifyDataSetChanged();
        } else {
            artistAdapter.setCoverEnabled(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
