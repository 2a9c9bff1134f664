/*
 * Fans incoming changes out to four observer lists, for crossfader, recording, precueing and brake
 * events. Crossfader observers also get this instance. Every setter except setIt passes its
 * request on through the it field, and does so only when that field is set. Getters skip the field
 * and read straight from JNISoundSystemInterface static methods, so they answer even before setIt
 * is called. Setters never notify observers themselves: observers hear of a change only when the
 * matching on... method is called.
 */
package com.belberio.android.sdk.soundsystem.library;

import com.belberio.android.sdk.soundsystem.library.event.SSBrakeObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSCrossFaderObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPrecueingObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSRecordObserver;
import com.belberio.android.sdk.soundsystem.library.jniInterface.JNISoundSystemInterface;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemCrossfaderMode;

import java.util.ArrayList;

public class SSTurntableInterface {

	/**
	 * Each list keeps registration order, and notification walks it in that order. ArrayList
	 * accepts duplicates, so an observer added twice is called twice, and one remove call drops
	 * only its first entry.
	 */
	private ArrayList<SSCrossFaderObserver> crossFaderObservers = null;
	private ArrayList<SSRecordObserver> recordObserver = null;
	private ArrayList<SSPrecueingObserver> precueingObservers = null;
	private ArrayList<SSBrakeObserver> brakeObservers = null;

	/**
	 * Null until setIt is called, and while it is null every setter below returns without doing
	 * anything or reporting an error.
	 */
	private SSInterfaceInterface it = null;

	/**
	 * The lists are built eagerly, so add, remove and the notify loops never meet a null list.
	 */
	public SSTurntableInterface() {
		this.crossFaderObservers = new ArrayList<SSCrossFaderObserver>();
		this.recordObserver = new ArrayList<SSRecordObserver>();
		this.precueingObservers = new ArrayList<SSPrecueingObserver>();
		this.brakeObservers = new ArrayList<SSBrakeObserver>();
	}

	/**
	 * Only the observer lists are emptied; the it field is kept, so setters still pass calls on
	 * afterwards while notifications stop.
	 */
	public void removeAllObservers() {
		crossFaderObservers.clear();
		recordObserver.clear();
		precueingObservers.clear();
		brakeObservers.clear();
	}
	
	public SSInterfaceInterface getIt() {
		return it;
	}

	public void setIt(SSInterfaceInterface it) {
		this.it = it;
	}

	// xFader observer
	public void addCrossFaderObserver(SSCrossFaderObserver fader) {
		crossFaderObservers.add(fader);
	}

	public void removeCrossFaderObserver(SSCrossFaderObserver fader) {
		crossFaderObservers.remove(fader);
	}

	// record observer
	public void addRecordOvserver(SSRecordObserver ob) {
		recordObserver.add(ob);
	}

	public void removeRecordObserver(SSRecordObserver ob) {
		recordObserver.remove(ob);
	}

	// Precueing observer
	public void addPrecueingObserver(SSPrecueingObserver ob) {
		precueingObservers.add(ob);
	}

	public void removePrecueingObserver(SSPrecueingObserver ob) {
		precueingObservers.remove(ob);
	}
	
	// Brake Observer
	public void addBrakeObserver(SSBrakeObserver ob) {
		brakeObservers.add(ob);
	}

	public void removeBrakeObserver(SSBrakeObserver ob) {
		brakeObservers.remove(ob);
	}

	/*
	 * CROSSFADER LISTENER
	 * 
	 * @params value -> new xFader value
	 */

	public void onCrossFaderChange(float value) {
		// Passing this instance lets one observer registered on several turntable interfaces tell
		// which one fired.
		int size = this.crossFaderObservers.size();
		for (int i = 0; i < size; i++) {
			crossFaderObservers.get(i).onCrossFaderValueDidChanged(value, this);
		}
	}

	/*
	 * CROSSFADERMODE LISTENER
	 * 
	 * @params mode -> new xFader mode
	 */
	public void onCrossFaderModeChanged(int mode) {
		// The mode reaches observers as the raw int, not mapped to SoundSystemCrossfaderMode as
		// getCrossFaderMode does.
		int size = this.crossFaderObservers.size();
		for (int i = 0; i < size; i++) {
			crossFaderObservers.get(i).onCrossFaderModeChanged(mode, this);
		}
	}

	// brake in duration change
	public void onBrakeInDurationChanged(float length) {
		int size = this.brakeObservers.size();
		for (int i = 0; i < size; i++) {
			this.brakeObservers.get(i).onBrakeInDurationChanged(length);
		}

	}

	// brake out duration change
	public void onBrakeOutDurationChanged(float length) {
		int size = this.brakeObservers.size();
		for (int i = 0; i < size; i++) {
			this.brakeObservers.get(i).onBrakeOutDurationChanged(length);
		}
	}

