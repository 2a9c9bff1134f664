/*
 * Decodes Base64 text and XORs the bytes with a repeating key to recover a string.
 */
package app.network2;

import android.util.Base64;

final class XorCodec {

  /**
   * Retrieve the actual data.
   */
  static String decodeXor(String data, String secretKey) {
    byte[] xored = base64Decode(data);
    byte[] content = xor(xored, secretKey.getBytes());

    return new String(content);
  }

  private static byte[] xor(final byte[] bytes, final byte[] key) {
    byte[] result = new byte[bytes.length];

    for (int i = 0; i < bytes.length; i++) {
      // The key repeats: with a 3-byte key, byte 4 uses key byte 1.
      result[i] = (byte) (bytes[i] ^ key[i % key.length]);
    }

    return result;
  }

  private static byte[] base64Decode(String text) {
    try {
      return Base64.decode(text, 0);
    } catch (IllegalArgumentException exception) {
      // Invalid Base64 surfaces as an unchecked RuntimeException wrapping the original.
      throw new RuntimeException(exception);
    }
  }
}
