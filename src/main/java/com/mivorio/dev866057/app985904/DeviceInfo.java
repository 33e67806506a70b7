/*
 * Gives the display's longer side in pixels, for example 1920 for a 1080x1920 screen in either
 * orientation.
 */
package com.mivorio.dev866057.app985904;

import android.util.DisplayMetrics;

public final class DeviceInfo {
	private DeviceInfo() {
	}

	/** The largest bitmap side worth decoding: the display's larger side, in pixels. */
	public static int getMaxBitmapSize() {
		// Needs MivorioApplication.onCreate to have run; before that getInstance() is null.
		DisplayMetrics metrics = MivorioApplication.getInstance().getResources().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}
}
