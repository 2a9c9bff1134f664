package app.player.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.resources.ColorIds;
import app.resources.Dimens;
import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.dranera.DraneraManager;
import app.dranera.TrackManager;
import app.util2.RemoteControlManager;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.renvoza.core.receivers.NotificationActionReceiver;
import com.sdk.android.djit.datamodels.Track;

import compat.notification.LegacyNotificationHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Service used to manage the notification showed when something is playing.
 */
public abstract class PlaybackNotificationService extends Service {

    /* Static members */
    private static int deckAColor;
    private static int deckBColor;
    private static int indicatorBackgroundDeckA;
    private static int indicatorBackgroundDeckB;
    /**
     * This is the idle time before the service stops itself once nothing is playing: 2 minutes,
     * which is 120000 ms.
     */
    private static final long stopDelayMillis = TimeUnit.MINUTES.toMillis(2L);

    /* Members that need to be kept and used in the notification related methods */
    private SSDeckController[] deckControllers;

    /* Helper to retrieve the good tracks loaded on the player and check the dranera state */
    private DraneraManager playbackController;
    private TrackManager trackProvider;

    /* Misc.*/
    private NotificationManager notificationManager;
    private NotificationHandler handler;
    private boolean dismissed = false;

    /* Very useful members that store information about the notifications */
    private Notification platineNotification;
    private Notification draneraNotification;
    private String emptyTrackName;
    private int coverSize;
    /* Id of the notification currently shown by the service */
    private int foregroundId;

    private RemoteControlManager lockScreen;

    @NonNull
    protected abstract Intent createActivityIntent();

    /**
     * Call by system when a user tries to bind on the service. This is not used here.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Resources resources = getResources();

        /* Initialization of "utils" members */
        emptyTrackName = getApplicationContext()
                .getResources()
                .getString(ResourceIds.empty);
        handler = new NotificationHandler(this);

        /* Building the notifications as we will use them masively */
        platineNotification = buildPlatineNotification(this);
        draneraNotification = buildDraneraNotification(this);

        /* We retrieve the notification manager to show them when we need, and to customize
         *  it */
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. The channel must be created before any
        // notification that names it is posted.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        /* Initialization of the possible dimension for the cover in the notification */
        coverSize = resources.getDimensionPixelSize(Dimens.notification_player_cover_size);

        /* Initialization of the color theme of the notification */
        if (deckAColor == 0) {
            // Load once
            deckAColor = androidx.core.content.res.ResourcesCompat.getColor(resources,
                    ColorIds.dranera_default_color_deck_a, null);
            deckBColor = androidx.core.content.res.ResourcesCompat.getColor(resources,
                    ColorIds.dranera_default_color_deck_b, null);
            indicatorBackgroundDeckA = DrawableIds.notification_txt_indicator_background_deck_a;
            indicatorBackgroundDeckB = DrawableIds.notification_txt_indicator_background_deck_b;
        }

