/*
 * Base for effect pages that own one inflated layout and a non-null id, which also serves as the
 * page name. The host sizes and places the page through measure and layout, which forward via the
 * overridable onMeasure and onLayout hooks straight to that view.
 */
package com.renvoza.core.ui.platine.fx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.renvoza.core.ui.handler.DropHandler;
import com.renvoza.core.ui.page.FxPage;
import com.renvoza.core.ui.page.Page;

public abstract class FxModule implements DropHandler, Page, FxPage {
    protected final String id;
    protected View view;
    protected int index = -1;
    /** The deck of the page, as the pages read it. */
    protected int type = -1;

    /**
     * getLayoutResId is called here, before any subclass field initializer or constructor body has
     * run, so its result must not depend on subclass fields. The view is inflated without a
     * parent, and the index is stored as both index and type.
     */
    public FxModule(String id, Context context, int index) {
        if(id == null) {
            throw new IllegalArgumentException("Id cannot be null.");
        } else {
            this.id = id;
            this.index = index;
            this.type = index;
            this.view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.getLayoutResId(), null, false);
        }
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.id;
    }

    public View getView() {
        return this.view;
    }

    protected abstract int getLayoutResId();

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void layout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.view.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The changed flag is ignored, so the view is laid out at the given box every time.
     */
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.view.layout(left, top, right, bottom);
    }

    public void onAttach() {
    }

    public void onDetach() {
    }
}
