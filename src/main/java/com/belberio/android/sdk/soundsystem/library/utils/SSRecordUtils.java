/*
 * Records the turntable's output to a timestamped WAV file in the app's private files directory
 * and runs MP3 exports through JNILameInterface. startRecord must run before stopRecord, because
 * it stores the turntable and file that stopRecord uses. Each export is keyed by a numeric id
 * parsed from a string. The two maps hold its listener and destination path from exportToMp3 until
 * the completion or failure callback removes them, and while those entries exist the same id
 * cannot start again.
 */
package com.belberio.android.sdk.soundsystem.library.utils;

import android.content.Context;

import com.belberio.android.sdk.soundsystem.library.SSTurntableInterface;
import com.belberio.android.sdk.soundsystem.library.event.SSEncodingListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SSRecordUtils {

    public static String DEFAULT_RECORD_DIR_PATH;
    public static String DEFAULT_RECORD_DIR_NAME = "RenvozaMix";

    /**
     * "HH" is the 24-hour clock, so an AM and a PM recording in the same minute and second get
     * different names. createNewFile leaves an existing file in place.
     */
    private static String FILE_TIMESTAMP_PATTERN = "yyyy-MM-dd-HH-mm-ss";
    /**
     * The quotes make SimpleDateFormat copy .wav literally, which gives names shaped like
     * yyyy-MM-dd-HH-mm-ss.wav.
     */
    private static String RECORD_FILE_EXTENSION = "'.wav'";

    private static SSTurntableInterface sTurntable;

    private static File sRecordedFile;

    private static HashMap<Long, SSEncodingListener> sListenersHashMap = new HashMap<>();
    private static HashMap<Long, String> sDestFileMap = new HashMap<>();

    public static boolean startRecord(Context ctx, SSTurntableInterface turntable) {
        if (ctx == null) {
            throw new IllegalArgumentException("The context cannot be null.");
        }

        if (turntable == null) {
            throw new IllegalArgumentException("The turntable cannot be null.");
        }

        boolean result = false;
        sTurntable = turntable;

        // This public path stays null until the first call here sets it.
        DEFAULT_RECORD_DIR_PATH = ctx.getFilesDir().getAbsolutePath() + File.separator + DEFAULT_RECORD_DIR_NAME;

        //Create directory
        File defaultRecordDir = new File(DEFAULT_RECORD_DIR_PATH);
        if(!defaultRecordDir.exists()){
            defaultRecordDir.mkdirs();
        }

        //Record file
        String fileName = new SimpleDateFormat(FILE_TIMESTAMP_PATTERN + RECORD_FILE_EXTENSION).format(new Date());
        String fileFullPath = DEFAULT_RECORD_DIR_PATH + File.separator + fileName;

        File file = new File(fileFullPath);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A failed mkdirs or createNewFile shows up here as a missing file. The method then
        // returns false without starting the turntable.
        if(file.exists()) {
            sRecordedFile = file;
            sTurntable.startRecord(file.getAbsolutePath());
            // Success is what the turntable reports after starting, not merely that the file
            // exists.
            result = sTurntable.getIsRecording();
        }

        return result;
    }

    public static File stopRecord() {
        sTurntable.stopRecord();
        return sRecordedFile;
    }

    public static void exportToMp3(File recordedFile, File destFile, EncodingParams params, String encodingId,SSEncodingListener encondingListener)
    {
        // A non-numeric id throws NumberFormatException here, before either map changes. On a
        // duplicate id the new listener is told at once, and the running export keeps its entries.
        long id = Long.valueOf(encodingId);
        if(sListenersHashMap.containsKey(id)){
            encondingListener.onEncodingFailed(LameEncodingError.ENCODING_ALREADY_IN_PROGRESS_ON_TRACK);
        } else{
            // Both maps are filled before the native call so that callbacks for this id find them.
            sListenersHashMap.put(id,encondingListener);
            sDestFileMap.put(id,destFile.getAbsolutePath());
            JNILameInterface.startEncodingRecord(recordedFile.getAbsolutePath(), destFile.getAbsolutePath(),
                    params.getNumChannels(), params.getSampleRate(), params.getBitRate(), params.getMode(),
                    params.getQuality(),id);
        }
    }

    public static void onEncodingCompleted(long encodingId) {
        // The listener runs before the entries are removed, so during that call the id still
        // counts as in progress. A callback for an id that is not in the map throws
        // NullPointerException.
        sListenersHashMap.get(encodingId).onEncodingCompleted(sDestFileMap.get(encodingId));
        sListenersHashMap.remove(encodingId);
        sDestFileMap.remove(encodingId);
    }

    public static void onEncodingProgressChanged(long encodingId,float progress) {
        sListenersHashMap.get(encodingId).onEncodingProgressChanged(progress);
    }

    public static void onEncodingFailed(long encodingId, int error) {
        // Native code 2 becomes OUTPUT_FILE_ERROR, and every other code is reported as
        // INPUT_FILE_ERROR.
        sListenersHashMap.get(encodingId).onEncodingFailed((error == 2 ? LameEncodingError.OUTPUT_FILE_ERROR : LameEncodingError.INPUT_FILE_ERROR));
        sListenersHashMap.remove(encodingId);
        sDestFileMap.remove(encodingId);
    }

    public static boolean cancelEncodingRecord(String encodingId) {
        // This only asks the native side to stop. The maps are cleared only by the completion or
        // failure callbacks.
        return JNILameInterface.cancelEncodingRecord(Long.valueOf(encodingId));
    }
}
