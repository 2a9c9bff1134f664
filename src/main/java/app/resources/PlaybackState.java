/*
 * Keeps process-wide playback and UI state in static fields, so every caller reads and writes the
 * same values through plain getters and setters. getEffectIds loads an ordered id list from
 * CorePreferences once, fills in defaults, and writes it back; later calls return the cached list.
 * reset returns the first-run flag and counter to their start values and clears the queues and the
 * cover art cache. getSampleTracks builds two local tracks with fixed negative ids, which
 * isSampleTrack recognizes.
 */
package app.resources;

import android.content.Context;

import app.util2.CoverArtMosaic;
import app.util2.CorePreferences;
import app.dranera.QueueManager;
import app.media.library.MediaLibrary;
import app.listview.ListViewAdapterFactory;
import app.session.TrackUtils;
import app.ui.callbacks.Selectable;

import com.belberio.android.sdk.multisource.local.data.LocalTrack;
import com.sdk.android.djit.datamodels.Track;

import java.io.IOException;
import java.util.ArrayList;

public class PlaybackState {

    private static int position;

    public static void notifyChanged(boolean removed) {
    }

    public static void setPosition(int value)
    {
        position = value;
    }
    private static boolean autoPlay;
    private static boolean libraryOpened;

    public static void setLibraryOpened(boolean value) {
        libraryOpened = value;
    }
    public static void setMuted(boolean value)
    {
        muted = value;
    }
    public static int getPosition()
    {
        return position;
    }

    /**
     * Starts true, while the other boolean flags start false except firstRun.
     */
    private static boolean ready = true;
    /**
     * Calls MediaLibrary.getInstance on each call and keeps no reference of its own.
     */
    public static MediaLibrary getMediaService()
    {
        return MediaLibrary.getInstance();
    }

    public static void setReady(boolean r)
    {
        ready = r;
    }
    private static int counter = 0;

    public static int getCounter() {
        return counter;
    }
    private static boolean firstRun = true;

    public static void setFirstRun(boolean value) {
        firstRun = value;
    }

    private static boolean enabled = false;
    /**
     * Created when the class loads, so getSettings returns an instance before setSettings is ever
     * called.
     */
    private static ListViewAdapterFactory settings = new ListViewAdapterFactory();
    private static Selectable listener;
    public static Selectable getListener()
    {
        return listener;
    }
    private static boolean repeat;
    public static ListViewAdapterFactory getSettings()
    {
        return settings;
    }
    private static boolean muted;


    public static boolean isAutoPlay()
    {
        return autoPlay;
    }

    public static boolean isMuted() {
        return muted;
    }

    public static boolean isFirstRun() {
        return firstRun;
    }

    public static boolean isReady()
    {
        return ready;
    }

    public static boolean isRepeat()
    {
        return repeat;
    }
    /**
     * Only firstRun and counter are restored here; position, muted, autoPlay, repeat and the
     * listener keep their current values.
     */
    public static void reset() {
        firstRun = true;
        counter = 0;
        QueueManager.getInstance().clearQueues();
        CoverArtMosaic.getCache().clear();

    }
    /**
     * Stays null until getEffectIds first runs, then is cached for the life of the process.
     * Callers get this same list, so their edits change the cache and reach storage only through
     * saveEffectIds.
     */
    private static ArrayList<Integer> effectIds;
    // Ensures the ids 0, 2 and 3 are always present
    private static void addDefaultIds(ArrayList<Integer>list)
    {
        // Missing ids are appended at the end, so stored order is kept. For example, [3, 5]
        // becomes [3, 5, 0, 2].
        if(!list.contains(0))
            list.add(0);
        if(!list.contains(2))
            list.add(2);
        if(!list.contains(3))
            list.add(3);
    }
    /**
     * Traced: stored [] becomes [0, 2, 3]; stored [5] becomes [5, 0, 2, 3]; either result is saved
     * before it is returned.
     */
    public static ArrayList<Integer> getEffectIds(Context context)
    {
        if (effectIds == null)
        {
            // The next line calls isEmpty on the result, so getSearchOrder must return a list
            // rather than null.
            effectIds = CorePreferences.getSearchOrder(context);
            if (effectIds.isEmpty()) {

                    effectIds = createDefaultIds();

            }
            addDefaultIds(effectIds);
            // Writes the filled-in list back so the defaults are stored for later runs.
            saveEffectIds(context);
        }
        return effectIds;
    }

    /**
     * Call only after getEffectIds has loaded the list; before that, the field is still null.
     */
    public static void saveEffectIds(Context context)
    {
        CorePreferences.setSearchOrder(context, effectIds);
    }
    public static void setAutoPlay(boolean enabled) {
        autoPlay = enabled;
    }
    /**
     * Titles, artists and durations come from resources. If an IOException occurs, the stack trace
     * is printed and the tracks added so far are returned, so the list may hold zero, one or two
     * tracks.
     */
    public static ArrayList<LocalTrack> getSampleTracks(Context context) {
        ArrayList<LocalTrack> list = new ArrayList<LocalTrack>();
        try {
            list.add(TrackUtils.createLocalTrack(context, -1L,"sample1.mp3", "sample1",context.getString(StringResources.sample1_title), context.getString(StringResources.sample1_artist), "", context.getResources().getInteger(IntegerResources.sample1_duration)));
            list.add(TrackUtils.createLocalTrack(context, -2L, "sample2.mp3", "sample2",context.getString(StringResources.sample2_title), context.getString(StringResources.sample2_artist), "", context.getResources().getInteger(IntegerResources.sample2_duration)));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }



    /**
     * Returns a new list on each call, so the cached list never shares storage with a later
     * default list.
     */
    private static ArrayList<Integer> createDefaultIds() {
        ArrayList<Integer> ret = new ArrayList<>();
        ret.add(0);
        ret.add(2);
        ret.add(3);
        return ret;
    }

    public static void setCounter(int value) {
        counter = value;
    }

    // Sample tracks use the ids -1 and -2
    public static boolean isSampleTrack(Track track) {

        // A track that is not a LocalTrack is never treated as a sample, whatever its id.
        if (track instanceof LocalTrack) {
            Long id = ((LocalTrack) track).getId();
            return id == -1 || id == -2;
        } else
            return false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setSettings(ListViewAdapterFactory settings) {
        PlaybackState.settings = settings;
    }
    public static void setListener(Selectable listener) {
        PlaybackState.listener = listener;
    }



}
