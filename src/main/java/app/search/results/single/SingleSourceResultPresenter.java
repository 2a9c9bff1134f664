/*
 * Base frame for the results of one source. It inflates a layout with a list and two indicator
 * views, and the subclass attaches its adapter during construction. loadItems then decides whether
 * to append a batch or show the no-results view, and clear returns the frame to its loading state.
 */
package app.search.results.single;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.resources.Ids;
import app.resources.LayoutIds;
import app.library.LibrarySection;

import music.provider.ImageLoader;

import java.util.List;

public abstract class SingleSourceResultPresenter<T>
    extends FrameLayout
    implements LibrarySection<T> {

    protected final ImageLoader query;

    protected ListView listView;
    protected View loadingView;
    protected View noResultsView;

    public SingleSourceResultPresenter(Context context, ImageLoader source) {
        super (context);
        // Set before initViews so subclasses can read query inside initAdapter.
        this.query = source;
        initViews(context);
    }

    protected void initViews(Context context) {

        // Inflating with this as root adds the layout to this frame, so rootView is the frame
        // itself.
        View rootView = FrameLayout.inflate(context, LayoutIds.view_single_source_result_presenter, this);

        listView = (ListView)rootView.findViewById(Ids.view_single_source_result_presenter_list_view);
        loadingView = rootView.findViewById(Ids.view_single_source_result_presenter_loader);
        noResultsView = rootView.findViewById(Ids.view_single_source_result_presenter_no_results);

        // Runs last so the subclass can attach its adapter to the list that was just found.
        initAdapter(listView);
    }

    protected abstract void initAdapter(ListView listView);
    protected abstract void addItems(List<T> items);

    @Override
    public void clear() {
        // Resets only the indicators; subclasses empty their adapters before calling this.
        noResultsView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void loadItems(int sourceId, ImageLoader.MusicSourceSearchCallback<T> callback) {

        // A null callback, a nonzero state or an empty list all count as no data. No-results
        // appears only while the list is still empty, so a failed later batch leaves earlier rows
        // on screen.
        if (callback == null || callback.getState() != 0 || callback.getItems().isEmpty()) {
            if (listView.getAdapter().getCount() == 0) {
                noResultsView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
            }
        } else {
            noResultsView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            // Results are appended, so rows accumulate across calls until clear.
            addItems(callback.getItems());
        }
    }
}
