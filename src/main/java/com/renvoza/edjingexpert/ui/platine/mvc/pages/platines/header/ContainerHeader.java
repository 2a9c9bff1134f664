/*
 * Measures and positions a horizontal header strip of three toggle buttons and four menu views
 * (spectrum, cue, pitch, loop), each found by a resource id read from XML attributes. Construction
 * only reads those ids and a top margin. onMeasure looks up each child whose id is nonzero, stores
 * it in a field and measures it at a fixed fraction of the container width. onLayout then places
 * the stored children from right to left. setTime and resetMenus forward to menus found during
 * measuring, so they rely on a measure pass having run first.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.renvoza.edjingexpert.Styleable;

/**
 * Class principal du container haut de la page platine. Ce container comprend les boutons de
 * changement de menu et les menus (spectre, cue, pitch, loop)
 */
public class ContainerHeader extends ViewGroup {

    //----------------------------------------------------------------------------------------------
    // Les vues intérieures et leurs propriétés
    //----------------------------------------------------------------------------------------------
    private int         firstToggleId;
    private int         secondToggleId;
    private int         thirdToggleId;
    /**
     * The toggle and menu fields stay null until onMeasure finds them by id, and they are looked
     * up again on every measure pass; onLayout skips any that are still null.
     */
    private ToggleButton firstToggle;
    private ToggleButton secondToggle;
    private ToggleButton thirdToggle;

    private int spectrumMenuId;
    public  SpectrumMenuView spectrumMenu;
    private int cueMenuId;

    public CueMenuView cueMenu;
    private int pitchMenuId;

    public  PitchMenuView pitchMenu;
    private int loopMenuId;

    public  LoopMenuView loopMenu;


    //----------------------------------------------------------------------------------------------
    // MARGES ET TAILLES
    //----------------------------------------------------------------------------------------------
    private int                 topMargin;

