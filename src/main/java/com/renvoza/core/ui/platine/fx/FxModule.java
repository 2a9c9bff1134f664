package com.renvoza.core.ui.platine.fx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.renvoza.core.ui.handler.DropHandler;

/**
 * Base for an effect panel identified by a non-null id, which inflates its own layout once in the
 * constructor.
 */
public abstract class FxModule implements DropHandler {
    protected final String id;
    protected View view;
    protected int index = -1;

    public FxModule(String id, Context context, int index) {
        if(id == null) {
            throw new IllegalArgumentException("Id cannot be null.");
        } else {
            this.id = id;
            this.index = index;
            // Inflated without a parent, so the subclass or host must attach the view and drive
            // measure and layout.
            this.view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.getLayoutResId(), null, false);
        }
    }

    public String getId() {
        return this.id;
    }

    public View getView() {
        return this.view;
    }

    /**
     * Called from the base constructor, before subclass fields are initialised, so it must not
     * rely on them.
     */
    protected abstract int getLayoutResId();

    public abstract void measure(int widthMeasureSpec, int heightMeasureSpec);

    public abstract void layout(boolean changed, int left, int top, int right, int bottom);

    public void onAttach() {
    }

    public void onDetach() {
    }
}
