/*
 * Attaches the adapter to the list view during construction, but only when the message is null; a
 * non-null message leaves the list without this adapter.
 */
package app.listview;

import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewAdapterHolder {
    public ListViewAdapterHolder(String message, ListView view, final ListAdapter adapter) {
        super();
        if(message == null) {
            view.setAdapter(adapter);
        }
    }

    public void show() {
    }

    public void hide() {
    }
}
