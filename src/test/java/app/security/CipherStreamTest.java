package app.security;

import app.crypto.cipher.CipherMode;
import app.crypto.cipher.CipherOperation;
import app.crypto.cipher.Padding;
import app.keys.KeyProvider;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CipherStreamTest {

    @Test
    public void cipherStreamRoundTripsABuffer() throws Exception {
        CipherKeyManager manager = CipherKeyManager.getInstance();
        byte[] key = KeyProvider.KeyProviderHolder.getInstance().getKey();
        assertEquals(16, key.length);
        byte[] data = new byte[64];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }

        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        try (OutputStream out = manager.process(CipherOperation.CRYPT, CipherMode.ECB, Padding.NO, key).wrap(encrypted)) {
            out.write(data);
        }
        assertEquals(data.length, encrypted.size());
        assertFalse(Arrays.equals(data, encrypted.toByteArray()));

        ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
        try (OutputStream out = manager.process(CipherOperation.DECRYPT, CipherMode.ECB, Padding.NO, key).wrap(decrypted)) {
            out.write(encrypted.toByteArray());
        }
        assertArrayEquals(data, decrypted.toByteArray());
    }
}
