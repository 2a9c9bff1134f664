package app.util2;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;

import java.io.File;

/**
 * Reads an audio file with its tags (title, artist, album) from a path on the device.
 */
public final class AudioFileLoader {
    private AudioFileLoader() {
    }

    public static AudioFile loadAudioFile(String path) throws Exception {
        return AudioFileIO.read(new File(path));
    }
}
