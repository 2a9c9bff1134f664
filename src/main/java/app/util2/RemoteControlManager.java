/*
 * Publishes the player's current track and play state to the system media controls and routes
 * their play, pause and next commands back to the two decks. On API 21 and above the constructor
 * sets up MediaSessionCompat, and below it RemoteControlClient. Only one of mediaSession or
 * remoteClient is set, and later calls branch on SDK_INT the same way. refreshMetadata picks a
 * deck and asks TrackManager for its loaded track. It then pushes metadata through updateMetadata
 * and the play state through setPlaybackState. Cover art loads asynchronously through Glide, so
 * metadata carrying artwork is applied from the load callback.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.dranera.DraneraManager;
import app.dranera.TrackManager;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.renvoza.core.receivers.RemoteControlReceiver;
import com.sdk.android.djit.datamodels.Track;

public class RemoteControlManager {
    /**
     * Static, so each new manager replaces the deck pair for every instance; index 0 and 1 hold
     * the first controller of deck 0 and of deck 1.
     */
    private static SSDeckController[] controllers;
    protected RemoteControlClient remoteClient;
    protected MediaSessionCompat mediaSession;
    protected Bitmap defaultArt;
    private Context context;
    private AudioManager audioManager;
    private DraneraManager playerState;
    private TrackManager trackProvider;

    @SuppressLint("NewApi")
    public RemoteControlManager(Context c, AudioManager a, int drawableId) {
        // Only the application context is kept, and it is what the Glide loads and cover lookups
        // later use.
        context = c.getApplicationContext();
        audioManager = a;
        // Fallback artwork used when a track has no cover URI or its cover fails to load.
        defaultArt = BitmapFactory.decodeResource(context.getResources(), drawableId);

        playerState = DraneraManager.getInstance(c);
        trackProvider = TrackManager.getInstance(c);
        controllers = new SSDeckController[2];
        controllers[0] = SSDeck.getInstance().getDeckControllersForId(0).get(0);
        controllers[1] = SSDeck.getInstance().getDeckControllersForId(1).get(0);

        // Media-button broadcasts are aimed at RemoteControlReceiver explicitly; the same
        // component and pending intent feed whichever media API is set up below.
        ComponentName me = new ComponentName(context.getPackageName(), RemoteControlReceiver.class
                .getName());
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(me);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= 21) {
            setupMediaSession(c, me, pendingIntent);
        } else {
            setupRemoteControlClient(me, pendingIntent);
        }

    }

    /**
     * Used by refreshMetadata for the reported state and by onPlay to ignore play while something
     * already plays.
     */
    private boolean isAnyDeckPlaying() {
        return controllers[0].isPlaying() || controllers[1].isPlaying();

    }

    /**
     * With a cover URI, the metadata is published only after Glide delivers the 400x400 bitmap or
     * fails, so the session shows its previous metadata until then; a null track changes nothing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updateSessionMetadata(Track track) {
        if (track == null) {
            return;
        } else {
            final MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
            final String uri = CoverArtManager.getInstance(context).getCoverUri(track, 400, 400);
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, track.getTrackName());
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, track.getTrackArtist());
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, uri);
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, track.getTrackDuration());
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.getTrackName());
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.getTrackArtist());
            if (uri == null) {
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, defaultArt);
                mediaSession.setMetadata(builder.build());
            } else {
                com.bumptech.glide.BitmapRequestBuilder<String, Bitmap> cover = com.bumptech.glide.Glide.with(context).load(uri).asBitmap();
                cover.centerCrop();
                cover.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bmp, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bmp);
                        mediaSession.setMetadata(builder.build());
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, defaultArt);
                        mediaSession.setMetadata(builder.build());
                    }
                });
            }
        }
    }

    /**
     * Position is reported as unknown, with speed 1 when playing and 0 when paused. On API 21 and
     * above the session is also made active while playing and inactive when paused. Nothing
     * happens if the matching object was never created.
     */
    @SuppressLint("NewApi")
    public void setPlaybackState(boolean isPlaying) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (mediaSession != null) {
                PlaybackStateCompat.Builder state = new PlaybackStateCompat.Builder();
                // Same action set as setupMediaSession, repeated because each PlaybackStateCompat
                // is built from scratch.
                state.setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat
                        .ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID);
                if (isPlaying) {
                    mediaSession.setActive(true);
                    state.setState(PlaybackStateCompat.STATE_PLAYING,
                                   PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f);
                } else {
                    mediaSession.setActive(false);
                    state.setState(PlaybackStateCompat.STATE_PAUSED,
                                   PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0f);
                }
                mediaSession.setPlaybackState(state.build());
            }
        } else {
            if (remoteClient != null) {
                if (isPlaying) {
                    remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                } else {
                    remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                }
            }
        }
    }

    /**
     * editMetadata(false) keeps the earlier values, so the previous artwork stays until the new
     * one is applied; each call also refreshes the play state and the transport flags.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void updateRemoteMetadata(Track track) {
        if (track == null) {
            return;
        } else {

            final RemoteControlClient.MetadataEditor editor = remoteClient.editMetadata(false);
            editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, track.getTrackName());
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, track.getTrackAlbum());
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, track.getTrackArtist());
            editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, track.getTrackDuration());

            if (isAnyDeckPlaying()) {
                remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            } else {
                remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
            }

            remoteClient.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                            RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_NEXT);

            final String uri = CoverArtManager.getInstance(context).getCoverUri(track, 400, 400);
            if (uri == null) {
                editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, defaultArt
                        .copy(Bitmap.Config.RGB_565, false));
                editor.apply();
            } else {
                com.bumptech.glide.BitmapRequestBuilder<String, Bitmap> cover = com.bumptech.glide.Glide.with(context).load(uri).asBitmap();
                cover.centerCrop();
                cover.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {


                    @Override
                    public void onResourceReady(Bitmap bmp, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        // A recycled bitmap can't be copied, so the update is dropped and the
                        // earlier artwork and text stay.
                        if (bmp.isRecycled()) {
                            return;
                        }
                        // An RGB_565 copy is handed over, so the client holds its own bitmap apart
                        // from the one Glide manages; apply then commits the text fields together
                        // with the art.
                        editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bmp
                                .copy(Bitmap.Config.RGB_565, false));
                        editor.apply();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
                                         defaultArt
                                                 .copy(Bitmap.Config.RGB_565, false));
                        editor.apply();
                    }
                });
            }
        }

    }

    /**
     * Uses the active deck when DraneraManager reports one; otherwise deck 0 when it is playing,
     * and deck 1 in every other case, including when neither plays. Metadata is updated only if
     * that deck has a loaded track, but the play state is always refreshed from both decks.
     */
    @SuppressLint("NewApi")
    public void refreshMetadata() {
        int currentDeck = 0;
        if (playerState.getActiveDeck() != -1) {
            currentDeck = playerState.getActiveDeck();
        } else if (!controllers[0].isPlaying()) {
            currentDeck = 1;
        }

        Track trackToReturn;

        trackToReturn = trackProvider.getLoadedTrack(currentDeck);


        if (trackToReturn != null) {
            updateMetadata(trackToReturn);
        }

        setPlaybackState(isAnyDeckPlaying());

    }


    @SuppressLint("NewApi")
    private void setupMediaSession(final Context c, ComponentName me, PendingIntent pendingIntent) {
        // The session uses the receiver component and pending intent built in the constructor as
        // its media-button receiver.
        mediaSession = new MediaSessionCompat(context, RemoteControlManager.class.getName(), me,
                                              pendingIntent);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                // super runs first so the default key handling happens; for media-button intents
                // the result returned is RemoteControlReceiver's, and otherwise super's.
                boolean r = super.onMediaButtonEvent(mediaButtonEvent);
                if (mediaButtonEvent != null && Intent.ACTION_MEDIA_BUTTON
                        .equals(mediaButtonEvent
                                        .getAction())) {
                    return RemoteControlReceiver.handleMediaKey(c, mediaButtonEvent);
                } else {
                    return r;
                }
            }

            @Override
            public void onPause() {
                // Pauses the active deck, or, without one, deck 0 if it plays and deck 1
                // otherwise; the controller is looked up fresh from SSDeck rather than taken from
                // controllers.
                int deckId = -1;
                deckId = playerState.getActiveDeck();

                if (deckId == -1) {
                    if (controllers[0].isPlaying()) {
                        deckId = 0;
                    } else {
                        deckId = 1;
                    }
                }

                SSDeckController deckController = SSDeck.getInstance()
                        .getDeckControllersForId(deckId).get(0);
                deckController.pause();
            }

            @Override
            public void onPlay() {
                // Ignored while any deck plays. With no active deck the fallback here is always
                // deck 1, because deck 0 is known not to be playing.
                if (!isAnyDeckPlaying()) {
                    int deckId = -1;

                    deckId = playerState.getActiveDeck();

                    if (deckId == -1) {
                        if (controllers[0].isPlaying()) {
                            deckId = 0;
                        } else {
                            deckId = 1;
                        }
                    }

                    SSDeckController deckController = SSDeck.getInstance()
                            .getDeckControllersForId(deckId).get(0);
                    deckController.play();
                }
            }

            @Override
            public void onSkipToNext() {
                // Next is mapped to a deck transition requested from DraneraManager.
                playerState.requestTransition();
            }

            ;
        });

        // The session goes active with its actions advertised but no playing or paused state until
        // setPlaybackState is called.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat
                .FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);
        PlaybackStateCompat.Builder state = new PlaybackStateCompat.Builder();
        state.setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat
                .ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID);
        mediaSession.setPlaybackState(state.build());
    }

    @SuppressLint("NewApi")
    private void setupRemoteControlClient(ComponentName me, PendingIntent pendingIntent) {
        // The receiver component is registered for media buttons, and the client, built on the
        // same pending intent, is registered with AudioManager so the system's remote controls
        // talk to it.
        audioManager.registerMediaButtonEventReceiver(me);
        remoteClient = new RemoteControlClient(pendingIntent);
        remoteClient.setTransportControlFlags(
                RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                        RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                        RemoteControlClient
                                .FLAG_KEY_MEDIA_PAUSE);
        audioManager.registerRemoteControlClient(remoteClient);
    }

    /**
     * Uses the same SDK_INT test as the constructor, so it reaches the object that was actually
     * created.
     */
    private void updateMetadata(Track track) {
        if (Build.VERSION.SDK_INT >= 21) {
            updateSessionMetadata(track);
        } else {
            updateRemoteMetadata(track);
        }
    }
}
