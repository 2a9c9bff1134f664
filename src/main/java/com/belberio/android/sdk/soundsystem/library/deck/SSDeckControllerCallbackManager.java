/*
 * Keeps one observer list per kind of SSDeckController event and delivers each event to the
 * matching list on the app's main thread. The public add and remove methods register and
 * unregister listeners, and each one locks only the list it touches; add refuses null and
 * observers that are already registered. The package-private on* methods capture their arguments
 * and post a Runnable to a Handler bound to the main looper. When that Runnable runs, it locks the
 * matching list and calls each observer in registration order. Because the list is read when the
 * Runnable runs rather than when the event is posted, an observer added or removed in between is
 * counted for that event.
 */
package com.belberio.android.sdk.soundsystem.library.deck;

import android.content.Context;
import android.os.Handler;

import com.belberio.android.sdk.soundsystem.library.event.SSAbsorbObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSBeatGridObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSBlissObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSBrakeObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSCueObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSCvTKFilterObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSDoubleFlipObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSDvTKFilterObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSEchoObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSEchoOutObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSEqualizerObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSExtractionObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSFaderObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSFlangerObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSGainObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSGateObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSInertiaObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSLoadTrackObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSLoopObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSManualCorrectionObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPhaserObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPitchObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPlayingStatusObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSResonatorObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSReverbObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSReverseObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSRollFilterObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSRollObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSScratchObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * This class manage observer to receive async SSDeckController events
 */
public class SSDeckControllerCallbackManager {

    private static final String TAG = SSDeckControllerCallbackManager.class.getSimpleName();

    /**
     * Built from the main looper in the constructor, and every dispatcher posts through it. All
     * observer callbacks therefore run on the main thread, one at a time, in the order their posts
     * were queued, whichever thread reported the event.
     */
    private final Handler mMainHandler;

    /**
     * Each observer interface has its own list, and each list is also its own lock, so add, remove
     * and dispatch on different event kinds never block one another. No list ever holds null or
     * the same observer twice, because every add method checks for both.
     */
    private final List<SSAnalyseObserver> mSSAnalyseObservers;
    /**
     * Loudness observers are kept apart from mSSAnalyseObservers. Only onComputationReadyToPlay
     * reaches this list, while the start and completion events go to the other one.
     */
    private final List<SSAnalyseObserver.Loudness> mSSAnalyseLoudnessObservers;
    private final List<SSExtractionObserver> mSSExtractionObservers;
    /**
     * Read by onPlayingStatusDidChange and by onEndOfMusic, which is the one dispatcher here that
     * walks a copy of its list instead of the list itself.
     */
    private final List<SSPlayingStatusObserver> mSSPlayingStatusObservers;

    /**
     * Cue events are split by kind: press and cue-point changes go to the State list, while mode
     * and jump-mode changes go to the Mode list.
     */
    private final List<SSCueObserver.State> mSSCueStateObservers;
    private final List<SSCueObserver.Mode> mSSCueModeObservers;
    private final List<SSReverseObserver> mSSReverseObservers;
    private final List<SSResonatorObserver.State> mSSResonatorStateObservers;
    private final List<SSResonatorObserver.Params> mSSResonatorParamsObservers;
    private final List<SSResonatorObserver.UiParams> mSSResonatorUiParamsObservers;
    /**
     * Loop events are split three ways: State receives active changes, Params receives loop in,
     * loop out and jump mode, and Length receives the standard length.
     */
    private final List<SSLoopObserver.State> mSSLoopStateObservers;
    private final List<SSLoopObserver.Params> mSSLoopParamsObservers;
    private final List<SSLoopObserver.Length> mSSLoopLengthObservers;
    /**
     * A single list receives changes to the high, medium and low bands; each call passes a linear
     * gain together with a dB value.
     */
    private final List<SSEqualizerObserver> mSSEqualizerObservers;
    private final List<SSFlangerObserver.State> mSSFlangerStateObservers;
    private final List<SSFlangerObserver.Params> mSSFlangerParamsObservers;
    private final List<SSFlangerObserver.UiParams> mSSFlangerUiParamsObservers;
    /**
     * The phaser fields use singular names, like several lists below, but each still holds any
     * number of observers.
     */
    private final List<SSPhaserObserver.State> mSSPhaserStateObserver;
    private final List<SSPhaserObserver.Params> mSSPhaserParamsObserver;
    private final List<SSPhaserObserver.UiParams> mSSPhaserUiParamsObserver;
    private final List<SSReverbObserver.State> mSSReverbStateObservers;
    private final List<SSReverbObserver.Params> mSSReverbParamsObservers;
    private final List<SSReverbObserver.UiParams> mSSReverbUiParamsObservers;
    private final List<SSBlissObserver.State> mSSBlissStateObservers;
    private final List<SSBlissObserver.Params> mSSBlissParamsObservers;
    private final List<SSBlissObserver.UiParams> mSSBlissUiParamsObservers;
    /**
     * Pitch value changes reach this State list, while onPitchModeChanged reaches the Params list
     * on the next line.
     */
    private final List<SSPitchObserver.State> mSSPitchStateObserver;
    private final List<SSPitchObserver.Params> mSSPitchParamsObserver;
    private final List<SSAbsorbObserver.State> mSSAbsorbStateObserver;
    private final List<SSAbsorbObserver.Params> mSSAbsorbParamsObserver;
    private final List<SSDvTKFilterObserver.State> mSSDvTkFilterStateObserver;
    private final List<SSDvTKFilterObserver.UiParams> mSSDvTkFilterUiParamsObserver;
    private final List<SSCvTKFilterObserver.State> mSSCvTkFilterStateObserver;
    private final List<SSCvTKFilterObserver.UiParams> mSSCvTkFilterUiParamsObserver;
    private final List<SSGateObserver.State> mSSGateStateObserver;
    private final List<SSGateObserver.Params> mSSGateParamsObserver;
    private final List<SSGateObserver.UiParams> mSSGateUiParamsObserver;
    private final List<SSEchoObserver.State> mSSEchoStateObserver;
    private final List<SSEchoObserver.Params> mSSEchoParamsObserver;
    private final List<SSEchoObserver.UiParams> mSSEchoUiParamsObserver;
    private final List<SSEchoOutObserver.State> mSSEchoOutStateObserver;
    /**
     * The scratch events are split over three lists: active changes go to State, mode changes to
     * Mode, and factor changes to Params.
     */
    private final List<SSScratchObserver.State> mSSScratchStateObserver;
    private final List<SSScratchObserver.Mode> mSSScratchModeObserver;
    /**
     * Besides the smoothness factor, this list also receives onInertiaFactorChanged and
     * onQuickStartFactorChanged. Those two events therefore never reach mSSInertiaObservers.
     */
    private final List<SSScratchObserver.Params> mSSScratchParamsObserver;
    /**
     * Roll events are split three ways: State receives active changes, Params receives roll in and
     * roll out, and Length receives the BPM ratio.
     */
    private final List<SSRollObserver.State> mSSRollStateObserver;
    private final List<SSRollObserver.Params> mSSRollParamsObserver;
    private final List<SSRollObserver.Length> mSSRollLengthObserver;
    /**
     * The roll filter has only a State list and a Length list, with no Params list.
     */
    private final List<SSRollFilterObserver.State> mSSRollFilterStateObserver;
    private final List<SSRollFilterObserver.Length> mSSRollFilterLengthObserver;
    private final List<SSManualCorrectionObserver> mSSManualCorrectionObservers;
    private final List<SSDoubleFlipObserver> mSSDoubleFlipObserver;
    /**
     * Beat grid on/off goes to State; matrix and preset changes go to Params.
     */
    private final List<SSBeatGridObserver.State> mSSBeatGridStateObserver;
    private final List<SSBeatGridObserver.Params> mSSBeatGridParamsObserver;

    /**
     * Deck-level lists: load track receives loaded, unloaded and load-failed events, and inertia
     * receives only end-of-inertia.
     */
    private final List<SSLoadTrackObserver> mSSLoadTrackObservers;
    private final List<SSGainObserver> mSSGainObservers;
    private final List<SSFaderObserver> mSSFaderObservers;
    private final List<SSBrakeObserver> mSSBrakeObservers;
    private final List<SSInertiaObserver> mSSInertiaObservers;

