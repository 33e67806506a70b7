/*
 * Builds the share chooser for the app itself and checks whether the wallpaper can be changed on
 * this device.
 */
package com.mivorio.dev866057.app985904;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class ShareIntents {
	private ShareIntents() {
	}

	/** A chooser that shares the app's name and its store page. */
	public static Intent createShareIntent(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		// The text is the app name, a space, and the store page address built from the package
		// name.
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
				+ " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		return Intent.createChooser(intent, activity.getString(R.string.share_using));
	}

	/** True where this device cannot set a wallpaper. */
	public static boolean isWallpaperDisabled() {
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		// Each check is guarded by the release that added its method: isWallpaperSupported needs
		// API 23 and isSetWallpaperAllowed needs 24, so before 23 the answer is always false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported()) {
			return true;
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed();
	}
}
