/*
 * Declares a source of key bytes, plus a holder that builds one shared CachedKeyProvider around
 * the CipherKeyManager singleton on first request.
 */
package app.keys;

import android.annotation.SuppressLint;

import app.security.CipherKeyManager;

public interface KeyProvider {

    byte[] getKey();

    class KeyProviderHolder {
        @SuppressLint("StaticFieldLeak")
        private static KeyProvider instance;

        public static KeyProvider getInstance() {
            if (instance == null) {
                instance = new CachedKeyProvider(CipherKeyManager.getInstance());
            }
            return instance;
        }
    }
}
