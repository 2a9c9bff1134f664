/*
 * Runs MP3 export jobs and turntable WAV recording through shared static state. exportToMp3 stores
 * a listener and a destination path under the numeric identifier parsed from the uuid string, then
 * asks SSLame to start encoding. The completion, failure and progress callbacks come in through
 * NativeSSLame and find the job by that identifier; completion and failure also remove both map
 * entries. startRecord creates a timestamped WAV file and starts the turntable, keeping both so
 * that stopRecord, which must come after it, stops the same turntable and returns that file.
 */
package com.belberio.android.sdk.soundsystem.library.lame;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.belberio.android.sdk.soundsystem.library.event.SSEncodingListener;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableInterface;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SSEncodingUtils {

    private static final String TAG = "SSEncodingUtils";

    private static final String EXPORT_EXTENSION = "mp3";

    private static final String FILE_TIMESTAMP_PATTERN = "yyyy-MM-dd-HH-mm-ss";

    /**
     * The quotes make SimpleDateFormat print .wav literally when this is appended to the timestamp
     * pattern, so names take the form yyyy-MM-dd-HH-mm-ss.wav with the digits filled in.
     */
    private static final String RECORD_FILE_EXTENSION = "'.wav'";

    /**
     * Running jobs keyed by identifier; a key present here means that identifier is busy, which
     * both cancel and export check.
     */
    private static Map<Long, SSEncodingListener> sListenersHashMap = new HashMap<>();
    /**
     * Destination path of each running job, handed to the listener on completion; entries are
     * added and removed together with sListenersHashMap.
     */
    private static Map<Long, String> sDestFileMap = new HashMap<>();
    private static File sRecordedFile;
    private static SSTurntableInterface sTurntable;

    public static boolean cancelEncodingRecord(String uuid) {

        // Long.valueOf throws NumberFormatException unless uuid is a decimal long, so job ids must
        // be numeric strings.
        long identifier = Long.valueOf(uuid);
        // Only an identifier with a registered listener reaches the native cancel; otherwise the
        // result is false without any native call.
        if (sListenersHashMap.containsKey(identifier)) {
            return SSLame.cancelEncodinfRecord(identifier);
        } else {
            return false;
        }
    }

    public static void exportToMp3(String pathToWavFile, String subDirectory, String exportMp3FileName,
                                   EncodingParams params, String uuid, SSEncodingListener listener) {
        File in = new File(pathToWavFile);
        // Resolved before the duplicate check, so the Music subdirectory may be created even when
        // the request is then rejected.
        File out = getOutputMediaFile(subDirectory, exportMp3FileName);

        long identifier = Long.valueOf(uuid);
        // Code 4 reports an identifier already in use and code 2 an unavailable output location;
        // in both cases the new listener is never registered and gets no further callbacks.
        if (sListenersHashMap.containsKey(identifier)) {
            listener.onEncodingFailed(4);
        } else if (out == null) {
            listener.onEncodingFailed(2);
        } else {
            // Both maps are filled before the native start, so a callback that arrives during or
            // right after that call can find its listener and path.
            sListenersHashMap.put(identifier, listener);
            sDestFileMap.put(identifier, out.getAbsolutePath());
            SSLame.startEncodingRecord(in.getAbsolutePath(), out.getAbsolutePath(),
                    params.getNumChannels(), params.getSampleRate(), params.getBitRate(), params.getMode(),
                    params.getQuality(), identifier);
        }
    }

    /**
     * Builds the path public Music directory / subDirectory / filename.mp3, creating directories
     * if needed, e.g. subDirectory "exports" and filename "mix" give exports/mix.mp3 there.
     * Returns null when external storage is not mounted or mkdirs fails; the file itself is not
     * created.
     */
    private static File getOutputMediaFile(String subDirectory, String filename) {
        if (isExternalStorageWritable()) {
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
                    subDirectory);
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }
            return new File(mediaStorageDir.getPath() + File.separator + filename + "." + EXPORT_EXTENSION);
        }
        return null;
    }

    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    static void onEncodingCompleted(final long identifier) {
        // Needs the identifier to still be registered. The listener receives the path recorded in
        // exportToMp3, and both entries are removed only after it returns.
        sListenersHashMap.get(identifier).onEncodingCompleted(sDestFileMap.get(identifier));
        sListenersHashMap.remove(identifier);
        sDestFileMap.remove(identifier);
    }

    static void onEncodingFailed(final long identifier, final int encodingErrorCode) {
        // Unlike completion, the entries are removed before the listener is told, so the listener
        // may start a new exportToMp3 with the same identifier from inside this callback.
        SSEncodingListener listener = sListenersHashMap.get(identifier);
        sListenersHashMap.remove(identifier);
        sDestFileMap.remove(identifier);
        listener.onEncodingFailed(encodingErrorCode);
    }

    static void onEncodingProgressChanged(final long identifier, final float percentage) {
        // Progress leaves both maps untouched; the job stays registered until completion or
        // failure.
        sListenersHashMap.get(identifier).onEncodingProgressChanged(percentage);
    }

    /**
     * Start the recording of the turntable.
     *
     * @param context       The application context used for getting the application files directory.
     * @param turntable     The turntable which will be recorded.
     * @param mp3Directory  The subdirectory in which you want to store the record file. This sub-directory
     *                      will be saved relatively to the application files directory.
     * @return <code>true</code> if the recording fo the turntable actually started.
     *         <code>false</code> otherwise.
     **/
    public static boolean startRecord(Context context, SSTurntableInterface turntable, String mp3Directory) {

        if (context == null) {
            throw new IllegalArgumentException("The context cannot be null.");
        }
        if (turntable == null) {
            throw new IllegalArgumentException("The turntable cannot be null.");
        }

        // Stored before any file work, so stopRecord targets this turntable even if starting then
        // fails.
        sTurntable = turntable;

        // The recording lives under the app's internal files directory, not the public Music
        // directory used by exportToMp3.
        String subDirectory = context.getFilesDir().getAbsolutePath() + File.separator + mp3Directory;

        File subDirectoryFile = new File(subDirectory);
        if (!subDirectoryFile.exists()) {
            subDirectoryFile.mkdirs();
        }


        // Set the name of the wav file
        String fileName =
                new SimpleDateFormat(FILE_TIMESTAMP_PATTERN + RECORD_FILE_EXTENSION, Locale.getDefault()).format(new Date());

        // Set the path of the wav file
        String recordFilePath = subDirectory + File.separator + fileName;

        // Set the wav file
        File recordFile = new File(recordFilePath);

        try {
            // If mkdirs failed, this throws and the exception is only logged, so the exists check
            // below returns false. If a file of that name already exists, for example after two
            // starts in the same second, this returns false, the check still passes and the file
            // is reused.
            recordFile.createNewFile();

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        if (recordFile.exists()) {
            // Keep the WAVE record file for stopRecord.
            sRecordedFile = recordFile;

            turntable.startRecord(recordFile.getAbsolutePath());

            // The result reflects whether the turntable reports recording right after the start,
            // not only whether the file exists.
            return turntable.isRecording();

        } else {
            return false;
        }
    }

    /**
     * sTurntable is null until the first startRecord, so calling this earlier throws
     * NullPointerException. Returns the file created by the most recent startRecord.
     */
    public static File stopRecord() {
        sTurntable.stopRecord();
        return sRecordedFile;
    }
}
