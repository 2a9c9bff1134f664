/*
 * Lays out a tablet header row in which three toggle buttons sit flush right, a spectrum view
 * fills the space to their left, and three menu views are anchored at the toggles' edges. The
 * constructors read the child resource ids and a top offset from XML attributes. onMeasure then
 * looks up each configured child, caches it in a field and sizes it as a fixed fraction of this
 * view's width. onLayout places only the children found that way. setTimeFromParts and showLoading
 * reach into those cached children, so a measure pass must come first.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.tab;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import app.flags2.ViewStyleables;

import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.SpectrumMenuView;

public class ContainerHeaderTablet extends ViewGroup {
	
	/**
	 * Vertical pixel offset given to the top of every child in onLayout; it is 0 when the
	 * attribute is absent.
	 */
	private int topOffset;
	/**
	 * Children are cached by onMeasure through findViewById and stay null until a measure pass
	 * resolves their id; onLayout skips any that are still null.
	 */
	public SpectrumMenuView spectrumMenu;
	public CueMenuView cueMenu;
	public PitchMenuView pitchMenu;
	public LoopMenuView loopMenu;
	/**
	 * Child ids come from XML attributes, and 0 means the attribute was absent, so that child is
	 * neither measured nor cached.
	 */
	private int firstToggleId, secondToggleId, thirdToggleId; // buttons 1,2 and 3
	private int spectrumMenuId, cueMenuId, pitchMenuId, loopMenuId;
	private ToggleButton firstToggle, secondToggle, thirdToggle;
	
	public ContainerHeaderTablet(Context context) {
		super(context);
		loadAttributes(context, null);
	}
	
	public ContainerHeaderTablet(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}
	
	public ContainerHeaderTablet(Context context, AttributeSet attrs, int defStyle) {
	       super(context, attrs, defStyle);
	       loadAttributes(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ContainerHeaderTablet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		loadAttributes(context, attrs);
	}
	
	 /**
	  * Recycles the TypedArray in finally even if a read throws; every constructor calls this, so
	  * the ids are known before the first measure.
	  */
	 private void loadAttributes(Context context, AttributeSet attrs) {

		 final TypedArray a = context.getTheme().obtainStyledAttributes(
				 attrs, ViewStyleables.ContainerHeaderTablet, 0, 0); 
		 
		 try {
			 firstToggleId = a.getResourceId(3, 0);
			 secondToggleId = a.getResourceId(5, 0);
			 thirdToggleId = a.getResourceId(6, 0);
			 spectrumMenuId = a.getResourceId(23, 0);
			 cueMenuId = a.getResourceId(13, 0);
			 pitchMenuId = a.getResourceId(21, 0);
			 loopMenuId = a.getResourceId(16, 0);
			 topOffset = a.getDimensionPixelSize(20, 0);
		 } finally {
			 a.recycle();
		 }
	 }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// Works right to left: each toggle is placed flush against currentRightBound, which then
		// moves left by the toggle's width, and each menu starts at the bound as it stands at that
		// moment, extending rightward. With width 1000 and toggles 100 wide: third toggle
		// 900–1000, loop menu from 900, second toggle 800–900, cue menu from 800, first toggle
		// 700–800, spectrum 0–700.
		int currentRightBound = getMeasuredWidth();
		
		if(pitchMenu != null)
		{
			// The pitch menu starts at the full width, before any toggle has moved the bound.
			pitchMenu.layout(currentRightBound, topOffset, currentRightBound + pitchMenu.getMeasuredWidth(), topOffset + pitchMenu.getMeasuredHeight());
		}

		if(thirdToggle != null)
		{
			int toggleTop = topOffset;
			thirdToggle.layout(currentRightBound - thirdToggle.getMeasuredWidth(), toggleTop, currentRightBound, toggleTop + thirdToggle.getMeasuredHeight());
			currentRightBound -= thirdToggle.getMeasuredWidth();
		}

		if(loopMenu != null)
		{
			loopMenu.layout(currentRightBound, topOffset, currentRightBound + loopMenu.getMeasuredWidth(), topOffset + loopMenu.getMeasuredHeight());
		}

		if(secondToggle != null)
		{
			int toggleTop = topOffset;
			secondToggle.layout(currentRightBound - secondToggle.getMeasuredWidth(), toggleTop, currentRightBound, toggleTop + secondToggle.getMeasuredHeight());
			currentRightBound -= secondToggle.getMeasuredWidth();
		}

		if(cueMenu != null)
		{
			cueMenu.layout(currentRightBound, topOffset, currentRightBound + cueMenu.getMeasuredWidth(), topOffset + cueMenu.getMeasuredHeight());
		}

		if(firstToggle != null)
		{
			int toggleTop = topOffset;
			firstToggle.layout(currentRightBound - firstToggle.getMeasuredWidth(), toggleTop, currentRightBound, toggleTop + firstToggle.getMeasuredHeight());
			currentRightBound -= firstToggle.getMeasuredWidth();
		}

		if(spectrumMenu != null)
		{
			// The spectrum view takes whatever width remains left of the first toggle rather than
			// its own measured width.
			spectrumMenu.layout(0, topOffset, currentRightBound, topOffset + spectrumMenu.getMeasuredHeight());
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure fixes this view's own size, whose width is then split into fractions;
		// the incoming height spec goes unchanged to every child.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthAvailable = getMeasuredWidth(); 
		// Toggles get 10% of the width, e.g. 100 px out of 1000.
		int width =  (int) (0.10f * widthAvailable);
		
		int measureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
	    if(firstToggleId != 0)
	    {
	    	// Children are looked up on every pass, and a configured id must resolve to a child of
	    	// the cast type.
	    	firstToggle = (ToggleButton) findViewById(firstToggleId);
	    	firstToggle.measure(measureSpec, heightMeasureSpec);
	    }
	    
	    if(secondToggleId != 0)
	    {
	    	secondToggle = (ToggleButton) findViewById(secondToggleId);
	    	secondToggle.measure(measureSpec, heightMeasureSpec);
	    }
	    
	    if(thirdToggleId != 0)
	    {
	    	thirdToggle = (ToggleButton) findViewById(thirdToggleId);
	    	thirdToggle.measure(measureSpec, heightMeasureSpec);
	    }
	    
	    // The spectrum view gets 70%, the share left after three 10% toggles.
	    width = (int) (0.7f * widthAvailable);
	    measureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

		if(spectrumMenuId != 0)
		{
			spectrumMenu = (SpectrumMenuView) findViewById(spectrumMenuId);
			spectrumMenu.measure(measureSpec, heightMeasureSpec);
		}

	    // Each of the three menus gets 60% of the width, e.g. 600 px out of 1000.
	    width = (int) (0.6f * widthAvailable);
	    measureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
	    
	    if(cueMenuId != 0)
	    {
	    	cueMenu = (CueMenuView) findViewById(cueMenuId);
	    	cueMenu.measure(measureSpec, heightMeasureSpec);
	    }
	    
	    if(pitchMenuId != 0)
	    {
	    	pitchMenu = (PitchMenuView) findViewById(pitchMenuId);
	    	pitchMenu.measure(measureSpec, heightMeasureSpec);
	    }
	    
	    if(loopMenuId != 0)
	    {
    		loopMenu = (LoopMenuView) findViewById(loopMenuId);
    		loopMenu.measure(measureSpec, heightMeasureSpec);
	    }
    }

	/**
	 * For parts [0, 2, 30] the value passed is (60 * 2 + 30) * 1000 = 150000.
	 */
	public void setTimeFromParts(int[] parts)
	{
		// parts is [hours, minutes, seconds], shown in milliseconds; spectrumMenu must already be
		// resolved by a measure pass.
		spectrumMenu.setTimeFromBeginning((60 * parts[1] + parts[2]) * 1000);
	}
	
	/**
	 * Switches the three menus to their loading layouts; pitchMenu, loopMenu and cueMenu must
	 * already have been cached by a measure pass.
	 */
	public void showLoading()
	{
		pitchMenu.showLoadingView();
		loopMenu.showLoading();
		cueMenu.showLoading();
	}

	/**
	 * Lays the header out again after a track load changed its content.
	 */
	public void refresh() {
		// requestLayout reruns onMeasure, so the children are looked up again before the next
		// layout.
		requestLayout();
		invalidate();
	}
}
