package soundsystem.standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Stand-in for the audio work of the native sound engine (decoder, beat analysis, mix recorder,
 * lame encoder), which can't be had as a library: decodes a file to PCM (WAV/AIFF through the
 * JDK, MP3 through jump3r), measures its tempo and loudness, writes WAV headers and encodes MP3.
 */
final class EngineAudio {

    /** Analysis window in frames (about 6 ms at 44.1 kHz). */
    private static final int HOP = 256;

    private EngineAudio() {
    }

    /** What the engine knows of a loaded track once it is decoded and analysed. */
    static final class Track {
        float sampleRate;
        int totalFrames;
        float bpm;
        float loudness;
        float[] beats = new float[0];
        float[] xcorr = new float[0];
        /** Mono 16-bit samples of the whole track, at its sample rate. */
        short[] pcm = new short[0];
    }

    /**
     * Decodes the file and analyses it.
     *
     * @throws IOException when the file can't be decoded.
     */
    static Track analyse(File file, float bpmMin, float bpmMax) throws IOException {
        AudioInputStream stream = open(file);
        try {
            AudioFormat source = stream.getFormat();
            AudioFormat format = new AudioFormat(source.getSampleRate(), 16, source.getChannels(), true, false);
            AudioInputStream in = AudioSystem.getAudioInputStream(format, stream);
            int channels = format.getChannels();
            Track track = new Track();
            track.sampleRate = format.getSampleRate();

            // mono samples and energy per window, read in one pass
            ByteArrayOutputStream energies = new ByteArrayOutputStream();
            short[] pcm = new short[(int) Math.max(HOP, Math.min(Integer.MAX_VALUE - 8, in.getFrameLength() > 0
                    ? in.getFrameLength() : track.sampleRate * 60))];
            byte[] buffer = new byte[HOP * 2 * channels];
            double sumSquares = 0;
            long frames = 0;
            int filled;
            while ((filled = readFully(in, buffer)) > 0) {
                int n = filled / (2 * channels);
                double energy = 0;
                for (int i = 0; i < n; i++) {
                    double mono = 0;
                    for (int c = 0; c < channels; c++) {
                        int at = (i * channels + c) * 2;
                        mono += (short) ((buffer[at] & 0xFF) | (buffer[at + 1] << 8)) / 32768.0;
                    }
                    mono /= channels;
                    energy += mono * mono;
                    if (frames + i >= pcm.length) {
                        pcm = Arrays.copyOf(pcm, pcm.length * 2);
                    }
                    pcm[(int) (frames + i)] = (short) Math.round(mono * 32767);
                }
                sumSquares += energy;
                frames += n;
                int bits = Float.floatToIntBits((float) energy);
                energies.write(bits >>> 24);
                energies.write(bits >>> 16);
                energies.write(bits >>> 8);
                energies.write(bits);
            }
            if (frames == 0) {
                throw new IOException("No audio frames in " + file);
            }
            track.totalFrames = (int) frames;
            track.pcm = Arrays.copyOf(pcm, (int) frames);
            double rms = Math.sqrt(sumSquares / frames);
            track.loudness = (float) (20 * Math.log10(Math.max(rms, 1e-9)));
            beatAnalysis(track, toFloats(energies.toByteArray()), bpmMin, bpmMax);
            return track;
        } finally {
            stream.close();
        }
    }

