/*
 * Base for list adapters that also feed the quick-scroll bar. It keeps the context, a selected
 * position and a cover flag, which subclasses read when binding rows and building section titles.
 */
package app.settings2;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class ArrayAdapterBase<U> extends ArrayAdapter<U> implements com.andraskindler.quickscroll.Scrollable {
    protected Context context;
    /**
     * Starts at -1. The subclasses return " # " as a section title only when this is 0, so the
     * default gives letter titles.
     */
    protected int selectedPosition = -1;
    protected boolean coverEnabled = true;

    public ArrayAdapterBase(Context context, int resource, List<U> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    public ArrayAdapterBase(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Only stores the flag and does not redraw anything, so rows already on screen keep their
     * cover until they are bound again.
     */
    public void setCoverEnabled(boolean enabled) {
        coverEnabled = enabled;
    }
}
