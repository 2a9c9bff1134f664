package app.crypto.cipher;

public class CipherProviderFactory {

	public CipherProvider createProvider() {
		return new DefaultCipherProvider();
	}
}
