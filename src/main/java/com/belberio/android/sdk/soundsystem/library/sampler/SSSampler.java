/*
 * Process-wide singleton that passes sampler events on to SSSamplerController objects grouped by
 * sampler index 0 to 3. A controller subscribes to the list for its index and gets a back
 * reference to this instance, which it uses for play and fader calls. Events arrive through
 * NativeSSSampler and go to each controller's callback manager, which posts them to the main
 * thread. The lists are static but created by the constructor, so getInstance must run before
 * subscribing or querying. release empties everything, and the next getInstance rebuilds empty
 * lists.
 */
package com.belberio.android.sdk.soundsystem.library.sampler;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SSSampler extends NativeSSSampler implements NativeSSSamplerListener {

    /**
     * The number of samplers supported.
     */
    public static final int NB_SUPPORTED_SAMPLERS = 4;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "SSSampler";

    private static SSSampler sInstance;

    /** Each sampler has several associated sampler controllers */
    private static List<List<SSSamplerController>> sSSSamplerControllersList;

    /** List of SSSamplerController associated to the samplerA */
    private static List<SSSamplerController> sSSSamplerControllersA;

    /** List of SSSamplerController associated to the samplerB */
    private static List<SSSamplerController> sSSSamplerControllersB;

    /** List of SSSamplerController associated to the samplerC */
    private static List<SSSamplerController> sSSSamplerControllersC;

    /** List of SSSamplerController associated to the samplerD */
    private static List<SSSamplerController> sSSSamplerControllersD;

    /**
     * The lists are added at explicit positions, so index 0 is A through 3 is D. The native
     * listener is set last, so callbacks are only delivered once the lists exist.
     */
    private SSSampler() {
        sSSSamplerControllersList = new ArrayList<>(NB_SUPPORTED_SAMPLERS);
        sSSSamplerControllersA = new ArrayList<>();
        sSSSamplerControllersB = new ArrayList<>();
        sSSSamplerControllersC = new ArrayList<>();
        sSSSamplerControllersD = new ArrayList<>();
        sSSSamplerControllersList.add(0, sSSSamplerControllersA);
        sSSSamplerControllersList.add(1, sSSSamplerControllersB);
        sSSSamplerControllersList.add(2, sSSSamplerControllersC);
        sSSSamplerControllersList.add(3, sSSSamplerControllersD);

        NativeSSSampler.setNativeListener(this);
    }

    /**
     * Lazily creates the instance; each construction replaces the static lists with new empty ones
     * and reinstalls the native listener.
     */
    public static SSSampler getInstance() {
        if (sInstance == null) {
            synchronized (SSSampler.class) {
                sInstance = new SSSampler();
            }
        }
        return sInstance;
    }

    /**
     * Static and not tied to the instance, so samples can be loaded before getInstance is called.
     */
    public static void loadSamples(int samplerIdentifier,
                                   String[] sampleFilesAbsolutePath, int nbSamples) {
        NativeSSSampler.native_load_samples(samplerIdentifier, sampleFilesAbsolutePath, nbSamples);
    }

    /**
     * Throws IllegalStateException whenever the lists are null, which is the case both before the
     * first getInstance and after an earlier release.
     */
    public static void release() {
        if (sSSSamplerControllersList == null) {
            throw new IllegalStateException("SSSamplerInterface is already released.");
        } else if (sInstance != null) {

            final int numberOfSamplers = sSSSamplerControllersList.size();
            for (int i = 0; i < numberOfSamplers; i++) {
                List<SSSamplerController> sSSSamplerControllers = sSSSamplerControllersList.get(i);
                int numberOfSamplerControllers = sSSSamplerControllers.size();
                // Walk backwards since unsubscribing removes the controller from this list
                for (int j = numberOfSamplerControllers - 1; j >= 0; j--) {
                    // getInstance returns the current instance here because sInstance is cleared
                    // only after the loops. Each unsubscribe also clears the controller's
                    // SSSampler reference.
                    SSSampler.getInstance().unsuscribeController(sSSSamplerControllers.get(j));
                }
                sSSSamplerControllers.clear();
            }

            sSSSamplerControllersList.clear();
            // Callbacks arriving after this return early; the other list-based methods need
            // getInstance to build new lists first.
            sSSSamplerControllersList = null;

            sInstance = null;
        }
    }

    public float getSamplerFader(int samplerIdentifier) {
        return NativeSSSampler.native_get_sampler_fader(samplerIdentifier);
    }

    /**
     * @return a list of {@link SSSamplerController} corresponding to the sampler id defined as a parameter.
     * <p>
     * id could be 0 to {@link SSSampler#NB_SUPPORTED_SAMPLERS} - 1
     */
    public List<SSSamplerController> getSamplersControllersForId(int samplerId) {
        // Valid ids are 0 to 3. The returned list is the live internal list, so changing it
        // changes which controllers receive callbacks.
        if (samplerId < 0) {
            throw new IllegalArgumentException("You cannot retrieve a SSSamplerController with samplerIdentifier < 0");
        } else if (samplerId >= NB_SUPPORTED_SAMPLERS) {
            throw new IllegalArgumentException("You cannot retrieve a SSSamplerController with samplerIdentifier > " + NB_SUPPORTED_SAMPLERS);
        } else {
            return sSSSamplerControllersList.get(samplerId);
        }
    }

    //region NativeSSSamplerListener Callback methods

    @Override
    public void onSamplerFaderChanged(final int samplerId, final float fader) {
        if (sSSSamplerControllersList == null) {
            return;
        }
        // Fader changes go only to controllers of the reporting sampler. samplerId is used
        // directly as a list index, so a value outside 0 to 3 throws IndexOutOfBoundsException.
        List<SSSamplerController> listToCall = sSSSamplerControllersList.get(samplerId);

        for (SSSamplerController samplerController : listToCall) {
            samplerController.getSSSamplerControllerCallbackManager().onSamplerFaderChanged(samplerId, fader);
        }
    }

    @Override
    public void onSamplerPreparationFailed(final int samplerId, final int errorCode) {
        if (sSSSamplerControllersList == null) {
            return;
        }
        // Unlike fader changes, preparation results go to controllers of every sampler, each
        // receiving the samplerId concerned, so observers must check which sampler it is.
        for (List<SSSamplerController> samplerControllerList : sSSSamplerControllersList) {
            for (SSSamplerController samplerController : samplerControllerList) {
                samplerController.getSSSamplerControllerCallbackManager().onSamplerPreparationFailed(samplerId, errorCode);
            }
        }
    }

    @Override
    public void onSamplerPreparationSucceeded(final int samplerId) {
        if (sSSSamplerControllersList == null) {
            return;
        }
        for (List<SSSamplerController> samplerControllerList : sSSSamplerControllersList) {
            for (SSSamplerController samplerController : samplerControllerList) {
                samplerController.getSSSamplerControllerCallbackManager().onSamplerPreparationSucceeded(samplerId);
            }
        }
    }
    //endregion

    public void playSample(int samplerIdentifier, int sampleId) {
        NativeSSSampler.native_play_sample(samplerIdentifier, sampleId);
    }

    public void setSamplerFader(int samplerIdentifier, float sampleFader) {
        NativeSSSampler.native_set_sampler_fader(samplerIdentifier, sampleFader);
    }

    /**
     * The list is chosen by the controller's own id; for example, id 2 joins list C. A controller
     * already in its list is not added again and keeps its existing reference.
     */
    public void suscribeController(SSSamplerController samplerController) {
        int samplerIdentifier = samplerController.getSamplerId();
        if (samplerIdentifier < 0) {
            throw new IllegalArgumentException("You cannot subscribe a SSSamplerController with samplerId < 0");
        } else if (samplerIdentifier >= NB_SUPPORTED_SAMPLERS) {
            throw new IllegalArgumentException("You cannot subscribe a SSSamplerController with samplerId > " + NB_SUPPORTED_SAMPLERS);
        } else {
            List<SSSamplerController> samplerControllers = sSSSamplerControllersList.get(samplerIdentifier);
            if (!samplerControllers.contains(samplerController)) {
                samplerControllers.add(samplerController);
                // Gives the controller the instance it needs for playSample and fader calls;
                // before this those calls have nothing to call into.
                samplerController.setInterface(this);
            }
        }
    }

    public void unsuscribeController(SSSamplerController samplerController) {
        // The reference is cleared even if the controller was never subscribed, and removing an
        // absent controller does nothing. An id outside 0 to 3 throws from get.
        samplerController.setInterface(null);
        int samplerIdentifier = samplerController.getSamplerId();
        List<SSSamplerController> sSSSamplerControllers = sSSSamplerControllersList.get(samplerIdentifier);
        sSSSamplerControllers.remove(samplerController);
    }
}
