/*
 * Collects storage root paths from the EXTERNAL_STORAGE, SECONDARY_STORAGE and
 * EMULATED_STORAGE_TARGET environment variables. It either uses the emulated target, sometimes
 * with a numeric sub-folder, or falls back to external storage or a fixed default. It then adds
 * every secondary path and removes duplicates through a set, so the order of the returned array is
 * not defined.
 */
package app.util2;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public final class StorageUtils {

    private static final Pattern slashPattern = Pattern.compile("/");

    public static String[] getStoragePaths() {
        final Set<String> storages = new HashSet<>();

        final String externalStorage = System.getenv("EXTERNAL_STORAGE");
        final String secondaryStorage = System.getenv("SECONDARY_STORAGE");
        final String emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");

        // Without an emulated target, the path comes from EXTERNAL_STORAGE, or from the fixed
        // default when that variable is empty or unset.
        if (TextUtils.isEmpty(emulatedStorageTarget)) {

            if (TextUtils.isEmpty(externalStorage)) {
                storages.add("/storage/sdcard0");
            }
            else {
                storages.add(externalStorage);
            }
        }
        else {

            final String randomNumber;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final File externalStorageDirectory = Environment.getExternalStorageDirectory();
                final String path = externalStorageDirectory.getAbsolutePath();
                // Takes the last segment of the external storage directory path; for example, a
                // path ending in /0 gives the segment 0.
                final String[] folders = slashPattern.split(path);
                final String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    //noinspection ResultOfMethodCallIgnored
                    Integer.valueOf(lastFolder);

                    isDigit = true;
                } catch (NumberFormatException ignored) {
                }
                // A segment that parses as an integer is appended to the emulated target, so a
                // target of T and a segment of 0 give T/0. Any other segment, or an API level
                // below JELLY_BEAN_MR1, leaves the target as it is.
                randomNumber = isDigit ? lastFolder : "";
            } else {
                randomNumber = "";
            }

            if (TextUtils.isEmpty(randomNumber)) {
                storages.add(emulatedStorageTarget);
            } else {
                storages.add(emulatedStorageTarget + File.separator + randomNumber);
            }
        }

        if (!TextUtils.isEmpty(secondaryStorage)) {
            // The variable may list several roots joined by the path separator, and each one is
            // added separately.
            Collections.addAll(storages, secondaryStorage.split(File.pathSeparator));
        }

        // The set has already dropped repeats, so a path named by two variables appears once.
        return storages.toArray(new String[storages.size()]);
    }
}
