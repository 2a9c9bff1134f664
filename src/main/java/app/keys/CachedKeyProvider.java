/*
 * Supplies key bytes from a CipherKeyManager, deriving them on the first getKey call and returning
 * that same array on every later call.
 */
package app.keys;

import app.security.CipherKeyManager;

import java.security.NoSuchAlgorithmException;

class CachedKeyProvider implements KeyProvider {

    private final CipherKeyManager source;

    private byte[] key;

    /**
     * A null manager is rejected here, so getKey can use the source without checking it.
     */
    CachedKeyProvider(CipherKeyManager keyManager) {
        if (keyManager == null) {
            throw new NullPointerException();
        }
        source = keyManager;
    }

    @Override
    public byte[] getKey() {
        if (key == null) {
            try {
                key = source.deriveKey();
            } catch (NoSuchAlgorithmException e) {
                // Fallback key when the key cannot be derived
                key = new byte[]{
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                };
            }
        }
        return key;
    }


}
