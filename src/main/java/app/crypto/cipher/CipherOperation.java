package app.crypto.cipher;

public enum CipherOperation {
	CRYPT,
	DECRYPT
}
