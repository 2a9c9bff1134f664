/*
 * Keeps the play queues as a process-wide singleton that getInstanceWithInit(Context) creates and
 * getInstance() afterwards returns. The plain queue is changed by add, insert, move and remove
 * methods, most of which save it through CurrentQueueStorage and post QueueStateListener callbacks
 * on the main-thread handler; restoreQueue() reloads it from storage in the background.
 * startDranera() seeds the dranera queue from the track waiting on the other deck and from the
 * plain queue, then tops it up to two entries with pollNextTrack(), which draws library tracks not
 * recently played. Pop, remove and extract calls refill it the same way and notify
 * QueueChangeListeners synchronously. Manual tracks are collected until insertManualQueue()
 * splices them into the dranera queue.
 */
package app.dranera;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.resources.PlaybackState;
import app.queue.CurrentQueueStorage;
import app.session.TrackUtils;
import app.cache.LocalSource;
import app.media.library.MediaLibrary;
import music.provider.ImageLoader;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.belberio.android.sdk.multisource.local.data.LocalTrack;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.renvoza.core.receivers.TrackEditionReceiver;
import com.sdk.android.djit.datamodels.Data;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

/**
 * Holds the plain play queue, the dranera queue and a manual queue that is merged into the dranera
 * queue on demand. Dranera calls are valid only between startDranera() and stopDranera(); most
 * throw IllegalStateException otherwise.
 */
public class QueueManager {

    /**
     * Assigned once by getInstanceWithInit() and never reset here.
     */
    private static QueueManager instance;
    /**
     * Persisted through saveQueue() after each change made here; the dranera and manual queues are
     * never saved.
     */
    private final LinkedList<Track> queue = new LinkedList<>();
    /**
     * Library tracks drawn by pollNextTrack() to top up the dranera queue; refilled from source 0
     * when drained.
     */
    private final LinkedList<Track> pendingTracks = new LinkedList<>();
    /**
     * Registered in the constructor; it updates only RenvozaMix entries of the plain queue.
     */
    private TrackEditionReceiver receiver;
    /**
     * Local tracks already handed out or loaded while dranera runs. pollNextTrack() skips any
     * track whose data id appears here, and loadLibraryTracks() clears it, so a track can come up
     * again after the library is reloaded.
     */
    private List<Track> recentlyPlayed = new ArrayList<>();
    /**
     * Emptied by startDranera() and stopDranera(); the refill loops keep at least two entries
     * while the library can supply tracks.
     */
    private LinkedList<Track> draneraQueue = new LinkedList<>();
    /**
     * Iterated inside synchronized blocks by callbacks posted to the main thread, while
     * registration can come from other threads.
     */
    private final List<QueueStateListener> stateListeners = new ArrayList<>();
    /**
     * Not synchronized; listeners are called directly on the thread that changes the dranera
     * queue.
     */
    private final List<QueueChangeListener> changeListeners = new ArrayList<>();
    /**
     * Bound to the main looper, so every state listener callback runs there after the changing
     * method has already returned.
     */
    private Handler handler;
    /**
     * 0 means dranera off, 1 means on; no other value is assigned here.
     */
    private int draneraState = 0;
    private Context context;
    /**
     * Read only by pollNextTrack(); tracks already queued keep their order.
     */
    private boolean shuffleEnabled = false;
    /**
     * Filled only while dranera is on; while it is non-empty, removeDraneraTrack() searches it
     * instead of the dranera queue.
     */
    private ArrayList<Track> manualQueue = new ArrayList<>();

    private QueueManager(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        // Matches the edited uuid against the data id ignoring case and copies only the title and
        // cover; album and artist are not used, and the queue is not saved here.
        receiver = new TrackEditionReceiver(context) {
            @Override
            public void onTrackEdited(String uuid, String title, String album, String artist, String cover) {
                for (Track track : queue) {
                    if (track.getDataId().equalsIgnoreCase(uuid) && track instanceof RenvozaMix) {
                        RenvozaMix mix = (RenvozaMix) track;
                        mix.setName(title);
                        mix.setCoverUri(cover);
                    }
                }
            }
        };
        TrackEditionReceiver.register(receiver);
    }

