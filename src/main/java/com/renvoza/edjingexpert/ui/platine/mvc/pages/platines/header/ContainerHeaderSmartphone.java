/*
 * Lays out a phone-sized deck header: a square cover image on the left with an add-music badge on
 * its corner, and on the right a button, a ratio button, a menu page, an overlay matching that
 * page, and a pull-down menu. Child ids, margins, spacing and the deck index come from XML
 * attributes. onMeasure finds and measures each child with a nonzero id and adds up the width
 * taken by the cover and buttons; onLayout then places the children leftward from the right edge
 * recorded in bounds. Inflation binds a cover click that opens the library for this deck and
 * starts two endless pulse animations on the cover, which resetBackground cancels. Menu state,
 * cover URL, translation and badge visibility are saved to and restored from a Bundle.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.CoreSession;
import com.renvoza.core.activities.LibraryActivity;
import com.renvoza.edjingexpert.RenvozaApplication;
import com.renvoza.edjingexpert.Styleable;
import com.renvoza.edjingexpert.ui.platine.customviews.PullDownMenu;
import com.renvoza.edjingexpert.ui.platine.customviews.RatioOpenMenuButtonViewSmartphone;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.menu.ContainerMenuPage;

/**
 * Class principal du container haut de la page platine (smartphone). Ce container comprend
 * l'image de couverture, les boutons, la page de menu et l'overlay
 */
public class ContainerHeaderSmartphone extends ViewGroup implements View.OnClickListener {

    private int                         menuPageId;
    private int addMusicImageId;
    private ContainerMenuPage            menuPage;

    private int pullDownMenuId;
    private int overlayViewId;

    private int    buttonId;
    private int ratioButtonId;

    private Button                      button;
    private RatioOpenMenuButtonViewSmartphone ratioButton;
    private PullDownMenu                pullDownMenu;
    private int topMargin;
    private int coverImageId;
    private ImageView                   addMusicImage;
    ImageView                   coverImage;
    private View                        overlayView;

    /**
     * Gap in pixels placed around the main button and after the ratio button. It is also
     * subtracted from the height to size the main button.
     */
    private int                         spacing;

    /**
     * Set to the measured size in onMeasure. onLayout reads only its right edge, so layout follows
     * the width of the last measure pass.
     */
    private Rect                        bounds;

    private String                      coverUrl;

    /**
     * isMusicLoaded decides whether a restore reloads the cover, and isMenuOpen drives the
     * overlay's visibility.
     */
    private boolean                     isMusicLoaded;
    private boolean                     isMenuOpen;
    /**
     * 0 selects deck A colours in the pulse and background, and any other value selects deck B. It
     * is also the deck chosen when the cover is tapped.
     */
    private int                         deckIndex;
    private int                         previousOpenMenu;

    private ObjectAnimator              alphaAnimator;
    private ValueAnimator               colorAnimator;


