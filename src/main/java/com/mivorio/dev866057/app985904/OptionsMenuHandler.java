/*
 * Reads and flips one boolean preference, and maps it to one of two styles that MivorioActivity
 * applies on create.
 */
package com.mivorio.dev866057.app985904;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MenuItem;

/**
 * The options shared by the screens: the background image, on or off, kept in the app's
 * preferences and turned into the style each screen opens with.
 */
public final class OptionsMenuHandler {
	private static final String BACKGROUND_IMAGE = "background_image";

	private OptionsMenuHandler() {
	}

	/** Handles the background-image item, recreating the activity in the new style. */
	public static boolean handle(Activity activity, MenuItem item) {
		// Other items answer false, so the caller's own menu handling can take them.
		if (item.getItemId() != R.id.background_image) {
			return false;
		}
		// The default is true: a fresh install gets the background image, and the first tap stores
		// false. apply() updates the in-memory preferences at once, so the recreated screen
		// already reads the new value.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean(BACKGROUND_IMAGE, !hasBackgroundImage(activity)).apply();
		activity.recreate();
		return true;
	}

	public static boolean hasBackgroundImage(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(BACKGROUND_IMAGE, true);
	}

	public static int getThemeResId(Context context) {
		return hasBackgroundImage(context)
				? R.style.DetailOverrides_UnpinnedWithBackgroundImage
				: R.style.DetailOverrides_UnpinnedNoImage;
	}
}