    /**
     * Throws until getInstanceWithInit(Context) has created the instance.
     */
    public static QueueManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "You don't have call 'getInstanceWithInit(Context)' method for initialize this manager before call this method");
        } else {
            return instance;
        }
    }

    /**
     * A track matches only when both the data id (compared with case) and the source id are equal;
     * a null track yields false.
     */
    public boolean containsTrack(Track track) {

        if (track != null) {
            List<Track> tmpQueue = null;
            // While dranera is on, membership is checked against the dranera and manual queues,
            // not the plain queue.
            if (draneraState == 1) {
                tmpQueue = new ArrayList<>(draneraQueue);
                if (manualQueue.size() > 0) {
                    tmpQueue.addAll(manualQueue);
                }

            } else {
                tmpQueue = new ArrayList<>(queue);
            }

            for (int i = 0; i < tmpQueue.size(); i++) {
                if (tmpQueue.get(i).getDataId().equals(track.getDataId()) && tmpQueue.get(i).getSourceId() == track.getSourceId()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Removes every entry whose data id matches ignoring case and posts one removal callback per
     * removed entry. When the queue ends empty, even if nothing was removed or the track was null,
     * onQueueEmptied is posted as well, and the queue is saved in every case.
     */
    public void removeTrack(Track track) {

        if (track != null) {
            Iterator<Track> iterator = queue.iterator();
            while (iterator.hasNext()) {
                Track next = iterator.next();
                if (track.getDataId().equalsIgnoreCase(next.getDataId())) {

                    iterator.remove();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (stateListeners) {
                                Iterator<QueueStateListener> iterator = stateListeners.iterator();
                                while (iterator.hasNext()) {
                                    QueueStateListener stateListener = iterator.next();

                                    stateListener.onTrackRemovedFromQueue();

                                }
                            }
                        }
                    });
                }
            }
        }

        if (queue.size() == 0) {


            handler.post(new Runnable() {
                @Override
                public void run() {

                    synchronized (stateListeners) {
                        Iterator<QueueStateListener> iterator = stateListeners.iterator();

                        while (iterator.hasNext()) {
                            QueueStateListener stateListener = iterator.next();

                            stateListener.onQueueEmptied();

                        }
                    }
                }
            });
        }
        saveQueue();
    }

    /**
     * Leaves the manual queue untouched and neither saves nor notifies.
     */
    public void clearQueues() {
        if (queue != null) {
            queue.clear();
        }

        if (draneraQueue != null) {
            draneraQueue.clear();
        }

    }

    /**
     * Does nothing in autoplay mode; otherwise it fills the library pool first if it is empty, so
     * dranera can draw from it later.
     */
    public void restoreQueue() {

        if (PlaybackState.isAutoPlay()) {
            return;
        }

        if (pendingTracks.isEmpty()) {
            loadLibraryTracks();
        }
        // Tracks are looked up on a background thread and inserted on the main thread, so the
        // queue fills after this method returns.
        new LoadSavedQueueTask().execute();

    }

    public void saveQueue() {
        CurrentQueueStorage.saveCurrentQueue(context, queue);
    }


    /**
     * Calling it twice only logs a warning. The active deck's local track and the waiting track
     * are added to recentlyPlayed so that pollNextTrack() will not draw them again.
     */
    public void startDranera() {

        if (draneraState == 1) {
            Log.w("QueueManager", "The dranera is Already Started.");
            return;
        }

        // Set before the queues are built so containsTrack() below checks against the dranera
        // queue under construction.
        draneraState = 1;

        if (pendingTracks.isEmpty()) {
            loadLibraryTracks();
        }

        draneraQueue.clear();

        // A value of -1 means there is no deck to read.
        int activeDeck = DraneraManager.getInstance(context).getActiveDeck();
        if (activeDeck != -1) {
            Track activeTrack = TrackManager.getInstance(context).getLoadedTrack(activeDeck);
            if (activeTrack != null) {
                if (!TrackUtils.isRemoteTrack(activeTrack)) {
                    recentlyPlayed.add(activeTrack);
                }
            }
        }

        // The track waiting on the other deck goes first in the dranera queue.
        int otherDeck = DraneraManager.getInstance(context).getOtherDeck();
        if (otherDeck != -1) {
            Track waitingTrack = TrackManager.getInstance(context).getLoadedTrack(otherDeck);
            if (waitingTrack != null) {
                this.draneraQueue.add(waitingTrack);
                if (!TrackUtils.isRemoteTrack(waitingTrack)) {
                    recentlyPlayed.add(waitingTrack);
                }
            }
        }

        // For example, if the other deck holds A and the plain queue is [A, B], the dranera queue
        // becomes [A, B] and no library track is needed; with no waiting track and an empty plain
        // queue, two tracks are taken from the library.
        if (!queue.isEmpty()) {
            synchronized (queue) {
                for (Track track : queue) {
                    // Skips plain queue tracks already in the dranera queue, such as the waiting
                    // track.
                    if (!containsTrack(track)) {
                        // Compares object identity with the track loaded on deck 0, so only that
                        // very instance is skipped.
                        if (TrackManager.getInstance(context).getLoadedTrack(0) != track) {
                            this.draneraQueue.add(track);
                        }
                    }
                }
            }
        }


        // keep at least two upcoming tracks in the dranera queue
        if (draneraQueue.size() < 2) {
            synchronized (draneraQueue) {
                // Also stops once the library pool is empty, so fewer than two entries can remain.
                while (draneraQueue.size() < 2 && !pendingTracks.isEmpty()) {
                    this.draneraQueue.add(pollNextTrack());
                }
            }
        }


    }

    public int getManualQueueSize() {
        return manualQueue.size();
    }

    /**
     * Calling it twice only logs a warning. The manual queue and recentlyPlayed are kept for the
     * next start.
     */
    public void stopDranera() {

        if (draneraState == 0) {
            Log.w("QueueManager", "The dranera is Already Stoped.");
            return;
        }
        draneraState = 0;

        draneraQueue.clear();

    }

    /**
     * Inserts only when TrackUtils.checkRecordRestriction() accepts the track, given its media
     * source and whether the first turntable controller is recording. Each successful insert saves
     * the whole queue.
     */
    private boolean insertTrack(Track track, int position) {

        //checks the validity of the position
        if (position < 0 && position > queue.size()) {
            throw new IllegalArgumentException(
                    "the position isn't valid : position = " + position + " and the size of list is : " + queue.size());
        }
        //add it only if the track is not null
        if (track != null) {

            ImageLoader mediaSourceProvider = MediaLibrary.getInstance().getItem(track.getSourceId());
            boolean isGLG = false;
            // When there is no turntable controller, the track is checked as not recording.
            List<SSTurntableController> turntableControllers = SSTurntable.getInstance().getTurntableControllers();
            if (!turntableControllers.isEmpty()) {
                isGLG = turntableControllers.get(0).isRecording();
            }

            if (TrackUtils.checkRecordRestriction(context.getApplicationContext(), track, mediaSourceProvider, isGLG)) {
                queue.add(position, track);
                saveQueue();
                return true;
            }
        }
        return false;

    }

    /**
     * Appends at the current end of the queue.
     */
    public boolean addTrack(Track track) {
        return addTrackAt(track, queue.size());
    }

    /**
     * The context only matters on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static QueueManager getInstanceWithInit(Context context) {

        if (instance == null) {
            instance = new QueueManager(context);
        }
        return instance;
    }

    /**
     * Appends every track of media source 0 to the pool and clears recentlyPlayed; if that source
     * is missing, neither list changes.
     */
    public void loadLibraryTracks() {
        LocalSource item = (LocalSource) MediaLibrary.getInstance().getItem(0);
        if (item != null) {
            pendingTracks.addAll(item.getAllTracks(0).getResultList());
            recentlyPlayed.clear();
        }
    }

    /**
     * Checks only the plain queue, returning true at the first remote track.
     */
    public boolean hasFilteredTrack() {
        for (Track track : getTracks()) {
            if (TrackUtils.isRemoteTrack(track)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the stored queue off the main thread, then inserts the result on the main thread.
     */
    private class LoadSavedQueueTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            List<Track> currentQueue = CurrentQueueStorage.getCurrentQueue(context);

            if (currentQueue != null && currentQueue.size() != 0) {

                LocalSource provider = (LocalSource) MediaLibrary.getInstance().getItem(0);
                final List<Track> restoredTracks = new ArrayList<>();
                for (Track track : currentQueue) {

                    // Stored local tracks are looked up again by data id in source 0 and replaced
                    // by the first match, or dropped when there is none. Other tracks, and local
                    // ones when source 0 is missing, are kept as stored.
                    if (provider != null && track instanceof LocalTrack) {
                        ImageLoader.MusicSourceSearchCallback<Track> searchCallback = provider.getTrackForId(track.getDataId());
                        if (searchCallback.getResultList() != null && !searchCallback.getResultList().isEmpty()) {
                            restoredTracks.add(searchCallback.getResultList().get(0));
                        }
                        continue;
                    }
                    restoredTracks.add(track);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Track restoredTrack : restoredTracks) {
                            // Goes through insertTrack(), so the record restriction applies, each
                            // accepted track saves the queue, and no listener is notified.
                            insertTrack(restoredTrack, queue.size());
                        }
                    }
                });
            }
            return null;
        }

    }

    /**
     * A null track counts as played; a track with a null data id always counts as unplayed.
     */
    private boolean isUnplayed(Track track) {
        if (track != null) {
            Iterator<Track> trackIterator = recentlyPlayed.iterator();

            while (trackIterator.hasNext()) {
                Track next = trackIterator.next();

                if (track.getDataId() != null && track.getDataId().equals(next.getDataId())) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public boolean addTracks(List<Track> tracks) {
        return addTracksAt(tracks, queue.size());
    }

    /**
     * Throws while dranera is off. If the manual queue has any entries, only that queue is
     * searched, and the removal is neither refilled nor reported to listeners.
     */
    public void removeDraneraTrack(Track track) {
        if (draneraState == 0) {
            throw new IllegalStateException("Dranera is off, you can't call this method before calling startDranera()");
        }

        if (track == null) {
            return;
        }

        int trackIndex;

        if (manualQueue.size() > 0) {
            trackIndex = -1;
            for (int i = 0; i < manualQueue.size(); i++) {
                if (Data.Utils.equals(track, manualQueue.get(i))) {
                    // When no match is found the index stays -1 and nothing is removed.
                    trackIndex = i;
                    break;
                }
            }
            if (trackIndex >= 0) {
                manualQueue.remove(trackIndex);
            }
        } else {
            trackIndex = -1;
            for (int i = 0; i < draneraQueue.size(); i++) {
                if (Data.Utils.equals(track, draneraQueue.get(i))) {
                    trackIndex = i;
                    break;
                }
            }
            if (trackIndex < 0) {
                return;
            }
            draneraQueue.remove(trackIndex);
            // Tops the dranera queue back up to two, stopping when pollNextTrack() returns null
            // on an empty library.
            while (draneraQueue.size() < 2) {
                Track nextTrack = pollNextTrack();
                if (nextTrack == null) {
                    break;
                }
                addDraneraTrack(nextTrack);
            }

            for (QueueChangeListener queueChangeListener : changeListeners) {
                queueChangeListener.onTrackRemoved(track, trackIndex);
            }
        }


    }

    /**
     * On success, posts a pass that detaches every state listener whose shouldDetachOnAdd()
     * returns true; no other callback is sent.
     */
    public boolean addTrackAt(Track track, int position) {
        if (insertTrack(track, position)) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (stateListeners) {
                        ListIterator<QueueStateListener> iterator = stateListeners.listIterator();

                        while (iterator.hasNext()) {
                            QueueStateListener stateListener = iterator.next();

                            if (stateListener.shouldDetachOnAdd()) {
                                iterator.remove();
                            }

                        }
                    }
                }
            });

            return true;
        }

        return false;
    }

    /**
     * Each removal takes place at startPosition because later entries shift left. For example,
     * startPosition 1 and itemCount 2 on [A, B, C, D] remove B and then C, leaving [A, D]. An
     * index past the end makes LinkedList throw IndexOutOfBoundsException.
     */
    public List<Track> extractTracks(int startPosition, int itemCount) {
        if (draneraState == 0) {
            throw new IllegalStateException("Dranera is off, you can't call this method before calling startDranera()");
        }

        if (startPosition < 0 || itemCount < 0) {
            throw new IllegalArgumentException(
                    "The startPosition and/or itemCount is negatif "
                            + "( startPosition:" + startPosition + ", itemCount:" + itemCount + ")");
        }

        List<Track> tracks = new ArrayList<>();

        if (itemCount == 0) {
            return tracks;
        }

        Track track;
        for (int i = 0; i < itemCount; i++) {
            track = draneraQueue.remove(startPosition);

            if (track != null) {
                tracks.add(track);
            }
        }

        // Refilled tracks fire onTrackAdded before the onQueueTracksRemoved callback below.
        while (draneraQueue.size() < 2) {
            Track nextTrack = pollNextTrack();
            if (nextTrack == null) {
                break;
            }
            addDraneraTrack(nextTrack);
        }

        for (QueueChangeListener queueChangeListener : changeListeners) {
            queueChangeListener.onQueueTracksRemoved(tracks, startPosition, itemCount);
        }

        return tracks;
    }

    /**
     * For example, position 0 with [A, B, C] where B is rejected puts A at 0 and C at 1, and the
     * method returns false.
     */
    public boolean addTracksAt(List<Track> tracks, int position) {

        // Stays false once any single insert fails; later tracks are still tried. Only an
        // inserted track moves the position on by one.
        boolean allInserted = true;

        for (Track track : tracks) {
            if (insertTrack(track, position)) {
                position++;
            } else {
                allInserted = false;
            }
        }

        // The detach pass is posted even when no track was inserted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (stateListeners) {
                    ListIterator<QueueStateListener> iterator = stateListeners.listIterator();

                    while (iterator.hasNext()) {
                        QueueStateListener stateListener = iterator.next();

                        if (stateListener.shouldDetachOnAdd()) {
                            iterator.remove();
                        }

                    }
                }
            }
        });

        return allInserted;
    }

    /**
     * Returns null only when the pool is empty even after a library reload.
     */
    public Track pollNextTrack() {

        if (pendingTracks.isEmpty()) {
            loadLibraryTracks();
            if (pendingTracks.isEmpty()) {
                return null;
            }
        }

        Track track;
        do {
            // Shuffle removes a random entry, and only when more than one remains; otherwise the
            // head is taken in library order.
            if (shuffleEnabled && pendingTracks.size() > 1) {
                int index = new Random().nextInt(pendingTracks.size());
                track = pendingTracks.remove(index);
            } else {
                track = pendingTracks.poll();
            }

            // A drawn track that was recently played is discarded from the pool. Once the pool
            // runs dry, poll() yields null, the library is reloaded and recentlyPlayed is cleared,
            // so the next draw is accepted.
            if (track == null && pendingTracks.isEmpty()) {
                loadLibraryTracks();
            }
        } while (!isUnplayed(track));

        return track;
    }

    /**
     * Returns a copy, so callers cannot change the queue through it.
     */
    public List<Track> getTracks() {
        List<Track> queueCopy = new ArrayList<>();
        queueCopy.addAll(queue);
        return queueCopy;
    }

    /**
     * Unlike the remove methods, this uses the return value of onQueueEmptied: a listener that
     * returns true is detached.
     */
    public void clear() {
        queue.clear();

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (stateListeners) {
                    ListIterator<QueueStateListener> iterator = stateListeners.listIterator();

                    while (iterator.hasNext()) {
                        QueueStateListener stateListener = iterator.next();

                        if (stateListener.onQueueEmptied()) {
                            iterator.remove();
                        }

                    }
                }
            }
        });
        saveQueue();
    }

    /**
     * An invalid position removes nothing, but the empty check and the save still run.
     */
    public void removeTrackAt(int trackPosition) {

        // Removes the track at a valid position and posts a removal callback, then saves the
        // queue.
        if (trackPosition >= 0 && trackPosition < queue.size()) {
            queue.remove(trackPosition);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (stateListeners) {
                        Iterator<QueueStateListener> iterator = stateListeners.iterator();
                        while (iterator.hasNext()) {
                            QueueStateListener stateListener = iterator.next();

                            stateListener.onTrackRemovedFromQueue();

                        }
                    }
                }
            });
        }


        if (queue.size() == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (stateListeners) {
                        Iterator<QueueStateListener> iterator = stateListeners.iterator();

                        while (iterator.hasNext()) {
                            QueueStateListener stateListener = iterator.next();

                            stateListener.onQueueEmptied();

                        }
                    }
                }
            });
        }
        saveQueue();
    }

    /**
     * Null listeners and duplicates are ignored.
     */
    public void addStateListener(QueueStateListener listener) {
        if (stateListeners == null || listener == null) {
            return;
        }

        synchronized (stateListeners) {
            if (!stateListeners.contains(listener)) {
                stateListeners.add(listener);
            }
        }
    }

    /**
     * Out-of-range indices return without saving or notifying. The queue is saved before the
     * reorder callback is posted.
     */
    public void moveTrack(int trackPosition, int newPosition) {

        if (trackPosition < 0 || trackPosition >= queue.size() || newPosition < 0 || newPosition >= queue.size()) {
            return;
        }

        Track track = queue.remove(trackPosition);
        if (newPosition > trackPosition) {
            queue.add(newPosition - 1, track);
        } else {
            queue.add(newPosition, track);
        }
        saveQueue();

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (stateListeners) {
                    Iterator<QueueStateListener> iterator = stateListeners.iterator();

                    while (iterator.hasNext()) {
                        QueueStateListener stateListener = iterator.next();

                        stateListener.onQueueReordered();

                    }

                }
            }
        });

    }

    /**
     * Peeks at the head without removing it; returns null when the dranera queue is empty.
     */
    public Track getNextDraneraTrack() {
        if (draneraState == 0) {
            throw new IllegalStateException("Dranera is off, you can't call this method before calling startDranera()");
        }
        return draneraQueue.size() > 0 ? draneraQueue.getFirst() : null;
    }

    /**
     * Does not check the dranera state. A position outside 0..size appends; for example, position
     * 5 on a three-entry dranera queue becomes 3. The manual queue is emptied before the splice,
     * and listeners receive the copy, which is empty when there were no manual tracks.
     */
    public void insertManualQueue(int position) {
        if (position < 0 || position > draneraQueue.size()) {
            position = draneraQueue.size();
        }

        ArrayList<Track> temp = new ArrayList<Track>(manualQueue);

        this.manualQueue.clear();

        this.draneraQueue.addAll(position, temp);

        for (QueueChangeListener queueChangeListener : changeListeners) {
            queueChangeListener.onTracksAdded(temp, position);
        }

    }

    /**
     * Unregistering a listener that is not present does nothing.
     */
    public void removeStateListener(QueueStateListener listener) {
        if (stateListeners == null) {
            return;
        }

        synchronized (stateListeners) {
            if (stateListeners.contains(listener)) {
                stateListeners.remove(listener);
            }
        }
    }

    /**
     * Duplicates are allowed. An out-of-range position throws from LinkedList before any listener
     * is called.
     */
    public void insertDraneraTrack(int position, Track track) {
        if (draneraState == 0) {
            throw new IllegalStateException("Dranera is off, you can't call this method before calling startDranera()");
        }

        draneraQueue.add(position, track);

        for (QueueChangeListener queueChangeListener : changeListeners) {
            queueChangeListener.onTrackAdded(track, position);
        }

    }

    /**
     * Returns a copy, so changes to it do not reach the dranera queue.
     */
    public List<Track> getDraneraQueue() {
        if (draneraState == 0) {
            throw new IllegalStateException("Dranera is off, you can't call this method before calling startDranera()");
        }
        List<Track> temp = new LinkedList<>();
        temp.addAll(this.draneraQueue);
        return temp;
    }

    public void insertDraneraTracks(int position, List<Track> tracks) {
        if (draneraState == 0) {
            throw new IllegalStateException("Dranera is off, you can't call this method before calling startDranera()");
        }

        draneraQueue.addAll(position, tracks);

        for (QueueChangeListener queueChangeListener : changeListeners) {
            queueChangeListener.onTracksAdded(tracks, position);
        }

    }

    /**
     * The refill loops append through this method, so each refilled track fires onTrackAdded.
     */
    public void addDraneraTrack(Track track) {
        insertDraneraTrack(this.draneraQueue.size(), track);
    }

    public void addDraneraTracks(List<Track> tracks) {
        insertDraneraTracks(this.draneraQueue.size(), tracks);
    }

    /**
     * Changes only how later tracks are drawn from the library pool.
     */
    public void setShuffleEnabled(boolean shuffleEnabled) {
        this.shuffleEnabled = shuffleEnabled;
    }

    /**
     * Unregistering a listener that is not present does nothing.
     */
    public void removeChangeListener(QueueChangeListener listener) {
        if (changeListeners == null) {
            return;
        }

        if (changeListeners.contains(listener)) {
            changeListeners.remove(listener);
        }
    }

    /**
     * Throws while dranera is off; duplicates are not checked.
     */
    public void addManualTrack(Track track) {
        if (draneraState == 0) {
            throw new IllegalStateException("Dranera is off, you can't call this method before calling startDranera()");
        }
        this.manualQueue.add(track);
    }

    /**
     * Throws while dranera is off; the whole list is appended as given.
     */
    public void addManualTracks(List<Track> tracks) {
        if (draneraState == 0) {
            throw new IllegalStateException("Dranera is off, you can't call this method before calling startDranera()");
        }
        this.manualQueue.addAll(tracks);
    }

    /**
     * The head is always reported at position 0. When shouldNotify is true, listeners hear of the
     * removal before the onTrackAdded calls from the refill.
     */
    public Track popNextTrack(boolean shouldNotify) {

        // Null when the dranera queue is empty; the null is not recorded as played but is still
        // passed to the listeners.
        Track track = this.draneraQueue.poll();

        if (track != null && !TrackUtils.isRemoteTrack(track)) {
            recentlyPlayed.add(track);
        }

        if (shouldNotify) {
            for (QueueChangeListener queueChangeListener : changeListeners) {
                queueChangeListener.onTrackRemoved(track, 0);
            }
        }

        // Topped up from the library until it yields nothing more.
        while (draneraQueue.size() < 2) {
            Track nextTrack = pollNextTrack();
            if (nextTrack == null) {
                break;
            }
            addDraneraTrack(nextTrack);
        }

        return track;
    }

    /**
     * Throws while dranera is off. An invalid position throws from LinkedList before any listener
     * is notified or refill happens.
     */
    public Track removeDraneraTrackAt(int position, boolean shouldNotify) {
        if (draneraState == 0) {
            throw new IllegalStateException("Dranera is off, you can't call this method before calling startDranera()");
        }

        Track track = draneraQueue.remove(position);

        if (shouldNotify) {
            for (QueueChangeListener queueChangeListener : changeListeners) {
                queueChangeListener.onTrackRemoved(track, position);
            }
        }

        while (draneraQueue.size() < 2) {
            Track nextTrack = pollNextTrack();
            if (nextTrack == null) {
                break;
            }
            addDraneraTrack(nextTrack);
        }

        return track;
    }

    /**
     * Always notifies listeners of the move.
     */
    public Track moveDraneraTrack(int from, int targetIndex) {
        return moveDraneraTrackNotifying(from, targetIndex, true);
    }

    /**
     * The target index counts from the list after removal; for example, moving from 0 to 2 in [A,
     * B, C] gives [B, C, A]. No refill happens, because the size is unchanged.
     */
    public Track moveDraneraTrackNotifying(int from, int targetIndex, boolean shouldNotify) {
        if (draneraState == 0) {
            throw new IllegalStateException("Dranera is off, you can't call this method before calling startDranera()");
        }
        Track track = draneraQueue.remove(from);
        draneraQueue.add(targetIndex, track);

        if (shouldNotify) {
            for (QueueChangeListener queueChangeListener : changeListeners) {
                queueChangeListener.onQueueTrackMoved(track, from, targetIndex);
            }
        }

        return track;
    }

    /**
     * Duplicates are ignored.
     */
    public void addChangeListener(QueueChangeListener listener) {
        if (changeListeners == null) {
            return;
        }

        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    /**
     * Called synchronously on the thread that changed the dranera queue, with positions as they
     * were at that change.
     */
    public interface QueueChangeListener {

        void onTrackAdded(Track track, int position);

        void onTracksAdded(List<Track> tracks, int position);

        void onTrackRemoved(Track track, int position);

        void onQueueTracksRemoved(List<Track> tracks, int startPosition, int itemCount);

        void onQueueTrackMoved(Track track, int from, int targetIndex);

    }

    /**
     * Called on the main thread through the handler. Only the onQueueEmptied result in clear() and
     * shouldDetachOnAdd() are used, both to detach the listener; the other boolean results are
     * ignored.
     */
    public interface QueueStateListener {
        boolean shouldDetachOnAdd();


        boolean onQueueReordered();


        boolean onQueueEmptied();

        boolean onTrackRemovedFromQueue();
    }

}
