package app.crypto.cipher;

public enum CipherMode {
	ECB
}
