package app.crypto.cipher;

public interface CipherProvider {
	byte[] generateKey(KeySize keySize);

	CipherStreamFactory createCipher(CipherOperation operation, CipherMode cipherMode, Padding padding, byte[] key);
}
