package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.belberio.android.sdk.multisource.edjingmix.model.dist.OldRenvozaMixInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Instances only come from Builder, which guarantees a non-empty id and a context.
 */
public class DeviceIdentity {

    private String deviceId;
    private Context context;

    private DeviceIdentity() {
    }

    // Reads the stored mix info; the built object is not kept.
    private void loadMixInfo() {
        SharedPreferences settings = context.getSharedPreferences(
                "com.belberio.android.sdk.edjingmixsource.library.RenvozaMixConnection.PREFERENCES_RENVOZA_MIX_CONNECTION",
                Context.MODE_PRIVATE);
        boolean hasMixes = settings.getBoolean("hasMixes", false);
        // -1 marks a count that was never stored, distinct from a stored zero.
        int nbMixes = settings.getInt("nbMixes", -1);

        OldRenvozaMixInfo mixInfo = new OldRenvozaMixInfo.Builder()
                .setHasMixes(hasMixes)
                .setNbMixes(nbMixes)
                .build();
    }

    /**
     * @return the hashed deviceId
     */
    public String getHashedDeviceId() {
        return hashDeviceId(deviceId);
    }

    /**
     * Return a hashed String value that represent the deviceId.
     *
     * @param deviceId The device ID.
     * @return The MD5 hash if possible, else the SHA-1 hash, else the deviceId itself.
     */
    private static String hashDeviceId(String deviceId) {
        String result;

        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the same id only hashes alike where
            // that charset matches.
            md5Digest.update(deviceId.getBytes());
            result = toHex(md5Digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // SHA-1 is tried only when MD5 is unavailable, so the hash length depends on which
            // algorithm the platform provides.
            try {
                MessageDigest sha1Digest = MessageDigest.getInstance("SHA-1");
                sha1Digest.update(deviceId.getBytes());
                result = toHex(sha1Digest.digest());
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
                // With neither digest available, the raw id is returned unhashed.
                result = deviceId;
            }
        }

        return result;
    }

    /**
     * Return a string representing the array of byte in hexadecimal
     *
     * @param data input of the conversion
     * @return hexadecimal representation of the data
     */
    private static String toHex(byte[] data) {
        // Each byte takes exactly two hex characters, so the capacity is final: a 16-byte MD5
        // digest gives 32 characters.
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0xff stops negative bytes from widening to a signed int, so -1 prints
            // as "ff" and never as a longer string.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Used to build a DeviceIdentity object.
     */
    public static class Builder {
        private DeviceIdentity deviceIdentity;
        private Context context;

        public Builder() {
            deviceIdentity = new DeviceIdentity();
        }

        /**
         * Set the deviceId.
         */
        public Builder setDeviceId(String deviceId) {
            deviceIdentity.deviceId = deviceId;
            return this;
        }

        /**
         * Set the context.
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Build DeviceIdentity object and return it.
         *
         * @return the DeviceIdentity object
         */
        public DeviceIdentity build() {
            // The id must be non-empty here because hashDeviceId would throw on a null id.
            if (deviceIdentity.deviceId == null || deviceIdentity.deviceId.isEmpty()) {
                throw new IllegalArgumentException("deviceId can't be null or empty");
            }

            if (context == null) {
                throw new IllegalArgumentException("use setContext(Context)");
            }

            // Keeping the application context rather than the caller's means this object never
            // holds on to an activity.
            deviceIdentity.context = context.getApplicationContext();
            // This must run after the context is assigned, since loadMixInfo reads preferences
            // through it.
            deviceIdentity.loadMixInfo();

            return deviceIdentity;
        }
    }
}