    public ContainerHeaderSmartphone(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public ContainerHeaderSmartphone(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ContainerHeaderSmartphone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public ContainerHeaderSmartphone(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readAttributes(context, attrs);
    }


    /**
     * Lecture des attributs de la vue
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Reads the same Styleable.ContainerHeader set as ContainerHeader, at other indices. A
        // zero id means the matching child is absent and is skipped in measure and layout.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, Styleable.ContainerHeader, 0, 0);

        // ID DES VUES
        try {

            this.overlayViewId = ta.getResourceId(8, 0);





            this.buttonId = ta.getResourceId(0, 0);
            this.menuPageId = ta.getResourceId(17, 0);
            this.pullDownMenuId = ta.getResourceId(12, 0);
            this.ratioButtonId = ta.getResourceId(9, 0);

            // MARGES ET TAILLES
            topMargin =  ta.getDimensionPixelSize(18, 0);
            spacing =  ta.getDimensionPixelSize(19, 0);

            // IMAGES
            this.coverImageId = ta.getResourceId(10, 0);
            this.addMusicImageId = ta.getResourceId(11, 0);

            this.deckIndex = ta.getInt(23, 0);


        } finally {
            ta.recycle();
        }

        // Rect contenant les limites de mesure du view group
        bounds = new Rect();

        // Init variables
        isMusicLoaded = false;
        isMenuOpen = false;
        previousOpenMenu = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // appel la mesure sur le ViewGroup parent
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width  = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // Créé un outline de ma largeur et hauteur
        bounds.set(0, 0, width, height);
        int leftLimit = 0;
        // ---------------------------------------------
        //      IMAGE DE COUVERTURE
        // ---------------------------------------------
        if(this.coverImageId != 0){
            this.coverImage = (ImageView) findViewById(this.coverImageId);

            // The height spec is used for both dimensions, so the cover comes out square at the
            // header height when that spec is exact.
            this.coverImage.measure(heightMeasureSpec, heightMeasureSpec);

            leftLimit += this.coverImage.getMeasuredWidth();
        }

        if(this.pullDownMenuId != 0){
            this.pullDownMenu = (PullDownMenu) findViewById(this.pullDownMenuId);
            this.pullDownMenu.measure(widthMeasureSpec, heightMeasureSpec);
        }

        if(this.buttonId != 0){

            // On viens mesurer le bouton
            int buttonSize = View.MeasureSpec.makeMeasureSpec(height - spacing * 2, View.MeasureSpec.EXACTLY);
            // The button is height minus 2·spacing wide and height minus 4·spacing tall; with
            // height 100 and spacing 10 that is 80 by 60.
            int buttonSizeRatio = View.MeasureSpec.makeMeasureSpec(height - spacing * 4, View.MeasureSpec.EXACTLY);

            this.button = (Button) findViewById(this.buttonId);
            this.button.measure(buttonSize, buttonSizeRatio);

            // leftLimit adds the button with a gap on each side, then the ratio button and one
            // more gap, giving the width kept free beside the menu page. With a 100px cover, an
            // 80px button, a 50px ratio button and 10px spacing, it is 100+10+80+10+50+10 = 260.
            leftLimit += spacing + (this.button.getMeasuredWidth() + spacing);
        }

        if(this.ratioButtonId != 0){
            // On récupère le bouton des ratios
            this.ratioButton = (RatioOpenMenuButtonViewSmartphone) findViewById(this.ratioButtonId);
            // The ratio button is measured with the parent's own specs, so its width is whatever
            // it asks for within them.
            this.ratioButton.measure(widthMeasureSpec, heightMeasureSpec);
            leftLimit += this.ratioButton.getMeasuredWidth() + spacing;
        }

        if(this.menuPageId != 0){
            // The menu page gets exactly the width left after leftLimit (1000 − 260 = 740 in the
            // example) and the full height.
            final int menuWidth = MeasureSpec.makeMeasureSpec(bounds.width() - leftLimit, MeasureSpec.EXACTLY);
            final int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            this.menuPage   = (ContainerMenuPage)  findViewById(this.menuPageId);
            this.menuPage.measure(menuWidth, menuHeight);
        }

        if(this.addMusicImageId != 0){
            this.addMusicImage = (ImageView) findViewById(this.addMusicImageId);

            // The badge is sized exactly to its drawable's intrinsic size, so the ImageView must
            // have a drawable set.
            int addMusicDrawableHeight = this.addMusicImage.getDrawable().getIntrinsicHeight();
            int addMusicDrawableWidth = this.addMusicImage.getDrawable().getIntrinsicWidth();

            final int imageWidth = MeasureSpec.makeMeasureSpec(addMusicDrawableWidth, MeasureSpec.EXACTLY);
            final int imageHeight = MeasureSpec.makeMeasureSpec(addMusicDrawableHeight, MeasureSpec.EXACTLY);

            this.addMusicImage.measure(imageWidth, imageHeight);
        }

        if(this.overlayViewId != 0){
            // The overlay gets the same size as the menu page and is laid out at the same place,
            // so it covers the page.
            final int overlayWidth  = MeasureSpec.makeMeasureSpec(bounds.width() - leftLimit, MeasureSpec.EXACTLY);
            final int overlayHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            this.overlayView   = (View)  findViewById(this.overlayViewId);
            this.overlayView.measure(overlayWidth, overlayHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout runs right to left from the measured width. With width 1000, the button fills
        // 920–1000 and width drops to 910; the ratio button then fills 860–910. The menu page and
        // overlay end at 860 and, at 740 wide, start at 120.
        int width = bounds.right;


        if(button != null){
            button.layout(width-button.getMeasuredWidth(), topMargin, width, topMargin + button.getMeasuredHeight());
            width -= (button.getMeasuredWidth() + spacing);
        }

        if(ratioButton != null){
            ratioButton.layout(width-ratioButton.getMeasuredWidth(), topMargin, width, topMargin + ratioButton.getMeasuredHeight());
            // No spacing is subtracted after the ratio button, so the menu page sits flush against
            // it.
            width -= ratioButton.getMeasuredWidth();
        }

        if(menuPage != null){
            menuPage.layout(width-menuPage.getMeasuredWidth(), 0, width, menuPage.getMeasuredHeight());
        }

        if(overlayView != null){
            overlayView.layout(width-overlayView.getMeasuredWidth(), 0, width, overlayView.getMeasuredHeight());
        }

        if(pullDownMenu != null){
            // The pull-down menu begins at the ratio button's left edge and extends rightward by
            // its measured width.
            pullDownMenu.layout(width, topMargin, width + pullDownMenu.getMeasuredWidth(), topMargin + pullDownMenu.getMeasuredHeight());
        }

        if(coverImage != null){
            coverImage.layout(0, topMargin, coverImage.getMeasuredWidth(), coverImage.getMeasuredHeight());

            if(addMusicImage != null){
                // The badge is right-aligned to the cover's right edge at y 0, so it depends on
                // the cover having just been laid out above.
                addMusicImage.layout(coverImage.getRight()-addMusicImage.getMeasuredWidth(), 0, coverImage.getRight(), addMusicImage.getMeasuredHeight());
            }
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if(this.addMusicImageId != 0){
            this.addMusicImage = (ImageView) findViewById(this.addMusicImageId);
        }

        if(this.coverImageId != 0){
            this.coverImage = (ImageView) findViewById(this.coverImageId);

            // coverUrl is set only by setTrackInformation or a restore. When it is present, the
            // cover loads at 150×150 and shows the default cover until the image arrives.
            if(coverUrl != null){
                Glide.with(getContext().getApplicationContext())
                        .load(coverUrl)
                            .override(150, 150)
                            .placeholder(R.drawable.pro_default_cover)
                            .into(coverImage);

            }

            // Registers the onClick listener
            coverImage.setOnClickListener(this);
        }

        // Gets overlay view
        if(this.overlayViewId != 0){
            this.overlayView = findViewById(this.overlayViewId);
            // A clickable overlay consumes the touches that land on it, so they do not pass to the
            // views behind it.
            overlayView.setClickable(true);
        }

        // Starts animations
        startAnimations();
    }

    /**
     * Sets whether a menu is open and updates overlay
     * visibility accordingly
     */
    public void setMenuOpen(boolean isOpen){
        this.isMenuOpen = isOpen;

        // Updates overlay visiblity
        updateOverlayVisibility();
    }

    /**
     * Updates the overlay visibility depending on the isMenuOpen
     * variable
     */
    private void updateOverlayVisibility(){
        // Requires overlayView to be bound. INVISIBLE, unlike GONE, keeps the overlay in measure
        // and layout.
        if (isMenuOpen)
            overlayView.setVisibility(View.VISIBLE); // menu is opened
        else {
            overlayView.setVisibility(View.INVISIBLE); // menu hasn't been opened
        }
    }

    /**
     * Hides the overlay, marks the menu as closed and resets the
     * pull down menu and the ratio button.
     */
    public void resetState(){
        // Unlike setMenuOpen(false), this also clears the pull-down menu's horizontal translation
        // and asks the ratio button to reset its position.
        overlayView.setVisibility(View.INVISIBLE);
        isMenuOpen = false; // (menuContainer is closed)

        if(pullDownMenu != null) {
            pullDownMenu.setTranslationX(0);
        }

        // Reset ratio button position
        if(ratioButton != null) {
            ratioButton.resetPosition();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is accepted. Anything else, including null, gives the base View an empty
        // state and leaves this class's fields unchanged.
        if (!(state instanceof Bundle)) { // implicit null check
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
            return;
        }

        final Bundle bundle = (Bundle) state;
        // Keys must match those written in onSaveInstanceState. The nested super state is
        // unwrapped first because the base View expects its own Parcelable back.
        super.onRestoreInstanceState(bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE"));

        // Restore image view visibility
        addMusicImage.setVisibility(bundle.getInt("Bundle.Keys.VISIBILITY_ADD_MUSIC"));

        // Restore track loaded state
        isMusicLoaded = bundle.getBoolean("Bundle.Keys.IS_MUSIC_LOADED");

        // Restore vertical translation
        setTranslationY(bundle.getFloat("Bundle.Keys.TRANSLATION_Y"));

        // Restore track information
        coverUrl = bundle.getString("Bundle.Keys.COVER_URL");

        // Restore previous open menu
        previousOpenMenu = bundle.getInt("Bundle.Keys.PREVIOUS_OPEN_MENU");

        // Restore is menu open
        isMenuOpen = bundle.getBoolean("Bundle.Keys.IS_MENU_OPEN");

        // Update overlay visibility state
        updateOverlayVisibility();

        // Update UI
        if(isMusicLoaded) setTrackInformation(coverUrl);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();

        final Bundle bundle = new Bundle();
        // The base state is nested inside the Bundle so restore can hand it back to the
        // superclass. addMusicImage must be bound, since its visibility is read directly.
        bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", superState);
        bundle.putFloat("Bundle.Keys.TRANSLATION_Y", getTranslationY());
        bundle.putString("Bundle.Keys.COVER_URL", coverUrl);
        bundle.putBoolean("Bundle.Keys.IS_MUSIC_LOADED", isMusicLoaded);
        bundle.putInt("Bundle.Keys.VISIBILITY_ADD_MUSIC", addMusicImage.getVisibility());
        bundle.putBoolean("Bundle.Keys.IS_MENU_OPEN", isMenuOpen);
        bundle.putInt("Bundle.Keys.PREVIOUS_OPEN_MENU", previousOpenMenu);
        return bundle;
    }


    /**
     * On Click implementation when user tap on the cover image
     * Opens the library for this deck
     */
    @Override
    public void onClick(View view) {
        // Select the deck of this header
        CoreSession.setSelectedDeck(deckIndex);

        // Mark the library as visible and launch the LibraryActivity
        CoreSession.setLibraryVisible(true);

        // The activity is started from the application context. Android requires
        // FLAG_ACTIVITY_NEW_TASK when starting an activity outside an Activity context.
        Intent i = new Intent(RenvozaApplication.getInstance(), LibraryActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RenvozaApplication.getInstance().startActivity(i);
    }

    // -------------------------------------------------
    // ------- SET METHOD FOR TRACK LOADED -------------
    // -------------------------------------------------

    /**
     * Sets track information
     */
    public void setTrackInformation(String coverUrl) {
        this.coverUrl = coverUrl;

        // Toggles boolean variable
        isMusicLoaded = true;

        // FIT_XY stretches the loaded cover to fill the image view whatever its aspect ratio.
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

        Glide.with(getContext().getApplicationContext())
                .load(this.coverUrl)
                    .override(150, 150)
                    .placeholder(R.drawable.pro_default_cover)
                        .into(coverImage);

    }

    public void setTime(int[] displayedTime) {
        // Requires menuPage to have been found in onMeasure.
        menuPage.setTime(displayedTime);
    }

    private void startAnimations(){
        // "customAlpha" is resolved by reflection to setCustomAlpha, which is public for that (the
        // animator finds only public setters); renaming that method stops the pulse.
        alphaAnimator = ObjectAnimator.ofInt(this, "customAlpha", 80, 255, 80);

        // Alpha runs 80→255→80 every 1250ms and repeats without end; the colour animator below
        // uses the same 1250ms period.
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setDuration(1250);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.start();

        Resources res = getResources();
        // Deck 0 pulses toward orange and any other deck toward the deck B white. Both start and
        // end at the header background colour.
        int colorEnd = deckIndex == 0 ? res.getColor(R.color.application_orange_color) : res.getColor(R.color.platine_deck_b_white);
        int colorStart = res.getColor(R.color.container_header_background);

        colorAnimator = new ValueAnimator();
        colorAnimator.setIntValues(colorStart, colorEnd, colorStart);
        // ArgbEvaluator interpolates each colour channel separately, which plain int interpolation
        // of packed colours would not.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimator.setDuration(1250);
        // Each frame's value is handed to a ColorUpdateListener that holds this view.
        colorAnimator.addUpdateListener(new ColorUpdateListener(this));
        colorAnimator.start();
    }

    @SuppressLint("NewApi")
    public void setCustomAlpha(int alpha){
        // setImageAlpha exists from Jelly Bean onward, and older versions fall back to
        // setAlpha(int). Both take 0–255, so the animator's 80–255 range applies directly.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            coverImage.setImageAlpha(alpha);
        } else {
            coverImage.setAlpha(alpha);
        }
    }

    @SuppressLint("NewApi")
    private Drawable getDrawableCompat(Resources res, int drawableRes){
        // The two-argument getDrawable with a null theme is used from API 21; earlier versions
        // have only the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            return res.getDrawable(drawableRes, null);
        } else {
            return res.getDrawable(drawableRes);
        }
    }

    @SuppressLint("NewApi")
    public void resetBackground(){
        // Both animators must exist, which onFinishInflate ensures. Cancelling stops each pulse at
        // whatever frame it had reached.
        if(alphaAnimator.isRunning())
            alphaAnimator.cancel();

        if(colorAnimator.isRunning())
            colorAnimator.cancel();

        // Jelly Bean and later get the deck-specific selector drawable through setBackground,
        // while older versions get a flat deck colour.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if(deckIndex == 0) {
                coverImage.setBackground(getDrawableCompat(getResources(), R.drawable.background_add_music_deck_a_selector));
            }
            else {
                coverImage.setBackground(getDrawableCompat(getResources(), R.drawable.background_add_music_deck_b_selector));
            }

        }
        else {
            if(deckIndex == 0) {
                coverImage.setBackgroundColor(getResources().getColor(R.color.background_add_music_deck_a));
            }
            else {
                coverImage.setBackgroundColor(getResources().getColor(R.color.background_add_music_deck_b));
            }
        }

        // Restores full opacity, since the cancelled alpha pulse may have stopped anywhere between
        // 80 and 255.
        setCustomAlpha(255);
    }
}
