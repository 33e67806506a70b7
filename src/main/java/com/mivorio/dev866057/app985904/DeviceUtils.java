/*
 * Answers two questions about the current screen from its configuration and display metrics:
 * whether it counts as a tablet, and how wide it is when held upright.
 */
package com.mivorio.dev866057.app985904;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DeviceUtils {
	private DeviceUtils() {
	}

	/** A screen whose smallest width is 600dp or more. */
	public static boolean isTablet(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/** The screen's width in pixels held upright, that is its shorter side, in either orientation. */
	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Example: 1920x1080 in landscape and 1080x1920 in portrait both give 1080.
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
