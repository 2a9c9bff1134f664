package app.seldenor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.Log;
import android.util.Pair;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableInterface;

import app.listener.SeldenorInjector;
import app.listener.SeldenorRegistry;
import app.seldenor.model.SeldeNorAssignment;
import app.util.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SeldeNorManager {

    @NonNull
    private Map<String, Seldenor> mixFaders = new HashMap<String, Seldenor>();

    @NonNull
    private final List<SeldenorInjector> changeListeners = new ArrayList<>();

    @NonNull
    private final List<SeldenorRegistry> registryListeners = new ArrayList<>();

    @NonNull
    private final SSTurntableInterface turntable;

    @NonNull
    private final SSDeckController[] deckControllers;

    @NonNull
    private Context context;

    @Nullable
    private SharedPreferences preferences;

    private float pitchRange = 0.3f;

    /**
     * Create a new instance of SeldeNorManager.
     */
    @UiThread
    public SeldeNorManager(@NonNull Context context) {
        // The default preferences are fetched once; preferences is never null after construction.
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

        // Binds to the first turntable controller and the first controller of decks 0 and 1.
        // Position events are applied to these fixed controllers.
        turntable = (SSTurntableInterface) SSTurntable.getInstance().getTurntableControllers().get(0);
        deckControllers = new SSDeckController[]{
                SSDeck.getInstance().getDeckControllersForId(0).get(0),
                SSDeck.getInstance().getDeckControllersForId(1).get(0)
        };
    }

    /**
     * Matches on device address against the saved keys; reading the saved data can throw if the
     * stored string is malformed.
     */
    private boolean isSaved(Seldenor seldenor) {
        Map<String, SeldeNorAssignment> assignments = loadSavedAssignments();
        for (String deviceName : assignments.keySet()) {
            if (deviceName.equals(seldenor.getDeviceAddress())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Remove the Seldenor from the connected device list.
     *
     * @param seldeNor the seldenor panel to remove
     */
    @UiThread
    public boolean removeSeldeNor(@NonNull Seldenor seldeNor) {
        Preconditions.checkNotNull(seldeNor);

        /*
         * If seldenor is connecting or connected, we disconnect and remove it listeners
         */
        if (seldeNor.isConnected() || seldeNor.isDisconnected()) {
            seldeNor.disconnect();

            seldeNor.removePositionListener(valueListener);
            seldeNor.removeStateListener(connectionStateListener);
            seldeNor.removeEventListener(activationListener);
        }

        /*
         * We remove the stored seldeNor
         */

        Seldenor removed = mixFaders.remove(seldeNor.getDeviceAddress());

        /*
         * We notify that the device is removed
         */
        if (removed != null) {
            notifyRemoved(removed);
        }

        return removed != null;
    }

    /**
     * Find the mix fader that have deviceAddress as it id address.
     *
     * @param deviceAddress the device address
     * @return the mix fader that matches deviceAddress otherwise null.
     */
    @UiThread
    @Nullable
    public Seldenor findSeldeNor(@NonNull String deviceAddress) {
        Collection<Seldenor> values = mixFaders.values();
        for (Seldenor seldeNor : values) {
            if (seldeNor.getDeviceAddress().equals(deviceAddress)) {
                return seldeNor;
            }
        }

        return null;
    }

    /**
     * Register a seldenor, listen to it and connect it if it is neither connected nor connecting.
     * Warning : SeldeNor that own the same seldeNor.getDeviceAddress() address will remplace each other.
     *
     * @param seldeNor The seldenor object discover by a kind of driver
     */
    @UiThread
    public void addSeldeNor(@NonNull Seldenor seldeNor) {
        Preconditions.checkNotNull(seldeNor);

        String deviceAddress = seldeNor.getDeviceAddress();

        // Ensure to remove seldenor ownning the same assignement that the new one
        Seldenor alreadyExistOnJob = findByAssignment(seldeNor.getJob());
        if (alreadyExistOnJob != null && !alreadyExistOnJob.getDeviceAddress().equals(seldeNor.getDeviceAddress())) {
            // Then move the already assign seldenor to the available list
            alreadyExistOnJob.disconnect();
            Seldenor removed = mixFaders.remove(alreadyExistOnJob.getDeviceAddress());

            if (removed != null) {
                notifyRemoved(removed);
            }
        }

        // Checked before persistSeldeNor runs, because persisting saves this device, and isSaved
        // would then always be true. A device with no saved entry is flagged enabled once it
        // connects.
        boolean needEnabled = !isSaved(seldeNor);

        // A device with the same address replaces the earlier map entry without removing that
        // entry's listeners.
        mixFaders.put(deviceAddress, seldeNor);

        notifyRegistered(seldeNor);

        seldeNor.addPositionListener(valueListener);
        seldeNor.addStateListener(connectionStateListener);
        seldeNor.addEventListener(activationListener);

        // Persist, connect and flag only a device that is neither connected nor disconnected. A
        // device already in either state is registered and listened to but its saved assignment is
        // left as it is.
        if (!seldeNor.isConnected() && !seldeNor.isDisconnected()) {
            // We store the current mix fader before connecting, so the seldenor id will be stored in substitution of the older one if it exist for the same assignement
            persistSeldeNor(seldeNor);

            seldeNor.connect();

            if (needEnabled) {
                seldeNor.setDeviceFlag(true);
            }
        }

    }

    /**
     * Find the seldenor that own the same assignment.
     *
     * @param assignment the assigment to find
     * @return the found seldenor that match the assigment. Return NULL if no seldenor own this assignment
     */
    @Nullable
    private Seldenor findByAssignment(@NonNull SeldeNorAssignment assignment) {

        Preconditions.checkNotNull(assignment);

        Collection<Seldenor> values = mixFaders.values();

        // The crossfader is global, so any device with that job matches whatever the deck id.
        // Every other job must also match the deck.
        for (Seldenor seldenor : values) {
            if (seldenor.getJob().getJob() == assignment.getJob()) {

                if (assignment.getJob() != SeldeNorAssignment.TYPE_CROSSFADER && seldenor.getJob().getDeckId() != assignment.getDeckId()) {
                    continue;
                }

                return seldenor;
            }
        }

        return null;
    }

    /**
     * Return true if SeldeNor is connected
     *
     * @param seldeNor the seldenor to check
     */
    @UiThread
    public boolean isConnected(@NonNull Seldenor seldeNor) {
        Preconditions.checkNotNull(seldeNor);

        return seldeNor.isDeviceAvailable();
    }

    /**
     * Return TRUE if the string can be parsed as an integer,
     * FALSE otherwise.
     *
     * @param serializedAssignment the string to check
     * @return TRUE if the string is an integer, FALSE otherwise
     */
    private boolean isNumeric(@Nullable String serializedAssignment) {
        try {
            Integer.parseInt(serializedAssignment);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @UiThread
    public void stopSeldeNor(@NonNull Seldenor seldeNor) {
        Preconditions.checkNotNull(seldeNor);
        seldeNor.stopDevice();
    }

    /**
     * @return TRUE if this collection changed as a result of the call
     */
    @UiThread
    public boolean addChangeListener(@Nullable SeldenorInjector listener) {

        // Nulls and duplicates are refused, so each listener is called at most once per
        // notification.
        synchronized (changeListeners) {
            if (listener != null && !changeListeners.contains(listener)) {
                return changeListeners.add(listener);
            }
        }

        return false;
    }

    public boolean addRegistryListener(@Nullable SeldenorRegistry registryListener) {
        synchronized (registryListeners) {
            if (registryListener != null && !registryListeners.contains(registryListener)) {
                return registryListeners.add(registryListener);
            }
        }

        return false;
    }

    @UiThread
    public boolean removeChangeListener(@Nullable SeldenorInjector listener) {
        return changeListeners.remove(listener);
    }

    @UiThread
    public boolean removeRegistryListener(@Nullable SeldenorRegistry listener) {
        synchronized (registryListeners) {
            return registryListeners.remove(listener);
        }
    }

    @UiThread
    private void notifyRegistered(@NonNull Seldenor seldeNor) {
        synchronized (registryListeners) {
            for (SeldenorRegistry registryListener : registryListeners) {
                registryListener.registerSeldenor(seldeNor);
            }
        }
    }

    @UiThread
    private void notifyRemoved(@NonNull Seldenor seldeNor) {
        synchronized (registryListeners) {
            for (SeldenorRegistry registryListener : registryListeners) {
                registryListener.unregisterSeldenor(seldeNor);
            }
        }
    }

    /**
     * Locks registryListeners, not changeListeners, so it is not serialised against
     * addChangeListener. removeChangeListener takes no lock at all.
     */
    @UiThread
    private void notifyChangeListeners(@NonNull Seldenor seldeNor) {
        synchronized (registryListeners) {
            for (SeldenorInjector listener : changeListeners) {
                listener.injectSeldenor(seldeNor);
            }
        }
    }

    /**
     * Remove all the registered mixfaders.
     */
    @UiThread
    public void removeAll() {
        /**
         * Create an new array to enable suppression during list lopping.
         */
        for (Seldenor seldenor : new ArrayList<Seldenor>(mixFaders.values())) {
            removeSeldeNor(seldenor);
        }
    }

    @UiThread
    public int getSeldeNorCount() {
        return mixFaders.size();
    }

    /**
     * Returns a copy, so callers cannot change the registry through it.
     */
    public List<Seldenor> getMixFaders() {
        return new ArrayList<>(mixFaders.values());
    }

    /**
     * Later entries with the same address overwrite earlier ones. An empty stored string yields
     * one empty component and therefore throws.
     */
    private Map<String, SeldeNorAssignment> parseAssignments(String serializedString) {

        Map<String, SeldeNorAssignment> result = new HashMap<>();

        String[] devices = serializedString.split(",");

        for (String device : devices) {
            Pair<String, SeldeNorAssignment> assignment = parseAssignment(device);

            result.put(assignment.first, assignment.second);
        }

        return result;
    }

    private
    @NonNull
    Pair<String, SeldeNorAssignment> parseAssignment(String deviceParse) {

        Preconditions.checkNotNull(deviceParse);

        // Only the last two ':' separate fields, so an address may itself contain ':'.
        String[] components = deviceParse.split(":(?=[^:]*(:[^:]*)?$)");

        // We check that the parse is generate from serializeAssignement
        if (components.length != 3
                || !isNumeric(components[1])
                || !isNumeric(components[2])) {
            throw new IllegalStateException("An error occur inside deserialization format : 'seralString:jobInteger:deckId'");
        }

        return new Pair<>(components[0], new SeldeNorAssignment(Integer.parseInt(components[1]), Integer.parseInt(components[2]), context));
    }

    /**
     * Writes "address:job:deck" entries joined by ',' with no trailing comma, e.g.
     * "AA:1:0,BB:0:0". parseAssignments reads this format back.
     */
    private String serializeAssignments(Map<String, SeldeNorAssignment> assignments) {

        Preconditions.checkNotNull(assignments);

        StringBuilder builder = new StringBuilder();
        Set<String> keys = assignments.keySet();

        int i = 0;
        for (String key : keys) {
            appendAssignment(key, assignments.get(key), builder);

            if (i != keys.size() - 1) {
                builder.append(',');
            }

            i++;
        }

        return builder.toString();
    }

    private void appendAssignment(String key
            , SeldeNorAssignment assignment, StringBuilder builder) {

        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(assignment);
        Preconditions.checkNotNull(builder);

        builder.append(key);
        builder.append(':');
        builder.append(assignment.getJob());
        builder.append(':');
        builder.append(assignment.getDeckId());
    }

    /**
     * Save the assignement of the given seldenor. An uniq assignement is enforce, thus the old assigment of the same job will be removed!
     */
    private void persistSeldeNor(Seldenor assignment) {
        storeAssignment(assignment.getDeviceAddress(), assignment.getJob());
    }

    /**
     * Keeps at most one saved device per job: the device's own entry is replaced, and the first
     * other entry with the same job is dropped. Deck id is ignored here, so volume on deck 0 and
     * volume on deck 1 evict each other in storage.
     */
    private void storeAssignment(String entryName, SeldeNorAssignment assignment) {
        /**
         * First we load all persisted assignment
         */
        Map<String, SeldeNorAssignment> deviceMap = loadSavedAssignments();

        /**
         * If the stored assignment rely on an different assignment, then we enforce the assignment
         */
        SeldeNorAssignment sameAssignment = deviceMap.get(entryName);
        if (sameAssignment != null) {

            // We do nothing if we try to persist the same job for the same device
            if (sameAssignment.getJob() == assignment.getJob()) {
                return;
            }

            // We clear the old assignment to replace it by the new one
            deviceMap.remove(entryName);
        }

        /**
         * Second we remove an assignment that rely on the same job than assigment param
         */
        for (String key : deviceMap.keySet()) {
            if (deviceMap.get(key).getJob() == assignment.getJob()) {

                /**
                 * If job are the same, we remove the old assignment
                 */
                deviceMap.remove(key);

                break;
            }
        }

        /**
         * We load old assignment, enforce assignemt a unic assignment, persist the unic assignemnt
         */
        deviceMap.put(entryName, assignment);

        /**
         * We save the new assigment, by replacing the old, by a serializeAssignement of all persisting assigments
         */
        SharedPreferences.Editor editor = preferences.edit();
        String serialString = serializeAssignments(deviceMap);
        editor.putString("SharedPreferences.Key.SHARED_PREFERENCES_KEY_LIST_SELDENOR", serialString);
        editor.apply();
    }

    /**
     * Returns an empty map when nothing is stored. A stored value that is not in the
     * "address:job:deck" format makes parseAssignment throw IllegalStateException.
     */
    private Map<String, SeldeNorAssignment> loadSavedAssignments() {
        String rawAssignments = preferences.getString("SharedPreferences.Key.SHARED_PREFERENCES_KEY_LIST_SELDENOR", null);
        if (rawAssignments != null) {
            return parseAssignments(rawAssignments);
        }

        return new HashMap<>();
    }

    /**
     * Enable/Disable a Seldenor.
     *
     * @param seldeNor the Seldenor to enable
     * @param enable   a boolean, true to enable, false to disable.
     */
    public void setSeldeNorEnabled(@NonNull Seldenor seldeNor, boolean enable) {
        Preconditions.checkNotNull(seldeNor);

        // The flag is changed only for a device that is connected or disconnected; otherwise the
        // call has no effect.
        if (seldeNor.isConnected() || seldeNor.isDisconnected()) {
            seldeNor.setDeviceFlag(enable);
        }
    }

    public boolean initialize(@NonNull Seldenor seldenor) {
        Preconditions.checkNotNull(seldenor);

        seldenor.startDevice();

        return true;
    }

    /**
     * Drops a device from the registry and tells registry listeners when it reports state 2 or 3.
     * The containsKey check keeps a device already removed from being reported twice.
     */
    @NonNull
    Seldenor.StateListener connectionStateListener = new Seldenor.StateListener() {

        @Override
        public void onState(@NonNull Seldenor device, int connectionState) {
            Log.d("AAAAAAAAAAAA", "seldenor : " + device.getDeviceName() + " is connectionState : " + connectionState);

            /**
             * If seldenor is in state 2 or 3, then we remove it from the collection
             */
            if ((connectionState == Seldenor.MFD_STATE_DISCONNECTING || connectionState == Seldenor.MFD_STATE_DISCONNECTED)
                    && mixFaders.containsKey(device.getDeviceAddress())) {
                mixFaders.remove(device.getDeviceAddress());

                notifyRemoved(device);
            }
        }
    };

    /**
     * Only onEvent reaches the change listeners; toggles are ignored.
     */
    @NonNull
    private Seldenor.EventListener activationListener = new Seldenor.EventListener() {

        @Override
        public void onToggle(@NonNull Seldenor seldenor, boolean state) {
        }

        @Override
        public void onEvent(@NonNull Seldenor seldenor, int eventId) {
            notifyChangeListeners(seldenor);
        }
    };

    /**
     * Maps a cursor in [0, 1] linearly onto [1 - deviance, 1 + deviance], clamped at both ends.
     * With deviance 0.3: 0 gives 0.7, 0.5 gives 1.0, 1 gives 1.3; a cursor of 1.2 is clamped to
     * 1.3.
     */
    public static float computePitch(float cursorPosition, float deviance) {
        float cursorFactor = 2f * cursorPosition;

        float nonRandevouzMinPosition = 1 - deviance;

        return Math.min(Math.max(deviance * cursorFactor + nonRandevouzMinPosition, nonRandevouzMinPosition), 1 + deviance);
    }

    @NonNull
    private Seldenor.PositionListener valueListener = new Seldenor.PositionListener() {
        @Override
        public void onPosition(@NonNull Seldenor seldeNor, float cursorPosition) {

            float truncatedPosition = Math.round(10000 * cursorPosition) / 10000f;

            // deckId indexes deckControllers, which holds exactly two entries, so any job other
            // than crossfader needs a deck id of 0 or 1 or this handler throws
            // ArrayIndexOutOfBoundsException.
            int job = seldeNor.getJob().getJob();
            int deckId = seldeNor.getJob().getDeckId();
            switch (job) {
                case SeldeNorAssignment.TYPE_CROSSFADER: {
                    if (turntable.getCrossfader() != truncatedPosition) {
                        turntable.setCrossfader(truncatedPosition);
                    }
                    break;
                }
                case SeldeNorAssignment.TYPE_VOLUME: {
                    if (deckControllers[deckId].getGain() != truncatedPosition) {
                        deckControllers[deckId].setGain(truncatedPosition);
                    }

                    break;
                }
                // The pitch range is read from the manager field on every event, so a change to
                // pitchRange applies on the next cursor move.
                case SeldeNorAssignment.TYPE_PITCH: {
                    /**
                     * Convert [0 1] to [1 - pitchRange, 1 + pitchRange]
                     */
                    float newPitch = computePitch(truncatedPosition, SeldeNorManager.this.pitchRange);

                    if (deckControllers[deckId].getPitch() != newPitch) {
                        deckControllers[deckId].setPitch(newPitch);
                    }

                    break;
                }
                case SeldeNorAssignment.TYPE_PHASER:
                    if (deckControllers[deckId].getPhaserDryWet() != truncatedPosition) {
                        deckControllers[deckId].setPhaserDryWet(truncatedPosition);
                    }

                    break;
                case SeldeNorAssignment.TYPE_FLANGER:
                    if (deckControllers[deckId].getFlangerDryWet() != truncatedPosition) {
                        deckControllers[deckId].setFlangerDryWet(truncatedPosition);
                    }

                    break;
                case SeldeNorAssignment.TYPE_ECHO:
                    if (deckControllers[deckId].getEchoAmount() != truncatedPosition) {
                        deckControllers[deckId].setEchoAmount(truncatedPosition);
                    }

                    break;
                case SeldeNorAssignment.TYPE_REVERB:
                    if (deckControllers[deckId].getReverbDryWet() != truncatedPosition) {
                        deckControllers[deckId].setReverbDryWet(truncatedPosition);
                    }

                    break;
                case SeldeNorAssignment.TYPE_STEEL:
                    if (deckControllers[deckId].getResonatorDryWet() != truncatedPosition) {
                        deckControllers[deckId].setResonatorDryWet(truncatedPosition);
                    }

                    break;
                case SeldeNorAssignment.TYPE_FADER: {
                    if (deckControllers[deckId].getFader() != truncatedPosition) {
                        deckControllers[deckId].setFader(truncatedPosition);
                    }
                    break;
                }
                default:
                    Log.w(SeldeNorManager.class.getSimpleName(), "onSeldeNorCrossFaderChanged: the seldenor '" + seldeNor.getDeviceName() + "' has job not known.");
                    break;
            }
        }
    };
}
