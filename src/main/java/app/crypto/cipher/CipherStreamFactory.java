package app.crypto.cipher;

import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

public class CipherStreamFactory {
	private final Cipher cipher;

	CipherStreamFactory(Cipher cipher) {
		if (cipher == null)
			throw new NullPointerException();

		this.cipher = cipher;
	}

	public CipherOutputStream wrap(OutputStream outputStream) {
		return new CipherOutputStream(outputStream, cipher);
	}
}
