package app.security;

import app.crypto.cipher.CipherMode;
import app.crypto.cipher.CipherOperation;
import app.crypto.cipher.CipherProvider;
import app.crypto.cipher.CipherProviderFactory;
import app.crypto.cipher.CipherStreamFactory;
import app.crypto.cipher.KeySize;
import app.crypto.cipher.Padding;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * Manage App cipher key.
 */
public class CipherKeyManager {

    /**
     * Provide the cipher key and operations.
     */
    private final CipherProvider delegate;

    /**
     * The cipher key.
     */
    private byte[] key;

    /**
     * Singleton object.
     */
    private static CipherKeyManager instance;

    /**
     * Create a new instance.
     *
     * @param delegate the actual instance to be delegate.
     */
    private CipherKeyManager(final CipherProvider delegate) {
        this.delegate = delegate;
    }

    /**
     * @return the {@link CipherKeyManager} singleton.
     */
    public static CipherKeyManager getInstance() {
        // Lazy creation is not synchronized. Concurrent first calls can build two providers, and
        // one caller keeps the instance that gets overwritten.
        if (instance == null) {
            final CipherProviderFactory providerFactory = new CipherProviderFactory();
            final CipherProvider provider = providerFactory.createProvider();

            instance = new CipherKeyManager(provider);
        }

        return instance;
    }

    /**
     * Generate a new 128-bit cipher key.
     *
     * @return the generated key.
     */
    public byte[] deriveKey() throws NoSuchAlgorithmException {
        // This returns a fresh key on each call and does not store it. Call setKey to make it the
        // app key.
        return delegate.generateKey(KeySize.KEY_128);
    }

    /**
     * @return the App cipher key.
     */
    public byte[] getKey() {
        // This returns null until setKey is called. The array itself is returned, not a copy, so
        // callers can change the stored key.
        return key;
    }

    /**
     * Set the cipher key.
     *
     * @param key the cipher key.
     */
    public void setKey(byte[] key) {
        this.key = key;
    }

    /**
     * @param operation  the cipher operation.
     * @param mode       the cipher mode.
     * @param padding    the cipher padding.
     * @param vector     the cipher vector.
     * @return the cipher stream factory.
     */
    public CipherStreamFactory process(final CipherOperation operation, final CipherMode mode,
                                       final Padding padding, final byte[] vector)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        // The vector must suit the chosen mode. For decryption it must be the same one used for
        // encryption.
        return delegate.createCipher(operation, mode, padding, vector);
    }
}