    /**
     * Package-private, so instances are created only within this package. The context is used only
     * to reach its main looper and is not stored.
     */
    SSDeckControllerCallbackManager(Context context) {
        // getMainLooper returns the main-thread looper whatever thread builds this object, so
        // construction may happen off the main thread and callbacks still land on the main thread.
        mMainHandler = new Handler(context.getMainLooper());

        // Every list starts empty. An event posted for a list with no observers still posts a
        // Runnable, but its loop runs zero times.
        mSSAnalyseObservers = new ArrayList<>();
        mSSAnalyseLoudnessObservers = new ArrayList<>();
        mSSExtractionObservers = new ArrayList<>();
        mSSPlayingStatusObservers = new ArrayList<>();

        mSSCueStateObservers = new ArrayList<>();
        mSSCueModeObservers = new ArrayList<>();
        mSSReverseObservers = new ArrayList<>();
        mSSResonatorStateObservers = new ArrayList<>();
        mSSResonatorParamsObservers = new ArrayList<>();
        mSSResonatorUiParamsObservers = new ArrayList<>();
        mSSLoopStateObservers = new ArrayList<>();
        mSSLoopParamsObservers = new ArrayList<>();
        mSSLoopLengthObservers = new ArrayList<>();
        mSSEqualizerObservers = new ArrayList<>();
        mSSFlangerStateObservers = new ArrayList<>();
        mSSFlangerParamsObservers = new ArrayList<>();
        mSSFlangerUiParamsObservers = new ArrayList<>();
        mSSPhaserStateObserver = new ArrayList<>();
        mSSPhaserParamsObserver = new ArrayList<>();
        mSSPhaserUiParamsObserver = new ArrayList<>();
        mSSReverbStateObservers = new ArrayList<>();
        mSSReverbParamsObservers = new ArrayList<>();
        mSSReverbUiParamsObservers = new ArrayList<>();
        mSSBlissStateObservers = new ArrayList<>();
        mSSBlissParamsObservers = new ArrayList<>();
        mSSBlissUiParamsObservers = new ArrayList<>();
        mSSPitchStateObserver = new ArrayList<>();
        mSSPitchParamsObserver = new ArrayList<>();
        mSSAbsorbStateObserver = new ArrayList<>();
        mSSAbsorbParamsObserver = new ArrayList<>();
        mSSDvTkFilterStateObserver = new ArrayList<>();
        mSSDvTkFilterUiParamsObserver = new ArrayList<>();
        mSSCvTkFilterStateObserver = new ArrayList<>();
        mSSCvTkFilterUiParamsObserver = new ArrayList<>();
        mSSGateStateObserver = new ArrayList<>();
        mSSGateParamsObserver = new ArrayList<>();
        mSSGateUiParamsObserver = new ArrayList<>();
        mSSEchoStateObserver = new ArrayList<>();
        mSSEchoParamsObserver = new ArrayList<>();
        mSSEchoUiParamsObserver = new ArrayList<>();
        mSSEchoOutStateObserver = new ArrayList<>();
        mSSScratchStateObserver = new ArrayList<>();
        mSSScratchModeObserver = new ArrayList<>();
        mSSScratchParamsObserver = new ArrayList<>();
        mSSRollStateObserver = new ArrayList<>();
        mSSRollParamsObserver = new ArrayList<>();
        mSSRollLengthObserver = new ArrayList<>();
        mSSRollFilterStateObserver = new ArrayList<>();
        mSSRollFilterLengthObserver = new ArrayList<>();
        mSSManualCorrectionObservers = new ArrayList<>();
        mSSDoubleFlipObserver = new ArrayList<>();
        mSSBeatGridStateObserver = new ArrayList<>();
        mSSBeatGridParamsObserver = new ArrayList<>();

        mSSLoadTrackObservers = new ArrayList<>();
        mSSGainObservers = new ArrayList<>();
        mSSFaderObservers = new ArrayList<>();
        mSSBrakeObservers = new ArrayList<>();
        mSSInertiaObservers = new ArrayList<>();
    }

