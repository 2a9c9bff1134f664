package app.crypto.cipher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES cipher provider of the JCA.
 */
class DefaultCipherProvider implements CipherProvider {

	@Override
	public byte[] generateKey(KeySize keySize) throws NoSuchAlgorithmException {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(128);
		return generator.generateKey().getEncoded();
	}

	@Override
	public CipherStreamFactory createCipher(CipherOperation operation, CipherMode cipherMode, Padding padding, byte[] key)
			throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
		Cipher cipher = Cipher.getInstance("AES/" + cipherMode.name() + "/" + (padding == Padding.PKCS5 ? "PKCS5Padding" : "NoPadding"));
		cipher.init(operation == CipherOperation.CRYPT ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		return new CipherStreamFactory(cipher);
	}
}
