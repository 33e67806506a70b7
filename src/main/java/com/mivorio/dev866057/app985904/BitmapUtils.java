/*
 * Reads a whole image stream into memory, measures the image without decoding its pixels, then
 * decodes it shrunk by a power of two so it fits the bounds passed to decode; the static bounds
 * are a separate shared setting read through the getters.
 */
package com.mivorio.dev866057.app985904;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Decodes images no larger than the bounds; 0 means no bound has been set yet. */
public final class BitmapUtils {
	static int maxWidth;
	static int maxHeight;

	private BitmapUtils() {
	}

	public static boolean hasMaxSize() {
		return maxWidth > 0 && maxHeight > 0;
	}

	public static int getMaxWidth() {
		return maxWidth;
	}

	public static int getMaxHeight() {
		return maxHeight;
	}

	/** Decodes with the smallest power-of-two sample size that fits the image within the bounds. */
	public static Bitmap decode(InputStream in, int maxWidth, int maxHeight) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		byte[] data = bytes.toByteArray();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds this call only fills outWidth and outHeight; for undecodable
		// data they come back as -1, so the loop below never runs and the final decode returns
		// null.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		// A bound of 0 or less leaves that side free. Example: 4000x3000 within 1080x1080 tries 1
		// (4000 too wide), then 2 (2000 too wide), then 4, where 1000x750 fits.
		while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
				|| (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
