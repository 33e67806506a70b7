/*
 * Stand-in for the ad network, which is not part of this build: it loads and shows no ad and
 * leaves each ad container empty.
 */
package com.mivorio.dev866057.app985904;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
	private AdLoader() {
	}

	public static void showContentAd(Activity activity, LinearLayout container) {
	}

	public static void loadContentAd(Activity activity, LinearLayout container) {
	}

	public static void loadBanner(Activity activity, LinearLayout container, AdConfig.AdPlacement placement) {
	}

	public static void loadAds() {
	}
}
