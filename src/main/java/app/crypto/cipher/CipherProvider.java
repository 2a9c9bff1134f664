package app.crypto.cipher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public interface CipherProvider {
	byte[] generateKey(KeySize keySize) throws NoSuchAlgorithmException;

	CipherStreamFactory createCipher(CipherOperation operation, CipherMode cipherMode, Padding padding, byte[] key)
			throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException;
}
