/*
 * Receives the Uri of a captured or copied cover image.
 */
package app.share.image;

import android.net.Uri;

public interface CoverListener
{
	public void onCoverSelected(Uri coverUri);
}
