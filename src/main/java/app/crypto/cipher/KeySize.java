package app.crypto.cipher;

public enum KeySize {
	KEY_128
}
