/*
 * Keeps a single playback notification in step with two sound-system decks, switching between a
 * platine and a dranera layout. Both notifications are built once in onCreate and then changed in
 * place. An update intent is debounced: it drops pending messages 10 and 20 and queues message 10
 * on NotificationHandler 250 ms later. refreshNotification picks the layout from
 * PlaybackController.isDraneraActive. While either deck plays, the chosen notification keeps the
 * service in the foreground under its own id and the other id is cancelled. When both decks are
 * idle, message 20 is queued two minutes later and the notification is either left up and
 * swipeable or removed, if a dismiss came first. Deck controllers and deck colors are static, so
 * they are shared by every instance in the process.
 */
package com.renvoza.core.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.bm;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.app.core.res.ResColor;
import com.app.core.res.ResDimen;
import com.app.core.res.ResDrawable;
import com.app.core.res.ResId;
import com.app.core.res.ResLayout;
import com.app.core.res.ResString;
import com.belberio.android.sdk.coverart.CoverArt;
import com.belberio.android.sdk.soundsystem.library.SSDefaultDeckController;
import com.belberio.android.sdk.soundsystem.library.SSInterface;
import com.renvoza.core.lockscreen.LockscreenController;
import com.renvoza.core.managers.PlaybackController;
import com.renvoza.core.managers.TrackProvider;
import com.renvoza.core.receivers.NotificationActionReceiver;
import com.sdk.android.djit.datamodels.Track;

import java.util.concurrent.TimeUnit;

/**
 * A service that keeps one playback notification, either the two-deck platine one or the dranera
 * one, and drives the lockscreen controls. It is controlled only through started intents.
 */
public class PlaybackService extends Service {

    /**
     * Matched with equals in onStartCommand to pick the handling branch.
     */
    private static String actionUpdateNotification = "PlaybackService.Actions.ACTION_UPDATE_NOTIFICATION";
    private static String actionDismissNotification = "PlaybackService.Actions.ACTION_DISMISS_NOTIFICATION";

    /**
     * Filled in onCreate with index 0 as deck A and index 1 as deck B. Both update methods read
     * play state from it.
     */
    private static SSDefaultDeckController[] deckControllers;

    /**
     * Zero means not yet loaded, and onCreate sets both colors only in that case, so they are read
     * once per process.
     */
    private static int deckAColor;
    private static int deckBColor;

    /**
     * Drawable resource ids used as backgrounds for the deck indicators in the platine layouts.
     */
    private static int deckAIndicatorBackground;
    private static int deckBIndicatorBackground;

    /**
     * Supplies the presented deck for the dranera layout.
     */
    private PlaybackController draneraController;
    /**
     * Looked up by deck index, 0 or 1. A null track falls back to defaultTrackName.
     */
    private TrackProvider trackRepository;
    private NotificationManager notificationManager;
    /**
     * Takes the debounced message 10 and the delayed message 20 that onStartCommand and the update
     * methods queue.
     */
    private NotificationHandler handler;

    /**
     * Built once and changed in place on each refresh, then posted again under id 5.
     */
    Notification platineNotification;
    Notification draneraNotification;

    private LockscreenController lockscreenController;

    /**
     * Loaded from a string resource and shown for any deck with no track.
     */
    private String defaultTrackName;

    /**
     * Pixel size used for both width and height of cover requests and cover targets.
     */
    private int coverSize;

    /**
     * Two minutes, that is 120000 ms, the delay before message 20 once nothing is playing.
     */
    private static final long stopDelay = TimeUnit.MINUTES.toMillis(2);

    /**
     * Set to true by every update action and to false by dismiss, whichever layout is shown.
     */
    public static boolean draneraRunning = false;

    /**
     * Set by dismiss and cleared by the next refresh that finds both decks idle, which then
     * removes the notification instead of leaving it up.
     */
    private boolean stopRequested;

    /**
     * Either 5 (platine) or 6 (dranera), so dismiss and destroy cancel the id that was last shown.
     */
    private int foregroundNotificationId;

