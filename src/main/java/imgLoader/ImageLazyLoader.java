/*
 * Gives SearchList a loader object to hold; it keeps no state and does no work.
 */
package imgLoader;

import android.content.Context;

/**
 * Placeholder for the list's image loader: SearchList creates one for its rows, but no row
 * shows an image, so it loads nothing.
 */
public class ImageLazyLoader {

	/**
	 * The context is accepted but not stored.
	 */
	public ImageLazyLoader(Context context) {
	}
}
