/*
 * Checks whether any activity handles the set-wallpaper action, and starts it.
 */
package com.mivorio.dev866057.app985904;

import android.app.Activity;
import android.content.Intent;

/** The system's wallpaper picker (ACTION_SET_WALLPAPER), used where "set as" finds no app. */
public final class WallpaperFallback {
	private WallpaperFallback() {
	}

	public static boolean useChooser() {
		return isAvailable();
	}

	public static boolean isAvailable() {
		// resolveActivity gives null when no installed activity takes the action.
		return new Intent(Intent.ACTION_SET_WALLPAPER)
				.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	public static void start(Activity activity) {
		// startActivity throws ActivityNotFoundException when nothing resolves, so call this only
		// after isAvailable is true.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
