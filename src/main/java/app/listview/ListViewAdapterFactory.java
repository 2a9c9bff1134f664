package app.listview;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Every variant builds the same holder with a null message, so the adapter is always set.
 */
public class ListViewAdapterFactory {
    public ListViewAdapterHolder createPrimary(Activity activity, ListView listView, ListAdapter adapter) {
        return new ListViewAdapterHolder(null, listView, adapter);
    }

    public ListViewAdapterHolder createSecondary(Activity activity, ListView listView, ListAdapter adapter) {
        return new ListViewAdapterHolder(null, listView, adapter);
    }

    public ListViewAdapterHolder createTertiary(Activity activity, ListView listView, ListAdapter adapter) {
        return new ListViewAdapterHolder(null, listView, adapter);
    }

    public ListViewAdapterHolder createQuaternary(Activity activity, ListView listView, ListAdapter adapter) {
        return new ListViewAdapterHolder(null, listView, adapter);
    }
}