    /**
     * Registers a listener for absorb parameter events such as onAbsorbLHFreqChanged. It returns
     * false and changes nothing for null or for an observer already in the list, and returns true
     * once ArrayList.add appends it.
     */
    public boolean addAbsorbParamsObserver(SSAbsorbObserver.Params observer) {
        synchronized (mSSAbsorbParamsObserver) {
            boolean result = false;
            // contains compares with equals, so an observer equal to one already registered is
            // refused even if it is a distinct object. This keeps one observer from receiving the
            // same event twice.
            if (observer != null && !mSSAbsorbParamsObserver.contains(observer)) {
                result = mSSAbsorbParamsObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for both absorb state events, onAbsorbActiveChanged and
     * onAbsorbAutoSequenceActiveChanged. The result is false for null or a repeat registration.
     */
    public boolean addAbsorbStateObserver(SSAbsorbObserver.State observer) {
        synchronized (mSSAbsorbStateObserver) {
            boolean result = false;
            if (observer != null && !mSSAbsorbStateObserver.contains(observer)) {
                result = mSSAbsorbStateObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for the loudness value carried by onComputationReadyToPlay. This list is separate
     * from addAnalyseObserver's, so a listener that wants both the start/complete events and the
     * loudness must be added through both methods.
     */
    public boolean addAnalyseLoudnessObserver(SSAnalyseObserver.Loudness observer) {
        synchronized (mSSAnalyseLoudnessObservers) {
            boolean result = false;
            if (observer != null && !mSSAnalyseLoudnessObservers.contains(observer)) {
                result = mSSAnalyseLoudnessObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for analysis start and completion. The lock is held only for the check and the
     * append, but the call can wait briefly if the main thread is walking this same list in a
     * dispatch.
     */
    public boolean addAnalyseObserver(SSAnalyseObserver observer) {
        synchronized (mSSAnalyseObservers) {
            boolean result = false;
            if (observer != null && !mSSAnalyseObservers.contains(observer)) {
                result = mSSAnalyseObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for beat grid matrix and preset changes. It returns false for null or an observer
     * already present.
     */
    public boolean addBeatGridParamsObserver(SSBeatGridObserver.Params observer) {
        synchronized (mSSBeatGridParamsObserver) {
            boolean result = false;
            if (observer != null && !mSSBeatGridParamsObserver.contains(observer)) {
                result = mSSBeatGridParamsObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for beat grid on/off events from onBeatGridStatusDidChanged. A repeat registration
     * is refused and returns false.
     */
    public boolean addBeatGridStateObserver(SSBeatGridObserver.State observer) {
        synchronized (mSSBeatGridStateObserver) {
            boolean result = false;
            if (observer != null && !mSSBeatGridStateObserver.contains(observer)) {
                result = mSSBeatGridStateObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for bliss frequency and gain changes. The state and UI events use their own lists,
     * so each interface has to be added on its own.
     */
    public boolean addBlissParamsObserver(SSBlissObserver.Params observer) {
        synchronized (mSSBlissParamsObservers) {
            boolean result = false;
            if (observer != null && !mSSBlissParamsObservers.contains(observer)) {
                result = mSSBlissParamsObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for bliss active changes, which reach observers through onBlissActivateChanged. It
     * returns false for null or a repeat.
     */
    public boolean addBlissStateObserver(SSBlissObserver.State observer) {
        synchronized (mSSBlissStateObservers) {
            boolean result = false;
            if (observer != null && !mSSBlissStateObservers.contains(observer)) {
                result = mSSBlissStateObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for bliss X/Y pad position events. It returns false for null or an observer that
     * is already registered.
     */
    public boolean addBlissUiParamsObserver(SSBlissObserver.UiParams observer) {
        synchronized (mSSBlissUiParamsObservers) {
            boolean result = false;
            if (observer != null && !mSSBlissUiParamsObservers.contains(observer)) {
                result = mSSBlissUiParamsObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for brake-out state events. The result is true only when the observer was newly
     * appended.
     */
    public boolean addBrakeObserver(SSBrakeObserver observer) {
        synchronized (mSSBrakeObservers) {
            boolean result = false;
            if (observer != null && !mSSBrakeObservers.contains(observer)) {
                result = mSSBrakeObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for cue mode and cue jump mode changes, both of which pass the affected cue index.
     */
    public boolean addCueModeObserver(SSCueObserver.Mode observer) {
        synchronized (mSSCueModeObservers) {
            boolean result = false;
            if (observer != null && !mSSCueModeObservers.contains(observer)) {
                result = mSSCueModeObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for cue press and cue point changes for a given cue index. It gives false for null
     * or a repeat.
     */
    public boolean addCueStateObserver(SSCueObserver.State observer) {
        synchronized (mSSCueStateObservers) {
            boolean result = false;
            if (observer != null && !mSSCueStateObservers.contains(observer)) {
                result = mSSCueStateObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for CvTK filter active changes only. X/Y changes need
     * addCvTkFilterUiParamsObserver instead.
     */
    public boolean addCvTkFilterStateObserver(SSCvTKFilterObserver.State observer) {
        synchronized (mSSCvTkFilterStateObserver) {
            boolean result = false;
            if (observer != null && !mSSCvTkFilterStateObserver.contains(observer)) {
                result = mSSCvTkFilterStateObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for CvTK filter X/Y events. It returns false when the observer is null or already
     * listed.
     */
    public boolean addCvTkFilterUiParamsObserver(SSCvTKFilterObserver.UiParams observer) {
        synchronized (mSSCvTkFilterUiParamsObserver) {
            boolean result = false;
            if (observer != null && !mSSCvTkFilterUiParamsObserver.contains(observer)) {
                result = mSSCvTkFilterUiParamsObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for double flip active changes. There is only one list for this interface, so
     * state is the only event it receives.
     */
    public boolean addDoubleFlipObserver(SSDoubleFlipObserver observer) {
        synchronized (mSSDoubleFlipObserver) {
            boolean result = false;
            if (observer != null && !mSSDoubleFlipObserver.contains(observer)) {
                result = mSSDoubleFlipObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for DvTK filter active changes. X/Y events use the separate UiParams list.
     */
    public boolean addDvTkFilterStateObserver(SSDvTKFilterObserver.State observer) {
        synchronized (mSSDvTkFilterStateObserver) {
            boolean result = false;
            if (observer != null && !mSSDvTkFilterStateObserver.contains(observer)) {
                result = mSSDvTkFilterStateObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for DvTK filter X/Y events. It returns false for null or a duplicate.
     */
    public boolean addDvTkFilterUiParamsObserver(SSDvTKFilterObserver.UiParams observer) {
        synchronized (mSSDvTkFilterUiParamsObserver) {
            boolean result = false;
            if (observer != null && !mSSDvTkFilterUiParamsObserver.contains(observer)) {
                result = mSSDvTkFilterUiParamsObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for echo-out active changes. This list is independent of the echo state list, so
     * echo-out events never reach observers added through addEchoStateObserver.
     */
    public boolean addEchoOutStateObserver(SSEchoOutObserver.State observer) {
        synchronized (mSSEchoOutStateObserver) {
            boolean result = false;
            if (observer != null && !mSSEchoOutStateObserver.contains(observer)) {
                result = mSSEchoOutStateObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for echo amount and delay ratio changes. It returns false for null or a duplicate.
     */
    public boolean addEchoParamsObserver(SSEchoObserver.Params observer) {
        synchronized (mSSEchoParamsObserver) {
            boolean result = false;
            if (observer != null && !mSSEchoParamsObserver.contains(observer)) {
                result = mSSEchoParamsObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for echo active changes. Echo-out has its own list.
     */
    public boolean addEchoStateObserver(SSEchoObserver.State observer) {
        synchronized (mSSEchoStateObserver) {
            boolean result = false;
            if (observer != null && !mSSEchoStateObserver.contains(observer)) {
                result = mSSEchoStateObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for echo X/Y pad events.
     */
    public boolean addEchoUiParamsObserver(SSEchoObserver.UiParams observer) {
        synchronized (mSSEchoUiParamsObserver) {
            boolean result = false;
            if (observer != null && !mSSEchoUiParamsObserver.contains(observer)) {
                result = mSSEchoUiParamsObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for all three equalizer bands. One observer receives the high, medium and low
     * changes, each with a linear gain and a dB value.
     */
    public boolean addEqualizerObserver(SSEqualizerObserver observer) {
        synchronized (mSSEqualizerObservers) {
            boolean result = false;
            if (observer != null && !mSSEqualizerObservers.contains(observer)) {
                result = mSSEqualizerObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for onAllDataExtracted, which passes no value besides the deck.
     */
    public boolean addExtractionObserver(SSExtractionObserver observer) {
        synchronized (mSSExtractionObservers) {
            boolean result = false;
            if (observer != null && !mSSExtractionObservers.contains(observer)) {
                result = mSSExtractionObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for fader changes. It returns false for null or a repeat.
     */
    public boolean addFaderObserver(SSFaderObserver observer) {
        synchronized (mSSFaderObservers) {
            boolean result = false;
            if (observer != null && !mSSFaderObservers.contains(observer)) {
                result = mSSFaderObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for the four flanger parameter events: delay, depth, dry/wet and speed.
     */
    public boolean addFlangerParamsObserver(SSFlangerObserver.Params observer) {
        synchronized (mSSFlangerParamsObservers) {
            boolean result = false;
            if (observer != null && !mSSFlangerParamsObservers.contains(observer)) {
                result = mSSFlangerParamsObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for flanger active changes.
     */
    public boolean addFlangerStateObserver(SSFlangerObserver.State observer) {
        synchronized (mSSFlangerStateObservers) {
            boolean result = false;
            if (observer != null && !mSSFlangerStateObservers.contains(observer)) {
                result = mSSFlangerStateObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for flanger X/Y events. It returns false if the observer is null or already
     * listed.
     */
    public boolean addFlangerUiParamsObserver(SSFlangerObserver.UiParams observer) {
        synchronized (mSSFlangerUiParamsObservers) {
            boolean result = false;
            if (observer != null && !mSSFlangerUiParamsObservers.contains(observer)) {
                result = mSSFlangerUiParamsObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for gain changes, each of which passes both a linear gain and its dB value.
     */
    public boolean addGainObserver(SSGainObserver observer) {
        synchronized (mSSGainObservers) {
            boolean result = false;
            if (observer != null && !mSSGainObservers.contains(observer)) {
                result = mSSGainObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for gate interval multiplier and low gain changes.
     */
    public boolean addGateParamsObserver(SSGateObserver.Params observer) {
        synchronized (mSSGateParamsObserver) {
            boolean result = false;
            if (observer != null && !mSSGateParamsObserver.contains(observer)) {
                result = mSSGateParamsObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for gate active changes.
     */
    public boolean addGateStateObserver(SSGateObserver.State observer) {
        synchronized (mSSGateStateObserver) {
            boolean result = false;
            if (observer != null && !mSSGateStateObserver.contains(observer)) {
                result = mSSGateStateObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for gate X/Y events.
     */
    public boolean addGateUiParamsObserver(SSGateObserver.UiParams observer) {
        synchronized (mSSGateUiParamsObserver) {
            boolean result = false;
            if (observer != null && !mSSGateUiParamsObserver.contains(observer)) {
                result = mSSGateUiParamsObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for end-of-inertia events only. Inertia factor changes are sent to scratch params
     * observers, so listeners for those must use addScratchParamsObserver.
     */
    public boolean addInertiaObserver(SSInertiaObserver observer) {
        synchronized (mSSInertiaObservers) {
            boolean result = false;
            if (observer != null && !mSSInertiaObservers.contains(observer)) {
                result = mSSInertiaObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for track loaded, unloaded and load-failed events, all of which go to this one
     * list.
     */
    public boolean addLoadTrackObserver(SSLoadTrackObserver observer) {
        synchronized (mSSLoadTrackObservers) {
            boolean result = false;
            if (observer != null && !mSSLoadTrackObservers.contains(observer)) {
                result = mSSLoadTrackObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for loop standard length changes.
     */
    public boolean addLoopLengthObserver(SSLoopObserver.Length observer) {
        synchronized (mSSLoopLengthObservers) {
            boolean result = false;
            if (observer != null && !mSSLoopLengthObservers.contains(observer)) {
                result = mSSLoopLengthObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for loop in, loop out and loop jump mode changes.
     */
    public boolean addLoopParamsObserver(SSLoopObserver.Params observer) {
        synchronized (mSSLoopParamsObservers) {
            boolean result = false;
            if (observer != null && !mSSLoopParamsObservers.contains(observer)) {
                result = mSSLoopParamsObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for loop active changes.
     */
    public boolean addLoopStateObserver(SSLoopObserver.State observer) {
        synchronized (mSSLoopStateObservers) {
            boolean result = false;
            if (observer != null && !mSSLoopStateObservers.contains(observer)) {
                result = mSSLoopStateObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for failed manual analysis corrector taps, which pass an error code.
     */
    public boolean addManualCorrectionObserver(SSManualCorrectionObserver observer) {
        synchronized (mSSManualCorrectionObservers) {
            boolean result = false;
            if (observer != null && !mSSManualCorrectionObservers.contains(observer)) {
                result = mSSManualCorrectionObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for phaser dry/wet and frequency changes.
     */
    public boolean addPhaserParamsObserver(SSPhaserObserver.Params observer) {
        synchronized (mSSPhaserParamsObserver) {
            boolean result = false;
            if (observer != null && !mSSPhaserParamsObserver.contains(observer)) {
                result = mSSPhaserParamsObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for phaser active changes.
     */
    public boolean addPhaserStateObserver(SSPhaserObserver.State observer) {
        synchronized (mSSPhaserStateObserver) {
            boolean result = false;
            if (observer != null && !mSSPhaserStateObserver.contains(observer)) {
                result = mSSPhaserStateObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for phaser X/Y events.
     */
    public boolean addPhaserUiParamsObserver(SSPhaserObserver.UiParams observer) {
        synchronized (mSSPhaserUiParamsObserver) {
            boolean result = false;
            if (observer != null && !mSSPhaserUiParamsObserver.contains(observer)) {
                result = mSSPhaserUiParamsObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for pitch mode changes only. Pitch value changes go to the State list, through
     * addPitchStateObserver.
     */
    public boolean addPitchParamsObserver(SSPitchObserver.Params observer) {
        synchronized (mSSPitchParamsObserver) {
            boolean result = false;
            if (observer != null && !mSSPitchParamsObserver.contains(observer)) {
                result = mSSPitchParamsObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for pitch value changes passed by onPitchChanged.
     */
    public boolean addPitchStateObserver(SSPitchObserver.State observer) {
        synchronized (mSSPitchStateObserver) {
            boolean result = false;
            if (observer != null && !mSSPitchStateObserver.contains(observer)) {
                result = mSSPitchStateObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for playing-status changes and end-of-music events, both of which read this list.
     */
    public boolean addPlayingStatusObserver(SSPlayingStatusObserver observer) {
        synchronized (mSSPlayingStatusObservers) {
            boolean result = false;
            if (observer != null && !mSSPlayingStatusObservers.contains(observer)) {
                result = mSSPlayingStatusObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for resonator delay (ms) and dry/wet changes.
     */
    public boolean addResonatorParamsObserver(SSResonatorObserver.Params observer) {
        synchronized (mSSResonatorParamsObservers) {
            boolean result = false;
            if (observer != null && !mSSResonatorParamsObservers.contains(observer)) {
                result = mSSResonatorParamsObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for resonator active changes.
     */
    public boolean addResonatorStateObserver(SSResonatorObserver.State observer) {
        synchronized (mSSResonatorStateObservers) {
            boolean result = false;
            if (observer != null && !mSSResonatorStateObservers.contains(observer)) {
                result = mSSResonatorStateObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for resonator X/Y events.
     */
    public boolean addResonatorUiParamsObserver(SSResonatorObserver.UiParams observer) {
        synchronized (mSSResonatorUiParamsObservers) {
            boolean result = false;
            if (observer != null && !mSSResonatorUiParamsObservers.contains(observer)) {
                result = mSSResonatorUiParamsObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for reverb dry/wet and RVT changes.
     */
    public boolean addReverbParamsObserver(SSReverbObserver.Params observer) {
        synchronized (mSSReverbParamsObservers) {
            boolean result = false;
            if (observer != null && !mSSReverbParamsObservers.contains(observer)) {
                result = mSSReverbParamsObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for reverb active changes.
     */
    public boolean addReverbStateObserver(SSReverbObserver.State observer) {
        synchronized (mSSReverbStateObservers) {
            boolean result = false;
            if (observer != null && !mSSReverbStateObservers.contains(observer)) {
                result = mSSReverbStateObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for reverb X/Y events.
     */
    public boolean addReverbUiParamsObserver(SSReverbObserver.UiParams observer) {
        synchronized (mSSReverbUiParamsObservers) {
            boolean result = false;
            if (observer != null && !mSSReverbUiParamsObservers.contains(observer)) {
                result = mSSReverbUiParamsObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for reverse active changes. It returns false for null or a duplicate.
     */
    public boolean addReverseObserver(SSReverseObserver observer) {
        synchronized (mSSReverseObservers) {
            boolean result = false;
            if (observer != null && !mSSReverseObservers.contains(observer)) {
                result = mSSReverseObservers.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for roll filter BPM ratio changes.
     */
    public boolean addRollFilterLengthObserver(SSRollFilterObserver.Length observer) {
        synchronized (mSSRollFilterLengthObserver) {
            boolean result = false;
            if (observer != null && !mSSRollFilterLengthObserver.contains(observer)) {
                result = mSSRollFilterLengthObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for roll filter active changes.
     */
    public boolean addRollFilterStateObserver(SSRollFilterObserver.State observer) {
        synchronized (mSSRollFilterStateObserver) {
            boolean result = false;
            if (observer != null && !mSSRollFilterStateObserver.contains(observer)) {
                result = mSSRollFilterStateObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for roll BPM ratio changes.
     */
    public boolean addRollLengthObserver(SSRollObserver.Length observer) {
        synchronized (mSSRollLengthObserver) {
            boolean result = false;
            if (observer != null && !mSSRollLengthObserver.contains(observer)) {
                result = mSSRollLengthObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for roll in and roll out position changes, which pass doubles.
     */
    public boolean addRollParamsObserver(SSRollObserver.Params observer) {
        synchronized (mSSRollParamsObserver) {
            boolean result = false;
            if (observer != null && !mSSRollParamsObserver.contains(observer)) {
                result = mSSRollParamsObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for roll active changes.
     */
    public boolean addRollStateObserver(SSRollObserver.State observer) {
        synchronized (mSSRollStateObserver) {
            boolean result = false;
            if (observer != null && !mSSRollStateObserver.contains(observer)) {
                result = mSSRollStateObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for scratch mode changes.
     */
    public boolean addScratchModeObserver(SSScratchObserver.Mode observer) {
        synchronized (mSSScratchModeObserver) {
            boolean result = false;
            if (observer != null && !mSSScratchModeObserver.contains(observer)) {
                result = mSSScratchModeObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for scratch smoothness, inertia factor and quick start factor changes, all three
     * of which reach this list.
     */
    public boolean addScratchParamsObserver(SSScratchObserver.Params observer) {
        synchronized (mSSScratchParamsObserver) {
            boolean result = false;
            if (observer != null && !mSSScratchParamsObserver.contains(observer)) {
                result = mSSScratchParamsObserver.add(observer);
            }
            return result;
        }
    }

    /**
     * Registers for scratch active changes.
     */
    public boolean addScratchStateObserver(SSScratchObserver.State observer) {
        synchronized (mSSScratchStateObserver) {
            boolean result = false;
            if (observer != null && !mSSScratchStateObserver.contains(observer)) {
                result = mSSScratchStateObserver.add(observer);
            }
            return result;
        }
    }

    /*
     * Receive async events
     */

    void onAbsorbActiveChanged(final boolean isAbsorbActive, final SSDeckController deck) {
        // Posting defers delivery to the main thread, so this method returns at once on the
        // reporting thread. The boolean and deck are captured as final locals for the anonymous
        // Runnable.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The lock is taken on the main thread at delivery time. An add or remove from
                // another thread waits until every observer in this list has been called.
                synchronized (mSSAbsorbStateObserver) {
                    // The loop walks the live list, so an observer must not add or remove on this
                    // same list from inside its callback. Synchronized is reentrant, so such a
                    // call on the main thread would not block.
                    for (SSAbsorbObserver.State observer : mSSAbsorbStateObserver) {
                        observer.onAbsorbActiveChanged(isAbsorbActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Uses the same State list as onAbsorbActiveChanged, so one observer receives both the active
     * and the auto-sequence flags, each in its own post.
     */
    void onAbsorbAutoSequenceActiveChanged(final boolean isAbsorbAutoSequenceActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSAbsorbStateObserver) {
                    for (SSAbsorbObserver.State observer : mSSAbsorbStateObserver) {
                        observer.onAbsorbAutoSequenceActiveChanged(isAbsorbAutoSequenceActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the absorb LH frequency float to every Params observer. The float is captured by value
     * when this method is called.
     */
    void onAbsorbLHFreqChanged(final float absorbLHFreq, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSAbsorbParamsObserver) {
                    for (SSAbsorbObserver.Params observer : mSSAbsorbParamsObserver) {
                        observer.onAbsorbLHFreqChanged(absorbLHFreq, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends a deck-only event to every extraction observer, with no extra value.
     */
    void onAllDataExtracted(final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSExtractionObservers) {
                    for (SSExtractionObserver observer : mSSExtractionObservers) {
                        observer.onAllDataExtracted(deck);
                    }
                }
            }
        });
    }

    /**
     * The int array is not copied here, so observers see its contents as they are when the
     * Runnable runs, not when the event was posted.
     */
    void onBeatGridMatriceDidChanged(final int[] beatGridMatrice, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSBeatGridParamsObserver) {
                    for (SSBeatGridObserver.Params observer : mSSBeatGridParamsObserver) {
                        observer.onBeatGridMatriceDidChanged(beatGridMatrice, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the beat grid preset index to the same Params list that receives matrix changes.
     */
    void onBeatGridPresetDidChanged(final int beatGridPreset, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSBeatGridParamsObserver) {
                    for (SSBeatGridObserver.Params observer : mSSBeatGridParamsObserver) {
                        observer.onBeatGridPresetDidChanged(beatGridPreset, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends beat grid on/off to the State list. Matrix and preset observers do not receive it.
     */
    void onBeatGridStatusDidChanged(final boolean isActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSBeatGridStateObserver) {
                    for (SSBeatGridObserver.State observer : mSSBeatGridStateObserver) {
                        observer.onBeatGridStatusDidChanged(isActive, deck);
                    }
                }
            }
        });
    }

    /**
     * The method is named onBlissActivateChanged, but it calls each observer's
     * onBlissActiveChanged.
     */
    void onBlissActivateChanged(final boolean isActivate, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSBlissStateObservers) {
                    for (SSBlissObserver.State observer : mSSBlissStateObservers) {
                        observer.onBlissActiveChanged(isActivate, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the bliss frequency to the Params list, which is shared with onBlissGainChanged.
     */
    void onBlissFrequencyChanged(final float frequency, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSBlissParamsObservers) {
                    for (SSBlissObserver.Params observer : mSSBlissParamsObservers) {
                        observer.onBlissFrequencyChanged(frequency, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the bliss gain to the same Params list as the frequency. Each change is a separate
     * post, so order follows call order.
     */
    void onBlissGainChanged(final float gain, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSBlissParamsObservers) {
                    for (SSBlissObserver.Params observer : mSSBlissParamsObservers) {
                        observer.onBlissGainChanged(gain, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends both pad coordinates in one call, so UI observers never see X updated without Y.
     */
    void onBlissXandYChanged(final float blissX, final float blissY, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSBlissUiParamsObservers) {
                    for (SSBlissObserver.UiParams observer : mSSBlissUiParamsObservers) {
                        observer.onBlissXandYChanged(blissX, blissY, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends brake-out active state to the brake list.
     */
    void onBrakeOutStateChanged(final boolean isActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSBrakeObservers) {
                    for (SSBrakeObserver observer : mSSBrakeObservers) {
                        observer.onBrakeOutStateChanged(isActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the computed BPM to the analyse list. Loudness observers are not called.
     */
    void onComputationComplete(final float bpm, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSAnalyseObservers) {
                    for (SSAnalyseObserver observer : mSSAnalyseObservers) {
                        observer.onComputationComplete(bpm, deck);
                    }
                }
            }
        });
    }

    /**
     * Goes only to the Loudness list, passing the loudness float. Observers of the plain analyse
     * interface never receive it.
     */
    void onComputationReadyToPlay(final float loudness, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSAnalyseLoudnessObservers) {
                    for (SSAnalyseObserver.Loudness observer : mSSAnalyseLoudnessObservers) {
                        observer.onComputationReadyToPlay(loudness, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends a deck-only start event to the same list that later receives onComputationComplete.
     */
    void onComputationStarted(final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSAnalyseObservers) {
                    for (SSAnalyseObserver observer : mSSAnalyseObservers) {
                        observer.onComputationStarted(deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the cue index whose jump mode changed to the Mode list.
     */
    void onCueJumpModeChanged(final int cueIndex, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSCueModeObservers) {
                    for (SSCueObserver.Mode observer : mSSCueModeObservers) {
                        observer.onCueJumpModeChanged(cueIndex, deck);
                    }
                }
            }
        });
    }

    /**
     * Shares the Mode list with onCueJumpModeChanged. Both pass a cue index, not a mode value.
     */
    void onCueModeChanged(final int cueIndex, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSCueModeObservers) {
                    for (SSCueObserver.Mode observer : mSSCueModeObservers) {
                        observer.onCueModeChanged(cueIndex, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the cue index whose cue point changed to the State list.
     */
    void onCuePointForCueIndexChanged(final int cueIndex, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSCueStateObservers) {
                    for (SSCueObserver.State observer : mSSCueStateObservers) {
                        observer.onCuePointForCueIndexChanged(cueIndex, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the cue index whose press state changed to the State list, which is shared with
     * cue-point changes.
     */
    void onCuePressChanged(final int cueIndex, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSCueStateObservers) {
                    for (SSCueObserver.State observer : mSSCueStateObservers) {
                        observer.onCuePressChanged(cueIndex, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends CvTK filter active state to the State list.
     */
    void onCvTKFilterActiveChanged(final boolean isCvTKFilterActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSCvTkFilterStateObserver) {
                    for (SSCvTKFilterObserver.State observer : mSSCvTkFilterStateObserver) {
                        observer.onCvTKFilterActiveChanged(isCvTKFilterActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends both CvTK filter coordinates together to the UiParams list.
     */
    void onCvTKFilterXandYChanged(final float filterX, final float filterY, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSCvTkFilterUiParamsObserver) {
                    for (SSCvTKFilterObserver.UiParams observer : mSSCvTkFilterUiParamsObserver) {
                        observer.onCvTKFilterXandYChanged(filterX, filterY, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends double flip active state to the single double flip list.
     */
    void onDoubleFlipActiveChanged(final boolean isActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSDoubleFlipObserver) {
                    for (SSDoubleFlipObserver observer : mSSDoubleFlipObserver) {
                        observer.onDoubleFlipActiveChanged(isActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends DvTK filter active state to the State list.
     */
    void onDvTKFilterActiveChanged(final boolean isDvTKFilterActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSDvTkFilterStateObserver) {
                    for (SSDvTKFilterObserver.State observer : mSSDvTkFilterStateObserver) {
                        observer.onDvTKFilterActiveChanged(isDvTKFilterActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends both DvTK filter coordinates together to the UiParams list.
     */
    void onDvTKFilterXandYChanged(final float filterX, final float filterY, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSDvTkFilterUiParamsObserver) {
                    for (SSDvTKFilterObserver.UiParams observer : mSSDvTkFilterUiParamsObserver) {
                        observer.onDvTKFilterXandYChanged(filterX, filterY, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends echo active state to the echo State list only. Echo-out observers are not called.
     */
    void onEchoActiveChanged(final boolean isActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSEchoStateObserver) {
                    for (SSEchoObserver.State observer : mSSEchoStateObserver) {
                        observer.onEchoActiveChanged(isActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the echo amount to the Params list.
     */
    void onEchoAmountChanged(final float echoAmount, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSEchoParamsObserver) {
                    for (SSEchoObserver.Params observer : mSSEchoParamsObserver) {
                        observer.onEchoAmountChanged(echoAmount, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the echo delay ratio to the same Params list as the amount.
     */
    void onEchoDelayRatioChanged(final float echoDelayRatio, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSEchoParamsObserver) {
                    for (SSEchoObserver.Params observer : mSSEchoParamsObserver) {
                        observer.onEchoDelayRatioChanged(echoDelayRatio, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends echo-out active state to the echo-out list, which is separate from the echo State
     * list.
     */
    void onEchoOutActiveChanged(final boolean isActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSEchoOutStateObserver) {
                    for (SSEchoOutObserver.State observer : mSSEchoOutStateObserver) {
                        observer.onEchoOutActiveChanged(isActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends both echo pad coordinates in one call.
     */
    void onEchoXandYChanged(final float echoX, final float echoY, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSEchoUiParamsObserver) {
                    for (SSEchoObserver.UiParams observer : mSSEchoUiParamsObserver) {
                        observer.onEchoXandYChanged(echoX, echoY, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends a deck-only end-of-inertia event to the inertia list, which receives no other event.
     */
    void onEndOfInertia(final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSInertiaObservers) {
                    for (SSInertiaObserver observer : mSSInertiaObservers) {
                        observer.onEndOfInertia(deck);
                    }
                }
            }
        });
    }

    /**
     * Shares the playing-status list with onPlayingStatusDidChange.
     */
    void onEndOfMusic(final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSPlayingStatusObservers) {
                    // The loop walks a copy made under the lock, so an observer may remove itself,
                    // or others, from this list during onEndOfMusic without disturbing the loop.
                    // An observer removed mid-loop is still called, because the copy holds it.
                    for (SSPlayingStatusObserver observer : new ArrayList<>(mSSPlayingStatusObservers)) {
                        observer.onEndOfMusic(deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the high band's linear gain and dB value together, so observers never have to pair
     * them up.
     */
    void onEqHighGainChanged(final float eqHighGain, final float eqHighDbValue, final SSDeckController ssDeckController) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSEqualizerObservers) {
                    for (SSEqualizerObserver observer : mSSEqualizerObservers) {
                        observer.onEqHighGainChanged(eqHighGain, eqHighDbValue, ssDeckController);
                    }
                }
            }
        });
    }

    /**
     * Sends the low band's gain and dB value to the same equalizer list.
     */
    void onEqLowGainChanged(final float eqLowGain, final float eqLowDbValue, final SSDeckController ssDeckController) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSEqualizerObservers) {
                    for (SSEqualizerObserver observer : mSSEqualizerObservers) {
                        observer.onEqLowGainChanged(eqLowGain, eqLowDbValue, ssDeckController);
                    }
                }
            }
        });
    }

    /**
     * Sends the medium band's gain and dB value to the same equalizer list.
     */
    void onEqMedGainChanged(final float eqMedGain, final float eqMedDbValue, final SSDeckController ssDeckController) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSEqualizerObservers) {
                    for (SSEqualizerObserver observer : mSSEqualizerObservers) {
                        observer.onEqMedGainChanged(eqMedGain, eqMedDbValue, ssDeckController);
                    }
                }
            }
        });
    }

    /**
     * Sends the fader value to the fader list.
     */
    void onFaderChanged(final float fader, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSFaderObservers) {
                    for (SSFaderObserver observer : mSSFaderObservers) {
                        observer.onFaderChanged(fader, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends flanger active state to the State list.
     */
    void onFlangerActiveChanged(final boolean isFlangerActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSFlangerStateObservers) {
                    for (SSFlangerObserver.State observer : mSSFlangerStateObservers) {
                        observer.onFlangerActiveChanged(isFlangerActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the flanger delay to the Params list shared by all four flanger parameters.
     */
    void onFlangerDelayChanged(final float flangerDelay, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSFlangerParamsObservers) {
                    for (SSFlangerObserver.Params observer : mSSFlangerParamsObservers) {
                        observer.onFlangerDelayChanged(flangerDelay, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the flanger depth to the same Params list.
     */
    void onFlangerDepthChanged(final float flangerDepth, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSFlangerParamsObservers) {
                    for (SSFlangerObserver.Params observer : mSSFlangerParamsObservers) {
                        observer.onFlangerDepthChanged(flangerDepth, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the flanger dry/wet value to the same Params list.
     */
    void onFlangerDryWetChanged(final float flangerDryWet, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSFlangerParamsObservers) {
                    for (SSFlangerObserver.Params observer : mSSFlangerParamsObservers) {
                        observer.onFlangerDryWetChanged(flangerDryWet, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the flanger speed to the same Params list.
     */
    void onFlangerSpeedChanged(final float flangerSpeed, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSFlangerParamsObservers) {
                    for (SSFlangerObserver.Params observer : mSSFlangerParamsObservers) {
                        observer.onFlangerSpeedChanged(flangerSpeed, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends both flanger coordinates together. The callback name uses the XAndY spelling.
     */
    void onFlangerXAndYChanged(final float flangerX, final float flangerY, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSFlangerUiParamsObservers) {
                    for (SSFlangerObserver.UiParams observer : mSSFlangerUiParamsObservers) {
                        observer.onFlangerXAndYChanged(flangerX, flangerY, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the linear gain and its dB value together.
     */
    void onGainChanged(final float gain, final float gainDb, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSGainObservers) {
                    for (SSGainObserver observer : mSSGainObservers) {
                        observer.onGainChanged(gain, gainDb, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends gate active state to the State list.
     */
    void onGateActiveChanged(final boolean isGateActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSGateStateObserver) {
                    for (SSGateObserver.State observer : mSSGateStateObserver) {
                        observer.onGateActiveChanged(isGateActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the gate interval multiplier to the Params list.
     */
    void onGateIntervalMuxChanged(final float gateIntervalMux, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSGateParamsObserver) {
                    for (SSGateObserver.Params observer : mSSGateParamsObserver) {
                        observer.onGateIntervalMuxChanged(gateIntervalMux, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the gate low gain to the same Params list.
     */
    void onGateLowGainChanged(final float gateLowGain, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSGateParamsObserver) {
                    for (SSGateObserver.Params observer : mSSGateParamsObserver) {
                        observer.onGateLowGainChanged(gateLowGain, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends both gate coordinates together.
     */
    void onGateXandYChanged(final float gateX, final float gateY, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSGateUiParamsObserver) {
                    for (SSGateObserver.UiParams observer : mSSGateUiParamsObserver) {
                        observer.onGateXandYChanged(gateX, gateY, deck);
                    }
                }
            }
        });
    }

    /**
     * Despite the name, this goes to scratch params observers, not to mSSInertiaObservers.
     */
    void onInertiaFactorChanged(final float inertiaFactor, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSScratchParamsObserver) {
                    for (SSScratchObserver.Params observer : mSSScratchParamsObserver) {
                        observer.onInertiaFactorChanged(inertiaFactor, deck);
                    }
                }
            }
        });
    }

    /**
     * Takes the deck first, but passes the active flag first to observers, as do the other loop
     * dispatchers.
     */
    void onLoopActiveChanged(final SSDeckController deck, final boolean active) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSLoopStateObservers) {
                    for (SSLoopObserver.State observer : mSSLoopStateObservers) {
                        observer.onLoopActiveChanged(active, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the loop-in position as a double, with the argument order swapped as in
     * onLoopActiveChanged.
     */
    void onLoopInChanged(final SSDeckController deck, final double loopIn) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSLoopParamsObservers) {
                    for (SSLoopObserver.Params observer : mSSLoopParamsObservers) {
                        observer.onLoopInChanged(loopIn, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the loop jump mode integer to the Params list, not the State or Length list.
     */
    void onLoopJumpModeChanged(final SSDeckController deck, final int mode) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSLoopParamsObservers) {
                    for (SSLoopObserver.Params observer : mSSLoopParamsObservers) {
                        observer.onLoopJumpModeChanged(mode, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the loop-out position as a double to the same Params list as loop-in.
     */
    void onLoopOutChanged(final SSDeckController deck, final double loopOut) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSLoopParamsObservers) {
                    for (SSLoopObserver.Params observer : mSSLoopParamsObservers) {
                        observer.onLoopOutChanged(loopOut, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the standard length integer to the Length list only.
     */
    void onLoopStandardLengthChanged(final SSDeckController deck, final int loopStandardLength) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSLoopLengthObservers) {
                    for (SSLoopObserver.Length observer : mSSLoopLengthObservers) {
                        observer.onLoopStandardLengthChanged(loopStandardLength, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the failure error code unchanged. Each observer decides how to read it.
     */
    void onManualAnalyzeCorrectorTapFailed(final int errorCode, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSManualCorrectionObservers) {
                    for (SSManualCorrectionObserver observer : mSSManualCorrectionObservers) {
                        observer.onManualAnalyzeCorrectorTapFailed(errorCode, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends phaser active state to the State list.
     */
    void onPhaserActiveChanged(final boolean isPhaserActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSPhaserStateObserver) {
                    for (SSPhaserObserver.State observer : mSSPhaserStateObserver) {
                        observer.onPhaserActiveChanged(isPhaserActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the phaser dry/wet value to the Params list.
     */
    void onPhaserDryWetChanged(final float phaserDryWet, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSPhaserParamsObserver) {
                    for (SSPhaserObserver.Params observer : mSSPhaserParamsObserver) {
                        observer.onPhaserDryWetChanged(phaserDryWet, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the phaser frequency to the same Params list.
     */
    void onPhaserFrequencyChanged(final float phaserFrequency, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSPhaserParamsObserver) {
                    for (SSPhaserObserver.Params observer : mSSPhaserParamsObserver) {
                        observer.onPhaserFrequencyChanged(phaserFrequency, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends both phaser coordinates together.
     */
    void onPhaserXandYChanged(final float phaserX, final float phaserY, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSPhaserUiParamsObserver) {
                    for (SSPhaserObserver.UiParams observer : mSSPhaserUiParamsObserver) {
                        observer.onPhaserXandYChanged(phaserX, phaserY, deck);
                    }
                }
            }
        });
    }

    /**
     * Pitch value changes go to the State list, while the Params list receives only
     * onPitchModeChanged.
     */
    void onPitchChanged(final float pitch, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSPitchStateObserver) {
                    for (SSPitchObserver.State observer : mSSPitchStateObserver) {
                        observer.onPitchChanged(pitch, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the pitch mode integer to the Params list.
     */
    void onPitchModeChanged(final int pitchMode, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSPitchParamsObserver) {
                    for (SSPitchObserver.Params observer : mSSPitchParamsObserver) {
                        observer.onPitchModeChanged(pitchMode, deck);
                    }
                }
            }
        });
    }

    /**
     * Unlike onEndOfMusic on the same list, this walks the live list, so observers must not add or
     * remove on it from inside the callback.
     */
    void onPlayingStatusDidChange(final boolean playing, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSPlayingStatusObservers) {
                    for (SSPlayingStatusObserver observer : mSSPlayingStatusObservers) {
                        observer.onPlayingStatusDidChange(playing, deck);
                    }
                }
            }
        });
    }

    /**
     * Like onInertiaFactorChanged, this goes to the scratch Params list.
     */
    void onQuickStartFactorChanged(final float quickStartFactor, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSScratchParamsObserver) {
                    for (SSScratchObserver.Params observer : mSSScratchParamsObserver) {
                        observer.onQuickStartFactorChanged(quickStartFactor, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends resonator active state to the State list.
     */
    void onResonatorActiveChanged(final boolean isResonatorActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSResonatorStateObservers) {
                    for (SSResonatorObserver.State observer : mSSResonatorStateObservers) {
                        observer.onResonatorActiveChanged(isResonatorActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the resonator delay in milliseconds to the Params list.
     */
    void onResonatorDelayMSChanged(final float resonatorDelayMS, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSResonatorParamsObservers) {
                    for (SSResonatorObserver.Params observer : mSSResonatorParamsObservers) {
                        observer.onResonatorDelayMSChanged(resonatorDelayMS, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the resonator dry/wet value to the same Params list.
     */
    void onResonatorDryWetChanged(final float resonatorDryWet, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSResonatorParamsObservers) {
                    for (SSResonatorObserver.Params observer : mSSResonatorParamsObservers) {
                        observer.onResonatorDryWetChanged(resonatorDryWet, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends both resonator coordinates together.
     */
    void onResonatorXandYChanged(final float resonatorX, final float resonatorY, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSResonatorUiParamsObservers) {
                    for (SSResonatorObserver.UiParams observer : mSSResonatorUiParamsObservers) {
                        observer.onResonatorXandYChanged(resonatorX, resonatorY, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends reverb active state to the State list.
     */
    void onReverbActiveChanged(final boolean isReverbActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSReverbStateObservers) {
                    for (SSReverbObserver.State observer : mSSReverbStateObservers) {
                        observer.onReverbActiveChanged(isReverbActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the reverb dry/wet value to the Params list.
     */
    void onReverbDryWetChanged(final float reverbDryWet, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSReverbParamsObservers) {
                    for (SSReverbObserver.Params observer : mSSReverbParamsObservers) {
                        observer.onReverbDryWetChanged(reverbDryWet, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the reverb RVT value to the same Params list.
     */
    void onReverbRVTChanged(final float reverbRVT, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSReverbParamsObservers) {
                    for (SSReverbObserver.Params observer : mSSReverbParamsObservers) {
                        observer.onReverbRVTChanged(reverbRVT, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends both reverb coordinates together.
     */
    void onReverbXandYChanged(final float reverbX, final float reverbY, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSReverbUiParamsObservers) {
                    for (SSReverbObserver.UiParams observer : mSSReverbUiParamsObservers) {
                        observer.onReverbXandYChanged(reverbX, reverbY, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends reverse active state to the reverse list.
     */
    void onReverseActiveChanged(final boolean isReverseActivate, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSReverseObservers) {
                    for (SSReverseObserver observer : mSSReverseObservers) {
                        observer.onReverseActiveChanged(isReverseActivate, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends roll active state to the State list.
     */
    void onRollActiveChanged(final boolean isActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSRollStateObserver) {
                    for (SSRollObserver.State observer : mSSRollStateObserver) {
                        observer.onRollActiveChanged(isActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the roll BPM ratio integer to the Length list, not the Params list.
     */
    void onRollBPMRatio(final int rollBpmRation, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSRollLengthObserver) {
                    for (SSRollObserver.Length observer : mSSRollLengthObserver) {
                        observer.onRollBPMRatio(rollBpmRation, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends roll filter active state to the State list.
     */
    void onRollFilterActiveChanged(final boolean isActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSRollFilterStateObserver) {
                    for (SSRollFilterObserver.State observer : mSSRollFilterStateObserver) {
                        observer.onRollFilterActiveChanged(isActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the roll filter BPM ratio integer to the Length list.
     */
    void onRollFilterBPMRatio(final int rollFilterBpmRation, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSRollFilterLengthObserver) {
                    for (SSRollFilterObserver.Length observer : mSSRollFilterLengthObserver) {
                        observer.onRollFilterBPMRatio(rollFilterBpmRation, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the roll-in position as a double to the Params list.
     */
    void onRollInChanged(final double rollIn, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSRollParamsObserver) {
                    for (SSRollObserver.Params observer : mSSRollParamsObserver) {
                        observer.onRollInChanged(rollIn, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the roll-out position as a double to the same Params list.
     */
    void onRollOutChanged(final double rollOut, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSRollParamsObserver) {
                    for (SSRollObserver.Params observer : mSSRollParamsObserver) {
                        observer.onRollOutChanged(rollOut, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends scratch active state to the State list.
     */
    void onScratchActiveChanged(final boolean scratchActive, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSScratchStateObserver) {
                    for (SSScratchObserver.State observer : mSSScratchStateObserver) {
                        observer.onScratchActiveChanged(scratchActive, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the scratch mode integer to the Mode list.
     */
    void onScratchModeChanged(final int mode, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSScratchModeObserver) {
                    for (SSScratchObserver.Mode observer : mSSScratchModeObserver) {
                        observer.onScratchModeChanged(mode, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the smoothness factor to the scratch Params list, which is shared with the inertia and
     * quick start factors.
     */
    void onScratchSmoothnessFactorChanged(final float scratchSmoothnessFactor, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSScratchParamsObserver) {
                    for (SSScratchObserver.Params observer : mSSScratchParamsObserver) {
                        observer.onScratchSmoothnessFactorChanged(scratchSmoothnessFactor, deck);
                    }
                }
            }
        });
    }

    /**
     * Takes the deck first and passes the arguments in the same order to observers. The error text
     * comes in as a char array.
     */
    void onTrackLoadFailed(final SSDeckController deck, final int errorCode, final char[] cs, final String filePath) {
        // Turned into a String on the calling thread before posting, so later changes to the char
        // array do not affect what observers receive. A null array makes String.valueOf throw
        // here, before anything is posted.
        final String errorMessageStr = String.valueOf(cs);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSLoadTrackObservers) {
                    for (SSLoadTrackObserver observer : mSSLoadTrackObservers) {
                        observer.onTrackLoadFailed(deck, errorCode, errorMessageStr, filePath);
                    }
                }
            }
        });
    }

    /**
     * Sends the loaded flag to the load track list, which is shared with the unload and failure
     * events.
     */
    void onTrackLoaded(final boolean isLoaded, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSLoadTrackObservers) {
                    for (SSLoadTrackObserver observer : mSSLoadTrackObservers) {
                        observer.onTrackLoaded(isLoaded, deck);
                    }
                }
            }
        });
    }

    /**
     * Sends the unloaded flag to the same load track list.
     */
    void onTrackUnloaded(final boolean isUnloaded, final SSDeckController deck) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSSLoadTrackObservers) {
                    for (SSLoadTrackObserver observer : mSSLoadTrackObservers) {
                        observer.onTrackUnloaded(isUnloaded, deck);
                    }
                }
            }
        });
    }

    /**
     * Returns true only if the observer was in the list. Null returns false, because add never
     * stores null.
     */
    public boolean removeAbsorbParamsObserver(SSAbsorbObserver.Params observer) {
        synchronized (mSSAbsorbParamsObserver) {
            // ArrayList.remove matches with equals, so any equal observer is removed. Since add
            // allows no duplicates, one call removes it entirely.
            return mSSAbsorbParamsObserver.remove(observer);
        }
    }

    /**
     * Removes an absorb state observer. An event posted earlier but not yet run will not reach it.
     */
    public boolean removeAbsorbStateObserver(SSAbsorbObserver.State observer) {
        synchronized (mSSAbsorbStateObserver) {
            return mSSAbsorbStateObserver.remove(observer);
        }
    }

    /**
     * Removes a loudness observer. The plain analyse list is not touched.
     */
    public boolean removeAnalyseLoudnessObserver(SSAnalyseObserver.Loudness observer) {
        synchronized (mSSAnalyseLoudnessObservers) {
            return mSSAnalyseLoudnessObservers.remove(observer);
        }
    }

    /**
     * Removes an analyse observer. If a dispatch is in progress on the main thread, this waits for
     * the lock, and the observer still receives that event.
     */
    public boolean removeAnalyseObserver(SSAnalyseObserver observer) {
        synchronized (mSSAnalyseObservers) {
            return mSSAnalyseObservers.remove(observer);
        }
    }

    /**
     * Removes a beat grid params observer. It returns false if the observer was not registered.
     */
    public boolean removeBeatGridParamsObserver(SSBeatGridObserver.Params observer) {
        synchronized (mSSBeatGridParamsObserver) {
            return mSSBeatGridParamsObserver.remove(observer);
        }
    }

    /**
     * Removes a beat grid state observer.
     */
    public boolean removeBeatGridStateObserver(SSBeatGridObserver.State observer) {
        synchronized (mSSBeatGridStateObserver) {
            return mSSBeatGridStateObserver.remove(observer);
        }
    }

    /**
     * Removes a bliss params observer. Its state and UI registrations, if any, stay in place.
     */
    public boolean removeBlissParamsObserver(SSBlissObserver.Params observer) {
        synchronized (mSSBlissParamsObservers) {
            return mSSBlissParamsObservers.remove(observer);
        }
    }

    /**
     * Removes a bliss state observer.
     */
    public boolean removeBlissStateObserver(SSBlissObserver.State observer) {
        synchronized (mSSBlissStateObservers) {
            return mSSBlissStateObservers.remove(observer);
        }
    }

    /**
     * Removes a bliss UI observer.
     */
    public boolean removeBlissUiParamsObserver(SSBlissObserver.UiParams observer) {
        synchronized (mSSBlissUiParamsObservers) {
            return mSSBlissUiParamsObservers.remove(observer);
        }
    }

    /**
     * Removes a brake observer. It returns false when nothing matched.
     */
    public boolean removeBrakeObserver(SSBrakeObserver observer) {
        synchronized (mSSBrakeObservers) {
            return mSSBrakeObservers.remove(observer);
        }
    }

    /**
     * Removes a cue mode observer.
     */
    public boolean removeCueModeObserver(SSCueObserver.Mode observer) {
        synchronized (mSSCueModeObservers) {
            return mSSCueModeObservers.remove(observer);
        }
    }

    /**
     * Removes a cue state observer.
     */
    public boolean removeCueStateObserver(SSCueObserver.State observer) {
        synchronized (mSSCueStateObservers) {
            return mSSCueStateObservers.remove(observer);
        }
    }

    /**
     * Removes a CvTK filter state observer.
     */
    public boolean removeCvTkFilterStateObserver(SSCvTKFilterObserver.State observer) {
        synchronized (mSSCvTkFilterStateObserver) {
            return mSSCvTkFilterStateObserver.remove(observer);
        }
    }

    /**
     * Removes a CvTK filter UI observer.
     */
    public boolean removeCvTkFilterUiParamsObserver(SSCvTKFilterObserver.UiParams observer) {
        synchronized (mSSCvTkFilterUiParamsObserver) {
            return mSSCvTkFilterUiParamsObserver.remove(observer);
        }
    }

    /**
     * Removes a double flip observer.
     */
    public boolean removeDoubleFlipObserver(SSDoubleFlipObserver observer) {
        synchronized (mSSDoubleFlipObserver) {
            return mSSDoubleFlipObserver.remove(observer);
        }
    }

    /**
     * Removes a DvTK filter state observer.
     */
    public boolean removeDvTkFilterStateObserver(SSDvTKFilterObserver.State observer) {
        synchronized (mSSDvTkFilterStateObserver) {
            return mSSDvTkFilterStateObserver.remove(observer);
        }
    }

    /**
     * Removes a DvTK filter UI observer.
     */
    public boolean removeDvTkFilterUiParamsObserver(SSDvTKFilterObserver.UiParams observer) {
        synchronized (mSSDvTkFilterUiParamsObserver) {
            return mSSDvTkFilterUiParamsObserver.remove(observer);
        }
    }

    /**
     * Removes an echo-out observer without touching the echo lists.
     */
    public boolean removeEchoOutStateObserver(SSEchoOutObserver.State observer) {
        synchronized (mSSEchoOutStateObserver) {
            return mSSEchoOutStateObserver.remove(observer);
        }
    }

    /**
     * Removes an echo params observer.
     */
    public boolean removeEchoParamsObserver(SSEchoObserver.Params observer) {
        synchronized (mSSEchoParamsObserver) {
            return mSSEchoParamsObserver.remove(observer);
        }
    }

    /**
     * Removes an echo state observer.
     */
    public boolean removeEchoStateObserver(SSEchoObserver.State observer) {
        synchronized (mSSEchoStateObserver) {
            return mSSEchoStateObserver.remove(observer);
        }
    }

    /**
     * Removes an echo UI observer.
     */
    public boolean removeEchoUiParamsObserver(SSEchoObserver.UiParams observer) {
        synchronized (mSSEchoUiParamsObserver) {
            return mSSEchoUiParamsObserver.remove(observer);
        }
    }

    /**
     * Removes an equalizer observer, which stops all three band events for it.
     */
    public boolean removeEqualizerObserver(SSEqualizerObserver observer) {
        synchronized (mSSEqualizerObservers) {
            return mSSEqualizerObservers.remove(observer);
        }
    }

    /**
     * Removes an extraction observer.
     */
    public boolean removeExtractionObserver(SSExtractionObserver observer) {
        synchronized (mSSExtractionObservers) {
            return mSSExtractionObservers.remove(observer);
        }
    }

    /**
     * Removes a fader observer.
     */
    public boolean removeFaderObserver(SSFaderObserver observer) {
        synchronized (mSSFaderObservers) {
            return mSSFaderObservers.remove(observer);
        }
    }

    /**
     * Removes a flanger params observer.
     */
    public boolean removeFlangerParamsObserver(SSFlangerObserver.Params observer) {
        synchronized (mSSFlangerParamsObservers) {
            return mSSFlangerParamsObservers.remove(observer);
        }
    }

    /**
     * Removes a flanger state observer.
     */
    public boolean removeFlangerStateObserver(SSFlangerObserver.State observer) {
        synchronized (mSSFlangerStateObservers) {
            return mSSFlangerStateObservers.remove(observer);
        }
    }

    /**
     * Removes a flanger UI observer.
     */
    public boolean removeFlangerUiParamsObserver(SSFlangerObserver.UiParams observer) {
        synchronized (mSSFlangerUiParamsObservers) {
            return mSSFlangerUiParamsObservers.remove(observer);
        }
    }

    /**
     * Removes a gain observer.
     */
    public boolean removeGainObserver(SSGainObserver observer) {
        synchronized (mSSGainObservers) {
            return mSSGainObservers.remove(observer);
        }
    }

    /**
     * Removes a gate params observer.
     */
    public boolean removeGateParamsObserver(SSGateObserver.Params observer) {
        synchronized (mSSGateParamsObserver) {
            return mSSGateParamsObserver.remove(observer);
        }
    }

    /**
     * Removes a gate state observer.
     */
    public boolean removeGateStateObserver(SSGateObserver.State observer) {
        synchronized (mSSGateStateObserver) {
            return mSSGateStateObserver.remove(observer);
        }
    }

    /**
     * Removes a gate UI observer.
     */
    public boolean removeGateUiParamsObserver(SSGateObserver.UiParams observer) {
        synchronized (mSSGateUiParamsObserver) {
            return mSSGateUiParamsObserver.remove(observer);
        }
    }

    /**
     * Removes an inertia observer. Inertia factor events go through the scratch params list and
     * are unaffected.
     */
    public boolean removeInertiaObserver(SSInertiaObserver observer) {
        synchronized (mSSInertiaObservers) {
            return mSSInertiaObservers.remove(observer);
        }
    }

    /**
     * Removes a load track observer, which stops the loaded, unloaded and failure events together.
     */
    public boolean removeLoadTrackObserver(SSLoadTrackObserver observer) {
        synchronized (mSSLoadTrackObservers) {
            return mSSLoadTrackObservers.remove(observer);
        }
    }

    /**
     * Removes a loop length observer.
     */
    public boolean removeLoopLengthObserver(SSLoopObserver.Length observer) {
        synchronized (mSSLoopLengthObservers) {
            return mSSLoopLengthObservers.remove(observer);
        }
    }

    /**
     * Removes a loop params observer.
     */
    public boolean removeLoopParamsObserver(SSLoopObserver.Params observer) {
        synchronized (mSSLoopParamsObservers) {
            return mSSLoopParamsObservers.remove(observer);
        }
    }

    /**
     * Removes a loop state observer.
     */
    public boolean removeLoopStateObserver(SSLoopObserver.State observer) {
        synchronized (mSSLoopStateObservers) {
            return mSSLoopStateObservers.remove(observer);
        }
    }

    /**
     * Removes a manual correction observer.
     */
    public boolean removeManualCorrectionObserver(SSManualCorrectionObserver observer) {
        synchronized (mSSManualCorrectionObservers) {
            return mSSManualCorrectionObservers.remove(observer);
        }
    }

    /**
     * Removes a phaser params observer.
     */
    public boolean removePhaserParamsObserver(SSPhaserObserver.Params observer) {
        synchronized (mSSPhaserParamsObserver) {
            return mSSPhaserParamsObserver.remove(observer);
        }
    }

    /**
     * Removes a phaser state observer.
     */
    public boolean removePhaserStateObserver(SSPhaserObserver.State observer) {
        synchronized (mSSPhaserStateObserver) {
            return mSSPhaserStateObserver.remove(observer);
        }
    }

    /**
     * Removes a phaser UI observer.
     */
    public boolean removePhaserUiParamsObserver(SSPhaserObserver.UiParams observer) {
        synchronized (mSSPhaserUiParamsObserver) {
            return mSSPhaserUiParamsObserver.remove(observer);
        }
    }

    /**
     * Removes a pitch mode observer.
     */
    public boolean removePitchParamsObserver(SSPitchObserver.Params observer) {
        synchronized (mSSPitchParamsObserver) {
            return mSSPitchParamsObserver.remove(observer);
        }
    }

    /**
     * Removes a pitch value observer.
     */
    public boolean removePitchStateObserver(SSPitchObserver.State observer) {
        synchronized (mSSPitchStateObserver) {
            return mSSPitchStateObserver.remove(observer);
        }
    }

    /**
     * Removes a playing-status observer. Called from inside onEndOfMusic, this is allowed, because
     * that dispatch walks a copy of the list.
     */
    public boolean removePlayingStatusObserver(SSPlayingStatusObserver observer) {
        synchronized (mSSPlayingStatusObservers) {
            return mSSPlayingStatusObservers.remove(observer);
        }
    }

    /**
     * Removes a resonator params observer.
     */
    public boolean removeResonatorParamsObserver(SSResonatorObserver.Params observer) {
        synchronized (mSSResonatorParamsObservers) {
            return mSSResonatorParamsObservers.remove(observer);
        }
    }

    /**
     * Removes a resonator state observer.
     */
    public boolean removeResonatorStateObserver(SSResonatorObserver.State observer) {
        synchronized (mSSResonatorStateObservers) {
            return mSSResonatorStateObservers.remove(observer);
        }
    }

    /**
     * Removes a resonator UI observer.
     */
    public boolean removeResonatorUiParamsObserver(SSResonatorObserver.UiParams observer) {
        synchronized (mSSResonatorUiParamsObservers) {
            return mSSResonatorUiParamsObservers.remove(observer);
        }
    }

    /**
     * Removes a reverb params observer.
     */
    public boolean removeReverbParamsObserver(SSReverbObserver.Params observer) {
        synchronized (mSSReverbParamsObservers) {
            return mSSReverbParamsObservers.remove(observer);
        }
    }

    /**
     * Removes a reverb state observer.
     */
    public boolean removeReverbStateObserver(SSReverbObserver.State observer) {
        synchronized (mSSReverbStateObservers) {
            return mSSReverbStateObservers.remove(observer);
        }
    }

    /**
     * Removes a reverb UI observer.
     */
    public boolean removeReverbUiParamsObserver(SSReverbObserver.UiParams observer) {
        synchronized (mSSReverbUiParamsObservers) {
            return mSSReverbUiParamsObservers.remove(observer);
        }
    }

    /**
     * Removes a reverse observer.
     */
    public boolean removeReverseObserver(SSReverseObserver observer) {
        synchronized (mSSReverseObservers) {
            return mSSReverseObservers.remove(observer);
        }
    }

    /**
     * Removes a roll filter length observer.
     */
    public boolean removeRollFilterLengthObserver(SSRollFilterObserver.Length observer) {
        synchronized (mSSRollFilterLengthObserver) {
            return mSSRollFilterLengthObserver.remove(observer);
        }
    }

    /**
     * Removes a roll filter state observer.
     */
    public boolean removeRollFilterStateObserver(SSRollFilterObserver.State observer) {
        synchronized (mSSRollFilterStateObserver) {
            return mSSRollFilterStateObserver.remove(observer);
        }
    }

    /**
     * Removes a roll length observer.
     */
    public boolean removeRollLengthObserver(SSRollObserver.Length observer) {
        synchronized (mSSRollLengthObserver) {
            return mSSRollLengthObserver.remove(observer);
        }
    }

    /**
     * Removes a roll params observer.
     */
    public boolean removeRollParamsObserver(SSRollObserver.Params observer) {
        synchronized (mSSRollParamsObserver) {
            return mSSRollParamsObserver.remove(observer);
        }
    }

    /**
     * Removes a roll state observer.
     */
    public boolean removeRollStateObserver(SSRollObserver.State observer) {
        synchronized (mSSRollStateObserver) {
            return mSSRollStateObserver.remove(observer);
        }
    }

    /**
     * Removes a scratch mode observer.
     */
    public boolean removeScratchModeObserver(SSScratchObserver.Mode observer) {
        synchronized (mSSScratchModeObserver) {
            return mSSScratchModeObserver.remove(observer);
        }
    }

    /**
     * Removes a scratch params observer, which also stops the inertia and quick start factor
     * events for it.
     */
    public boolean removeScratchParamsObserver(SSScratchObserver.Params observer) {
        synchronized (mSSScratchParamsObserver) {
            return mSSScratchParamsObserver.remove(observer);
        }
    }

    /**
     * Removes a scratch state observer. It returns false if the observer was never added.
     */
    public boolean removeScratchStateObserver(SSScratchObserver.State observer) {
        synchronized (mSSScratchStateObserver) {
            return mSSScratchStateObserver.remove(observer);
        }
    }
}
