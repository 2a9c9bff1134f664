/*
 * Shows a compact header for one deck: a cover image, title and artist labels, elapsed and
 * remaining time labels, and a small spectrum view. init inflates the layout and reads the deck id
 * from a styled attribute. It then takes that deck's first controller, registers this view as its
 * playing-status and track-load observer, and wires a timer receiver and a spectrum time listener
 * that both hold this view. setTrackInfo and setTimeFromBeginning push new text into the labels,
 * and onTrackLoaded refreshes the remaining time through a handler. onMeasure and onLayout put a
 * square cover at the left, the spectrum container to its right, and the add-music button over the
 * cover's top-right corner.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util2.MiscUtils;
import app.util2.ScreenUtils;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSLoadTrackObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPlayingStatusObserver;
import com.belberio.android.sdk.soundsystem.library.ui.spectrums.LittleSpectrumGlSurfaceView;
import com.belberio.apps.renvoza.expert.R;
import com.bumptech.glide.Glide;
import com.renvoza.core.receivers.NotificationTimerReceiver;
import com.renvoza.edjingexpert.Styleables;

public class SpectrumMenuView extends RelativeLayout implements SSLoadTrackObserver, SSPlayingStatusObserver {
    /**
     * Result of inflate with this view as the parent, so it is this view itself; child lookups and
     * measured sizes go through it.
     */
    private View rootView;
    /**
     * The track to play
     */
    private String artist = "";
    private String title = "";
    private String coverUrl = null;
    /**
     * Time during which the spectrum is elapsed
     */
    private long elapsedTime = 0;
    /**
     * Deck Controller to get the audioItem
     */
    SSDeckController deckController;
    /**
     * Spectrum
     */
    private LittleSpectrumGlSurfaceView spectrum;

    TextView timeToEndView;

    /**
     * Created and registered in init; pause unregisters it and resume registers it again.
     */
    NotificationTimerReceiver receiver;

    private TextView timeFromBeginningView;
    private TextView artistView;
    private TextView titleView;
    /**
     * Created with the view, so it is bound to the looper of the thread that builds the view;
     * onTrackLoaded posts label updates to that thread, whatever thread delivers the callback.
     */
    private Handler handler = new Handler();
    public ImageView coverView;
    public RelativeLayout spectrumContainer;
    private ImageView addMusicButton;

    /**
     * Read from the first styled attribute, default 0. Selects the deck controller and, for 0 or 1
     * only, the colour scheme.
     */
    int deckId;

    public SpectrumMenuView(Context context) {
        super(context);
        init(context, null);
    }
    public SpectrumMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public SpectrumMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    @TargetApi(21)
    public SpectrumMenuView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }
    /**
     * deckId must be read before the controller lookup and the spectrum initialisation, since both
     * depend on it. The controller is element 0 of the list returned for the id, so at least one
     * controller must exist for that id.
     */
    protected void init(Context context, AttributeSet attr) {
        rootView = inflate(context, R.layout.platine_composant_menu_spectrum, this);

        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attr, Styleables.SpectrumMenuView,
                        0, 0);
        try {
            // With no attribute given, or a null AttributeSet, the default 0 is used, which is the
            // first deck.
            deckId = a.getInt(0, 0);
        } finally {
            // recycle sits in finally so the TypedArray is returned even if reading throws.
            a.recycle();
        }
        Resources resources = context.getResources();

        // Get controller
        deckController = SSDeck.getInstance().getDeckControllersForId(deckId).get(0);
        // Registered here and again in onAttachedToWindow, which removes the observers first so
        // the view is not listed twice.
        deckController.getSSDeckControllerCallbackManager().addPlayingStatusObserver(this);
        deckController.getSSDeckControllerCallbackManager().addLoadTrackObserver(this);

        coverView = (ImageView)rootView.findViewById(R.id.platineSpectrumSmallCover);
        if(coverUrl != null) {
            Glide.with(coverView.getContext().getApplicationContext()).load(coverUrl).override(150, 150).placeholder(R.drawable.pro_default_cover).into(coverView);
        }
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallows clicks on the cover
            }
        });

        spectrum = (LittleSpectrumGlSurfaceView)rootView.findViewById(R.id.littleSpectrum);
        timeToEndView = (TextView)rootView.findViewById(R.id.platineSpectrumTimeToEnd);
        timeFromBeginningView = (TextView)rootView.findViewById(R.id.platineSpectrumTimeFromBeginning);
        titleView = (TextView)rootView.findViewById(R.id.platineSpectrumSmallTitle);
        titleView.setText(title);
        // Deck 0 only sets the spectrum colours; deck 1 also recolours the time and title labels.
        // For any other id, initWithDeckId is not called and no colours are set.
        if(deckId == 0) {
            int fillColor         = resources.getColor(R.color.soundsystem_little_spectrum_elapse_central_orange);
            int backgroundColor   = resources.getColor(R.color.soundsystem_little_spectrum_background_color);
            spectrum.initWithDeckId(deckId, fillColor, ScreenUtils.getScreenWidth(context), 1, false);
            spectrum.setSpectrumBackgroundColor(backgroundColor);
        } else if(deckId == 1) {
            int fillColor             = resources.getColor(R.color.soundsystem_little_spectrum_elapse_central_white);
            int backgroundColor       = resources.getColor(R.color.soundsystem_little_spectrum_background_color);
            int timeColorFromBeginning= resources.getColor(R.color.spectrum_time_from_beginning_deck_b);
            int timeColorToEnd        = resources.getColor(R.color.spectrum_time_to_end_deck_b);
            int titleColor            = resources.getColor(R.color.spectrum_title_color);
            spectrum.initWithDeckId(deckId, fillColor, ScreenUtils.getScreenWidth(context), 1, false);
            spectrum.setSpectrumBackgroundColor(backgroundColor);
            timeFromBeginningView.setTextColor(timeColorFromBeginning);
            timeToEndView.setTextColor(timeColorToEnd);
            titleView.setTextColor(titleColor);
        }
        artistView = (TextView)rootView.findViewById(R.id.platineSpectrumSmallArtist);
        artistView.setText(artist);

        // The receiver and the spectrum listener both keep a reference to this view. The receiver
        // is registered at construction, before the view is attached.
        receiver = new SpectrumMenuReceiver(this, timeFromBeginningView.getContext());
        NotificationTimerReceiver.register(receiver);

        spectrum.setOnCurrentTimeOnTrackListener(new SpectrumTimeListener(this));
    }
    /**
     * After the default RelativeLayout measure, three children are measured again with exact
     * specs. Example: a 400x100 root with cover paddings 8 and 8 gives an 84x84 cover. With
     * container paddings 4 and 4, the container is 400-4-4-84-8-8 = 292 wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Looked up on each measure; onLayout uses this field, which relies on measure running
        // before layout.
        spectrumContainer = (RelativeLayout) rootView.findViewById(R.id.container_little_spectrum);

        // The cover's horizontal paddings are subtracted from the height, so they act as gaps
        // around a square cover.
        int coverSide = rootView.getMeasuredHeight() - coverView.getPaddingLeft() - coverView.getPaddingRight();
        int coverWidthMeasureSpec = MeasureSpec.makeMeasureSpec(coverSide, MeasureSpec.EXACTLY);
        int coverHeightMeasureSpec = MeasureSpec.makeMeasureSpec(coverSide, MeasureSpec.EXACTLY);
        coverView.measure(coverWidthMeasureSpec, coverHeightMeasureSpec);

        // The cover paddings are subtracted again to leave the gaps on both sides of the cover.
        int containerWidth = rootView.getMeasuredWidth() - spectrumContainer.getPaddingRight() - spectrumContainer.getPaddingLeft() - coverView.getMeasuredWidth() -coverView.getPaddingLeft() - coverView.getPaddingRight();
        int containerWidthMeasureSpec = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY);
        int containerHeightMeasureSpec = MeasureSpec.makeMeasureSpec(rootView.getMeasuredHeight()-spectrumContainer.getPaddingTop() - spectrumContainer.getPaddingBottom(), MeasureSpec.EXACTLY);
        spectrumContainer.measure(containerWidthMeasureSpec, containerHeightMeasureSpec);

        // Measure addMusic
        addMusicButton = (ImageView) findViewById(R.id.platineAddMusic);
        // The button needs a drawable; it is sized exactly to that drawable's intrinsic width and
        // height.
        Drawable dw = addMusicButton.getDrawable();
        int drawableHeight = dw.getIntrinsicHeight();
        int drawableWidth = dw.getIntrinsicWidth();
        int heightSpec = MeasureSpec.makeMeasureSpec(drawableHeight, MeasureSpec.EXACTLY);
        int widthSpec = MeasureSpec.makeMeasureSpec(drawableWidth, MeasureSpec.EXACTLY);
        addMusicButton.measure(widthSpec, heightSpec);
    }
    /**
     * The RelativeLayout layout runs first, then the three children measured above are placed
     * again. The cover spans from paddingLeft to paddingLeft plus its width, and vertically from
     * paddingTop to the height minus paddingBottom. The container starts one right-padding after
     * the cover. With left padding 8 and width 84, the cover spans 8..92 and the container starts
     * at 100.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int coverLeft = coverView.getPaddingLeft();
        int coverRight = coverLeft + coverView.getMeasuredWidth();
        coverView.layout(
                coverLeft,
                coverView.getPaddingTop(),
                coverRight,
                b - t - coverView.getPaddingBottom()
        );

        int containerLeft = coverRight + coverView.getPaddingRight();
        int containerRight = containerLeft + spectrumContainer.getMeasuredWidth();
        spectrumContainer.layout(
                containerLeft,
                spectrumContainer.getPaddingTop(),
                containerRight,
                b - t - spectrumContainer.getPaddingBottom()
        );

        //Layout AddMusic
        int addMusicLeft = coverView.getRight() - addMusicButton.getMeasuredWidth() -  coverView.getPaddingRight();
        int addMusicTop = coverView.getTop() + coverView.getPaddingTop();
        int addMusicRight = coverView.getRight() - coverView.getPaddingRight();
        int addMusicBottom = coverView.getTop() + addMusicButton.getMeasuredHeight() + coverView.getPaddingTop();
        addMusicButton.layout(addMusicLeft, addMusicTop, addMusicRight, addMusicBottom);
    }
    /**
     * Removing first avoids a double registration when init's registration is still in place;
     * after a detach, this restores the observers removed there.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        deckController.getSSDeckControllerCallbackManager().removePlayingStatusObserver(this);
        deckController.getSSDeckControllerCallbackManager().removeLoadTrackObserver(this);
        deckController.getSSDeckControllerCallbackManager().addPlayingStatusObserver(this);
        deckController.getSSDeckControllerCallbackManager().addLoadTrackObserver(this);
    }
    /**
     * Deck observers are removed before super; the timer receiver is only unregistered through
     * pause.
     */
    @Override
    protected void onDetachedFromWindow() {
        deckController.getSSDeckControllerCallbackManager().removePlayingStatusObserver(this);
        deckController.getSSDeckControllerCallbackManager().removeLoadTrackObserver(this);
        super.onDetachedFromWindow();
    }
    @Override
    public void onPlayingStatusDidChange(boolean playing, SSDeckController ssDeckController) {

    }
    @Override
    public void onEndOfMusic(SSDeckController ssDeckController) {

    }
    /**
     * The values are stored first, then the labels are refreshed only when all five views are
     * bound. The remaining-time label reads the duration from the deck controller at call time,
     * not from the arguments.
     */
    public void setTrackInfo(String title, String artist, String coverUrl){
        this.artist = artist;
        this.title = title;
        this.coverUrl = coverUrl;
        this.elapsedTime = 0;

        if(titleView != null && artistView != null && coverView != null && timeToEndView != null && timeFromBeginningView != null){

            titleView.setText(this.title);
            artistView.setText(this.artist);
            // A null URL leaves the current image. Otherwise Glide loads at 150x150 and shows the
            // default cover while loading.
            if(this.coverUrl != null){
                Glide.with(titleView.getContext().getApplicationContext()).load(this.coverUrl ).override(150, 150).placeholder(R.drawable.pro_default_cover).into(coverView);
            }

            // Update Time
            timeFromBeginningView.setText("00 : 00");
            int duration = deckController.getDurationMilliseconds();
            timeToEndView.setText(MiscUtils.formatDuration(duration));
        }
    }
    /**
     * The value goes to MiscUtils.formatDuration unchanged; nothing happens before the label is
     * bound.
     */
    public void setTimeFromBeginning(int timeFromBeginning){
        if(timeFromBeginningView != null){
            timeFromBeginningView.setText(MiscUtils.formatDuration(timeFromBeginning));
        }
    }
    /**
     * Pauses the GL spectrum and unregisters the receiver; resume reverses both steps.
     */
    public void pause() {
        spectrum.onPause();
        if(receiver != null) {
            NotificationTimerReceiver.unregister(receiver);
        }
    }

    public void resume() {
        spectrum.onResume();
        if(receiver != null) {
            NotificationTimerReceiver.register(receiver);
        }
    }

    public LittleSpectrumGlSurfaceView getSpectrum() {
        return spectrum;
    }
    /**
     * Events from other decks are ignored and the success flag is not checked. The duration is
     * read from this view's own controller inside the posted task, so it reflects the deck when
     * the task runs.
     */
    @Override
    public void onTrackLoaded(boolean success, SSDeckController ssDeckController) {
        //Update the time
        if(ssDeckController.getDeckId() == deckId && timeToEndView != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    timeToEndView.setText(MiscUtils.formatDuration(deckController.getDurationMilliseconds()));
                }
            });
        }
    }
    @Override
    public void onTrackLoadFailed(SSDeckController ssDeckController, int errorCode, String errorMessage, String filePath) {

    }

    @Override
    public void onTrackUnloaded(boolean success, SSDeckController ssDeckController) {

    }
}
