/*
 * Hosts one header page for a deck and swaps it on setPage, holding back ordinary pages behind a
 * menu header until the deck's analysis completes. init reads the deck id, takes the first
 * controller for that id as a default deck controller, and observes its analysis. When
 * onComputationComplete arrives for this deck with a page waiting, that page is passed to setPage
 * again through post. Measure and layout go to the current header with the container's full
 * bounds. Saved state holds translationY plus whatever the current header writes into the bundle.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.menu;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belberio.android.sdk.soundsystem.library.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.SSDefaultDeckController;
import com.belberio.android.sdk.soundsystem.library.SSInterface;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.platine.PlatinePage;
import com.renvoza.edjingexpert.Styleables;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.pages.HeaderPage;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.pages.ImmediateHeader;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.pages.SpectrumHeader;

import java.util.ArrayList;
import java.util.List;

public class ContainerMenuPage extends ViewGroup implements SSAnalyseObserver, PlatinePage {
    /**
     * Created on the first deferred page and reused for every later deferral.
     */
    private MenuHeader menuPage;
    private int deckId;
    private SSDefaultDeckController deck;
    /**
     * Header that receives measure, layout, state and time calls; null until the first setPage.
     */
    protected HeaderPage currentHeader = null;
    /**
     * Page waiting for analysis to finish. It is volatile so the read in onComputationComplete
     * sees the latest write from setPage even if the callback arrives on another thread. It is
     * cleared whenever a page is actually shown.
     */
    protected volatile HeaderPage pendingHeader = null;

    /**
     * Set to 0,0,width,height on each measure and handed to the header in onLayout.
     */
    protected Rect pageBounds;
    public ContainerMenuPage(Context context) {
        super(context);
        init(context, null);
    }
    public ContainerMenuPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public ContainerMenuPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    @TargetApi(21)
    public ContainerMenuPage(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }
    /**
     * deckId comes from styled attribute index 0, default 0. The controller must be an
     * SSDefaultDeckController for the cast to hold.
     */
    protected void init(Context context, AttributeSet attr) {
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attr, Styleables.ContainerMenuPage,
                        0, 0);
        try {
            deckId = a.getInt(0, 0);
        } finally {
            a.recycle();
        }
        pageBounds = new Rect();
        deck = (SSDefaultDeckController) SSInterface.getInstance().getDeckControllersForId(deckId).get(0);
        // Registered here and again in onAttachedToWindow, which removes the observer first.
        deck.addAnalyseObserver(this);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        deck.removeAnalyseObserver(this);
        deck.addAnalyseObserver(this);
    }
    @Override
    protected void onDetachedFromWindow() {
        deck.removeAnalyseObserver(this);
        super.onDetachedFromWindow();
    }
    /**
     * There are three paths. A page that is neither a SpectrumHeader nor an ImmediateHeader, while
     * analysis is incomplete, shows the menu header and is kept as pending. Any other page that
     * differs from currentHeader replaces it. The same page again does nothing.
     */
    public void setPage(PlatinePage page) {
        if (!(page instanceof SpectrumHeader) && !(page instanceof ImmediateHeader) && !deck.getIsComputationComplete()) {

            // The first deferral inflates the menu layout without a parent, binds it, colours its
            // background and runs setup once; later deferrals only retarget pendingHeader.
            if(menuPage == null){
                // Create the menu
                menuPage = new MenuHeader(getContext(), deckId);
                currentHeader = menuPage;
                // The page must be a HeaderPage for this cast.
                pendingHeader = (HeaderPage) page;

                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View headerView = layoutInflater.inflate(currentHeader.getLayoutId(), null, false);
                currentHeader.bindView(headerView);
                ((MenuHeader) currentHeader).setBackgroundColor(getResources().getColor(R.color.container_header_background));
                //Setup the page
                currentHeader.setup();
            }else{
                currentHeader = menuPage;
                pendingHeader = (HeaderPage)page;
            }
            //We add the first header
            if(currentHeader.getHeaderView().getParent() == null){
                addView(currentHeader.getHeaderView());
            }
        } else if(!(currentHeader != null && currentHeader == page)) {

            // Cleared first so a later analysis callback does not re-run setPage for a page
            // already replaced.
            pendingHeader = null;

            // Spectrum headers are not detached, so their views stay available for reuse.
            if (currentHeader != null && !(currentHeader instanceof SpectrumHeader)) {
                currentHeader.detach();
            }

            if (getChildCount() > 0) {
                // Views are collected first and removed afterwards, because removing while
                // stepping by index would shift later children and skip some. When leaving a
                // non-spectrum header, every child except the two spectrum containers goes; when
                // leaving a spectrum header, nothing is removed.
                List<View> viewsToRemove = new ArrayList<>();
                if (!(currentHeader instanceof SpectrumHeader)) {
                    for (int i = 0; i < getChildCount(); i++) {
                        if (!(getChildAt(i).getId() == R.id.container_little_spectrum
                                || getChildAt(i).getId() == R.id.container_menu_spectrum)) {
                            viewsToRemove.add(getChildAt(i));
                        }
                    }
                }
                for (View v : viewsToRemove) {
                    removeView(v);
                }
            }

            currentHeader = (HeaderPage) page;

            // A spectrum page whose container is already in the tree is only set up again; any
            // other page is inflated and bound fresh.
            if (currentHeader instanceof SpectrumHeader && findViewById(R.id.container_little_spectrum) != null) {
                if (!(currentHeader instanceof SpectrumHeader && findViewById(R.id.container_little_spectrum) != null)) {
                    if (currentHeader.getHeaderView().getParent() == null) {
                        if (currentHeader instanceof ResettableHeader) {
                            ((ResettableHeader) currentHeader).reset();
                        }
                        addView(currentHeader.getHeaderView());
                    }
                }
                if (currentHeader instanceof SpectrumHeader) {
                    currentHeader.setup();
                }
            } else {
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Here the layout is inflated with this container's layout params, then added to it.
                View headerView = layoutInflater.inflate(currentHeader.getLayoutId(), this, false);
                currentHeader.bindView(headerView);
                addView(headerView);
            }
        }
    }
    /**
     * Children are not placed here; the header positions them itself from the last measured bounds
     * with origin 0,0. Nothing is laid out before the first setPage.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(currentHeader != null){
            currentHeader.onLayout(changed, 0, 0, pageBounds.width(), pageBounds.height());
        }
    }
    /**
     * ViewGroup's default measure sets this view's size; the header gets the original specs to
     * measure its own views.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        pageBounds.set(0,0,getMeasuredWidth(), getMeasuredHeight());

        if(currentHeader != null){
            currentHeader.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    public View getView() {
        return null;
    }
    public PlatinePage getCurrentPage() {
        return currentHeader;
    }
    /**
     * Expects the bundle written by onSaveInstanceState; any other state restores the empty base
     * state. A current header must already be set, since its restoreState is called.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if(state instanceof Bundle){
            Bundle b = (Bundle)state;
            Parcelable superState = b.getParcelable("Bundle.Keys.SAVED_INSTANCE");
            super.onRestoreInstanceState(superState);

            setTranslationY(b.getFloat("Bundle.Keys.TRANSLATION_Y"));
            currentHeader.restoreState(b);
        } else {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }
    /**
     * Wraps the base state and translationY in a Bundle and lets the current header add its own
     * keys. This requires a current header.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        Bundle b = new Bundle();
        b.putParcelable("Bundle.Keys.SAVED_INSTANCE", superState);
        b.putFloat("Bundle.Keys.TRANSLATION_Y", getTranslationY());
        currentHeader.saveState(b);

        return b;
    }

    /**
     * Reads time[1] as minutes and time[2] as seconds and ignores time[0], so the array needs at
     * least three entries. Example: {0, 2, 5} gives 2*60*1000 + 5*1000 = 125000. Only a spectrum
     * header receives the value.
     */
    public void setTime(int[] time) {
        if(currentHeader instanceof SpectrumHeader) {
            ((SpectrumHeader) currentHeader).setCurrentTime(
                    time[1] * 60 * 1000 +
                            time[2] * 1000
            );
        }
    }

    @Override
    public void onComputationStarted(SSDeckController ssDeckController) {

    }

    /**
     * Acts only for this deck and only when a page is waiting. post runs setPage on the UI thread,
     * and pendingHeader is read again inside the task because setPage may have cleared or changed
     * it before the task runs.
     */
    @Override
    public void onComputationComplete(float v, float[] floats, SSDeckController ssDeckController) {
        if(deckId == ssDeckController.getDeckIdentifier() && pendingHeader != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    HeaderPage page = pendingHeader;
                    if (page != null) {
                        setPage(page);
                    }
                }
            });
        }
    }

    @Override
    public void onAllDataExtracted(SSDeckController ssDeckController) {

    }
}
