/*
 * Connects Java to the native "lame" library, which is loaded once when the class initializes. Two
 * native methods start and cancel an encoding tagged by a numeric id, and the three static
 * callbacks pass that id, with progress or an error code, straight to SSRecordUtils.
 */
package com.belberio.android.sdk.soundsystem.library.utils;

public class JNILameInterface {
	static {
		System.loadLibrary("lame");                 //dynamic library lame 
	}

	public native static void startEncodingRecord(String src, String dest, int numChannels, int sampleRate, int bitRate, int mode, int quality,long encodingId);

	public native static boolean cancelEncodingRecord(long encodingId);

    /* *********** Encoding callbacks (called from C) *********** */
	public static void onEncodingCompleted(long encodingId) {
		SSRecordUtils.onEncodingCompleted(encodingId);
	}

    public static void onEncodingProgressChanged(long encodingId, float progress) {
		SSRecordUtils.onEncodingProgressChanged(encodingId, progress);
	}

    public static void onEncodingFailed(long encodingId, int error) {
		SSRecordUtils.onEncodingFailed(encodingId, error);
	}
}//end of class