    /**
     * Tempo from the autocorrelation of the onset strength (rise of log energy per window), over
     * the lags of bpmMin..bpmMax; beats are then laid on the strongest phase of that period.
     */
    private static void beatAnalysis(Track track, float[] energy, float bpmMin, float bpmMax) {
        int n = energy.length;
        float[] onset = new float[n];
        for (int i = 1; i < n; i++) {
            double rise = Math.log(energy[i] + 1e-10) - Math.log(energy[i - 1] + 1e-10);
            onset[i] = (float) Math.max(0, rise);
        }
        double windowsPerSecond = track.sampleRate / HOP;
        int minLag = Math.max(1, (int) Math.floor(windowsPerSecond * 60 / bpmMax));
        int maxLag = Math.min(n - 1, (int) Math.ceil(windowsPerSecond * 60 / bpmMin));
        if (maxLag <= minLag + 1) {
            return;
        }
        float[] xcorr = new float[maxLag + 2];
        for (int lag = minLag - 1; lag <= maxLag + 1; lag++) {
            double sum = 0;
            for (int i = lag; i < n; i++) {
                sum += onset[i] * onset[i - lag];
            }
            xcorr[lag] = (float) sum;
        }
        int best = minLag;
        for (int lag = minLag; lag <= maxLag; lag++) {
            if (xcorr[lag] > xcorr[best]) {
                best = lag;
            }
        }
        if (xcorr[best] <= 0) {
            return;
        }
        // parabolic peak refinement
        double left = xcorr[best - 1];
        double right = xcorr[best + 1];
        double denominator = left - 2 * xcorr[best] + right;
        double period = best + (denominator == 0 ? 0 : 0.5 * (left - right) / denominator);
        track.bpm = (float) (60 * windowsPerSecond / period);
        track.xcorr = xcorr;

        int phase = 0;
        double phaseScore = -1;
        for (int p = 0; p < best; p++) {
            double score = 0;
            for (double i = p; i < n; i += period) {
                score += onset[(int) i];
            }
            if (score > phaseScore) {
                phaseScore = score;
                phase = p;
            }
        }
        int count = (int) ((n - phase) / period) + 1;
        float[] beats = new float[Math.max(0, count)];
        for (int k = 0; k < beats.length; k++) {
            beats[k] = (float) ((phase + k * period) * HOP);
        }
        track.beats = beats;
    }

    private static AudioInputStream open(File file) throws IOException {
        try {
            return AudioSystem.getAudioInputStream(file);
        } catch (UnsupportedAudioFileException notPcm) {
            // compressed file (MP3, whatever its name: the samples are copied without extension):
            // decode it to a temporary WAV first
            File wav = File.createTempFile("decoded", ".wav");
            wav.deleteOnExit();
            int status = new de.sciss.jump3r.Main().run(new String[]{
                    "--silent", "--mp3input", "--decode", file.getAbsolutePath(), wav.getAbsolutePath()});
            if (status != 0 || wav.length() <= 44) {
                throw new IOException("Can't decode " + file);
            }
            try {
                return AudioSystem.getAudioInputStream(wav);
            } catch (UnsupportedAudioFileException e) {
                throw new IOException(e);
            } finally {
                // the open stream keeps reading the data
                wav.delete();
            }
        }
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int filled = 0;
        int read;
        while (filled < buffer.length && (read = in.read(buffer, filled, buffer.length - filled)) > 0) {
            filled += read;
        }
        return filled;
    }

    private static float[] toFloats(byte[] bytes) {
        float[] values = new float[bytes.length / 4];
        for (int i = 0; i < values.length; i++) {
            int at = i * 4;
            values[i] = Float.intBitsToFloat(((bytes[at] & 0xFF) << 24) | ((bytes[at + 1] & 0xFF) << 16)
                    | ((bytes[at + 2] & 0xFF) << 8) | (bytes[at + 3] & 0xFF));
        }
        return values;
    }

    /**
     * Writes the 44-byte header of a 16-bit PCM WAV holding the given number of frames, at the
     * start of the file.
     */
    static void writeWavHeader(RandomAccessFile out, int sampleRate, int channels, long frames) throws IOException {
        int blockAlign = channels * 2;
        long dataSize = frames * blockAlign;
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes((int) (36 + dataSize)));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) channels));
        out.writeInt(Integer.reverseBytes(sampleRate));
        out.writeInt(Integer.reverseBytes(sampleRate * blockAlign));
        out.writeShort(Short.reverseBytes((short) blockAlign));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataSize));
    }

    /**
     * Encodes a WAV file to MP3 with the given lame settings (mode: 0 stereo, 1 joint stereo,
     * 2 dual channel, 3 mono); returns lame's exit status.
     */
    static int encodeMp3(String wavPath, String mp3Path, int numChannels, int sampleRate, int bitRate,
            int mode, int quality) {
        java.util.List<String> args = new java.util.ArrayList<>();
        args.add("--silent");
        args.add("-b");
        args.add(String.valueOf(bitRate));
        args.add("-q");
        args.add(String.valueOf(quality));
        args.add("-m");
        args.add(numChannels == 1 ? "m" : String.valueOf("sjdm".charAt(Math.max(0, Math.min(3, mode)))));
        if (sampleRate > 0) {
            args.add("--resample");
            args.add(String.valueOf(sampleRate / 1000f));
        }
        args.add(wavPath);
        args.add(mp3Path);
        try {
            return new de.sciss.jump3r.Main().run(args.toArray(new String[0]));
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }
}
