/*
 * Exports recorded mixes in two ways through one lazily built singleton. share looks up the
 * playlist for a data type and hands the mix upload to it. exportToMp3 derives a record name from
 * the mix's wav file and passes it, with device-based encoding settings, to the SDK encoder.
 * Export callbacks are kept in a string-keyed map that callers fill and empty.
 */
package app.dranera;

import app.device.MixTrackSource;
import app.media.library.MediaLibrary;
import app.session.MixConversionUploader;
import music.provider.Playlist2;
import app.util2.MiscUtils;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.belberio.android.sdk.soundsystem.library.lame.EncodingParams;
import com.belberio.android.sdk.soundsystem.library.lame.SSEncodingUtils;
import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;

import java.io.File;
import java.util.HashMap;

/**
 * Exports a mix as mp3 or shares it.
 */
public class MixExporter {

    private static MixExporter instance;

    /**
     * Only stored, returned, added to and removed from here; putting an existing key replaces its
     * earlier callback.
     */
    private HashMap<String, MixConversionUploader> exportCallbacks;

    private MixExporter() {
        exportCallbacks = new HashMap<>();
    }

    public static MixExporter getInstance() {
        if (instance == null) {
            instance = new MixExporter();
        }
        return instance;
    }

    public void share(RenvozaMix wavMix, String message, MixConversionUploader callback, int dataType) {
        Playlist2 source = MediaLibrary.getInstance().getPlaylist(dataType);
        // Any dataType other than 1 throws, even when a playlist exists. The cast below throws
        // ClassCastException if the playlist isn't a MixTrackSource.
        if (source == null || dataType != 1) throw new IllegalArgumentException("Share source is null");
        MixTrackSource mixSource = (MixTrackSource) source;
        mixSource.uploadMix(wavMix, message, callback);
    }

    public HashMap<String, MixConversionUploader> getExportCallbacks() {
        return exportCallbacks;
    }

    public void addExportCallback(MixConversionUploader callback, String key) {
        exportCallbacks.put(key, callback);
    }

    public void removeExportCallback(String key) {
        exportCallbacks.remove(key);
    }

    public void exportToMp3(RenvozaMix wavMix, MixConversionUploader callback) {
        File file = new File(wavMix.getDataUri());
        // A mix without an id gets System.nanoTime() before the export.
        if (wavMix._id == null) {
            wavMix._id = System.nanoTime();
        }
        // Example: "set1.wav" gives "set1". Every ".wav" in the name is removed, not only the
        // suffix.
        String recordName = file.getName().replace(".wav", "");
        EncodingParams parameters = new EncodingParams(SSDeviceFeature.getInstance().getFrameRate());
        // SSEncodingUtils takes a folder under Music/ and a name without its ".mp3", which it adds.
        SSEncodingUtils.exportToMp3(file.getAbsolutePath(), MiscUtils.createRecordFile(recordName, "mp3").getParentFile().getName(), recordName, parameters, wavMix.getDataId(), callback);
    }

}
