package app.crypto.cipher;

public enum Padding {
	NO,
	PKCS5
}
