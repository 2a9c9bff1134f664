/*
 * Shows search results from several sources in one list, grouped by source. loadItems stores each
 * source's latest callback as a SourceSection in a SparseArray keyed by the source's order index.
 * MultiSourceAdapter flattens that array into rows: one header per section, followed by that
 * section's first items. The outer view and its adapter share the same SparseArray instance, which
 * is handed to initAdapter. Every change made by loadItems, clear or moveSection is therefore
 * followed by notifyDataSetChanged. Subclasses must assign adapter inside initAdapter, and on a
 * header row the more button opens a detail screen for that source.
 */
package app.library.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.resources.Ids;
import app.resources.LayoutIds;
import app.library.LibrarySection;
import app.util2.MiscUtils;
import app.util2.MusicSourceHelper;

import app.media.library.MediaLibrary;
import music.provider.ImageLoader;

import com.renvoza.core.activities.library.SearchDetailActivity;
import com.sdk.android.djit.datamodels.Data;

import java.util.List;

public abstract class LibraryAdapter<T extends Data>
    extends FrameLayout
    implements LibrarySection<T> {

    /**
     * Pairs a source and its display title with the most recent search callback for that source.
     * Rows and clicks read the items through the callback.
     */
    public static class SourceSection<T> {

        protected final ImageLoader source;
        protected final String title;
        /**
         * Left non-final because loadItems swaps in a newer callback for a source that already has
         * a section. This keeps the section in its slot while its items change.
         */
        protected ImageLoader.MusicSourceSearchCallback<T> callback;

        public SourceSection(ImageLoader source, String title, ImageLoader.MusicSourceSearchCallback<T> callback) {
            this.source = source;
            this.title = title;
            this.callback = callback;
        }

        public ImageLoader getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }

        public ImageLoader.MusicSourceSearchCallback<T> getCallback() {
            return callback;
        }

        public void setCallback(ImageLoader.MusicSourceSearchCallback<T> callback) {
            this.callback = callback;
        }
    }

    /**
     * Turns the sections into flat positions in ascending key order, which is the order
     * SparseArray.valueAt follows. Take section A with 5 items and section B with 2. Position 0 is
     * the A header, 1 to 3 are A items, 4 is the B header and 5 to 6 are B items, so the count is
     * 2 + 3 + 2 = 7.
     */
    public static abstract class MultiSourceAdapter<T extends Data> extends BaseAdapter {

        /**
         * This is the same instance the outer view edits, so its changes appear here once
         * notifyDataSetChanged is called.
         */
        protected final SparseArray<SourceSection<T>> sections;
        Context context;

        public MultiSourceAdapter(SparseArray<SourceSection<T>> sections, Context context) {
            this.sections = sections;
            this.context = context;
        }

        /**
         * Scans the sections in key order and returns the first whose callback items contain the
         * given data, using equals. If the item appears in two sections, the one with the lower
         * key wins. If no section holds it, this throws instead of returning null.
         */
        protected SourceSection<T> findSection(T data) {
            for (int i = 0; i < sections.size(); i++) {
                SourceSection sourceSection = sections.valueAt(i);
                ImageLoader.MusicSourceSearchCallback<T> callback = sourceSection.getCallback();
                if (callback.getItems().contains(data)) {
                    return sourceSection;
                }
            }
            throw new IllegalArgumentException("MultiSourceSearchResults not found for item: " + data);
        }

        @Override
        public int getCount() {
            // The count starts at the number of sections so that each header row is counted.
            int itemCount = sections.size();

            // Each source shows a header row followed by at most 3 of its items.
            for (int i = 0; i < sections.size(); i++) {
                SourceSection sourceSection = sections.valueAt(i);
                itemCount += Math.min(3, sourceSection.getCallback().getItems().size());
            }
            return itemCount;
        }

        @Override
        public Object getItem(int position) {
            // idx tracks the flat position reached so far, using the same layout that getCount
            // uses. Headers return the SourceSection and item rows return the T item. A position
            // at or beyond getCount() walks past every row and throws.
            int idx = 0;
            for (int i = 0; i < sections.size(); i++) {
                SourceSection sourceSection = sections.valueAt(i);
                if (idx == position) {
                    return sourceSection;
                }
                idx++;

                ImageLoader.MusicSourceSearchCallback<T> callback = sourceSection.getCallback();
                List<T> items = callback.getItems();
                for (int j = 0; j < Math.min(3, items.size()); j++) {
                    if (idx == position) {
                        return items.get(j);
                    }
                    idx++;
                }
            }

            throw new IllegalArgumentException("Index out of range. Found: " + position);
        }

        /**
         * Returns 0 for a source header row and 1 for an item row of a source.
         */
        @Override
        public int getItemViewType(int position) {
            // This repeats the walk in getItem step for step. If the two drift apart, ListView
            // would hand a recycled view of the wrong type to getView.
            int idx = 0;

            for (int i = 0; i < sections.size(); i++) {
                SourceSection sourceSection = sections.valueAt(i);
                if (idx == position) {
                    return 0;
                }
                idx++;

                ImageLoader.MusicSourceSearchCallback<T> callback = sourceSection.getCallback();
                List<T> items = callback.getItems();
                for (int j = 0; j < Math.min(3, items.size()); j++) {
                    if (idx == position) {
                        return 1;
                    }
                    idx++;
                }
            }

            throw new IllegalArgumentException("Index out of range. Found: " + position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is built only when none is offered for reuse. ListView passes only views of
            // the same type as this position, from getItemViewType and the two types in
            // getViewTypeCount. Because of that, headers and item rows are never bound into each
            // other's layout.
            Object item = getItem(position);
            if (convertView == null) {
                convertView = createView(position, item, parent);
            }
            bindView(position, convertView, item);
            return convertView;
        }

        /**
         * Header rows get a ResultRowHolder stored as their tag, which bindView reads back. Every
         * other row is built by the subclass through newView.
         */
        private View createView(int position, Object item, ViewGroup parent) {
            if (item instanceof SourceSection) {
                View rowView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_multi_source_search_result, parent, false);
                ResultRowHolder rowHolder = new ResultRowHolder(rowView);
                rowView.setTag(rowHolder);
                return rowView;
            }
            return newView(position, (T) item, parent);

        }

        private void bindView(int position, View convertView, Object item) {
            if (item instanceof SourceSection) {
                SourceSection<T> sourceSection = (SourceSection<T>) item;
                // Reuses the holder stored at creation, so the views are not looked up again on
                // every bind.
                ResultRowHolder rowHolder = (ResultRowHolder) convertView.getTag();

                rowHolder.name.setText(sourceSection.getTitle());
                // Stored on each bind because the row may be recycled for another source. The
                // click handler must act on the section that is currently shown.
                rowHolder.section = sourceSection;
                // Assumes the more button's background is a GradientDrawable; setColor tints it
                // with the source's color.
                GradientDrawable bgDrawable = (GradientDrawable) rowHolder.moreButton.getBackground();
                bgDrawable.setColor(MusicSourceHelper.getSourceColor(rowHolder.moreButton.getContext(),
                    sourceSection.getSource().getId()));
                rowHolder.icon.setImageResource(MusicSourceHelper.getSourceIcon(sourceSection.getSource()));
                rowHolder.icon.setColorFilter(MusicSourceHelper.getSourceColor(rowHolder.moreButton.getContext(),
                    sourceSection.getSource().getId()));

                // Sections with three or fewer items already show them all, so the button is
                // hidden. For example, 3 items leave it invisible and 4 make it visible. INVISIBLE
                // keeps the button's space, so header rows keep the same layout.
                if (3 >= sourceSection.getCallback().getItems().size()) {
                    rowHolder.moreButton.setVisibility(View.INVISIBLE);
                } else {
                    rowHolder.moreButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Passing item as T picks the abstract overload, so item rows are bound by the
                // subclass.
                bindView(position, convertView, (T) item);
            }
        }

        protected abstract View newView(int position, T item, ViewGroup parent);

        protected abstract void bindView(int position, View convertView, T item);

        @Override
        public long getItemId(int position) {
            // The id is just the flat position, so it changes whenever sections are added, moved
            // or refilled.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Holds the header views and listens for clicks on both the whole row and the more button.
         * Only the more button leads anywhere.
         */
        private static class ResultRowHolder<T extends Data> implements View.OnClickListener {

            public ImageView icon;
            public TextView name;
            public View moreButton;

            public SourceSection<T> section;

            public ResultRowHolder(View v) {
                icon = v.findViewById(Ids.row_multi_source_search_result_icon);
                name = v.findViewById(Ids.row_multi_source_search_result_name);
                moreButton = v.findViewById(Ids.row_multi_source_search_result_btn_more);

                v.setOnClickListener(this);
                moreButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == Ids.row_multi_source_search_result_btn_more) {
                    ImageLoader.MusicSourceSearchCallback<T> callback = section.getCallback();

                    // The button is visible only when the section has more than three items, so
                    // get(0) exists whenever it can be clicked. The first item's data type decides
                    // which kind of detail list opens.
                    int type = callback.getItems().get(0).getDataType();
                    int sourceId = section.getSource().getId();
                    SearchDetailActivity.start(v.getContext(), callback.getQuery(), sourceId, type);
                }
            }
        }
    }

    /**
     * Keyed by order index rather than source id, so the display order follows the order index.
     */
    protected SparseArray<SourceSection<T>> sections;
    protected MultiSourceAdapter<T> adapter;

    protected ListView listView;
    protected View loadingView;
    protected View noResultsView;

    public LibraryAdapter(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Runs from the constructor, so subclass field initializers have not yet run when initAdapter
     * is called. The steps must stay in this order: create sections, let the subclass build
     * adapter around them, check it, inflate, then attach. Attaching a null adapter would leave
     * the list with nothing to show.
     */
    protected void initViews (Context context) {
        sections = new SparseArray<>();
        initAdapter(sections);

        if (adapter == null) {
            throw new IllegalStateException("You have to instantiate mAdapter in initAdapter. Found null.");
        }

        // Passing this as root attaches the layout to this frame and returns this frame as
        // rootView.
        View rootView = FrameLayout.inflate(context, LayoutIds.view_multi_source_result_presenter, this);

        listView = (ListView)rootView.findViewById(Ids.view_multi_source_result_presenter_list_view);
        loadingView = rootView.findViewById(Ids.view_multi_source_result_presenter_loader);
        noResultsView = rootView.findViewById(Ids.view_multi_source_result_presenter_no_results);

        listView.setAdapter(adapter);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void clear() {
        // Only the sections are dropped. The loading and no-results views keep whatever state they
        // already had.
        sections.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadItems(int sourceId, ImageLoader.MusicSourceSearchCallback<T> callback) {
        // An empty result shows no-results only while no section exists yet. Otherwise existing
        // sections stay as they are, and an empty callback never replaces a section's items.
        if (callback.getItems().size() == 0) {
            if (sections.size() == 0) {
                loadingView.setVisibility(View.INVISIBLE);
                noResultsView.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            noResultsView.setVisibility(View.INVISIBLE);
        }

        // Sections are stored and looked up under the source's order index.
        int orderIndex = MiscUtils.getOrderIndex(getContext(), sourceId);
        // Since SparseArray iterates by ascending key, sections appear in order-index order
        // whatever order their results arrive in. Two sources with the same order index would
        // share one slot.
        SourceSection<T> section = sections.get(orderIndex);
        if (section == null) {
            ImageLoader source = MediaLibrary.getInstance().getItem(sourceId);
            String sourceName = MusicSourceHelper.getSourceName(getContext(), source);
            section = new SourceSection<>(source, sourceName, callback);
            sections.put(orderIndex, section);
            adapter.notifyDataSetChanged();
        } else {
            // The section keeps its slot and title, and only its items change.
            section.setCallback(callback);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both arguments are indexes into the sections in key order. The keys stay in place and the
     * sections shift between them.
     */
    public void moveSection(int fromPosition, int toPosition) {
        if (sections == null) {
            return;
        }

        // Holds the moving section while the loop below overwrites its slot.
        SourceSection<T> sourceSection = sections.valueAt(fromPosition);
        if (sourceSection == null) {
            return;
        }

        // Example with values [A, B, C] and a move from 0 to 2. The loop writes B to 0 and C to 1,
        // then A is placed at 2, giving [B, C, A]. A move from 2 to 0 shifts the other way and
        // gives [C, A, B].
        if (fromPosition < toPosition) {
            while (fromPosition < toPosition) {
                sections.setValueAt(fromPosition, sections.valueAt(fromPosition + 1));
                fromPosition++;
            }
        } else {
            while (fromPosition > toPosition) {
                sections.setValueAt(fromPosition, sections.valueAt(fromPosition - 1));
                fromPosition--;
            }
        }
        sections.setValueAt(toPosition, sourceSection);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Implementations must assign adapter, built on the given array, before returning; otherwise
     * initViews throws.
     */
    protected abstract void initAdapter(SparseArray<SourceSection<T>> sections);
}
