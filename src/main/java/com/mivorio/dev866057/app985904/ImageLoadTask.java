/*
 * Callback handed to ImageLoader that, when the image arrives, compares the path it was made for
 * with the view's tag.
 */
package com.mivorio.dev866057.app985904;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image on its view, unless the view, recycled meanwhile, now waits for another
 * path (its tag).
 */
public class ImageLoadTask implements ImageLoader.LoadCallback {
	private final ImageView view;
	private final String path;

	public ImageLoadTask(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	@Override
	public void onLoaded(BitmapDrawable image) {
		// A null tag fails the check too, so a view already settled or cleared is left alone;
		// clearing the tag afterwards marks the load as delivered.
		if (path.equals(view.getTag())) {
			view.setImageDrawable(image);
			view.setTag(null);
		}
	}
}