    /**
     * Each call is a startService, which creates the service first if it is not running.
     */
    public static void startNotificationUpdate(Context context) {
        Intent intent = new Intent(context, PlaybackService.class);
        intent.setAction(actionUpdateNotification);
        context.startService(intent);
    }

    public static void dismissNotification(Context context) {
        Intent intent = new Intent(context, PlaybackService.class);
        intent.setAction(actionDismissNotification);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Shown in place of a track name for any deck that has no track.
        defaultTrackName = getApplicationContext().getResources().getString(ResString.empty);
        this.handler = new NotificationHandler(this);
        this.platineNotification = createPlatineNotification(this);
        this.draneraNotification = createDraneraNotification(this);
        this.draneraController = PlaybackController.getInstance(this.getApplicationContext());
        this.trackRepository =  TrackProvider.getInstance(this.getApplicationContext());
        this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Takes the first controller listed for deck ids 0 and 1.
        deckControllers = new SSDefaultDeckController[2];
        deckControllers[0] = (SSDefaultDeckController) SSInterface.getInstance().getDeckControllersForId(0).get(0);
        deckControllers[1] = (SSDefaultDeckController) SSInterface.getInstance().getDeckControllersForId(1).get(0);

        Resources resources = this.getResources();
        this.coverSize = resources.getDimensionPixelSize(ResDimen.notification_player_cover_size);

        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        String freePackageName = getApplicationContext().getResources().getString(ResString.pakage_name_free);
        // Packages whose name starts with the free package name get the free lockscreen cover, and
        // all others get the pro one.
        int coverResId = getApplicationContext().getPackageName().startsWith(freePackageName)?
                ResDrawable.lockscreen_cover_free : ResDrawable.lockscreen_cover_pro;
        this.lockscreenController = new LockscreenController(getApplicationContext(),audioManager, coverResId);

        // Because the fields are static, later instances reuse the loaded values. If the resolved
        // deck A color were 0, this block would simply run again on the next create.
        if (deckAColor == 0) {
            deckAColor = resources.getColor(ResColor.dranera_default_color_deck_a);
            deckBColor = resources.getColor(ResColor.dranera_default_color_deck_b);

            deckAIndicatorBackground = ResDrawable.notification_txt_indicator_background_deck_a;
            deckBIndicatorBackground = ResDrawable.notification_txt_indicator_background_deck_b;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing, and the service still returns START_NOT_STICKY.
        if (intent != null) {
            String action = intent.getAction();

            if (actionUpdateNotification.equals(action)) {
                // Removing 20 cancels a pending idle timeout. Removing 10 and queuing it again
                // collapses bursts: three updates 100 ms apart give one message 10, 250 ms after
                // the last.
                this.handler.removeMessages(20);
                this.handler.removeMessages(10);
                this.handler.sendEmptyMessageDelayed(10, 250);
                PlaybackService.draneraRunning = true;
            }
            else if (actionDismissNotification.equals(action)) {
                // The flag stays set until a refresh finds both decks idle, so a later idle
                // refresh takes the notification down again rather than leaving it up.
                stopRequested = true;
                stopForeground(true);
                // Cancels whichever id, 5 or 6, was last shown, which covers the case where it was
                // posted with notify rather than as the foreground notification.
                this.notificationManager.cancel(foregroundNotificationId);
                this.lockscreenController.setActive(false);
                PlaybackService.draneraRunning = false;
            }
        }

        // The system does not recreate the service after killing it; only a new started intent
        // brings it back.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null; // Will never bind.
    }

    @Override
    public void onDestroy() {
        // Removes the last shown notification and drops every pending message so the handler no
        // longer acts on this service.
        notificationManager.cancel(foregroundNotificationId);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The notification shown follows the dranera state at the moment of the refresh.
     */
    final void refreshNotification() {
        if (PlaybackController.getInstance(this.getApplicationContext()).isDraneraActive()) {
            this.updateDraneraNotification();
        }
        else {
            this.updatePlatineNotification();
        }
    }

    @SuppressLint("NewApi")
    private void updateDraneraNotification() {

        // A value of -1 leaves the notification, lockscreen and foreground state as they are.
        int presentedDeck = this.draneraController.getPresentedDeck();

        if (presentedDeck != -1) {
            // This checks the platine notification's big view. Both notifications get big views
            // under the same SDK check, so the result holds for dranera too.
            boolean hasBigLayout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && this.platineNotification.bigContentView != null;

            boolean deckAIsPlaying = deckControllers[0].getIsPlaying();
            boolean deckBIsPlaying = deckControllers[1].getIsPlaying();
            // Counts as playing when either deck plays, even if it is not the presented deck.
            final boolean playing = deckAIsPlaying || deckBIsPlaying;

            // The other deck: presented 0 gives next 1, and presented 1 gives next 0.
            int nextDeck = presentedDeck == 0 ? 1 : 0;

            // The lockscreen controls are active only in this layout. The platine update turns
            // them off.
            lockscreenController.setActive(true);
            lockscreenController.refresh();

            Track currentTrack = this.trackRepository.getTrack(presentedDeck);
            String trackName = this.defaultTrackName;

            Track nextTrack = this.trackRepository.getTrack(nextDeck);
            String nextTrackName = this.defaultTrackName;

            if (currentTrack != null) {
                trackName = currentTrack.getTrackName();
            }

            if(nextTrack != null) {
                nextTrackName = nextTrack.getTrackName();
            }

            // The small view shows only the current track. The big view also shows the next one.
            draneraNotification.contentView.setTextViewText(ResId.notification_dranera_track_name, trackName);
            if (hasBigLayout) {
                draneraNotification.bigContentView.setTextViewText(ResId.notification_dranera_big_track_name, trackName);
                draneraNotification.bigContentView.setTextViewText(ResId.notification_dranera_big_track_name_next, nextTrackName);
            }

            // Glide loads the cover for the current track asynchronously, center-cropped to
            // coverSize, with ic_cover_track as placeholder. The bitmap reaches DraneraCoverTarget
            // after this method returns.
            Glide.with(this).load(CoverArt.getInstance(this).getCover(currentTrack, coverSize, coverSize)).asBitmap().centerCrop()
                    .placeholder(ResDrawable.ic_cover_track)
                    .into(new DraneraCoverTarget(this, this.coverSize, this.coverSize, hasBigLayout));

            // The button shows pause while something plays and play otherwise.
            int playPauseButtonDrawable = playing ? ResDrawable.pause_bt : ResDrawable.play_bt;
            draneraNotification.contentView.setImageViewResource(ResId.notification_dranera_btn_play_pause,
                    playPauseButtonDrawable);
            if (hasBigLayout) {
                draneraNotification.bigContentView.setImageViewResource(ResId.notification_dranera_big_btn_play_pause,
                        playPauseButtonDrawable);
            }

            // Removes the platine notification, id 5, so only the dranera one stays visible.
            notificationManager.cancel(5);

            if (playing) {
                // Runs the service in the foreground with this notification, which makes it
                // ongoing.
                startForeground(6, draneraNotification);
                foregroundNotificationId = 6;
            }
            else {
                // Starts the two-minute idle timeout. The next update action removes it.
                this.handler.sendEmptyMessageDelayed(20, stopDelay);
                if (stopRequested) {
                    // A pending dismiss wins: the notification is removed and the flag is reset,
                    // so later idle refreshes leave it visible again.
                    stopForeground(true);
                    stopRequested = false;
                } else {
                    // Leaves the foreground state but keeps the notification. With the ongoing
                    // flag cleared and the notification posted again, the user can swipe it away.
                    stopForeground(false);
                    draneraNotification.flags &= ~Notification.FLAG_ONGOING_EVENT;
                    notificationManager.notify(6, draneraNotification);
                    foregroundNotificationId = 6;
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void updatePlatineNotification() {

        boolean hasBigLayout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && this.platineNotification.bigContentView != null;
        // For the pro_le package, the dranera button is hidden (4 is INVISIBLE) and the cover is
        // shown (0 is VISIBLE).
        boolean getLinearIsFreeProject = getApplicationContext().getResources().getString(ResString.pakage_name_pro_le).
                equals(getApplicationContext().getPackageName());

        boolean deckAIsPlaying = deckControllers[0].getIsPlaying();
        boolean deckBIsPlaying = deckControllers[1].getIsPlaying();
        boolean playing = (deckAIsPlaying || deckBIsPlaying);

        // The platine layout does not drive the lockscreen controls.
        lockscreenController.setActive(false);

        Track deckATrack = this.trackRepository.getTrack(0);
        String deckATrackName = this.defaultTrackName;

        Track deckBTrack = this.trackRepository.getTrack(1);
        String deckBTrackName = this.defaultTrackName;

        if (deckATrack != null) {
            deckATrackName = deckATrack.getTrackName();
        }
        if(deckBTrack != null) {
            deckBTrackName = deckBTrack.getTrackName();
        }

        // Only for the pro_le package.
        if( getLinearIsFreeProject ){
            this.platineNotification.contentView.setViewVisibility(ResId.notification_platine_dranera_button,4);
            this.platineNotification.contentView.setViewVisibility(ResId.notification_platine_cover,0);
            if (hasBigLayout) {
                this.platineNotification.bigContentView.setViewVisibility(ResId.notification_platine_big_dranera_button,4);
                this.platineNotification.bigContentView.setViewVisibility(ResId.notification_platine_big_cover,0);
            }

            // Deck A's cover is preferred and deck B's is the fallback. With no track on either
            // deck, the static placeholder is set directly.
            Track currentTrack = (deckATrack != null) ? deckATrack : deckBTrack;
            if (currentTrack != null) {
                Glide.with(this).load(CoverArt.getInstance(this).getCover(currentTrack, coverSize, coverSize)).asBitmap().centerCrop()
                        .placeholder(ResDrawable.ic_cover_track)
                        .into(new PlatineCoverTarget(this, this.coverSize, this.coverSize, hasBigLayout));
            }
            else {
                this.platineNotification.contentView.setImageViewResource(ResId.notification_platine_cover,ResDrawable.ic_cover_track);
                if( hasBigLayout ) {
                    this.platineNotification.bigContentView.setImageViewResource(ResId.notification_platine_big_cover,ResDrawable.ic_cover_track);
                }
            }
        }

        //Update deck A variable
        this.platineNotification.contentView.setTextViewText(ResId.notification_platine_track_name_deckA, deckATrackName);
        this.platineNotification.contentView.setTextColor(ResId.notification_platine_track_name_deckA, PlaybackService.deckAColor);
        // Deck B's name and color appear only in the big view.
        if (hasBigLayout) {
            this.platineNotification.bigContentView.setTextViewText(ResId.notification_platine_big_track_name_deckA, deckATrackName);
            this.platineNotification.bigContentView.setTextColor(ResId.notification_platine_big_track_name_deckA, PlaybackService.deckAColor);
            this.platineNotification.bigContentView.setTextViewText(ResId.notification_platine_big_track_name_deckB, deckBTrackName);
            this.platineNotification.bigContentView.setTextColor(ResId.notification_platine_big_track_name_deckB, PlaybackService.deckBColor);
        }

        // Deck A's play/pause button is shown only when deck A has a track. It is tinted with the
        // deck color through setColorFilter.
        if (deckATrack != null) {
            int deckADrawable = deckAIsPlaying ? ResDrawable.pause_bt : ResDrawable.play_bt;
            this.platineNotification.contentView.setViewVisibility(ResId.notification_platine_btn_play_pause_deck_a,0);
            this.platineNotification.contentView.setImageViewResource(ResId.notification_platine_btn_play_pause_deck_a, deckADrawable);
            this.platineNotification.contentView.setInt(ResId.notification_platine_btn_play_pause_deck_a,"setColorFilter",PlaybackService.deckAColor);
            if (hasBigLayout) {
                this.platineNotification.bigContentView.setViewVisibility(ResId.notification_platine_big_btn_play_pause_deck_a,0);
                this.platineNotification.bigContentView.setImageViewResource(ResId.notification_platine_big_btn_play_pause_deck_a, deckADrawable);
                this.platineNotification.bigContentView.setInt(ResId.notification_platine_big_btn_play_pause_deck_a,"setColorFilter",PlaybackService.deckAColor);
            }
        }
        else {
            this.platineNotification.contentView.setViewVisibility(ResId.notification_platine_btn_play_pause_deck_a,4);
            if (hasBigLayout) {
                this.platineNotification.bigContentView.setViewVisibility(ResId.notification_platine_big_btn_play_pause_deck_a,4);
            }
        }

        // Deck B's button exists only in the big layout, so it is changed only when that layout is
        // present.
        if (hasBigLayout) {
            if (deckBTrack != null) {
                int deckBDrawable = deckBIsPlaying ? ResDrawable.pause_bt : ResDrawable.play_bt;
                this.platineNotification.bigContentView.setViewVisibility(ResId.notification_platine_big_btn_play_pause_deck_b,0);
                this.platineNotification.bigContentView.setImageViewResource(ResId.notification_platine_big_btn_play_pause_deck_b, deckBDrawable);
                this.platineNotification.bigContentView.setInt(ResId.notification_platine_big_btn_play_pause_deck_b,"setColorFilter",PlaybackService.deckBColor);
            }
            else {
                this.platineNotification.bigContentView.setViewVisibility(ResId.notification_platine_big_btn_play_pause_deck_b,4);
            }
        }

        // Indicator backgrounds are set again on every refresh from the static drawable ids.
        this.platineNotification.contentView.setInt(ResId.notification_platine_indicator_deckA, "setBackgroundResource", PlaybackService.deckAIndicatorBackground);
        if (hasBigLayout) {
            this.platineNotification.bigContentView.setInt(ResId.notification_platine_big_indicator_deckA, "setBackgroundResource", PlaybackService.deckAIndicatorBackground);
            this.platineNotification.bigContentView.setInt(ResId.notification_platine_big_indicator_deckB, "setBackgroundResource", PlaybackService.deckBIndicatorBackground);
        }

        // Cancelling the dranera id 6 ensures only one playback notification is visible.
        notificationManager.cancel(6);

        // The same foreground and stop rules apply as in the dranera update, here under id 5.
        if (playing) {
            startForeground(5, platineNotification);
            foregroundNotificationId = 5;
        }
        else {
            // Queued on every idle refresh. onStartCommand removes it when the next update
            // arrives.
            this.handler.sendEmptyMessageDelayed(20,stopDelay);

            if (stopRequested) {
                stopForeground(true);
                stopRequested = false;
            }
            else {
                stopForeground(false);
                platineNotification.flags &= ~Notification.FLAG_ONGOING_EVENT;
                notificationManager.notify(5, platineNotification);
                foregroundNotificationId = 5;
            }
        }
    }

    @SuppressLint("NewApi")
    private static Notification createPlatineNotification(Context context) {
        // Each pending intent goes to NotificationActionReceiver, which turns button taps into
        // playback actions.
        PendingIntent deckAPlayPauseIntent = NotificationActionReceiver.getDeckAPlayPauseIntent(context);
        PendingIntent deckBPlayPauseIntent = NotificationActionReceiver.getDeckBPlayPauseIntent(context);
        PendingIntent draneraIntent = NotificationActionReceiver.getDraneraIntent(context);
        PendingIntent redirectPlatineActivityIntent = NotificationActionReceiver.getPlatineIntent(context);

        // Base notification from the bm builder chain. The custom views below are assigned to its
        // content fields.
        Notification notification = new bm(context)
                .a(ResDrawable.ic_notification)
                .b(true)
                .a(redirectPlatineActivityIntent)
                .a(context.getString(ResString.app_name))
                .a();

        // The small layout wires only the dranera button and deck A's play/pause. Deck B gets a
        // button only in the big layout.
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), ResLayout.notification_platine);
        notificationView.setOnClickPendingIntent(ResId.notification_platine_dranera_button, draneraIntent);
        notificationView.setOnClickPendingIntent(ResId.notification_platine_btn_play_pause_deck_a, deckAPlayPauseIntent);
        notification.contentView = notificationView;

        // bigContentView is used only from Jelly Bean on, matching the hasBigLayout checks in the
        // update methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews notificationBigView = new RemoteViews(context.getPackageName(),ResLayout.notification_platine_big);
            notificationBigView.setOnClickPendingIntent(ResId.notification_platine_big_dranera_button, draneraIntent);
            notificationBigView.setOnClickPendingIntent(ResId.notification_platine_big_btn_play_pause_deck_a, deckAPlayPauseIntent);
            notificationBigView.setOnClickPendingIntent(ResId.notification_platine_big_btn_play_pause_deck_b, deckBPlayPauseIntent);
            notification.bigContentView = notificationBigView;
        }

        // Close buttons are only wired up to Lollipop.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            PendingIntent closePendingIntent = NotificationActionReceiver.getCloseIntent(context);
            notification.contentView.setOnClickPendingIntent(ResId.notification_platine_btn_close, closePendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView.setOnClickPendingIntent(ResId.notification_platine_big_btn_close,closePendingIntent);
            }
        }

        // Tapping the notification body fires the platine pending intent.
        notification.contentIntent = redirectPlatineActivityIntent;

        return notification;
    }

    /**
     * Built once, like the platine notification, and updated in place with dranera track names and
     * the play/pause state.
     */
    @SuppressLint("NewApi")
    private static Notification createDraneraNotification(Context context) {
        // Play/pause and next are wired the same way in the small and the big dranera layouts.
        PendingIntent playPausePendingIntent = NotificationActionReceiver.getDraneraPlayPauseIntent(context);
        PendingIntent nextPendingIntent = NotificationActionReceiver.getDraneraNextIntent(context);
        PendingIntent redirectPlatineActivityIntent = NotificationActionReceiver.getDraneraIntent(context);

        Notification notification = new bm(context)
                .a(ResDrawable.ic_notification)
                .b(true)
                .a(redirectPlatineActivityIntent)
                .a(context.getString(ResString.app_name))
                .a();

        RemoteViews notificationView = new RemoteViews(context.getPackageName(), ResLayout.notification_dranera);
        notificationView.setOnClickPendingIntent(ResId.notification_dranera_btn_play_pause, playPausePendingIntent);
        notificationView.setOnClickPendingIntent(ResId.notification_dranera_btn_next, nextPendingIntent);
        notification.contentView = notificationView;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews notificationBigView = new RemoteViews(context.getPackageName(), ResLayout.notification_dranera_big);
            notificationBigView.setOnClickPendingIntent(ResId.notification_dranera_big_btn_play_pause, playPausePendingIntent);
            notificationBigView.setOnClickPendingIntent(ResId.notification_dranera_big_btn_next, nextPendingIntent);
            notification.bigContentView = notificationBigView;
        }

        // Close buttons are only wired up to Lollipop.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            PendingIntent closePendingIntent = NotificationActionReceiver.getCloseIntent(context);
            notification.contentView.setOnClickPendingIntent(ResId.notification_dranera_btn_close, closePendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView.setOnClickPendingIntent(ResId.notification_dranera_big_btn_close, closePendingIntent);
            }
        }

        // Tapping the body fires the pending intent from getDraneraIntent, which is held in
        // redirectPlatineActivityIntent.
        notification.contentIntent = redirectPlatineActivityIntent;

        return notification;
    }
}