        /* Starting the notification as a foreground service with the platine notification */
        startForeground(5, platineNotification); // TODO: Create a unique integer for this notif
    }

    @Override
    public void onDestroy() {
        // The pending update and stop messages are removed so that none reaches a destroyed
        // service.
        notificationManager.cancel(foregroundId);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Called by the Android system when you call to startService(). This is also the main entry
     * point when we want to refresh the notification(s).
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Calling startForeground on every start command keeps the service in the foreground
        // before any early return or later update. The notification of the current mode is used so
        // that the later update replaces it rather than leaving a second one behind.
        if (DraneraManager.getInstance(getApplicationContext()).isDraneraStarted()) {
            startForeground(6, draneraNotification); // TODO: Unique integer
        } else {
            startForeground(5, platineNotification); // TODO: Unique integer
        }

        /* When the start is a retry or no turntable controller exists, we start the activity
         * and stop the service */
        if (flags == Service.START_FLAG_RETRY
                || SSTurntable.getInstance().getTurntableControllers().size() == 0) {
            Intent startPlatine = createActivityIntent();
            startActivity(startPlatine);
            stopSelf();

            return Service.START_NOT_STICKY;
        }

        /* Creating the table of deck controllers, this is a very useful field for the
         * notification system */
        if (deckControllers == null) {
            deckControllers = new SSDeckController[2];
        }
        if (deckControllers[0] == null) {
            List<SSDeckController> deckACntrls =
                    SSDeck.getInstance().getDeckControllersForId(0);
            if (deckACntrls != null && deckACntrls.size() > 0) {
                // Only the first controller registered for a deck id is used. An empty or null
                // list leaves the slot null so it can be retried on the next command.
                deckControllers[0] = deckACntrls.get(0);
            }
        }

        if (deckControllers[1] == null) {
            List<SSDeckController> deckBCntrls =
                    SSDeck.getInstance().getDeckControllersForId(1);
            if (deckBCntrls != null && deckBCntrls.size() > 0) {
                deckControllers[1] = deckBCntrls.get(0);
            }
        }

        if (intent != null) {
            String action = intent.getAction();

            if ("PlaybackService.Actions.ACTION_UPDATE_NOTIFICATION".equals(action)) {
                Context applicationContext = getApplicationContext();
                // These collaborators and the lock screen manager are created only on an update
                // request. Because of that, updateNotification must never run before one has been
                // received, or lockScreen and trackProvider would be null.
                if (playbackController == null) {
                    playbackController = DraneraManager.getInstance(applicationContext);
                }
                if (trackProvider == null) {
                    trackProvider = TrackManager.getInstance(applicationContext);
                }

                if (lockScreen == null) {
                    AudioManager audioManager =
                            (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
                    String freePakageName =
                            applicationContext.getString(ResourceIds.pakage_name_free);
                    String applicationPackageName = applicationContext.getPackageName();
                    int notificationCoverId;

                    // The free flavour is recognised by its package name prefix. Any other package
                    // gets the pro lock screen cover.
                    if (applicationPackageName.startsWith(freePakageName)) {
                        notificationCoverId = DrawableIds.lockscreen_cover_free;
                    } else {
                        notificationCoverId = DrawableIds.lockscreen_cover_pro;
                    }
                    lockScreen =
                            new RemoteControlManager(applicationContext, audioManager, notificationCoverId);
                }

                // Each update request clears any pending stop and any pending update, so a burst
                // of requests within 250 ms collapses into one refresh and a new request cancels a
                // scheduled shutdown.
                handler.removeMessages(NotificationHandler.ACTION_STOP_SERVICE);
                handler.removeMessages(NotificationHandler.ACTION_UPDATE_NOTIFICATION);
                // The update runs later on the handler's thread instead of inline. Rapid play,
                // pause or track changes then trigger one notification rebuild rather than one per
                // intent.
                handler.sendEmptyMessageDelayed(NotificationHandler.ACTION_UPDATE_NOTIFICATION, 250L);

            } else if ("PlaybackService.Actions.ACTION_DISMISS_NOTIFICATION".equals(action)) {
                // The dismiss is recorded so that the next paused refresh can remove the
                // notification instead of reposting it. It is cleared again after one use.
                dismissed = true;
                stopForeground(true);
                if (notificationManager != null) {
                    notificationManager.cancel(foregroundId);
                }
                if (lockScreen != null) {
                    lockScreen.setPlaybackState(false);
                }
            }
        }

        return Service.START_NOT_STICKY;
    }

    /**
     * Update the notifications to make them matching with the state of the turntable such as
     * tracks loaded, play state etc.
     */
    private void updateNotification() {
        // The dranera notification wins whenever an dranera is started. Otherwise the platine
        // notification is refreshed.
        if (DraneraManager.getInstance(getApplicationContext()).isDraneraStarted()) {
            updateDraneraNotification();

        } else {
            updatePlatineNotification();
        }
    }

    /**
     * Method that updates the dranera notification will works only if an dranera is running.
     * In this method we not only update the displayed metadata but also the play state.
     */
    @SuppressLint("NewApi")
    private void updateDraneraNotification() {
        int activeDeckId = playbackController.getActiveDeck();

        /* We will also need to know if the device API is >= 16 multiple times so we
         * put this part in a constant */
        boolean bigNotificationSupported = Build.VERSION.SDK_INT >= 16
                && platineNotification.bigContentView != null;

        boolean isPlaying = false;

        /* Determining the state with the play states of each deck's controller */
        if (isDeckAPlaying() || isDeckBPlaying()) {
            // When a deck is played, at least one is playing
            isPlaying = true;
        }

        /* If activeDeckId equals to -1, it means that the dranera is not really running */
        if (activeDeckId == -1) {
            return;
        }

        // There are exactly two decks, so the other deck is whichever of 0 and 1 is not active.
        // Its track is shown as the next track in the expanded view.
        int otherDeckId = activeDeckId == 0 ? 1 : 0;
        boolean draneraPlaying = isPlaying;

        lockScreen.setPlaybackState(true);
        lockScreen.refreshMetadata();

        Track activeTrack = trackProvider.getLoadedTrack(activeDeckId);
        String activeTrackName = activeTrack != null ? activeTrack.getTrackName() : emptyTrackName;

        Track otherTrack = trackProvider.getLoadedTrack(otherDeckId);
        String otherTrackName = otherTrack != null ? otherTrack.getTrackName() : emptyTrackName;

        draneraNotification.contentView.setTextViewText(Ids.notification_dranera_track_name, activeTrackName);

        if (bigNotificationSupported) {
            draneraNotification.bigContentView.setTextViewText(Ids.notification_dranera_big_track_name, activeTrackName);
            draneraNotification.bigContentView.setTextViewText(Ids.notification_dranera_big_track_name_next, otherTrackName);
        }

        /* Updating the cover art */
        CoverArtManager coverArtManager = CoverArtManager.getInstance(this);
        // This captures the value in a final local so the anonymous image target can read it. The
        // cover is applied asynchronously after this method returns.
        boolean finalBigNotificationSupported = bigNotificationSupported;

        com.bumptech.glide.BitmapRequestBuilder<String, Bitmap> drawableRequestBuilder =
                com.bumptech.glide.Glide.with(this).load(
                        coverArtManager.getCoverUri(activeTrack, coverSize, coverSize)).asBitmap();
        drawableRequestBuilder.centerCrop();
        drawableRequestBuilder.placeholder(DrawableIds.ic_cover_track);
        // The target is sized coverSize by coverSize, the pixel size read from resources in
        // onCreate. On failure the default cover drawable is shown instead of leaving the previous
        // track's art.
        drawableRequestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(coverSize, coverSize) {

            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                draneraNotification.contentView.setImageViewBitmap(Ids.notification_dranera_cover, resource);

                if (finalBigNotificationSupported) {
                    draneraNotification.bigContentView.setImageViewBitmap(Ids.notification_dranera_big_cover, resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                draneraNotification.contentView.setImageViewResource(Ids.notification_dranera_cover, DrawableIds.ic_cover_track);

                if (finalBigNotificationSupported) {
                    draneraNotification.bigContentView.setImageViewResource(Ids.notification_dranera_big_cover, DrawableIds.ic_cover_track);
                }
            }
        });

        @DrawableRes int iconResId;
        if (draneraPlaying) {
            iconResId = DrawableIds.pause_bt;
        } else {
            iconResId = DrawableIds.play_bt;
        }

        draneraNotification.contentView.setImageViewResource(Ids.notification_dranera_btn_play_pause, iconResId);
        if (bigNotificationSupported) {
            draneraNotification.bigContentView.setImageViewResource(Ids.notification_dranera_big_btn_play_pause, iconResId);
        }

        /* We don't need the fgd again, it is only used in the case of the platine */
        notificationManager.cancel(5); // TODO: Unique int

        if (draneraPlaying) {
            /* Displaying and asking the system to maintain alive this service with the notif. */
            startForeground(6, draneraNotification); // TODO: Unique integer
            foregroundId = 6;

        } else {
            /* Automatically stopping the service after some time if not tracks are played */
            handler.sendEmptyMessageDelayed(NotificationHandler.ACTION_STOP_SERVICE, stopDelayMillis);
            // A dismiss request sets this flag. The next paused refresh removes the notification
            // entirely and resets the flag, so later paused refreshes leave it visible again.
            if (dismissed) {
                stopForeground(true);
                dismissed = false;
            } else {
                // The service stays running but leaves the foreground state. The notification is
                // reposted under the same id 6 so it remains visible while no longer pinned by the
                // service.
                stopForeground(false);
                // The ongoing flag is removed from the platine notification, not from the dranera
                // one being reposted on the next line.
                platineNotification.flags &= ~Notification.FLAG_ONGOING_EVENT;
                notificationManager.notify(6, draneraNotification);
                foregroundId = 6;
            }
        }
    }

    /**
     * Update the notification that we display by default when no dranera is running
     */
    @SuppressLint("NewApi")
    private void updatePlatineNotification() {
        /* We will create the two following members to quickly check if the device is
         * compatible with the expanded notifications (since API 16) and also to check
         * if the application is the pro LE version */
        boolean bigNotificationSupported = Build.VERSION.SDK_INT >= 16
                && platineNotification.bigContentView != null;
        // Only the exact pro LE package name matches here, unlike the prefix test used for the
        // free flavour.
        boolean hasDeckBProgress = getApplicationContext()
                .getResources()
                .getString(ResourceIds.pakage_name_pro_le)
                .equals(getApplicationContext().getPackageName());

        /* Getting if the decks are playing */
        boolean isDeckAPlaying = isDeckAPlaying();
        boolean isDeckBPlaying = isDeckBPlaying();
        boolean platinePlayed = false;

        /* The boolean to store the state of the platine */
        if (isDeckAPlaying || isDeckBPlaying) {
            platinePlayed = true;
        }

        lockScreen.setPlaybackState(false);

        /* Retrieval of the track names if the tracks are not null in the decks, otherwise
         * we keep using the empty track name to avoid NPE */
        Track deckATrack = trackProvider.getLoadedTrack(0);
        String deckATrackName = deckATrack != null ? deckATrack.getTrackName() : emptyTrackName;

        Track deckBTrack = trackProvider.getLoadedTrack(1);
        String deckBTrackName = deckBTrack != null ? deckBTrack.getTrackName() : emptyTrackName;

        /* When the application is the pro LE version, the dranera button is hidden and the
         * cover is shown */
        if (hasDeckBProgress) {
            platineNotification.contentView.setViewVisibility(
                    Ids.notification_platine_dranera_button, View.INVISIBLE);

            platineNotification.contentView.setViewVisibility(Ids.notification_platine_cover, View.VISIBLE);

            if (bigNotificationSupported) {
                platineNotification.bigContentView.setViewVisibility(
                        Ids.notification_platine_big_dranera_button, View.INVISIBLE);
                platineNotification.bigContentView.setViewVisibility(
                        Ids.notification_platine_big_cover, View.VISIBLE);
            }

            /**
             * We use the deck tracks that are not null to avoid NullPointerExceptions.
             */
            Track nonNullTrack = deckATrack != null
                    ? deckATrack
                    : deckBTrack;

            if (nonNullTrack != null) {
                /* Retrieving the artwork URI associated to the track loaded on the deck with
                 * the glide library */
                CoverArtManager coverArtManager = CoverArtManager.getInstance(this);
                final boolean finalBigNotificationSupported = bigNotificationSupported;

                com.bumptech.glide.BitmapRequestBuilder<String, Bitmap> drawableRequestBuilder =
                        com.bumptech.glide.Glide.with(this)
                                .load(coverArtManager.getCoverUri(nonNullTrack, coverSize, coverSize))
                                .asBitmap();

                drawableRequestBuilder.centerCrop();
                drawableRequestBuilder.placeholder(DrawableIds.ic_cover_track);
                drawableRequestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(coverSize, coverSize) {

                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        platineNotification.contentView.setImageViewBitmap(Ids.notification_platine_cover, resource);

                        if (finalBigNotificationSupported) {
                            platineNotification.bigContentView.setImageViewBitmap(Ids.notification_platine_big_cover, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        platineNotification.contentView.setImageViewResource(Ids.notification_platine_cover, DrawableIds.ic_cover_track);

                        if (finalBigNotificationSupported) {
                            platineNotification.bigContentView.setImageViewResource(Ids.notification_platine_big_cover, DrawableIds.ic_cover_track);
                        }
                    }
                });

            } else {
                platineNotification.contentView.setImageViewResource(
                        Ids.notification_platine_cover, DrawableIds.ic_cover_track);

                if (bigNotificationSupported) {
                    platineNotification.bigContentView.setImageViewResource(
                            Ids.notification_platine_big_cover, DrawableIds.ic_cover_track);
                }
            }
        }

        /* Setting the text of the track names in each deck */
        platineNotification.contentView.setTextViewText(Ids.notification_platine_track_name_deckA, deckATrackName);
        platineNotification.contentView.setTextColor(Ids.notification_platine_track_name_deckA, deckAColor);

        if (bigNotificationSupported) {
            platineNotification.bigContentView.setTextViewText(Ids.notification_platine_big_track_name_deckA, deckATrackName);
            platineNotification.bigContentView.setTextColor(Ids.notification_platine_big_track_name_deckA, deckAColor);

            platineNotification.bigContentView.setTextViewText(Ids.notification_platine_big_track_name_deckB, deckBTrackName);
            platineNotification.bigContentView.setTextColor(Ids.notification_platine_big_track_name_deckB, deckBColor);
        }

        // we don't display deck A button if no track is loaded.
        if (deckATrack != null) {
            @DrawableRes int iconDeckA;
            if (isDeckAPlaying) {
                iconDeckA = DrawableIds.pause_bt;
            } else {
                iconDeckA = DrawableIds.play_bt;
            }

            platineNotification.contentView.setViewVisibility(Ids.notification_platine_btn_play_pause_deck_a, View.VISIBLE);
            platineNotification.contentView.setImageViewResource(Ids.notification_platine_btn_play_pause_deck_a, iconDeckA);
            platineNotification.contentView.setInt(Ids.notification_platine_btn_play_pause_deck_a, "setColorFilter", deckAColor);

            if (bigNotificationSupported) {
                platineNotification.bigContentView.setViewVisibility(Ids.notification_platine_big_btn_play_pause_deck_a, View.VISIBLE);
                platineNotification.bigContentView.setImageViewResource(Ids.notification_platine_big_btn_play_pause_deck_a, iconDeckA);
                platineNotification.bigContentView.setInt(Ids.notification_platine_big_btn_play_pause_deck_a, "setColorFilter", deckAColor);
            }
        } else {
            platineNotification.contentView.setViewVisibility(Ids.notification_platine_btn_play_pause_deck_a, View.INVISIBLE);

            if (bigNotificationSupported) {
                platineNotification.bigContentView.setViewVisibility(Ids.notification_platine_big_btn_play_pause_deck_a, View.INVISIBLE);
            }
        }

        // The deck B play button exists only in the expanded layout, so it is updated only when
        // that layout is present.
        if (bigNotificationSupported) {
            // we don't display deck B button if no track is loaded.
            if (deckBTrack != null) {
                int iconRessourceDeckB;

                if (isDeckBPlaying) {
                    iconRessourceDeckB = DrawableIds.pause_bt;
                } else {
                    iconRessourceDeckB = DrawableIds.play_bt;
                }

                platineNotification.bigContentView.setViewVisibility(Ids.notification_platine_big_btn_play_pause_deck_b, View.VISIBLE);
                platineNotification.bigContentView.setImageViewResource(Ids.notification_platine_big_btn_play_pause_deck_b, iconRessourceDeckB);
                platineNotification.bigContentView.setInt(Ids.notification_platine_big_btn_play_pause_deck_b, "setColorFilter", deckBColor);

            } else {
                platineNotification.bigContentView.setViewVisibility(Ids.notification_platine_big_btn_play_pause_deck_b, View.INVISIBLE);
            }
        }

        platineNotification.contentView.setInt(Ids.notification_platine_indicator_deckA, "setBackgroundResource", indicatorBackgroundDeckA);
        if (bigNotificationSupported) {
            platineNotification.bigContentView.setInt(Ids.notification_platine_big_indicator_deckA, "setBackgroundResource", indicatorBackgroundDeckA);
            platineNotification.bigContentView.setInt(Ids.notification_platine_big_indicator_deckB, "setBackgroundResource", indicatorBackgroundDeckB);
        }

        /* Removing the notification for the dranera */
        notificationManager.cancel(6);

        // The service stays in the foreground only while at least one deck is playing. Otherwise
        // it drops to a normal notification and schedules its own stop after stopDelayMillis.
        if (platinePlayed) {
            /* Asking the system to maintain alive the service and show the notif. */
            startForeground(5, platineNotification);
            foregroundId = 5;

        } else {

            /* Almost the same job but if the platine is stopped for a long time, we can
             * kill the service using the handler and a delayed message */
            handler.sendEmptyMessageDelayed(NotificationHandler.ACTION_STOP_SERVICE, stopDelayMillis);
            // As in the dranera path, a pending dismiss removes the notification once and then is
            // reset. Otherwise the notification stays visible but loses its ongoing flag so the
            // user can swipe it away.
            if (dismissed) {
                stopForeground(true);
                dismissed = false;
            } else {
                stopForeground(false);
                platineNotification.flags &= ~Notification.FLAG_ONGOING_EVENT;
                // This reposts under id 5, the same id used by startForeground, so the visible
                // notification is replaced rather than duplicated.
                notificationManager.notify(5, platineNotification);
                foregroundId = 5;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        Resources resources = getResources();
        String id = resources.getString(ResourceIds.player_notif_channel_id);
        CharSequence name = resources.getString(ResourceIds.player_notif_channel_name);
        String description = resources.getString(ResourceIds.player_notif_channel_description);
        // Low importance gives no sound. Vibration, lights and the badge are also turned off for
        // this playback channel.
        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        channel.enableVibration(false);
        channel.enableLights(false);
        channel.setShowBadge(false);

        notificationManager.createNotificationChannel(channel);
    }

    /* Utils */
    private boolean isDeckAPlaying() {
        // A deck counts as not playing when its controller has not been resolved yet.
        return deckControllers != null && deckControllers[0] != null && deckControllers[0].isPlaying();
    }

    private boolean isDeckBPlaying() {
        return deckControllers != null && deckControllers[1] != null && deckControllers[1].isPlaying();
    }

    /**
     * Builds the notification displayed while an dranera is running.
     */
    @SuppressLint("NewApi")
    private static Notification buildDraneraNotification(Context context) {
        /* PendingIntents provided by NotificationActionReceiver */
        PendingIntent playPauseIntent =
                NotificationActionReceiver.getPlayPausePendingIntent(context);
        PendingIntent nextIntent =
                NotificationActionReceiver.getNextPendingIntent(context);
        PendingIntent startDraneraActivityIntent =
                NotificationActionReceiver.getStartDraneraPendingIntent(context);

        Notification.Builder draneraNotificationBuilder = null;
        androidx.core.app.NotificationCompat.Builder draneraNotificationCompat = null;
        RemoteViews draneraNotificationSmall;
        Notification draneraNotification;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getResources()
                    .getString(ResourceIds.player_notif_channel_id);
            draneraNotificationBuilder = new Notification.Builder(context, channelId)
                    .setSmallIcon(DrawableIds.ic_notification)
                    .setAutoCancel(true)
                    .setLocalOnly(true)
                    .setContentIntent(startDraneraActivityIntent)
                    .setContentTitle(context.getString(ResourceIds.app_name));

        } else {
            draneraNotificationCompat =
                    new androidx.core.app.NotificationCompat.Builder(context)
                            .setSmallIcon(DrawableIds.ic_notification)
                            .setAutoCancel(true)
                            .setLocalOnly(true)
                            .setContentIntent(startDraneraActivityIntent)
                            .setContentTitle(context.getString(ResourceIds.app_name));
        }


        draneraNotificationSmall =
                new RemoteViews(context.getPackageName(), LayoutIds.notification_dranera);
        draneraNotificationSmall.setOnClickPendingIntent(Ids.notification_dranera_btn_play_pause, playPauseIntent);
        draneraNotificationSmall.setOnClickPendingIntent(Ids.notification_dranera_btn_next, nextIntent);

        // On API 26 and above the platform builder is used because it carries the channel id.
        // Below that the compat builder is used. Exactly one of the two is non-null here.
        draneraNotification = Build.VERSION.SDK_INT >= 26
                ? draneraNotificationBuilder.build()
                : draneraNotificationCompat.build();

        // The custom layouts replace the builder's own content views. Updates are made later by
        // mutating these RemoteViews and reposting the notification.
        draneraNotification.contentView = draneraNotificationSmall;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews draneraBigNotification =
                    new RemoteViews(context.getPackageName(), LayoutIds.notification_dranera_big);
            draneraBigNotification.setOnClickPendingIntent(Ids.notification_dranera_big_btn_play_pause, playPauseIntent);
            draneraBigNotification.setOnClickPendingIntent(Ids.notification_dranera_big_btn_next, nextIntent);
            draneraNotification.bigContentView = draneraBigNotification;
        }
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LegacyNotificationHelper.applyDraneraStyle(context, draneraNotification);
        }

        // The content intent is set again directly so it also applies after the legacy styling
        // below Lollipop.
        draneraNotification.contentIntent = startDraneraActivityIntent;

        return draneraNotification;
    }

    /**
     * Builds the notification displayed by default when no dranera is running.
     */
    @SuppressLint("NewApi")
    private static Notification buildPlatineNotification(Context context) {

        /* PendingIntents provided by NotificationActionReceiver */
        /* Pending intent to catch the "play" button on the deck A */
        PendingIntent playPauseDeckAIntent =
                NotificationActionReceiver.getPlayPauseDeckAPendingIntent(context);

        PendingIntent playPauseDeckBIntent =
                NotificationActionReceiver.getPlayPauseDeckBPendingIntent(context);
        PendingIntent startDraneraActivityIntent =
                NotificationActionReceiver.getStartDraneraPendingIntent(context);
        PendingIntent startPlatineActivityIntent =
                NotificationActionReceiver.getStartPlatinePendingIntent(context);

        Notification.Builder platineNotificationCompat = null;
        androidx.core.app.NotificationCompat.Builder platineNotificationBuilder = null;
        RemoteViews playerNotificationSmall;
        Notification platineNotification;

        /* Configuration of the notification for a futur version of Android */
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getResources()
                    .getString(ResourceIds.player_notif_channel_id);

            platineNotificationCompat = new Notification.Builder(context, channelId)
                    .setSmallIcon(DrawableIds.ic_notification)
                    .setAutoCancel(true)
                    .setLocalOnly(true)
                    .setContentIntent(startPlatineActivityIntent)
                    .setContentTitle(context.getString(ResourceIds.app_name));

            /* Configuration of the notification for an old version */
        } else {
            platineNotificationBuilder =
                    new androidx.core.app.NotificationCompat.Builder(context)
                            .setSmallIcon(DrawableIds.ic_notification)
                            .setAutoCancel(true)
                            .setLocalOnly(true)
                            .setContentIntent(startPlatineActivityIntent)
                            .setContentTitle(context.getString(ResourceIds.app_name));
        }

        playerNotificationSmall =
                new RemoteViews(context.getPackageName(), LayoutIds.notification_platine);
        playerNotificationSmall.setOnClickPendingIntent(
                Ids.notification_platine_dranera_button, startDraneraActivityIntent);
        // The collapsed platine layout wires only the dranera button and deck A's button. Deck B's
        // button is wired in the expanded layout only.
        playerNotificationSmall.setOnClickPendingIntent(Ids.notification_platine_btn_play_pause_deck_a, playPauseDeckAIntent);

        platineNotification =
                Build.VERSION.SDK_INT >= 26
                        ? platineNotificationCompat.build()
                        : platineNotificationBuilder.build();
        platineNotification.contentView = playerNotificationSmall;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews playerNotificationBig =
                    new RemoteViews(context.getPackageName(), LayoutIds.notification_platine_big);
            playerNotificationBig.setOnClickPendingIntent(Ids.notification_platine_big_dranera_button, startDraneraActivityIntent);
            playerNotificationBig.setOnClickPendingIntent(Ids.notification_platine_big_btn_play_pause_deck_a, playPauseDeckAIntent);
            playerNotificationBig.setOnClickPendingIntent(Ids.notification_platine_big_btn_play_pause_deck_b, playPauseDeckBIntent);
            platineNotification.bigContentView = playerNotificationBig;
        }
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LegacyNotificationHelper.applyPlatineStyle(context, platineNotification);
        }


        platineNotification.contentIntent = startPlatineActivityIntent;
        return platineNotification;
    }

    /**
     * The handler is used to delay the notification update and to stop the service.
     */
    private static class NotificationHandler extends Handler {
        private final static int ACTION_UPDATE_NOTIFICATION = 10;
        private final static int ACTION_STOP_SERVICE = 20;

        /**
         * The handler holds a strong reference to the service. onDestroy therefore clears its
         * queued messages.
         */
        private final PlaybackNotificationService service;

        public NotificationHandler(PlaybackNotificationService service) {
            this.service = service;
        }

        /**
         * Call the updating method from the service
         */
        private void updateNotification() {
            service.updateNotification();
        }

        private void stopService() {
            service.stopSelf();
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message other than the two actions posted by the service is rejected with an
            // exception.
            if (msg != null) {
                switch (msg.what) {
                    case ACTION_UPDATE_NOTIFICATION:
                        updateNotification();
                        break;
                    case ACTION_STOP_SERVICE:
                        stopService();
                        break;
                    default:
                        throw new IllegalArgumentException("Unsupported message. Found: " + msg);
                }
            }
        }
    }
}
