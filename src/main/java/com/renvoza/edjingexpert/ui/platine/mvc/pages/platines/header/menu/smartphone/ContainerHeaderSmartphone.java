/*
 * Header view for one deck on phones. It shows a cover image on the left that opens the music
 * library when tapped, menu and ratio buttons packed against the right edge, and a menu page,
 * overlay and pull-down menu in the space left between them. Child views are found in
 * onFinishInflate through ids that readAttributes reads from XML attributes, and every constructor
 * calls readAttributes. The animators are also built in onFinishInflate, so onAttachedToWindow,
 * showLoading and stopLoading rely on inflation having happened. While a track loads, two looping
 * animators pulse the cover's alpha and background color, and stopLoading cancels them and
 * restores the deck's cover background.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.TintContextWrapper;

import app.flags2.ViewStyleables;
import app.resources.PlaybackState;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.PlatineActivity;
import com.renvoza.edjingexpert.library.ExpertLibraryActivity;
import com.renvoza.edjingexpert.ui.platine.customviews.PullDownMenu;
import com.renvoza.edjingexpert.ui.platine.customviews.RatioOpenMenuButtonViewSmartphone;

public class ContainerHeaderSmartphone extends ViewGroup implements View.OnClickListener {

  /**
   * the track cover image view
   */
  private ImageView coverImage;

  /**
   * the url of the loaded track cover url
   */
  private String coverUrl;

  /**
   * the menu button
   */
  private Button menuButton;

  /**
   * the ratio open menu button
   */
  private RatioOpenMenuButtonViewSmartphone ratioOpenMenuButton;

  /**
   * Ids of the button children, read by readAttributes and resolved in onFinishInflate.
   */
  private int menuButtonId;
  private int ratioButtonId;

  /**
   * the alpha animator for loading animation
   */
  private ObjectAnimator alphaAnimator;

  /**
   * the color animator of the cover background
   */
  private ValueAnimator colorAnimator;

  /**
   * the menu page
   */
  private ContainerMenuPage menuPage;

  /**
   * the pull down menu
   */
  private PullDownMenu pullDownMenu;

  /**
   * the add music image
   */
  private ImageView addMusicImage;

  /**
   * the overlay shown when the menu is open
   */
  private View overlay;

  /**
   * Ids of the remaining children, filled by readAttributes and looked up in onFinishInflate.
   */
  private int overlayViewId;
  private int menuPageId;
  private int pullDownMenuId;
  private int coverImageId;
  private int addMusicImageId;

  /**
   * boolean indicating if a track cover has been set
   */
  private boolean isMusicLoaded;

  /**
   * boolean indicating if the menu is opened
   */
  private boolean isMenuOpen;

  /**
   * the vertical space in pixels between top of the ContainerHeader and the subviews
   */
  private int topMargin;

  /**
   * the horizontal space in pixels between the buttons
   */
  private int buttonSpacing;

  /**
   * the int representing the opened Menu
   */
  private int previousOpenMenu;

  /**
   * The bounds for laying out children.
   */
  private Rect bounds;

  /**
   * the id of the deck that owns this view
   */
  private int deckId;

  /**
   * Show the overlay when the menu is open, hide it otherwise
   */
  private void updateOverlayVisibility() {
    // INVISIBLE rather than GONE keeps the overlay measured and laid out while it is hidden.
    if (isMenuOpen) {
      overlay.setVisibility(View.VISIBLE);
    } else {
      overlay.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * setup loading animations
   */
  private void setupAnimators() {
    // Drives setCustomAlpha by reflection on the property name, pulsing the alpha 80 → 255 → 80
    // every 1250 ms and looping until cancelled.
    alphaAnimator = ObjectAnimator.ofInt(this, "customAlpha", 80, 255, 80);
    alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
    alphaAnimator.setDuration(1250);
    alphaAnimator.setInterpolator(new LinearInterpolator());

    Resources resources = getResources();
    // Deck 0 pulses toward the orange color; any other deck pulses toward deck B's white.
    final int scrubbingColor =
        resources.getColor(deckId == 0 ? R.color.application_orange_color
            : R.color.platine_deck_b_white);
    final int noScrubbingColor = resources.getColor(R.color.container_header_background);

    colorAnimator = new ValueAnimator();
    // ArgbEvaluator blends channel by channel between the header background and the deck color,
    // with the same 1250 ms period as the alpha pulse.
    colorAnimator.setIntValues(noScrubbingColor, scrubbingColor, noScrubbingColor);
    colorAnimator.setEvaluator(new ArgbEvaluator());
    colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
    colorAnimator.setDuration(1250);
    colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        // Each animation frame repaints the cover's background with the blended color.
        coverImage.setBackgroundColor((int) animator.getAnimatedValue());
      }
    });
  }

  @SuppressLint("NewApi")
  private void updateCoverBackground() {
    // Selector drawables need setBackground, which exists from JELLY_BEAN; older versions get a
    // flat deck color instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      if (deckId == 0) {
        coverImage.setBackground(
            getDrawableCompat(getResources(), R.drawable.background_add_music_deck_a_selector));
      } else {
        coverImage.setBackground(
            getDrawableCompat(getResources(), R.drawable.background_add_music_deck_b_selector));
      }
    } else {
      if (deckId == 0) {
        coverImage.setBackgroundColor(getResources().getColor(R.color.background_add_music_deck_a));
      } else {
        coverImage.setBackgroundColor(getResources().getColor(R.color.background_add_music_deck_b));
      }
    }
  }

  /**
   * The setter setting the image alpha value. Reached through the animator by the property name
   * "customAlpha", so it is public (the animator finds only public setters).
   *
   * @param alpha the alpha to set
   */
  @SuppressLint("NewApi")
  public void setCustomAlpha(int alpha) {
    // setImageAlpha exists from JELLY_BEAN; older versions fall back to ImageView.setAlpha(int).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      coverImage.setImageAlpha(alpha);
    } else {
      coverImage.setAlpha(alpha);
    }
  }

  /**
   * close the pull down Menu
   */
  public void closeMenu() {
    // Unlike setMenuOpen, this hides the overlay directly, moves the pull-down menu back to zero
    // horizontal translation and resets the ratio button.
    overlay.setVisibility(View.INVISIBLE);
    isMenuOpen = false;
    if (pullDownMenu != null) {
      pullDownMenu.setTranslationX(0);
    }
    if(ratioOpenMenuButton != null){
      ratioOpenMenuButton.reset();
    }
  }

  /**
   * show loading animation
   */
  public void showLoading() {
    // The isRunning checks keep an animator that is already running from being restarted, which
    // would jump its pulse back to the start.
    if (!alphaAnimator.isRunning()) {
      alphaAnimator.start();
    }
    if (!colorAnimator.isRunning()) {
      colorAnimator.start();
    }
    // CENTER shows the loading icon unscaled; setTrackInformation switches back to FIT_XY for
    // covers.
    coverImage.setImageResource(R.drawable.pro_load_cover_icon);
    coverImage.setScaleType(ImageView.ScaleType.CENTER);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Starts the pulse on every attach whatever isMusicLoaded says, and stopLoading is what ends
    // it; the animators must already exist from onFinishInflate.
    alphaAnimator.start();
    colorAnimator.start();
  }

  @Override
  public void onClick(View v) {
    PlaybackState.setPosition(deckId);
    PlaybackState.notifyChanged(true);
    Context context = v.getContext();
    // Views inflated through AppCompat can carry a TintContextWrapper, and unwrapping one level
    // reaches the hosting activity.
    if (context instanceof TintContextWrapper) {
      context = ((TintContextWrapper) v.getContext()).getBaseContext();
    }
    if (context instanceof PlatineActivity) {
      PlatineActivity activity = (PlatineActivity) context;

      ExpertLibraryActivity.startFromSource(activity, activity.consumeTutoPending());
    } else {
      // Any other host context is rejected with IllegalStateException instead of being ignored.
      throw new IllegalStateException("Context must be a PlatineActivity");
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (colorAnimator != null) {
      colorAnimator.removeAllUpdateListeners();
    }
    // Both animators are cancelled before super, so no animation frame updates the cover after
    // detach.
    alphaAnimator.cancel();
    colorAnimator.cancel();
    super.onDetachedFromWindow();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    coverImage = (ImageView) this.findViewById(coverImageId);
    pullDownMenu =
        (PullDownMenu) this.findViewById(pullDownMenuId);
    menuButton = (Button) this.findViewById(menuButtonId);
    ratioOpenMenuButton =
        (RatioOpenMenuButtonViewSmartphone) this.findViewById(ratioButtonId);
    menuPage = (ContainerMenuPage) this.findViewById(menuPageId);
    addMusicImage = (ImageView) this.findViewById(addMusicImageId);
    overlay = this.findViewById(overlayViewId);

    // coverImage and overlay must exist by this point; making the overlay clickable lets it
    // consume taps instead of passing them to the views beneath.
    coverImage.setOnClickListener(this);
    overlay.setClickable(true);

    // A cover is loaded here only if coverUrl is already set. Glide fetches it at 150×150 with the
    // default cover as placeholder, using the application context so the request is not bound to
    // an activity's lifecycle.
    if (this.coverImage != null && this.coverUrl != null) {
      DrawableTypeRequest<String> loader =
          Glide.with(getContext().getApplicationContext()).load(this.coverUrl);
      loader.override(150, 150);
      loader.placeholder(R.drawable.pro_default_cover);
      loader.into(coverImage);
    }

    // The animators are built after the views are found, because the color animator's listener
    // writes to coverImage.
    setupAnimators();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Children are placed right to left from bounds.right, which onMeasure sets. Example with
    // width 600 and spacing 10: an 80 px menu button spans 520–600 and moves the edge to 510; a 50
    // px ratio button spans 460–510 and moves it to 460; a 340 px menu page and overlay then span
    // 120–460.
    int currentRightBound = this.bounds.right;
    if (this.menuButton != null) {
      int leftBoundUPM = currentRightBound - this.menuButton.getMeasuredWidth();
      int topBoundUPM = this.topMargin;

      this.menuButton.layout(leftBoundUPM, topBoundUPM, currentRightBound,
          topBoundUPM + this.menuButton.getMeasuredHeight());

      currentRightBound -= this.menuButton.getMeasuredWidth() + this.buttonSpacing;
    }

    if(this.ratioOpenMenuButton != null){
      int leftBoundTemp = currentRightBound - this.ratioOpenMenuButton.getMeasuredWidth();
      int topBoundTemp = this.topMargin;
      this.ratioOpenMenuButton.layout(leftBoundTemp, topBoundTemp, currentRightBound,
          this.topMargin + this.ratioOpenMenuButton.getMeasuredHeight());

      currentRightBound -= this.ratioOpenMenuButton.getMeasuredWidth();
    }

    // the menuPage must fill all the view space
    if (this.menuPage != null) {
      int leftBound = currentRightBound - this.menuPage.getMeasuredWidth();
      int topBound = 0;
      int rightBound = currentRightBound;
      int bottomBound = this.menuPage.getMeasuredHeight();
      this.menuPage.layout(leftBound, topBound, rightBound, bottomBound);
    }

    // the overlay must fill all the view space
    if (this.overlay != null) {
      int leftBound = currentRightBound - this.overlay.getMeasuredWidth();
      int topBound = 0;
      int rightBound = currentRightBound;
      int bottomBound = this.overlay.getMeasuredHeight();
      this.overlay.layout(leftBound, topBound, rightBound, bottomBound);
    }

    // the pullDownMenu is laid out taking measured size
    if (this.pullDownMenu != null) {
      // The pull-down menu starts at the current edge and extends to the right over the button
      // area; closeMenu resets its translationX to 0.
      int leftBound = currentRightBound;
      int topBound = this.topMargin;
      int rightBound = leftBound + this.pullDownMenu.getMeasuredWidth();
      int bottomBound = topBound + this.pullDownMenu.getMeasuredHeight();
      this.pullDownMenu.layout(leftBound, topBound, rightBound, bottomBound);
    }

    // the coverImage is laid out taking measured size
    if (this.coverImage != null) {
      int leftBound = 0;
      int topBound = this.topMargin;
      int rightBound = this.coverImage.getMeasuredWidth();
      int bottomBound = this.coverImage.getMeasuredHeight();
      this.coverImage.layout(leftBound, topBound, rightBound, bottomBound);

      if (this.addMusicImage != null) {
        // The add-music badge sits at the cover's top-right corner and starts at y 0 rather than
        // at topMargin.
        leftBound = this.coverImage.getRight() - this.addMusicImage.getMeasuredWidth();
        topBound = 0;
        rightBound = this.coverImage.getRight();
        bottomBound = this.addMusicImage.getMeasuredHeight();
        this.addMusicImage.layout(leftBound, topBound, rightBound, bottomBound);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int availableWidth = getMeasuredWidth();
    int availableHeight = getMeasuredHeight();
    // bounds keeps the measured size for onLayout, which places children starting from
    // bounds.right.
    this.bounds.set(0, 0, availableWidth, availableHeight);

    int currentUsedWidth = 0;
    int coverImageWidth;
    if (this.coverImage != null) {
      // The cover receives the height spec for both dimensions, so its size follows the header's
      // height.
      this.coverImage.measure(heightMeasureSpec, heightMeasureSpec);
      coverImageWidth = this.coverImage.getMeasuredWidth();

      currentUsedWidth += coverImageWidth;
    }

    if (this.pullDownMenu != null) {
      this.pullDownMenu.measure(widthMeasureSpec, heightMeasureSpec);
    }

    if (this.menuButton != null) {
      // Example with height 100 and spacing 10: the menu button is exactly 80 wide and 60 tall,
      // and currentUsedWidth grows by 10 + 80 + 10 = 100.
      int widthSpec = MeasureSpec.makeMeasureSpec(availableHeight - (2 * this.buttonSpacing), MeasureSpec.EXACTLY);
      int heightSpec = MeasureSpec.makeMeasureSpec(availableHeight - (4 * this.buttonSpacing), MeasureSpec.EXACTLY);

      this.menuButton.measure(widthSpec, heightSpec);

      int elementWidth = this.menuButton.getMeasuredWidth();

      currentUsedWidth += this.buttonSpacing + (elementWidth + this.buttonSpacing);
    }

    if(this.ratioOpenMenuButton != null){
      this.ratioOpenMenuButton.measure(widthMeasureSpec, heightMeasureSpec);

      currentUsedWidth += this.ratioOpenMenuButton.getMeasuredWidth() + this.buttonSpacing;
    }

    // the menuPage must fill all the view space: its size is taking all available space
    if (this.menuPage != null) {
      // The menu page and overlay get the width the cover and buttons leave. With width 600, a 100
      // px cover, 100 px for the menu button and a 50 px ratio button plus 10 spacing, that is 600
      // − 260 = 340.
      int widthSpec = MeasureSpec.makeMeasureSpec(this.bounds.width() - currentUsedWidth, MeasureSpec.EXACTLY);
      int heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY);

      this.menuPage.measure(widthSpec, heightSpec);
    }

    // the addMusicImage is measured at the intrinsic size of its drawable
    if (this.addMusicImage != null) {
      // Measured at the drawable's intrinsic size, so the image must already have a drawable set.
      Drawable addMusic = this.addMusicImage.getDrawable();

      int elementHeight = addMusic.getIntrinsicHeight();
      int elementWidth = addMusic.getIntrinsicWidth();

      int heightSpec = MeasureSpec.makeMeasureSpec(elementHeight, MeasureSpec.EXACTLY);
      int widthSpec = MeasureSpec.makeMeasureSpec(elementWidth, MeasureSpec.EXACTLY);

      this.addMusicImage.measure(widthSpec, heightSpec);
    }

    // the overlay must fill all the view space: its size is taking all available space
    if (this.overlay != null) {
      int widthSpec = MeasureSpec.makeMeasureSpec(this.bounds.width() - currentUsedWidth, MeasureSpec.EXACTLY);
      int heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY);

      this.overlay.measure(widthSpec, heightSpec);
    }


  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    if (state instanceof Bundle) {
      Bundle bundleState = (Bundle) state;
      // Reads the same keys onSaveInstanceState writes, unwrapping the parent's state from the
      // bundle first.
      Parcelable savedInstanceState = bundleState.getParcelable("Bundle.Keys.SAVED_INSTANCE");
      super.onRestoreInstanceState(savedInstanceState);

      // values which are not state-dependant should be initialized in the onFinishInflate function
      this.addMusicImage.setVisibility(bundleState.getInt("Bundle.Keys.VISIBILITY_ADD_MUSIC"));


      // state-dependant items
      this.isMusicLoaded = bundleState.getBoolean("Bundle.Keys.IS_MUSIC_LOADED");

      this.setTranslationY(bundleState.getFloat("Bundle.Keys.TRANSLATION_Y"));
      this.coverUrl = bundleState.getString("Bundle.Keys.COVER_URL");
      this.previousOpenMenu = bundleState.getInt("Bundle.Keys.PREVIOUS_OPEN_MENU");
      this.isMenuOpen = bundleState.getBoolean("Bundle.Keys.IS_MENU_OPEN");
      // Reapplies the saved menu state to the overlay; a saved track is reloaded through
      // setTrackInformation, which also sets isMusicLoaded again.
      this.updateOverlayVisibility();
      if(this.isMusicLoaded){
        this.setTrackInformation(this.coverUrl);
      }
    } else {
      // onSaveInstanceState always returns a Bundle, so any other state gets EMPTY_STATE passed to
      // the parent.
      super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
    }
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    // Wraps the parent's state together with this view's fields in one Bundle.
    Parcelable state = super.onSaveInstanceState();
    Bundle bundle = new Bundle();
    bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", state);
    bundle.putFloat("Bundle.Keys.TRANSLATION_Y", this.getTranslationY());
    bundle.putString("Bundle.Keys.COVER_URL", this.coverUrl);
    bundle.putBoolean("Bundle.Keys.IS_MUSIC_LOADED", this.isMusicLoaded);
    bundle.putInt("Bundle.Keys.VISIBILITY_ADD_MUSIC", this.addMusicImage.getVisibility());
    bundle.putBoolean("Bundle.Keys.IS_MENU_OPEN", this.isMenuOpen);
    bundle.putInt("Bundle.Keys.PREVIOUS_OPEN_MENU", this.previousOpenMenu);
    return bundle;
  }

  /**
   * Set song informations on the ContainerHeader
   *
   * @param coverUrl the url of the cover
   */
  public void setTrackInformation(String coverUrl) {
    this.coverUrl = coverUrl;
    this.isMusicLoaded = true;
    // FIT_XY stretches the cover over the image view, replacing the CENTER set by showLoading.
    this.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

    DrawableTypeRequest<String> loader =
        Glide.with(getContext().getApplicationContext()).load(this.coverUrl);
    // Same 150×150 request as in onFinishInflate; the placeholder shows until the image arrives.
    loader.override(150, 150);
    loader.placeholder(R.drawable.pro_default_cover);
    loader.into(coverImage);
  }

  /**
   * Initialize for each constructor
   *
   * @param context the context parameter
   * @param attrs   the AttributeSet parameter
   */
  private void readAttributes(Context context, AttributeSet attrs) {
    // Read attributes
    TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs,
        ViewStyleables.ContainerHeaderTablet, 0, 0);
    try {
      // Values are read by styleable index from the ContainerHeaderTablet set, with 0 as the
      // fallback for every id, size and deckId.
      this.overlayViewId = styledAttributes.getResourceId(18, 0);
      this.menuButtonId = styledAttributes.getResourceId(8, 0);
      this.menuPageId = styledAttributes.getResourceId(17, 0);
      this.pullDownMenuId = styledAttributes.getResourceId(22, 0);
      this.ratioButtonId = styledAttributes.getResourceId(4, 0);
      this.topMargin = styledAttributes.getDimensionPixelSize(20, 0);
      this.buttonSpacing = styledAttributes.getDimensionPixelSize(19, 0);
      this.coverImageId = styledAttributes.getResourceId(12, 0);
      this.addMusicImageId = styledAttributes.getResourceId(0, 0);
      this.deckId = styledAttributes.getInt(14, 0);
    } finally {
      // Recycled in finally, so the TypedArray is released even if a read throws.
      styledAttributes.recycle();
    }

    // bounds is allocated once here and reused on every measure.
    this.bounds = new Rect();
    this.isMusicLoaded = false;
    this.isMenuOpen = false;
    this.previousOpenMenu = 0;
  }

  public ContainerHeaderSmartphone(Context context){
    super(context);
    readAttributes(context, null);
  }

  public ContainerHeaderSmartphone(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public ContainerHeaderSmartphone(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ContainerHeaderSmartphone(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    readAttributes(context, attrs);
  }

  /**
   * Change the menu state value
   */
  public void setMenuOpen(boolean menuOpen) {
    // Unlike closeMenu, only the flag and the overlay change; the pull-down menu and ratio button
    // are left as they are.
    this.isMenuOpen = menuOpen;
    this.updateOverlayVisibility();
  }

  /**
   * Define menuPage content about to be displayed
   */
  public void setMenuItems(int[] items) {
    // Forwards the item ids to the menu page, which onFinishInflate must already have found.
    this.menuPage.seekTo(items);
  }

  /**
   * Replacement call for [Resources.getDrawable(int)] that picks the right method depending on the Android version
   *
   * @param resources the resources of this application
   * @param id        the id to obtain the resource for
   *
   * @return the Drawable
   */
  @SuppressLint("NewApi")
  private Drawable getDrawableCompat(Resources resources, int id) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // From LOLLIPOP the two-argument form is used with a null theme; older versions only have
      // the one-argument call.
      return resources.getDrawable(id, null);
    }
    return resources.getDrawable(id);
  }

  /**
   * Stop the cover loading animation
   */
  public void stopLoading() {
    // Only running animators are cancelled, but the cover background and full alpha are restored
    // either way.
    if (alphaAnimator.isRunning()) {
      alphaAnimator.cancel();
    }
    if (colorAnimator.isRunning()) {
      colorAnimator.cancel();
    }

    this.updateCoverBackground();
    // 255 is full opacity, which undoes whatever alpha the pulse last set.
    this.setCustomAlpha(255);
  }

	/**
	 * Lays the header out again after a track load changed its content.
	 */
	public void refresh() {
		// requestLayout re-runs onMeasure and onLayout so widths reflect the new content, and
		// invalidate redraws the header.
		requestLayout();
		invalidate();
	}
}
