/*
 * Gathers unrelated static helpers: recording file paths, network checks, file copying, duration
 * and BPM formatting, opening a mix elsewhere, and ranking by saved effect ids. None keeps state
 * of its own; each reads the context, platform services or other singletons at call time.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.sdk.android.djit.datamodels.Track;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.List;

import lombok.SneakyThrows;

import org.joda.time.Period;

import app.media.library.MediaLibrary;
import app.resources.ColorIds;
import app.soundcloud.auth.SoundcloudSource;
import music.provider.ImageLoader;
import ratings.RatingManager;
import app.resources.PlaybackState;
import app.resources.ResourceIds;

public class MiscUtils {

    /**
     * Returns null when external storage is not mounted or the folder under the public Music
     * directory can neither be found nor created; a null extension takes the wav default.
     */
    public static File createRecordFile(String baseName, String extension) {
        File file = null;

        if(extension == null) {
            extension = ".wav";
        }

        if (isExternalStorageMounted()) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "RenvozaRecords");
            // exists() is checked first because mkdirs() returns false when the folder is already
            // there and nothing was created.
            if(dir.exists() || dir.mkdirs()) {
                // Get a File reference
                file = new File(dir.getPath() + File.separator + baseName + "." + extension);
            }
        }

        return file;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks about the wifi network type specifically, so a connected mobile network alone gives
        // false.
        final NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected();
    }
    
   /**
    * Returns the position of the value in the saved effect id list, or value + 10 when it is
    * absent. With a saved list of 2, 0, 3, the value 3 gives 2 and 100 gives 110.
    */
   private static int getIndexInList(final Context context, final int defaultValue) {
       	final List<Integer> savedOrder = PlaybackState.getEffectIds(context);

       	for (int i = 0; i < savedOrder.size(); i++) {
           	if (savedOrder.get(i) == defaultValue) {
               	return i;
           	}
       	}

       	return defaultValue + 10;
   	}

    private static boolean isExternalStorageMounted() {
        final String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * SneakyThrows lets IOException escape unchecked, so callers are not forced to catch it.
     */
    @SneakyThrows
    public static void copyFile(File src, File dest) {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dest);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of file, which ends the loop; each pass writes only the bytes
        // just read.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    public static void openMixWith(Context context, RenvozaMix mix) {
        if (mix != null) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(mix.getDataUri()), "audio/*");

            context.startActivity(Intent.createChooser(intent, context.getString(ResourceIds.open_with_title)));
        }
    }

    public static String formatDuration(int duration) {
        // The int is taken as milliseconds: 3,725,000 gives 1:02:05 and 65,000 gives 01:05; hours
        // appear only when nonzero and are not padded.
        Period period = new Period(duration);
        StringBuilder stringBuilder = new StringBuilder();

        if (period.getHours() != 0) {
            stringBuilder.append(period.getHours());
            stringBuilder.append(":");
        }
        if (period.getMinutes() < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(period.getMinutes());
        stringBuilder.append(":");

        if (period.getSeconds() < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(period.getSeconds());

        return stringBuilder.toString();
    }

    public static void setTrackBpm(Track track, float bpm) {
        // Rounds to one decimal, so 127.96 becomes 128.0; the comma is swapped for a dot because
        // the format follows the default locale and parseFloat accepts only a dot.
        DecimalFormat format = new DecimalFormat("0.0");
        try{
            track.setBPM(Float.parseFloat(format.format(bpm).replace(',', '.')));
        } catch (NumberFormatException e) {
            // Text that still cannot be parsed leaves the track with a BPM of 0.
            track.setBPM(0);
        }
       
    }

    public static int getOrderIndex(final Context context, final int typeFile) {
        // Types 0, 2 and 3 are ranked by their own id; every other type shares the slot of 100,
        // which falls back to 110 when 100 is not saved.
        if (typeFile == 0 ||
                typeFile == 2 ||
                typeFile == 3) {
            return getIndexInList(context, typeFile);
        }

        return getIndexInList(context, 100);
    }

    public static int getAccentColor(Context context) {
        return context.getResources().getColor(ColorIds.application_orange_color);
    }

    /**
     * Whether the SoundCloud source (id 3) has a signed-in account.
     */
    public static boolean isSoundcloudConnected(Context context) {
        ImageLoader source = MediaLibrary.getInstance().getItem(3);
        return source instanceof SoundcloudSource && ((SoundcloudSource) source).getConnection().isLoggedIn();
    }

    /**
     * The rating dialog is offered until the user has rated the app.
     */
    public static boolean shouldShowRating(Context context) {
        return !RatingManager.isRated(context);
    }
}
