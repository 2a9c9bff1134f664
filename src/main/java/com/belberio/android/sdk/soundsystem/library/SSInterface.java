/*
 * Connects app-side deck and turntable controllers to the native sound engine in both directions.
 * Commands from controllers become static JNISoundSystemInterface calls, keyed by the controller's
 * deck identifier. Native events arrive through the delegate methods and are fanned out to the
 * subscribed listeners. One instance is built lazily by getInstance, and its constructor registers
 * it with the native side as the delegate. Listener registries are static: one list per deck at
 * indexes 0 and 1 inside deckControllersList, plus a turntable list whose size is cached. Most
 * commands only forward; scratch mode, seek mode, crossfader, recording and turntable brake
 * durations also notify listeners directly.
 */
package com.belberio.android.sdk.soundsystem.library;

import com.belberio.android.sdk.soundsystem.library.jniInterface.JNISoundSystemInterface;
import com.belberio.android.sdk.soundsystem.library.jniInterface.JNISoundSystemInterfaceDelegate;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemManualCorrectionError;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemPreloadAnalyseData;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemPreloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves two roles over shared static state: as SSInterfaceInterface it turns controller requests
 * into native calls, and as JNISoundSystemInterfaceDelegate it receives native events and
 * dispatches them to the same lists that subscribeController and subscribeTurntable fill.
 */
