/*
 * Starts the given intent from the given activity, as the section list does when a row is tapped.
 */
package com.mivorio.dev866057.app985904;

import android.app.Activity;
import android.content.Intent;

/** Opens the app's screens. */
public final class ActivityLauncher {
	private ActivityLauncher() {
	}

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
