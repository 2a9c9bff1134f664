/*
 * Produces an identifier string for this device, preferring the system ANDROID_ID and falling back
 * to a random UUID when there is no context or no value.
 */
package app.network.util;

import android.content.Context;
import android.provider.Settings;

import java.util.Random;
import java.util.UUID;

public class DeviceIdUtils {

    /**
     * Get device unique identification.
     *
     * @param context used to read ANDROID_ID; may be null.
     * @return the device unique identification.
     */
    public static String getDeviceId(Context context) {

        // When available, we prefer using ANDROID_ID
        String deviceId = null;
        if (context != null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The UUID is new on each call, so without ANDROID_ID two calls return different ids.
        if (deviceId == null) {

            // Otherwise we use a random UUID

            deviceId = java.util.UUID.randomUUID().toString();
        }

        if (deviceId == null) {
            deviceId = randomString(16);
        }

        return deviceId;
    }

    /**
     * Returns random characters in a string whose length is picked at random from 0 to length-1,
     * so length 16 gives at most 15 characters. length must be positive, because Random.nextInt
     * throws for zero or less.
     */
    public static String randomString(int length) {
        Random generator = new Random();
        StringBuilder builder = new StringBuilder();

        // Random length below the given bound
        final int max_length = generator.nextInt(length);
        for (int i = 0; i < max_length; i++) {
            // Character code in the range 32..127
            char letter = (char) (generator.nextInt(96) + 32);

            builder.append(letter);
        }

        return builder.toString();
    }

}
