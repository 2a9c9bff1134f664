/*
 * Callback interface that MediaLibrary.addItem calls with each stored item and its id.
 */
package app.media.library;

import music.provider.ImageLoader;

public interface ItemAddedListener {

	public void onItemAdded(ImageLoader item, int id);
}