    public ContainerHeader(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public ContainerHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ContainerHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public ContainerHeader(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readAttributes(context, attrs);
    }


    /**
     * Lecture des attributs de la vue
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // The indices passed to the TypedArray getters are positions in Styleable.ContainerHeader.
        // A default of 0 means the attribute is absent, and a zero id makes onMeasure and onLayout
        // skip that child.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, Styleable.ContainerHeader, 0, 0);

        // ID DES VUES
        try {
            this.firstToggleId = ta.getResourceId(1, 0);
            this.secondToggleId = ta.getResourceId(2, 0);
            this.thirdToggleId = ta.getResourceId(3, 0);



            this.spectrumMenuId = ta.getResourceId(4, 0);
            this.cueMenuId = ta.getResourceId(5, 0);
            this.pitchMenuId = ta.getResourceId(6, 0);
            this.loopMenuId = ta.getResourceId(7, 0);

            // MARGES ET TAILLES
            topMargin =  ta.getDimensionPixelSize(18, 0);

        } finally {
            // Recycling in finally returns the TypedArray even if a read throws, so it must not be
            // read after this point.
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // appel la mesure sur le ViewGroup parent
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children get exact widths as fractions of this width but reuse the parent's height spec
        // unchanged. For a 1000px header the toggles are 100px, the spectrum is 700px and each
        // other menu is 600px.
        int width = getMeasuredWidth();

        // ---------------------------------------------
        //      BOUTONS
        // ---------------------------------------------
        int toggleWidthSpec = MeasureSpec.makeMeasureSpec((int)(width * 0.1f), MeasureSpec.EXACTLY);
        // On viens récup les 3 boutons
        if(this.firstToggleId != 0){
            // A nonzero id must name a ToggleButton inside this group, because the result is cast
            // and measured without a null check.
            this.firstToggle = (ToggleButton) findViewById(this.firstToggleId);
            this.firstToggle.measure(toggleWidthSpec, heightMeasureSpec);
        }
        if(this.secondToggleId != 0){
            this.secondToggle = (ToggleButton) findViewById(this.secondToggleId);
            this.secondToggle.measure(toggleWidthSpec, heightMeasureSpec);
        }
        if(this.thirdToggleId != 0){
            this.thirdToggle = (ToggleButton) findViewById(this.thirdToggleId);
            this.thirdToggle.measure(toggleWidthSpec, heightMeasureSpec);
        }

        int spectrumWidthSpec = MeasureSpec.makeMeasureSpec((int)(width * 0.7f), MeasureSpec.EXACTLY);
        int menuWidthSpec     = MeasureSpec.makeMeasureSpec((int)(width * 0.6f), MeasureSpec.EXACTLY);
        // On viens récup les différents menus
        if(this.spectrumMenuId != 0){
            this.spectrumMenu = (SpectrumMenuView) findViewById(this.spectrumMenuId);
            this.spectrumMenu.measure(spectrumWidthSpec, heightMeasureSpec);
        }
        if(this.cueMenuId != 0){
            this.cueMenu = (CueMenuView) findViewById(this.cueMenuId);
            this.cueMenu.measure(menuWidthSpec, heightMeasureSpec);
        }
        if(this.pitchMenuId != 0){
            this.pitchMenu = (PitchMenuView) findViewById(this.pitchMenuId);
            this.pitchMenu.measure(menuWidthSpec, heightMeasureSpec);
        }
        if(this.loopMenuId != 0){
            this.loopMenu = (LoopMenuView) findViewById(this.loopMenuId);
            this.loopMenu.measure(menuWidthSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // x starts at the right edge and moves left by each toggle's width. The pitch menu starts
        // at the right edge itself, and each later menu starts at the left edge of the toggle laid
        // out just before it. With width 1000, toggles of 100 and menus of 600, the result is:
        // pitch 1000–1600, third toggle 900–1000, loop 900–1500, second toggle 800–900, cue
        // 800–1400, first toggle 700–800, spectrum 0–700.
        int x = getMeasuredWidth();

        if(pitchMenu != null){
            pitchMenu.layout(x, topMargin, x + pitchMenu.getMeasuredWidth(), topMargin + pitchMenu.getMeasuredHeight());
        }
        if(thirdToggle != null){
            thirdToggle.layout(x-thirdToggle.getMeasuredWidth(), topMargin, x, topMargin+thirdToggle.getMeasuredHeight());
            x -= thirdToggle.getMeasuredWidth();
        }
        if(loopMenu != null){
            loopMenu.layout(x, topMargin, x + loopMenu.getMeasuredWidth(), topMargin + loopMenu.getMeasuredHeight());
        }
        if(secondToggle != null){
            secondToggle.layout(x-secondToggle.getMeasuredWidth(), topMargin, x, topMargin+secondToggle.getMeasuredHeight());
            x -= secondToggle.getMeasuredWidth();
        }
        if(cueMenu != null){
            cueMenu.layout(x, topMargin, x + cueMenu.getMeasuredWidth(), topMargin + cueMenu.getMeasuredHeight());
        }
        if(firstToggle != null){
            firstToggle.layout(x-firstToggle.getMeasuredWidth(), topMargin, x, topMargin+firstToggle.getMeasuredHeight());
            x -= firstToggle.getMeasuredWidth();
        }
        if(spectrumMenu != null){
            // The spectrum ignores its measured width and stretches from 0 to whatever x remains,
            // so with no toggles present it spans the full width.
            spectrumMenu.layout(0, topMargin, x, topMargin+spectrumMenu.getMeasuredHeight());
        }
    }




    /**
     * On viens mettre le temps déroulé depuis le début du track
     */
    public void setTime(int[] displayedTime) {
        // Element 1 is multiplied by 60 and added to element 2, then scaled by 1000; element 0 is
        // not read. For {0, 2, 30} this gives (2*60+30)*1000 = 150000. It needs an array of at
        // least three elements and a spectrumMenu set by an earlier measure.
        spectrumMenu.setTimeFromBeginning((displayedTime[1]*60 + displayedTime[2])*1000);
    }

    public void resetMenus() {
        // All three menus must already have been found by onMeasure. Each gets showLoading; for
        // the cue menu that replaces its content with the loading layout.
        pitchMenu.showLoading();
        loopMenu.showLoading();
        cueMenu.showLoading();
    }
}