public class SSInterface implements SSInterfaceInterface,
		JNISoundSystemInterfaceDelegate {
	/**
	 * Singleton reference, filled by getInstance and cleared by release; a later getInstance
	 * builds a new object whose constructor replaces every static list below.
	 */
	private static SSInterface  instance 					= null;

	/**
	 * Holds deckAControllers at index 0 and deckBControllers at index 1, so a deck identifier or
	 * native deckID doubles as the list index in getDeckControllersForId; that order is fixed by
	 * the constructor.
	 */
	private static List<List<SSDefaultDeckController>>
								deckControllersList 		= null;
	/**
	 * Controllers whose getDeckIdentifier() returned 0 when they subscribed.
	 */
	private static List<SSDefaultDeckController> 
								deckAControllers 			= null;
	/**
	 * Controllers whose getDeckIdentifier() returned 1 when they subscribed.
	 */
	private static List<SSDefaultDeckController> 
								deckBControllers 			= null;
	/**
	 * Turntable listeners for engine-wide events such as recording, crossfader and precueing
	 * rendering. This class only appends to the list. getTurntableControllers exposes the live
	 * list, so a change made through it would leave turntableControllersListSize out of step.
	 */
	private static List<SSTurntableInterface> 
								turntableControllers 		= null;
	/**
	 * Cached count of turntableControllers, used as the bound of every turntable loop. The
	 * constructor and subscribeTurntable update it, so it must be refreshed whenever that list changes.
	 */
	private static int 			turntableControllersListSize= 0;

	/**
	 * Returns the existing instance, or builds one on first use and again after release. Each
	 * build resets all static listener lists to empty and registers the new object as the native
	 * delegate, so controllers subscribed before a release are no longer reached.
	 */
	public static SSInterface getInstance() {
		if (instance == null)
			instance = new SSInterface();
		return instance;
	}
	
	/**
	 * Clears only the singleton reference and makes no native call. The static lists keep their
	 * controllers, and the delegate registered with JNISoundSystemInterface is not changed here,
	 * until a later getInstance builds and registers a new instance.
	 */
	public static void release() {
		instance = null;
	}

	/**
	 * Runs only through getInstance. It rebuilds the static state from scratch and only then hands
	 * itself to the native side.
	 */
	private SSInterface() {
		deckControllersList = new ArrayList<List<SSDefaultDeckController>>();
		deckAControllers = new ArrayList<SSDefaultDeckController>();
		deckBControllers = new ArrayList<SSDefaultDeckController>();
		// Indexed adds on an empty list place deck A at 0 and deck B at 1; swapping them would
		// send every deck event to the other deck's controllers.
		deckControllersList.add(0, deckAControllers);
		deckControllersList.add(1, deckBControllers);
		turntableControllers = new ArrayList<SSTurntableInterface>();
		// The count must be reset together with the new empty list, since the static field may
		// still hold the count from an earlier instance, and broadcast loops would then call get
		// past the end.
		turntableControllersListSize = 0;
		// Done after every list exists, so the object given to the native side as its delegate
		// never dispatches through a null list.
		JNISoundSystemInterface.setDelegate(this);
	}

	/**
	 * Routes by deck identifier: 0 joins deck A and 1 joins deck B. Any other value joins no list,
	 * yet setIt(this) still runs. No duplicate check is made, so subscribing the same controller
	 * twice means it receives each deck event twice.
	 */
	public void subscribeController(SSDefaultDeckController controller) {
		if (controller.getDeckIdentifier() == 0)
			deckAControllers.add(controller);
		else if (controller.getDeckIdentifier() == 1)
			deckBControllers.add(controller);

		controller.setIt(this);
	}

	/**
	 * Picks the list from the controller's current deck identifier, so that identifier must match
	 * the one used when subscribing or the removal misses. List.remove(Object) drops only the
	 * first equal entry, and setIt(null) runs in every case, even when nothing was removed.
	 */
	public void unsubscribeController(SSDefaultDeckController controller) {
		if (controller.getDeckIdentifier() == 0)
			deckAControllers.remove(controller);
		else if (controller.getDeckIdentifier() == 1)
			deckBControllers.remove(controller);

		controller.setIt(null);
	}

	/**
	 * Appends without a duplicate check and refreshes the cached count at once, so the new
	 * turntable is included in the very next broadcast loop before setIt is called.
	 */
	public void subscribeTurntable(SSTurntableInterface turntable) {
		turntableControllers.add(turntable);
		turntableControllersListSize = turntableControllers.size();
		turntable.setIt(this);
	}

	/**
	 * Returns the live list, not a copy. Only 0 and 1 are valid; any other ID makes ArrayList.get
	 * throw IndexOutOfBoundsException, which then propagates out of every callback and setter that
	 * calls this method.
	 */
	public List<SSDefaultDeckController> getDeckControllersForId(int deckID) {
		return deckControllersList.get(deckID);
	}

	/**
	 * Returns the live list itself; adding or removing through it bypasses the cached count that
	 * every turntable loop relies on.
	 */
	public List<SSTurntableInterface> getTurntableControllers() {
		return turntableControllers;
	}

	/**
	 * Like most commands below, this sends the controller's deck identifier as the first argument
	 * to the native method of the same name. It keeps no Java-side state and notifies no listener
	 * itself.
	 */
	@Override
	public void reset(SSDeckController controller) {
		JNISoundSystemInterface.reset(controller.getDeckIdentifier());
	}

	@Override
	public void setGain(SSDeckController controller, float value) {
		JNISoundSystemInterface.setGain(controller.getDeckIdentifier(), value);
	}

	@Override
	public void setFader(SSDeckController controller, float value) {
		JNISoundSystemInterface.setFader(controller.getDeckIdentifier(), value);
	}

	/**
	 * Position travels as a float here, while loop, roll and cue positions below are doubles; the
	 * value is handed over with no conversion or range check.
	 */
	@Override
	public void setReadPosition(SSDeckController controller, float position) {
		JNISoundSystemInterface.setReadPosition(controller.getDeckIdentifier(),
				position);
	}

	/**
	 * The preload analyse data object is passed straight through for this deck; nothing from it is
	 * read or stored on the Java side.
	 */
	@Override
	public void setupResultsAnalyseWithPreloadAnalyseData(
			SSDeckController controller,
			SoundSystemPreloadAnalyseData preloadAnalyseData) {
		JNISoundSystemInterface.setupResultsAnalyseWithPreloadAnalyseData(
				controller.getDeckIdentifier(), preloadAnalyseData);
	}

	/**
	 * Only the fileURLString field is read from the audio item. The preload data object is passed
	 * on unchanged.
	 */
	@Override
	public void loadFile(SSLoadAudioItem audioItem, SSDeckController controller,
			SoundSystemPreloadData preloadData) {
		JNISoundSystemInterface.loadFile(controller.getDeckIdentifier(),
				audioItem.fileURLString, preloadData);
	}

	/**
	 * Same path as loadFile, but with no preload data argument.
	 */
	@Override
	public void loadRecordFile(SSLoadAudioItem audioItem, SSDeckController controller) {
		JNISoundSystemInterface.loadRecordFile(controller.getDeckIdentifier(),
				audioItem.fileURLString);
	}

	/**
	 * Play and pause are separate native calls. Controllers hear about playback state only through
	 * onPlayingStatusChange in this class.
	 */
	@Override
	public void play(SSDeckController controller) {
		JNISoundSystemInterface.play(controller.getDeckIdentifier());
	}

	@Override
	public void pause(SSDeckController controller) {
		JNISoundSystemInterface.pause(controller.getDeckIdentifier());
	}

	/**
	 * Reads the recording flag back from native after the start call instead of assuming true.
	 * Each subscribed turntable therefore sees the engine's reported state; if recording did not
	 * begin, each is told false.
	 */
	@Override
	public void startRecord(String recordFilePath) {
		JNISoundSystemInterface.startRecord(recordFilePath);
		boolean isRecording = JNISoundSystemInterface.getIsRecording();
		for (int i = 0; i < turntableControllersListSize; i++) {
			turntableControllers.get(i).onRecordingStatusChange(isRecording);
		}
	}

	/**
	 * Mirrors startRecord: the flag read after stopping is what turntables receive, so a stop the
	 * engine did not apply is reported as still recording.
	 */
	@Override
	public void stopRecord() {
		JNISoundSystemInterface.stopRecord();
		boolean isRecording = JNISoundSystemInterface.getIsRecording();
		for (int i = 0; i < turntableControllersListSize; i++) {
			turntableControllers.get(i).onRecordingStatusChange(isRecording);
		}
	}

	/**
	 * Native deck callbacks share one pattern: the deckID picks the deck's list, its size is read
	 * once, and each controller is called in subscription order. Because the count is fixed before
	 * the loop, a controller must not unsubscribe from this deck inside the callback, or get(i)
	 * runs past the shrunk list.
	 */
	@Override
	public void onTrackLoaded(int deckID, boolean withSessionStart) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);
		int nbControllers = controllers.size();

		for (int i = 0; i < nbControllers; i++) {
			controllers.get(i).onTrackLoaded(withSessionStart);
		}
	}

	/**
	 * Same dispatch as onTrackLoaded; withSessionEnd reaches each controller unchanged.
	 */
	@Override
	public void onTrackUnloaded(int deckID, boolean withSessionEnd) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);
		int nbControllers = controllers.size();

		for (int i = 0; i < nbControllers; i++) {
			controllers.get(i).onTrackUnloaded(withSessionEnd);
		}
	}

	/**
	 * Same dispatch; withSessionStart is passed through unchanged, as in onTrackLoaded.
	 */
	@Override
	public void onTrackLoading(int deckID, boolean withSessionStart) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);
		int nbControllers = controllers.size();

		for (int i = 0; i < nbControllers; i++) {
			controllers.get(i).onTrackLoading(withSessionStart);
		}
	}

	/**
	 * Same dispatch as onTrackUnloaded, with withSessionEnd passed through unchanged.
	 */
	@Override
	public void onTrackUnloading(int deckID, boolean withSessionEnd) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);
		int nbControllers = controllers.size();

		for (int i = 0; i < nbControllers; i++) {
			controllers.get(i).onTrackUnloading(withSessionEnd);
		}
	}

	/**
	 * Each tap is forwarded on its own; no counting or timing of taps is done on the Java side.
	 */
	@Override
	public void manualAnalyzeCorrectionTapped(SSDeckController controller) {
		JNISoundSystemInterface
				.manualAnalyzeCorrectionTapped(controller.getDeckIdentifier());
	}

	@Override
	public void cancelManualAnalyzeCorrection(SSDeckController controller) {
		JNISoundSystemInterface.cancelManualAnalyzeCorrection(controller
				.getDeckIdentifier());
	}

	/**
	 * The positions array reference, beatLength and success flag go to native in one call; the
	 * array is not copied here.
	 */
	@Override
	public void setManualAnalyzeCorrectionWithPositions(
			SSDeckController controller, double[] positions,
			double beatLength, boolean success) {
		JNISoundSystemInterface.setManualAnalyzeCorrectionWithPositions(
				controller.getDeckIdentifier(), positions, beatLength, success);
	}

	/**
	 * BPM and beat list are fetched from native once per callback, before the loop. Every
	 * controller therefore gets the same values and the same float[] instance, so one controller
	 * changing the array changes what later ones see. A deckID outside 0..1 throws on the first
	 * line, before either fetch.
	 */
	@Override
	public void onComputationComplete(int deckID) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);
		float bpm = JNISoundSystemInterface.getBPM(deckID);

		float[] beatList = JNISoundSystemInterface.getBeatList(deckID);
		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onComputationCompleted(bpm, beatList);
	}

	/**
	 * Carries no data; it only notifies each controller of the deck.
	 */
	@Override
	public void onComputationStarted(int deckID) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onComputationStarted();
	}

	/**
	 * Same dispatch pattern, with no value passed.
	 */
	@Override
	public void onAllDataExtracted(int deckID) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onAllDataExtracted();
	}

	/**
	 * The argument order is isPlaying before deckID, the reverse of the other deck callbacks; only
	 * the flag reaches the controllers.
	 */
	@Override
	public void onPlayingStatusChange(boolean isPlaying, int deckID) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onPlayingStatusChange(isPlaying);
	}

	@Override
	public void onEndOfMusic(int deckID) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onEndOfMusic();
	}
	
	/**
	 * The int code is converted once, before the loop, so every controller receives the same
	 * SoundSystemManualCorrectionError value. The conversion runs even when the deck has no
	 * controllers.
	 */
	@Override
	public void onManualAnalyzeCorrectorTapFailed(int deckID, int error) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		SoundSystemManualCorrectionError nativeError = 
			SoundSystemManualCorrectionError.toSoundSystemManualCorrectionError(error);
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onManualAnalyzeCorrectorTapFailed(nativeError);
	}
	
	/**
	 * Sends the value to native, then notifies every subscribed turntable directly. The turntable
	 * argument does not choose who is told: the caller is notified only if it is itself
	 * subscribed, and all other subscribed turntables are notified too.
	 */
	@Override
	public void setCrossFader(float value, SSTurntableInterface turntable) {
		JNISoundSystemInterface.setCrossFader(value);

		for (int i = 0; i < turntableControllersListSize; ++i)
			turntableControllers.get(i).onCrossFaderChange(value);
	}

	/**
	 * Same flow as setCrossFader: one native call, then the mode is broadcast to all subscribed
	 * turntables through the cached count.
	 */
	@Override
	public void setCrossFaderMode(int crossfaderMode,
			SSTurntableInterface turntable) {
		JNISoundSystemInterface.setCrossFaderMode(crossfaderMode);

		for (int i = 0; i < turntableControllersListSize; ++i)
			turntableControllers.get(i).onCrossFaderModeChanged(crossfaderMode);
	}

	/**
	 * Per-deck precue flag, unlike the three precueing setters that follow, which act on the whole
	 * engine and take no deck identifier.
	 */
	@Override
	public void setPrecueingActive(SSDeckController controller, boolean isActive) {
		JNISoundSystemInterface.setPrecueingActive(
				controller.getDeckIdentifier(), isActive);
	}

	/**
	 * The turntable argument is not passed on, and no turntable is notified here. In this class,
	 * turntables hear of the change only through onPrecueingRenderingONChanged.
	 */
	@Override
	public void setPrecueingRenderingON(SSTurntableInterface turntable,
			boolean isActive) {
		JNISoundSystemInterface.setPrecueingRenderingON(isActive);
	}

	/**
	 * Engine-wide, like setPrecueingRenderingON; only the mix value reaches native.
	 */
	@Override
	public void setPrecueingMix(SSTurntableInterface turntable, float mix) {
		JNISoundSystemInterface.setPrecueingMix(mix);
	}

	/**
	 * Engine-wide gain; the turntable argument is not passed on.
	 */
	@Override
	public void setPrecueingGain(SSTurntableInterface turntable, float gain) {
		JNISoundSystemInterface.setPrecueingGain(gain);
	}

	/**
	 * The loop, roll and overloop setters below each forward one field for the deck. This class
	 * keeps no loop state, and the in and out positions pass as doubles in the order the caller
	 * sends them.
	 */
	@Override
	public void setLoopActive(SSDeckController controller, boolean isActive) {
		JNISoundSystemInterface.setLoopActive(controller.getDeckIdentifier(),
				isActive);
	}

	@Override
	public void setLoopIn(SSDeckController controller, double position) {
		JNISoundSystemInterface.setLoopIn(controller.getDeckIdentifier(), position);
	}

	@Override
	public void setLoopOut(SSDeckController controller, double position) {
		JNISoundSystemInterface.setLoopOut(controller.getDeckIdentifier(),
				position);
	}

	/**
	 * Roll settings use their own native calls, separate from the loop ones above, with the same
	 * double position type.
	 */
	@Override
	public void setRollActive(SSDeckController controller, boolean isActive) {
		JNISoundSystemInterface.setRollActive(controller.getDeckIdentifier(),
				isActive);
	}

	@Override
	public void setRollIn(SSDeckController controller, double position) {
		JNISoundSystemInterface.setRollIn(controller.getDeckIdentifier(), position);
	}

	@Override
	public void setRollOut(SSDeckController controller, double position) {
		JNISoundSystemInterface.setRollOut(controller.getDeckIdentifier(),
				position);
	}

	/**
	 * The jump mode is sent as a raw int; no mapping or validation happens here.
	 */
	@Override
	public void setLoopJumpMode(SSDeckController controller, int loopJumpMode) {
		JNISoundSystemInterface.setLoopJumpMode(controller.getDeckIdentifier(),
				loopJumpMode);
	}

	@Override
	public void setOverloopActive(SSDeckController controller, boolean isActive) {
		JNISoundSystemInterface.setOverloopActive(controller.getDeckIdentifier(),
				isActive);
	}

	/**
	 * The beat count is forwarded as an int, while overloop gain below is a float.
	 */
	@Override
	public void setOverloopNumberOfBeat(SSDeckController controller,
			int nbBeat) {
		JNISoundSystemInterface.setOverloopNumberOfBeat(
				controller.getDeckIdentifier(), nbBeat);
	}

	@Override
	public void setOverloopGain(SSDeckController controller, float gain) {
		JNISoundSystemInterface.setOverloopGain(controller.getDeckIdentifier(),
				gain);
	}

	@Override
	public void setReverseActive(SSDeckController controller, boolean isActive) {
		JNISoundSystemInterface.setReverseActive(controller.getDeckIdentifier(),
				isActive);
	}

	@Override
	public void setDoubleFlipActive(SSDeckController controller, boolean isActive) {
		JNISoundSystemInterface.setDoubleFlipActive(
				controller.getDeckIdentifier(), isActive);
	}

	/**
	 * Cue methods address a cue slot by index, and the index is passed through as given. Removal
	 * and setting are separate native calls.
	 */
	@Override
	public void removeCuePointForCueIndex(SSDeckController controller, int index) {
		JNISoundSystemInterface.removeCuePointForCueIndex(
				controller.getDeckIdentifier(), index);
	}

	@Override
	public void setCuePointForCueIndex(SSDeckController controller, int index) {
		JNISoundSystemInterface.setCuePointForCueIndex(
				controller.getDeckIdentifier(), index);
	}

	/**
	 * Parameter order here is position then index, while setCueMode and setCueJumpMode take index
	 * first; native receives each in the order given.
	 */
	@Override
	public void setCuePositionForCueIndex(SSDeckController controller,
			double position, int index) {
		JNISoundSystemInterface.setCuePositionForCueIndex(
				controller.getDeckIdentifier(), position, index);
	}

	/**
	 * The pressed flag precedes the index, and both are forwarded unchanged for the deck.
	 */
	@Override
	public void setCuePress(SSDeckController controller, boolean pressed,
			int index) {
		JNISoundSystemInterface.setCuePress(controller.getDeckIdentifier(),
				pressed, index);
	}

	@Override
	public void setCueMode(SSDeckController controller, int index, int value) {
		JNISoundSystemInterface.setCueMode(controller.getDeckIdentifier(), index,
				value);
	}

	@Override
	public void setCueJumpMode(SSDeckController controller, int index, int value) {
		JNISoundSystemInterface.setCueJumpMode(controller.getDeckIdentifier(),
				index, value);
	}

	@Override
	public void setBeatGridActive(SSDeckController controller, boolean value) {
		JNISoundSystemInterface.setBeatGridActive(controller.getDeckIdentifier(),
				value);
	}

	/**
	 * The int array reference is handed to native as is, with no copy or length check here.
	 */
	@Override
	public void setBeatGridMatrice(SSDeckController controller, int[] matrice) {
		JNISoundSystemInterface.setBeatGridMatrice(controller.getDeckIdentifier(),
				matrice);
	}

	/**
	 * The Java method name differs from the native one: setFlangerActive calls setIsFlangerActive.
	 */
	@Override
	public void setFlangerActive(SSDeckController controller, boolean value) {
		JNISoundSystemInterface.setIsFlangerActive(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setFlangerDelay(SSDeckController controller, float value) {
		JNISoundSystemInterface.setFlangerDelay(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setFlangerDepth(SSDeckController controller, float value) {
		JNISoundSystemInterface.setFlangerDepth(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setFlangerSpeed(SSDeckController controller, float value) {
		JNISoundSystemInterface.setFlangerSpeed(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setFlangerDryWet(SSDeckController controller, float value) {
		JNISoundSystemInterface.setFlangerDryWet(controller.getDeckIdentifier(),
				value);
	}

	/**
	 * Each effect group follows the same shape: an Active toggle plus float parameters, each
	 * forwarded on its own for the controller's deck.
	 */
	@Override
	public void setPhaserActive(SSDeckController controller, boolean value) {
		JNISoundSystemInterface.setPhaserActive(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setPhaserFrequency(SSDeckController controller, float value) {
		JNISoundSystemInterface.setPhaserFrequency(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setPhaserDryWet(SSDeckController controller, float value) {
		JNISoundSystemInterface.setPhaserDryWet(controller.getDeckIdentifier(),
				value);
	}

	/**
	 * Reverberation toggle, RVT and dry/wet are three independent native calls; setting one does
	 * not touch the others.
	 */
	@Override
	public void setSchroderReverberationActive(SSDeckController controller,
			boolean value) {
		JNISoundSystemInterface.setSchroderReverberationActive(
				controller.getDeckIdentifier(), value);
	}

	@Override
	public void setSchroderReverberationRVT(SSDeckController controller,
			float value) {
		JNISoundSystemInterface.setSchroderReverberationRVT(
				controller.getDeckIdentifier(), value);
	}

	@Override
	public void setSchroderReverberationDryWet(SSDeckController controller,
			float value) {
		JNISoundSystemInterface.setSchroderReverberationDryWet(
				controller.getDeckIdentifier(), value);
	}

	/**
	 * Absorb has a float frequency setting and a separate auto-sequence toggle, both per deck.
	 */
	@Override
	public void setAbsorbActive(SSDeckController controller, boolean value) {
		JNISoundSystemInterface.setAbsorbActive(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setAbsorbLHFreq(SSDeckController controller, float value) {
		JNISoundSystemInterface.setAbsorbLHFreq(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setAbsorbAutoSequenceActive(SSDeckController controller,
			boolean value) {
		JNISoundSystemInterface.setAbsorbAutoSequenceActive(
				controller.getDeckIdentifier(), value);
	}

	/**
	 * Filter toggle, Q and the x/y pair are forwarded separately; x and y always travel together
	 * in one call.
	 */
	@Override
	public void setDvTKFilterActive(SSDeckController controller, boolean value) {
		JNISoundSystemInterface.setDvTKFilterActive(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setDvTKFilterQ(SSDeckController controller, float q) {
		JNISoundSystemInterface.setDvTKFilterQ(controller.getDeckIdentifier(), q);
	}

	/**
	 * Both coordinates go in one call. The matching callback onDvTKFilterXandYChanged passes no
	 * values on to controllers.
	 */
	@Override
	public void setDvTKFilterXandY(SSDeckController controller, float x, float y) {
		JNISoundSystemInterface.setDvTKFilterXandY(controller.getDeckIdentifier(),
				x, y);
	}

	/**
	 * Same shape as the DvTK filter group, using the CvTK native calls.
	 */
	@Override
	public void setCvTKFilterActive(SSDeckController controller, boolean value) {
		JNISoundSystemInterface.setCvTKFilterActive(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setCvTKFilterQ(SSDeckController controller, float q) {
		JNISoundSystemInterface.setCvTKFilterQ(controller.getDeckIdentifier(), q);
	}

	@Override
	public void setCvTKFilterXandY(SSDeckController controller, float x, float y) {
		JNISoundSystemInterface.setCvTKFilterXandY(controller.getDeckIdentifier(),
				x, y);
	}

	/**
	 * The resonator delay is sent as a float through a method named in milliseconds; no unit
	 * conversion is done here.
	 */
	@Override
	public void setResonatorActive(SSDeckController controller, boolean value) {
		JNISoundSystemInterface.setResonatorActive(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setResonatorDelayMS(SSDeckController controller, float delay) {
		JNISoundSystemInterface.setResonatorDelayMS(controller.getDeckIdentifier(),
				delay);
	}

	@Override
	public void setResonatorDryWet(SSDeckController controller, float value) {
		JNISoundSystemInterface.setResonatorDryWet(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setBlissActive(SSDeckController controller, boolean value) {
		JNISoundSystemInterface.setBlissActive(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setBlissGain(SSDeckController controller, float value) {
		JNISoundSystemInterface.setBlissGain(controller.getDeckIdentifier(), value);
	}

	@Override
	public void setBlissFrequency(SSDeckController controller, float frequency) {
		JNISoundSystemInterface.setBlissFrequency(controller.getDeckIdentifier(),
				frequency);
	}

	/**
	 * Gate toggle, interval multiplier and fade duration are separate per-deck floats or flags,
	 * forwarded unchanged.
	 */
	@Override
	public void setGateActive(SSDeckController controller, boolean value) {
		JNISoundSystemInterface.setGateActive(controller.getDeckIdentifier(), value);
	}

	@Override
	public void setGateIntervalMux(SSDeckController controller,
			float intervalMux) {
		JNISoundSystemInterface.setGateIntervalMux(controller.getDeckIdentifier(),
				intervalMux);
	}

	@Override
	public void setGateFadeDuration(SSDeckController controller,
			float fadeDuration) {
		JNISoundSystemInterface.setGateFadeDuration(
				controller.getDeckIdentifier(), fadeDuration);
	}

	/**
	 * Each EQ band has its own native call, and one band's gain is never derived from another
	 * here.
	 */
	@Override
	public void setEqLowGain(SSDeckController controller, float value) {
		JNISoundSystemInterface.setEqLowGain(controller.getDeckIdentifier(), value);
	}

	@Override
	public void setEqMedGain(SSDeckController controller, float value) {
		JNISoundSystemInterface.setEqMedGain(controller.getDeckIdentifier(), value);
	}

	@Override
	public void setEqHighGain(SSDeckController controller, float value) {
		JNISoundSystemInterface.setEqHighGain(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setEchoActive(SSDeckController controller, boolean value) {
		JNISoundSystemInterface.setEchoActive(controller.getDeckIdentifier(), value);
	}

	@Override
	public void setEchoDryWet(SSDeckController controller, float value) {
		JNISoundSystemInterface.setEchoDryWet(controller.getDeckIdentifier(), value);
	}

	@Override
	public void setEchoOutActive(SSDeckController controller, boolean value) {
		JNISoundSystemInterface.setEchoOutActive(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setEchoGain(SSDeckController controller, float value) {
		JNISoundSystemInterface.setEchoGain(controller.getDeckIdentifier(), value);
	}

	/**
	 * Pitch value and pitch mode are separate calls; the mode travels as a raw int.
	 */
	@Override
	public void setPitch(SSDeckController controller, float value) {
		JNISoundSystemInterface.setPitch(controller.getDeckIdentifier(), value);
	}

	@Override
	public void setPitchMode(SSDeckController controller, int value) {
		JNISoundSystemInterface.setPitchMode(controller.getDeckIdentifier(), value);
	}

	@Override
	public void setPitchBendActive(SSDeckController controller, boolean value) {
		JNISoundSystemInterface.setPitchBendActive(controller.getDeckIdentifier(),
				value);
	}

	/**
	 * Per-deck flag. The matrix callback onContinuousSynchronisationMatriceChanged goes to the
	 * controllers of both decks.
	 */
	@Override
	public void setContinuousSynchronisationActive(SSDeckController controller,
			boolean value) {
		JNISoundSystemInterface.setContinuousSynchronisationActive(
				controller.getDeckIdentifier(), value);
	}

	/**
	 * Per-deck brake durations, distinct from the engine-wide turntable brake durations below,
	 * which take no deck identifier.
	 */
	@Override
	public void setBrakeInDuration(SSDeckController controller, float value) {
		JNISoundSystemInterface.setBrakeInDuration(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setBrakeOutDuration(SSDeckController controller, float value) {
		JNISoundSystemInterface.setBrakeOutDuration(controller.getDeckIdentifier(),
				value);
	}

	/**
	 * Engine-wide duration. Unlike setCrossFader, only the passed turntable is notified, so other
	 * subscribed turntables are not told. A null turntable throws NullPointerException after the
	 * native value is already set.
	 */
	@Override
	public void setTurntableBrakeInDuration(SSTurntableInterface turntable,
			float brakeInDuration) {
		JNISoundSystemInterface.setTurntableBrakeInDuration(brakeInDuration);
		turntable.onBrakeInDurationChanged(brakeInDuration);
	}

	/**
	 * Forwards the out duration to native, then notifies the passed turntable through
	 * onBrakeOutDurationChanged.
	 */
	@Override
	public void setTurntableBrakeOutDuration(SSTurntableInterface turntable,
			float brakeOutDuration) {
		// Native is updated before the notification, so a null turntable still leaves the new
		// value applied when the exception is thrown.
		JNISoundSystemInterface.setTurntableBrakeOutDuration(brakeOutDuration);
		turntable.onBrakeOutDurationChanged(brakeOutDuration);
	}

	/**
	 * Inertia, scratch smoothness and quick-start values are per-deck and forwarded without change
	 * or range checks.
	 */
	@Override
	public void setInertiaActive(SSDeckController controller, boolean value) {
		JNISoundSystemInterface.setInertiaActive(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setScratchSmoothnessFactor(SSDeckController controller,
			float value) {
		JNISoundSystemInterface.setScratchSmoothnessFactor(
				controller.getDeckIdentifier(), value);
	}

	@Override
	public void setInertiaFactor(SSDeckController controller, float value) {
		JNISoundSystemInterface.setInertiaFactor(controller.getDeckIdentifier(),
				value);
	}

	@Override
	public void setQuickStartFactor(SSDeckController controller, float value) {
		JNISoundSystemInterface.setQuickStartFactor(controller.getDeckIdentifier(),
				value);
	}
	
	/**
	 * Unlike the plain setters, this notifies the deck's controllers directly after the native
	 * call, the caller included if subscribed. The identifier is read once and reused; a value
	 * other than 0 or 1 still reaches native before the list lookup throws.
	 */
	@Override
	public void setScratchMode(SSDeckController controller, int scratchMode) {
		int deckIdentifier = controller.getDeckIdentifier();
		JNISoundSystemInterface.setScratchMode(deckIdentifier, scratchMode);
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckIdentifier);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++) {
			controllers.get(i).onScratchModeChanged(scratchMode);
		}
	}

	/**
	 * Same flow as setScratchMode: native call first, then each controller of the same deck gets
	 * onSeekModeChanged.
	 */
	@Override
	public void setSeekMode(SSDeckController controller, int seekMode) {
		int deckIdentifier = controller.getDeckIdentifier();
		JNISoundSystemInterface.setSeekMode(deckIdentifier, seekMode);
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckIdentifier);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++) {
			controllers.get(i).onSeekModeChanged(seekMode);
		}
	}

	/**
	 * The effect callbacks from here follow the onTrackLoaded pattern, passing the single value
	 * unchanged to each controller of the given deck.
	 */
	@Override
	public void onFlangerActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onFlangerActiveChanged(value);
	}

	@Override
	public void onFlangerDelayChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onFlangerDelayChanged(value);
	}

	@Override
	public void onFlangerDepthChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onFlangerDepthChanged(value);
	}

	@Override
	public void onFlangerSpeedChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onFlangerSpeedChanged(value);
	}

	@Override
	public void onFlangerDryWetChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onFlangerDryWetChanged(value);
	}

	/**
	 * Phaser callbacks mirror the phaser setters one to one, each going to the controllers of the
	 * reported deck.
	 */
	@Override
	public void onPhaserActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onPhaserActiveChanged(value);
	}

	@Override
	public void onPhaserFrequencyChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onPhaserFrequencyChanged(value);
	}

	@Override
	public void onPhaserDryWetChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onPhaserDryWetChanged(value);
	}

	/**
	 * Reverberation callbacks follow the same pattern for toggle, RVT and dry/wet.
	 */
	@Override
	public void onSchroderReverberationActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onSchroderReverberationActiveChanged(value);
	}

	@Override
	public void onSchroderReverberationRVTChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onSchroderReverberationRVTChanged(value);
	}

	@Override
	public void onSchroderReverberationDryWetChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onSchroderReverberationDryWetChanged(value);
	}

	/**
	 * Absorb callbacks, one per setting, dispatched to the reported deck only.
	 */
	@Override
	public void onAbsorbActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onAbsorbActiveChanged(value);
	}

	@Override
	public void onAbsorbLHFreqChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onAbsorbLHFreqChanged(value);
	}

	@Override
	public void onAbsorbAutoSequenceActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onAbsorbAutoSequenceActiveChanged(value);
	}

	@Override
	public void onDvTKFilterActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onDvTKFilterActiveChanged(value);
	}

	@Override
	public void onDvTKFilterQChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onDvTKFilterQChanged(value);
	}

	/**
	 * Carries no coordinates; controllers receive only the notice, with nothing passed beyond the
	 * call itself.
	 */
	@Override
	public void onDvTKFilterXandYChanged(int deckID) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onDvTKFilterXandYChanged();
	}

	@Override
	public void onCvTKFilterActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onCvTKFilterActiveChanged(value);
	}

	@Override
	public void onCvTKFilterQChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onCvTKFilterQChanged(value);
	}

	/**
	 * Like the DvTK variant, this notifies without passing any x or y value.
	 */
	@Override
	public void onCvTKFilterXandYChanged(int deckID) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onCvTKFilterXandYChanged();
	}

	/**
	 * Resonator callbacks forward the delay and dry/wet values unchanged.
	 */
	@Override
	public void onResonatorActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onResonatorActiveChanged(value);
	}

	@Override
	public void onResonatorDelayMSChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onResonatorDelayMSChanged(value);
	}

	@Override
	public void onResonatorDryWetChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onResonatorDryWetChanged(value);
	}

	@Override
	public void onBlissActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onBlissActiveChanged(value);
	}

	@Override
	public void onBlissGainChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onBlissGainChanged(value);
	}

	@Override
	public void onBlissFrequencyChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onBlissFrequencyChanged(value);
	}

	/**
	 * Gate callbacks mirror the three gate setters.
	 */
	@Override
	public void onGateActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onGateActiveChanged(value);
	}

	@Override
	public void onGateIntervalMuxChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onGateIntervalMuxChanged(value);
	}

	@Override
	public void onGateFadeDurationChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onGateFadeDurationChanged(value);
	}

	/**
	 * EQ callbacks arrive per band and per deck, one call per changed band.
	 */
	@Override
	public void onEqLowGainChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onEqLowGainChanged(value);
	}

	@Override
	public void onEqMedGainChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onEqMedGainChanged(value);
	}

	@Override
	public void onEqHighGainChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onEqHighGainChanged(value);
	}

	/**
	 * Echo callbacks cover toggle, dry/wet, out toggle and gain, each dispatched on its own.
	 */
	@Override
	public void onEchoActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onEchoActiveChanged(value);
	}

	@Override
	public void onEchoDryWetChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onEchoDryWetChanged(value);
	}

	@Override
	public void onEchoOutActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onEchoOutActiveChanged(value);
	}

	@Override
	public void onEchoGainChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onEchoGainChanged(value);
	}

	/**
	 * The pitch value and pitch mode are reported separately, matching setPitch and setPitchMode.
	 */
	@Override
	public void onPitchChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onPitchChanged(value);
	}

	@Override
	public void onPitchModeChanged(int deckID, int value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onPitchModeChanged(value);
	}

	/**
	 * The deckID does not pick a list here: every deck A controller is called first, then every
	 * deck B controller, each getting the same boolean[] instance. Because the lists are read
	 * directly, a deckID outside 0..1 does not throw.
	 */
	@Override
	public void onContinuousSynchronisationMatriceChanged(boolean[] matrice,
			int deckID) {
		// Both counts are taken before either loop, so the deck B pass uses the size recorded
		// before deck A controllers ran.
		int nbControllersA = deckAControllers.size();
		int nbControllersB = deckBControllers.size();

		for (int i = 0; i < nbControllersA; i++) {
			deckAControllers.get(i).onContinuousSynchronisationMatriceChanged(
					matrice);
		}

		for (int i = 0; i < nbControllersB; i++) {
			deckBControllers.get(i).onContinuousSynchronisationMatriceChanged(
					matrice);
		}
	}

	/**
	 * Roll and loop callbacks report positions as doubles, matching the setters' types.
	 */
	@Override
	public void onRollActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onRollActiveChanged(value);
	}

	@Override
	public void onRollInChanged(int deckID, double value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onRollInChanged(value);
	}

	@Override
	public void onRollOutChanged(int deckID, double value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onRollOutChanged(value);
	}

	@Override
	public void onLoopActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onLoopActiveChanged(value);
	}

	@Override
	public void onLoopInChanged(int deckID, double value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onLoopInChanged(value);
	}

	@Override
	public void onLoopOutChanged(int deckID, double value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onLoopOutChanged(value);
	}

	/**
	 * The loop jump mode comes back as the raw int that native reports.
	 */
	@Override
	public void onLoopJumpModeChanged(int deckID, int value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onLoopJumpModeChanged(value);
	}

	/**
	 * Overloop callbacks carry an int beat count and a float gain, separately.
	 */
	@Override
	public void onOverloopActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onOverloopActiveChanged(value);
	}

	@Override
	public void onOverloopNumberOfBeatChanged(int deckID, int value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onOverloopNumberOfBeatChanged(value);
	}

	@Override
	public void onOverloopGainChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onOverloopGainChanged(value);
	}

	@Override
	public void onReverseActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onReverseActiveChanged(value);
	}

	@Override
	public void onDoubleflipActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onDoubleflipActiveChanged(value);
	}

	/**
	 * Cue callbacks carry a single int with no deck-independent meaning here; each is passed
	 * unchanged.
	 */
	@Override
	public void onCuePointForCueIndexChanged(int deckID, int value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onCuePointForCueIndexChanged(value);
	}

	@Override
	public void onCuePressChanged(int deckID, int value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onCuePressChanged(value);
	}

	@Override
	public void onCueModeChanged(int deckID, int value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onCueModeChanged(value);
	}

	@Override
	public void onCueJumpModeChanged(int deckID, int value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onCueJumpModeChanged(value);
	}

	@Override
	public void onGainChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onGainChanged(value);
	}

	@Override
	public void onFaderChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onFaderChanged(value);
	}

	/**
	 * Dispatched under a different name: controllers receive onDeckPrecueingActiveChanged.
	 */
	@Override
	public void onPrecueingActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onDeckPrecueingActiveChanged(value);
	}

	/**
	 * Engine-wide event with no deckID, sent to turntables up to the cached count instead of to
	 * deck controllers.
	 */
	@Override
	public void onPrecueingRenderingONChanged(boolean oneMode) {
		for (int i = 0; i < turntableControllersListSize; ++i)
			turntableControllers.get(i).onPrecueingRenderingONChanged(oneMode);
	}

	/**
	 * Same turntable broadcast as onPrecueingRenderingONChanged, carrying the mix value.
	 */
	@Override
	public void onPrecueingMixChanged(float mix) {
		for (int i = 0; i < turntableControllersListSize; ++i)
			turntableControllers.get(i).onPrecueingMixChanged(mix);
	}

	/**
	 * Same broadcast, carrying the precueing gain.
	 */
	@Override
	public void onPrecueingGainChanged(float gain) {
		for (int i = 0; i < turntableControllersListSize; ++i)
			turntableControllers.get(i).onPrecueingGainChanged(gain);
	}

	/**
	 * Unlike the other callbacks, nothing reaches the controllers. Each loop pass sends the offset
	 * back to native for the same deck, so with two controllers the identical call runs twice, and
	 * with none it never runs.
	 */
	@Override
	public void onAnalyseBeatSequenceOffsetChanged(int deckID, char offset) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			JNISoundSystemInterface.setAnalyseBeatSequenceOffset(deckID, offset);
	}

	/**
	 * The new beat grid status is passed unchanged to each controller of the deck.
	 */
	@Override
	public void onBeatGridStatusDidChanged(int deckID, boolean newBeatGridStatus) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onBeatGridStatusDidChanged(newBeatGridStatus);
	}

	/**
	 * Every controller receives the same int[] instance; a controller that modifies it changes
	 * what later controllers see.
	 */
	@Override
	public void onBeatGridMatriceDidChanged(int deckID, int[] matrice) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onBeatGridMatriceDidChanged(matrice);
	}

	/**
	 * Deck-level brake events, separate from the turntable brake durations, which are reported
	 * only through the setters above.
	 */
	@Override
	public void onBrakeInActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onBrakeInActiveChanged(value);
	}

	@Override
	public void onBrakeInDurationChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onBrakeInDurationChanged(value);
	}

	@Override
	public void onBrakeOutActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onBrakeOutActiveChanged(value);
	}

	@Override
	public void onBrakeOutDurationChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onBrakeOutDurationChanged(value);
	}

	/**
	 * Mute source and scratch activity are reported per deck as plain flags.
	 */
	@Override
	public void onMuteSourceActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onMuteSourceActiveChanged(value);
	}

	@Override
	public void onScratchActiveChanged(int deckID, boolean value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onScratchActiveChanged(value);
	}

	/**
	 * Scratch smoothness, inertia and quick-start factors come back as floats, one callback per
	 * setting.
	 */
	@Override
	public void onScratchSmoothnessFactorChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onScratchSmoothnessFactorChanged(value);
	}

	@Override
	public void onInertiaFactorChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onInertiaFactorChanged(value);
	}

	@Override
	public void onQuickStartFactorChanged(int deckID, float value) {
		List<SSDefaultDeckController> controllers = getDeckControllersForId(deckID);

		int nbControllers = controllers.size();
		for (int i = 0; i < nbControllers; i++)
			controllers.get(i).onQuickStartFactorChanged(value);
	}
}
