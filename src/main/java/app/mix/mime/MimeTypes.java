package app.mix.mime;

import android.webkit.MimeTypeMap;

/**
 * Utils class providing access to the mime types.
 */
public class MimeTypes {

	/**
	 * Get the mime type of the file at the given URL.
	 *
	 * @param url URL of the file
	 * @return String mime type of the file or null.
	 */
	public static String getMimeType(String url) {
		String type = null;
		// Yields null when the URL has no recognised extension.
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (extension != null) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		return type;
	}
}