	// on Record status change
	public void onRecordingStatusChange(boolean start) {

		// The flag picks the callback: true calls onRecordingStart on each record observer, false
		// calls onRecordingStop; an empty list does nothing.
		int size = this.recordObserver.size();
		for (int i = 0; i < size; i++) {
			if (start) {
				recordObserver.get(i).onRecordingStart();
			} else {
				recordObserver.get(i).onRecordingStop();
			}
		}
	}

	// on Precueing rendering state change
	public void onPrecueingRenderingONChanged(boolean isPlaying) {

		// The rendering, mix and gain notifications share one list, so every precueing observer
		// receives all three kinds of change.
		int size = this.precueingObservers.size();
		for (int i = 0; i < size; i++) {
			precueingObservers.get(i).onPrecueingRenderingONChanged(isPlaying);
		}
	}

	// on Precueing mix change
	public void onPrecueingMixChanged(float mix) {
		int size = this.precueingObservers.size();
		for (int i = 0; i < size; i++) {
			precueingObservers.get(i).onPrecueingMixChanged(mix);
		}
	}

	// on precueing Volume change
	public void onPrecueingGainChanged(float gain) {
		int size = this.precueingObservers.size();
		for (int i = 0; i < size; i++) {
			precueingObservers.get(i).onPrecueingGainChanged(gain);
		}
	}

	public void setPrecueingRenderingON(boolean isOn) {
		// Precueing and brake setters pass this instance first and the value second, while both
		// crossfader setters pass the value first and this instance last.
		if (this.it != null) {
			this.it.setPrecueingRenderingON(this, isOn);
		}
	}

	public void setPrecueingMix(float mix) {
		if (this.it != null) {
			this.it.setPrecueingMix(this, mix);
		}
	}

	public void setPrecueingGain(float gain) {
		if (this.it != null) {
			this.it.setPrecueingGain(this, gain);
		}
	}

	public boolean getIsPrecueingRenderingON() {
		// A static call with no arguments, so every SSTurntableInterface instance returns the same
		// value, whether or not the it field is set.
		return JNISoundSystemInterface.getIsPrecueingRenderingON();
	}
	
	public float getPrecueingMix() {
		return JNISoundSystemInterface.getPrecueingMix();
	}
	
	public float getPrecueingGain() {
		return JNISoundSystemInterface.getPrecueingGain();
	}

	/*
	 * BRAKE SETTERS
	 * 
	 * @params value -> new duration value
	 */
	public void setBrakeInDuration(float value) {
		// Like the other setters, this one checks it for null before calling it.
		if (this.it != null) {
			this.it.setTurntableBrakeInDuration(this, value);
		}
	}

	public void setBrakeOutDuration(float value) {
		if (this.it != null) {
			this.it.setTurntableBrakeOutDuration(this, value);
		}

	}

	/*
	 * xFader SETTERS
	 * 
	 * @params value -> new factor value
	 */
	public void setCrossFader(float value) {
		if (this.it != null) {
			this.it.setCrossFader(value, this);
		}
	}

	/*
	 * xFader GETTERS
	 * 
	 * @return current value
	 */
	public float getCrossFader() {
		return JNISoundSystemInterface.getCrossFader();
	}

	/*
	 * xFaderMode GETTERS
	 * 
	 * @return current value
	 */
	public SoundSystemCrossfaderMode getCrossFaderMode() {
		// The native int mode is mapped back to the enum, mirroring setCrossFaderMode, which sends
		// mode.getValue().
		return SoundSystemCrossfaderMode.toSoundSystemCrossfaderMode(JNISoundSystemInterface.getCrossFaderMode());
	}

	/*
	 * xFaderMode SETTERS
	 * 
	 * @params value -> new value
	 */
	public void setCrossFaderMode(SoundSystemCrossfaderMode mode) {
		if (this.it != null) {
			this.it.setCrossFaderMode(mode.getValue(), this);
		}
	}

	/*
	 * RECORD
	 */
	public void startRecord(String name) {
		if (this.it != null) {
			// Record calls pass neither this instance nor any value but the name, and within this
			// class observers learn of recording only through onRecordingStatusChange.
			this.it.startRecord(name);
		}
	}

	public void stopRecord() {
		if (this.it != null) {
			this.it.stopRecord();
		}
	}

	/*
	 * REC PLAYING GETTER
	 */
	public boolean getIsRecording() {
		return JNISoundSystemInterface.getIsRecording();
	}

	/*
	 * REC LENGTH GETTER
	 */
	public double getCurrentRecordDuration() {
		return JNISoundSystemInterface.getCurrentRecordDuration();
	}
}
