/*
 * Static helpers that classify tracks by source, sort track lists in place, check whether
 * recording is allowed, and send a picked track either into the queue or onto a turntable. The
 * main path starts at loadTrack. It drops rapid repeats, rejects tracks too long for the device
 * memory, picks a case from getTrackLoadStatus, may stop on a low-device dialog, and ends in
 * addTrackToQueue. That method queues the track while dranera is started and otherwise loads it
 * through TrackManager at PlaybackState.getPosition(). Record checks fetch a track's source with
 * PlaybackState.getMediaService().getItem(sourceId) and pass it to isRecordAllowed, and the only
 * shared mutable state is lastClickTime, used by isRapidRepeat.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.dranera.DraneraManager;
import app.dranera.QueueManager;
import app.dranera.TrackManager;
import app.ui.callbacks.PlaybackControls;
import app.core.CoreApplication;
import app.media.library.MediaLibrary;
import music.provider.ImageLoader;
import app.util2.CorePreferences;
import app.util2.MiscUtils;
import app.util2.NavigationHelper;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.belberio.android.sdk.multisource.local.data.LocalTrack;
import com.belberio.android.sdk.multisource.playlistmultisource.DjitPlaylistMultisource;
import com.belberio.android.sdk.multisource.playlistmultisource.djitplaylist.DjitTrack;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.renvoza.core.models.FakeLocalTrack;
import com.renvoza.core.ui.dialog.AddAllTracksDialogs;
import com.renvoza.core.ui.dialog.AlertDialogs;
import com.renvoza.core.ui.dialog.ConfirmationDialogFragment;
import com.facebook.device.yearclass.DeviceInfo;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

public class TrackUtils {

    /**
     * Time in milliseconds of the last call that isRapidRepeat accepted. It starts at class-load
     * time, so a call within 600 ms of the class loading is also treated as a repeat.
     */
    private static long lastClickTime = System.currentTimeMillis();

    /**
     * A FakeLocalTrack is always allowed, even with a null loader. Any other track needs a
     * non-null loader, whose recordAllowed() gives the answer, so a source missing from the media
     * library means recording is refused.
     */
    public static boolean isRecordAllowed(Track track, ImageLoader imageLoader) {

        if (track instanceof FakeLocalTrack) {
            return true;
        }
        if (imageLoader == null) {
            return false;
        }

        return imageLoader.recordAllowed();
    }

    /**
     * A DjitTrack is judged by the data type of the track it was built from, not by its own type.
     * Only the Deezer and SoundCloud types count as online, and every other type returns false.
     */
    public static boolean isOnlineTrack(Track track) {
        int dataType = track.getDataType();
        if (track instanceof DjitTrack) {
            dataType = ((DjitTrack) track).getOriginTrackDataType();
        }

        return (dataType == DataTypes.DEEZER_TRACK
                || dataType == DataTypes.SOUNDCLOUD_TRACK);
    }

    /**
     * For DjitTrack the origin data type is used, as in isOnlineTrack; 400 is SoundCloud.
     */
    public static boolean isSoundcloudTrack(Track track) {
        int dataType = track.getDataType();
        if (track instanceof DjitTrack) {
            dataType = ((DjitTrack) track).getOriginTrackDataType();
        }
        return dataType == DataTypes.SOUNDCLOUD_TRACK;
    }

    /**
     * Delegates to isOnlineTrack, so a DjitTrack is again judged by its origin type and only the
     * Deezer and SoundCloud types return true.
     */
    public static boolean isRemoteTrack(Track track) {
        return isOnlineTrack(track);
    }

    /**
     * Sorts the list in place from longest to shortest duration, so durations 3000 and 5000 end up
     * as 5000, 3000. A null entry compares as equal to every track.
     */
    public static void sortByDuration(List<Track> tracks) {
        Collections.sort(tracks, new Comparator<Track>() {
            @Override
            public int compare(Track track, Track track2) {
                if (track == null || track2 == null) {
                    return 0;
                }

                if (track.getTrackDuration() == track2.getTrackDuration()) {
                    return 0;
                } else if (track.getTrackDuration() > track2.getTrackDuration()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Sorts in place by track name in ascending order, ignoring case, so "abc" and "ABC" compare
     * as equal. A null track or a null name compares as equal to anything.
     */
    public static void sortByName(List<Track> tracks) {
        Collections.sort(tracks, new Comparator<Track>() {
            @Override
            public int compare(Track track, Track track2) {
                if (track == null || track2 == null || track.getTrackName() == null || track2.getTrackName() == null) {
                    return 0;
                }

                return track.getTrackName().compareToIgnoreCase(track2.getTrackName());

            }
        });
    }

    /**
     * Sorts in place from highest to lowest BPM, so BPMs 128, 90 and 140 become 140, 128, 90. A
     * null entry compares as equal to every track.
     */
    public static void sortByBpm(List<Track> tracks) {
        Collections.sort(tracks, new Comparator<Track>() {
            @Override
            public int compare(Track track, Track track2) {
                if (track == null || track2 == null) {
                    return 0;
                }

                if (track.getBPM() == track2.getBPM()) {
                    return 0;
                } else if (track.getBPM() > track2.getBPM()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * When checkDraneraState is false, recording is always reported as allowed without consulting
     * the source.
     */
    public static boolean isRecordAllowedIfRequired(Track track, ImageLoader mediaService,
                                                    boolean checkDraneraState) {
        return !checkDraneraState || isRecordAllowed(track, mediaService);
    }

    /**
     * @return true if record is NOT disallowed because of source restriction.
     */
    public static boolean checkRecordRestriction(Context context, Track track, ImageLoader firstImageLoader,
                                                 boolean checkDraneraState) {
        // Only blocks when the track's source forbids recording and dranera is running. The toast
        // is built from the application context so it outlives the caller.
        if (checkDraneraState) {
            // The record check is evaluated first, so isDraneraStarted() is only queried for
            // tracks whose source refuses recording.
            DraneraManager draneraManager = DraneraManager.getInstance(context);
            if (!isRecordAllowed(track, firstImageLoader) && draneraManager.isDraneraStarted()) {
                Toast.makeText(context.getApplicationContext(),
                        context.getResources().getString(ResourceIds.copyright_restriction_message_add_to_queue_when_recording),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * @return return the list off all available integer corresponding to the differents sources
     */
    public static List<Integer> getSourceIds() {
        // Builds a new list on each call, so callers may change the result without affecting later
        // calls.
        List<Integer> sourceIds = new ArrayList<>();

        sourceIds.addAll(getAvailableSourceIds());

        return sourceIds;
    }

    /**
     * @return true if called again less than 600 ms after the last accepted call
     */
    private static boolean isRapidRepeat() {
        long clickTime = System.currentTimeMillis();
        // A rejected call does not move lastClickTime. With one call accepted at t=0, a call at
        // t=400 is rejected and a call at t=800 is accepted, because 800 - 0 is at least 600, and
        // that call becomes the new reference.
        if (clickTime - lastClickTime < 600L) {
            return true;
        }
        lastClickTime = clickTime;
        return false;
    }

    public static void deleteSampleFiles(Context context) {
        // Only the application context is kept, through a weak reference, so the worker thread
        // holds no Activity. If that context has been collected by the time the thread runs,
        // nothing is deleted.
        final WeakReference<Context> contextRef = new WeakReference<>(context.getApplicationContext());
        new Thread(new Runnable() {

            @Override
            public void run() {
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }

                // Only the top level of the cache directory is scanned, and the match is made on
                // the full path, not only the file name. The results of delete() are ignored.
                File[] files = context.getCacheDir().listFiles();
                for (File file : files) {
                    if (file.getPath().contains("sample")) {
                        file.delete();
                    }
                }

            }
        }).start();
    }

    public static void addTrackToQueue(AppCompatActivity activity, Track track) {
        Context context = activity.getApplicationContext();
        Resources r = context.getResources();
        DraneraManager am = DraneraManager.getInstance(context);

        // With dranera started the track goes into the queue. Otherwise it is loaded directly at
        // PlaybackState.getPosition() and the returned code decides the reaction.
        if (am.isDraneraStarted()) {
            // A track already in the queue is rejected with a toast and the activity stays open.
            if (QueueManager.getInstance().containsTrack(track)) {
                Toast.makeText(context, context.getString(ResourceIds.dranera_toast_already_present), Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            List<SSTurntableController> turntableControllers = SSTurntable.getInstance().getTurntableControllers();
            // Recording is read from the first turntable controller only, and is false when there
            // are no controllers. addTrack and addTracks use the same expression.
            boolean isRecording = !(turntableControllers.isEmpty()
                    || !turntableControllers.get(0).isRecording());
            MediaLibrary mediaService = PlaybackState.getMediaService();
            ImageLoader trackSourceMediaService;

            trackSourceMediaService = mediaService.getItem(track.getSourceId());


            // isRecordAllowed is only evaluated while recording. A track whose source lookup
            // returned null is then refused unless it is a FakeLocalTrack.
            if (isRecording && !TrackUtils.isRecordAllowed(track, trackSourceMediaService)) {
                Toast.makeText(context, r.getString(ResourceIds.copyright_restriction_message),
                        Toast.LENGTH_SHORT).show();
            } else {
                QueueManager.getInstance().addManualTrack(track);
                // Both success paths set the result code -10 before finish(), so the activity that
                // started this one for a result receives that code.
                activity.setResult(-10);
                activity.finish();
            }

        } else {
            TrackManager trackManager = TrackManager.getInstance(context);
            // The returned code selects one of the branches below. Any code other than 0 to 3
            // leaves the activity open with no message.
            int errorCode = trackManager.loadTrack(PlaybackState.getPosition(), track, false);

            if (errorCode == 0) {
                activity.setResult(-10);
                activity.finish();
            } else if (errorCode == 3) {
                // Only the pause() callback of this dialog does anything: it calls
                // NavigationHelper.openExpertMarket with "library". The other callbacks are empty,
                // and loadTrack returns false.
                AlertDialogs.createAlertDialog(activity, ResourceIds.le_popup_title,
                        context.getString(ResourceIds.le_popup_description),
                        android.R.string.ok, new PlaybackControls() {
                            @Override
                            public void play() {
                                // Nothing to do
                            }

                            @Override
                            public void pause() {
                                NavigationHelper.openExpertMarket(context, "library");
                            }

                            @Override
                            public void seekTo(int progress) {
                                // Nothing to do
                            }

                            @Override
                            public boolean loadTrack(String trackUrl) {
                                return false;
                            }

                            @Override
                            public void stop() {
                                // Nothing to do
                            }
                        }).show();
            } else if (errorCode == 1) {
                NavigationHelper.showNoInternetDialog(context, activity.getSupportFragmentManager());
            } else if (errorCode == 2) {
                Toast.makeText(context, r.getString(ResourceIds.copyright_restriction_message_add_to_queue_when_recording),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The loaded-track check runs first, whether or not dranera is started, and the dranera check
     * runs only if it passes, so at most one toast is shown.
     */
    public static boolean canStartRecording(Context context) {
        DraneraManager am = DraneraManager.getInstance(context);
        TrackManager trackManager = TrackManager.getInstance(context);

        // We check if tracks loaded in turntable are valid or not, and prevent record session if not.
        if (!trackManager.areLoadedTracksValid()) {
            Toast.makeText(context.getApplicationContext(),
                    context.getResources().getString(ResourceIds.copyright_restriction_message),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // While dranera is on, recording is refused if hasInvalidLibraryTrack() reports true.
        if (am.isDraneraStarted() && trackManager.hasInvalidLibraryTrack()) {
            Toast.makeText(context.getApplicationContext(),
                    context.getResources().getString(ResourceIds.copyright_restriction_message_start_record_when_dranera_on),
                    Toast.LENGTH_SHORT).show();
            // We don't allow the record to be started
            return false;
        }

        return true;
    }

    /**
     * If dranera recording is requested, a check on copyright restriction is done.
     *
     * @return true if the dranera record switch can be performed (even if record is not started), false if forbidden (copyright).
     */
    public static boolean canStartDraneraRecording(Context context, boolean isDraneraRecording) {
        // Unlike canStartRecording, invalid loaded tracks never cause a refusal here. With
        // areLoadedTracksValid() false this method returns true.
        TrackManager trackManager = TrackManager.getInstance(context);

        // All three conditions must hold to refuse. When isDraneraRecording is false, this always
        // returns true.
        if (isDraneraRecording && trackManager.hasInvalidLibraryTrack() && trackManager.areLoadedTracksValid()) {
            Toast.makeText(context.getApplicationContext(),
                    context.getResources().getString(ResourceIds.copyright_restriction_message_start_record_when_dranera_on),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * @return return true if list contains any local mix or streaming mp3 track
     */
    public static boolean containsRestrictedTrack(List<Track> tracks) {
        // An empty list returns false, and the scan stops at the first remote track or local mix.
        for (Track track : tracks) {
            // trackMix or streamingTrack are restricted tracks
            if (TrackUtils.isRemoteTrack(track)) {
                return true;
            } else if (track.getDataType() == DataTypes.EDJINGMIX_MIX) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check if the track is present in its own source
     *
     * @return true if the track is present in source
     */
    public static boolean isTrackPresentInSource(Track track) {
        if (track == null) {
            return false;
        }
        final ImageLoader mediaService;

        if (track instanceof DjitTrack) {
            // Source 10 is cast to DjitPlaylistMultisource. The presence check then runs on the
            // track rebuilt by that source's builder, against the source of the track's origin id
            // rather than against source 10.
            DjitPlaylistMultisource djitMultisouce = (DjitPlaylistMultisource) PlaybackState
                    .getMediaService().getItem(10);
            MediaLibrary mediaService1 = PlaybackState.getMediaService();
            DjitTrack trackDjit = (DjitTrack) track;
            mediaService = mediaService1.getItem(trackDjit.getOriginTrackSourceId());
            // The origin source is fetched before this check. That source and the rebuilt track
            // are both tested for null below.
            if (djitMultisouce == null) {
                return false;
            }
            track = djitMultisouce.getDjitTrackBuilder().fromDjitTrack(trackDjit);
        } else {
            mediaService = PlaybackState.getMediaService().getItem(track.getSourceId());
        }

        if (mediaService == null || track == null) {
            return false;
        }

        boolean toReturn = false;
        try {
            // A source that throws UnsupportedOperationException is logged through the core logger
            // and counted as not present. Other exceptions propagate to the caller.
            toReturn = mediaService.isTrackPresent(track);
        } catch (UnsupportedOperationException e) {
            CoreApplication.getCoreComponent().getLogger().recordException(e);
        }

        return toReturn;
    }

    public static List<Integer> getAvailableSourceIds() {
        // Ids 2 and 3 always come first, followed by every qualifying library item in the
        // library's order. With items whose ids are 0, 10 and 120, the result is [2, 3, 120].
        List<Integer> availableSourceId = new ArrayList<>();

        availableSourceId.add(2);
        availableSourceId.add(3);

        for (ImageLoader mediaService : MediaLibrary.getInstance().getItems()) {
            // Only sources with an id of 100 or more are added here
            if (mediaService.getId() >= 100) {
                availableSourceId.add(mediaService.getId());
            }
        }
        return availableSourceId;
    }

    /**
     * Returns false at the first track whose source refuses recording, and an empty list returns
     * true. Each source is fetched once per source id and then reused from the map. A source id
     * that resolves to null is fetched again for each such track, because get() returns null for
     * it.
     */
    private static boolean canRecordAll(List<Track> tracks) {
        HashMap<Integer, ImageLoader> mapImageLoaderItem = new HashMap<>();
        ImageLoader mediaService;

        for (Track track : tracks) {
            mediaService = mapImageLoaderItem.get(track.getSourceId());
            if (mediaService == null) {
                mediaService = PlaybackState.getMediaService().getItem(track.getSourceId());
                mapImageLoaderItem.put(track.getSourceId(), mediaService);
            }
            if (!TrackUtils.isRecordAllowed(track, mediaService)) {
                return false;
            }
        }
        return true;
    }


    public static LocalTrack createLocalTrack(Context context, long id, String filename,
                                              String prefix, String title, String artist,
                                              String album, int duration) throws IOException {
        // The music URL is the absolute path of the asset's cache copy, and the source id is 0.
        // The cache file name depends only on prefix, so two assets with the same prefix share one
        // file and the first copy is kept.
        LocalTrack localTrack = new LocalTrack();

        File file = copyAssetToCache(context, filename, prefix);
        localTrack.setMusicUrl(file.getAbsolutePath());
        localTrack.setTitle(title);
        localTrack.setArtist(artist);
        localTrack.setAlbum(album);
        localTrack.setDuration(duration);
        localTrack.setSourceId(0);
        localTrack.setId(id);

        return localTrack;
    }

    @SneakyThrows
    public static File copyAssetToCache(Context context, String filename, String tag) {

        AssetManager asset = context.getAssets();

        InputStream source = asset.open(filename);

        // The cache file is named from tag alone, so tag "a" gives "arenvoza"; filename only
        // chooses which asset is read.
        String prefixName = tag + "renvoza";

        File file = new File(context.getCacheDir(), prefixName);

        // An existing cache file is returned as it is, without copying again. It is found by a
        // case-insensitive name scan of the cache directory.
        if (!file.exists()) {
            file.createNewFile();

            copyStream(source, file);
            return file;
        } else {
            File[] files = context.getCacheDir().listFiles();

            for (File f : files) {
                if (f.getName().equalsIgnoreCase(prefixName)) {
                    return f;
                }
            }

            throw new IllegalStateException("File already exists but can't find it");
        }

    }

    /**
     * Copies in 1024-byte chunks until read() returns 0 or less, then closes both streams. Any
     * exception is printed and swallowed, so copyAssetToCache still returns the file.
     */
    private static void copyStream(InputStream input, File output) {

        try {
            OutputStream out = new FileOutputStream(output);
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            input.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A track that is not online returns 0, and an online track on wifi returns 1. Without wifi,
     * display-popup true with wifi-only false gives 1, display-popup false gives 2 whatever
     * wifi-only holds, and display-popup true with wifi-only true gives 3.
     */
    public static int getTrackLoadStatus(Context context, Track track) {
        boolean hasPreviousWarningAccepted = CorePreferences.isDownloadMp3WifiOnly(context);
        boolean dontShowAgain = !CorePreferences.getDownloadMp3WifiOnlyDisplayPopup(context);

        if (TrackUtils.isOnlineTrack(track)) {
            if (MiscUtils.isWifiConnected(context) || (!hasPreviousWarningAccepted && !dontShowAgain)) {
                return 1;
            } else if (dontShowAgain) {
                return 2;
            } else {
                return 3;
            }
        }

        return 0;
    }

    public static void loadTrack(final AppCompatActivity activity, final Track track) {
        final Context context = activity.getApplicationContext();

        // The repeat check runs before anything else, so a dropped call shows no toast and changes
        // nothing else.
        if (isRapidRepeat()) {
            return;
        }

        // The duration limit depends on total device memory; isDurationAllowed holds the tiers.
        long maxMemory = DeviceInfo.getTotalMemory(context);

        if (!isDurationAllowed(maxMemory, track.getTrackDuration())) {
            Toast.makeText(context, context.getString(ResourceIds.library_load_track_error_track_too_long), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Cases 0 and 1 queue the track directly, case 2 asks through a dialog, and case 3 only
        // shows a toast. Any other value does nothing.
        switch (getTrackLoadStatus(context, track)) {
            case 0:
            case 1:
                // RenvozaMix tracks skip the low-device check. When the dialog is shown, loading is
                // deferred to its callbacks. play() queues the track and sets the long-music
                // preference, while pause() only queues it.
                if (!(track instanceof RenvozaMix) && (checkLowDeviceRestriction(activity, track,
                        new PlaybackControls() {
                    @Override
                    public void play() {
                        addTrackToQueue(activity, track);
                        CorePreferences.setLowEndDeviceLongMusic(context);
                    }


                    @Override
                    public void pause() {
                        addTrackToQueue(activity, track);
                    }

                    @Override
                    public void seekTo(int pos) {

                    }


                    @Override
                    public boolean loadTrack(String trackUrl) {
                        return false;
                    }

                    @Override
                    public void stop() {

                    }
                }))) {
                    return;
                }

                // Reached when the track is a RenvozaMix or when no low-device dialog was shown.
                addTrackToQueue(activity, track);
                break;
            case 2:
                // On wifi only
                ConfirmationDialogFragment confirmationDialogFrag = ConfirmationDialogFragment.newInstance(
                        42, ResourceIds.dialog_download_mp3_wifi_title,
                        android.R.string.ok, ResourceIds.cancel,
                        ResourceIds.dialog_download_streaming_wifi_always,
                        context.getString(ResourceIds.dialog_download_mp3_wifi_content), null);

                // The positive and negative buttons both queue the track. The positive one also
                // stores wifi-only false and display-popup true, so the next online track without
                // wifi gets status 1 and loads without this dialog.
                confirmationDialogFrag.setCallback(new ConfirmationDialogFragment.ConfirmationCallback() {
                    @Override
                    public void onPositiveClick(int requestCode, Bundle args) {
                        TrackUtils.addTrackToQueue(activity, track);
                        // We force wifi-only lock to false
                        CorePreferences.setDownloadMp3WifiOnly(context, false);
                        CorePreferences.setDownloadMp3WifiOnlyDisplayPopup(context, true);
                    }

                    @Override
                    public void onNegativeClick(int requestCode, Bundle args) {
                        TrackUtils.addTrackToQueue(activity, track);
                    }

                    @Override
                    public void onNeutralClick(int requestCode, Bundle args) {
                        // Nothing to do
                    }
                });

                confirmationDialogFrag.show(activity.getSupportFragmentManager(), "");

                break;
            case 3:
                // Wifi only enable
                Toast.makeText(context, context.getString(ResourceIds.toast_download_mp3_wifi), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * addTrack and addTracks call onRestricted when dranera is started and recording while a
     * source refuses recording, and call onAdded after queueing.
     */
    public interface TrackAddCallback {
        void onRestricted();

        void onAdded();
    }

    /**
     * The source id is looked up even when dranera is off, although only the dranera branch uses
     * it. Without dranera the callback fires only if the queue accepted the track.
     */
    public static void addTrack(Activity activity, Track track, TrackAddCallback callback) {
        // The callback may be null, and every call on it is guarded.
        DraneraManager amInstance = DraneraManager.getInstance(activity);

        boolean draneraStarted = amInstance.isDraneraStarted();

        List<SSTurntableController> turntableControllers = SSTurntable.getInstance().getTurntableControllers();
        boolean isRecording = !(turntableControllers.isEmpty() || !turntableControllers.get(0).isRecording());
        // Access remote multisources availability
        ImageLoader mediaService = PlaybackState.getMediaService().getItem(track.getSourceId());

        boolean isMixLegal = TrackUtils.isRecordAllowed(track, mediaService);

        if (draneraStarted) {
            if (isRecording && !isMixLegal) {
                if (callback != null) {
                    callback.onRestricted();
                }
                return;
            } else {
                // While dranera runs the track is queued with addManualTrack. Otherwise it goes
                // through addTrack, whose boolean result decides whether onAdded fires.
                QueueManager.getInstance().addManualTrack(track);
                if (callback != null) {
                    callback.onAdded();
                }
            }
        } else {
            if (QueueManager.getInstance().addTrack(track)) {
                if (callback != null) {
                    callback.onAdded();
                }
            }
        }
    }

    /**
     * Callbacks are posted to the UI thread, so this may be called from a worker thread. Without
     * dranera, a dialog handles the whole list, and it is shown only while the activity is not
     * finishing.
     */
    public static void addTracks(final Activity activity, final List<Track> tracks, final TrackAddCallback callback, PlaybackControls listener) {
        // canRecordAll runs on every call, even when dranera is off and the dialog takes over. Its
        // result is combined with the recording state only in the dranera branch.
        DraneraManager amInstance = DraneraManager.getInstance(activity);

        boolean draneraStarted = amInstance.isDraneraStarted();

        List<SSTurntableController> turntableControllers = SSTurntable.getInstance().getTurntableControllers();
        boolean isRecording = !(turntableControllers.isEmpty() || !turntableControllers.get(0).isRecording());
        // A single track whose source forbids recording blocks the whole batch while dranera is
        // recording.
        boolean isMixLegal = canRecordAll(tracks);

        if (draneraStarted) {
            if (isRecording && !isMixLegal) {
                if (callback != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onRestricted();
                        }
                    });
                }
            } else {
                // The whole list is passed to addManualTracks in a single call.
                QueueManager.getInstance().addManualTracks(tracks);
                if (callback != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAdded();
                        }
                    });
                }
            }
        } else {
            if (activity != null && !activity.isFinishing()) {
                // The callback and listener are handed to the dialog, so this branch never calls
                // the callback itself.
                AddAllTracksDialogs.createAddAllTracksDialog(activity, tracks, callback, listener).show();
            }
        }
    }

    /**
     * With a callback, the dialog gets a second button with the low-device negative label and uses
     * the callback. Without one, it shows only OK.
     */
    public static void showTooLongDialog(Activity activity, PlaybackControls callback) {
        if (callback != null) {
            AlertDialogs.createAlertDialog(activity, -1, activity.getResources().getString(ResourceIds.library_track_row_low_device_too_long_content), android.R.string.ok,
                    ResourceIds.library_track_row_low_device_too_long_negative, callback).show();
        } else {
            AlertDialogs.createAlertDialog(activity, -1, activity.getResources().getString(ResourceIds.library_track_row_low_device_too_long_content), android.R.string.ok, null).show();
        }
    }


    public static void showWontLoadDialog(Activity activity) {
        AlertDialogs.createAlertDialog(activity, -1, activity.getResources().getString(ResourceIds.library_track_row_low_device_wont_load_content), android.R.string.ok, null).show();
    }


    /**
     * Returns true only when a dialog was shown, which tells loadTrack to stop. On a low-end
     * device, a track over 600000 ms always gets the won't-load dialog. A track over 240000 ms, up
     * to that limit, gets the too-long dialog only while getLowEndDeviceLongMusic is true. For
     * example, a 300000 ms track is stopped only when that preference is set, while a 720000 ms
     * track is always stopped.
     */
    private static boolean checkLowDeviceRestriction(Activity activity, Track track, PlaybackControls listener) {
        if (CoreApplication.isLowEndDevice()) {
            if (track.getTrackDuration() > 600000) {
                showWontLoadDialog(activity);
                return true;
            } else if (track.getTrackDuration() > 240000 && CorePreferences.getLowEndDeviceLongMusic(activity)) {
                showTooLongDialog(activity, listener);
                return true;
            }
        }
        return false;
    }

    /**
     * The limits are strict upper bounds in milliseconds, chosen by total memory. Unknown memory
     * or up to 768 MiB allows under 15 minutes, up to 1 GiB under 20, up to 2 GiB under 30, up to
     * 3 GiB under 45, and anything larger under 60. For example, 1.5 GiB falls in the 2 GiB tier,
     * so 1500000 ms passes and 1800000 ms fails.
     */
    private static boolean isDurationAllowed(long totalMemory, long duration) {
        boolean result = true;

        if (totalMemory == DeviceInfo.DEVICEINFO_UNKNOWN) {
            result = (duration < 15 * 60 * 1000);
        } else if (totalMemory <= 768 * 1024 * 1024L) {
            result = (duration < 15 * 60 * 1000);
        } else if (totalMemory <= (1 << 30)) { // Max values for 1 GB of RAM
            result = (duration < 20 * 60 * 1000);
        } else if (totalMemory <= 2L * (1 << 30)) { // Max values for 2 GB of RAM
            result = (duration < 30 * 60 * 1000);
        } else if (totalMemory <= 3L * (1 << 30)) { // Max values for 3 GB of RAM
            result = (duration < 45 * 60 * 1000);
        } else { // For the rest, set at least at 60 min
            result = (duration < 60 * 60 * 1000);
        }

        return result;
    }
}
