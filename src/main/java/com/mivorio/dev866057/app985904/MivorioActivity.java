/*
 * Subclasses answer the abstract hooks and may find their views only after super.onCreate returns,
 * since the layout is set inside it. The background-image choice lives in OptionsMenuHandler,
 * which supplies both the default style and the menu's check mark.
 */
package com.mivorio.dev866057.app985904;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate applies the chosen style, sets the screen's layout, shows
 * its title in the action bar and reports the screen, each through a hook below. Each screen
 * starts its own ads in its onCreate.
 */
public abstract class MivorioActivity extends AppCompatActivity {
	private static final String TAG = "Analytics";

	/**
	 * Interstitial ads. The ad network is a stand-in here (stubs/AdLoader) and shows no
	 * interstitial, so show() answers false.
	 */
	public static class AdManager {
		public boolean show(Activity activity, String placement) {
			return false;
		}
	}

	/** Simple class names, in this package, of the app's sections. */
	public abstract String[] getActivityClasses();

	/** Shows an interstitial ad as the screen is left; true when one was shown. */
	protected abstract boolean showInterstitial();

	/** Sets the content view; runs in onCreate before a subclass looks up its views. */
	protected abstract void setContentLayout();

	/** The screen's name in the analytics report. */
	protected abstract String getAnalyticsName();

	/** Whether the screen carries ads. */
	protected abstract boolean isAdEnabled();

	/** The screen's title. */
	protected abstract String getTitleText();

	public void initAds() {
		AdLoader.loadAds();
	}

	/**
	 * Reads the preference each time a screen is created, so a recreate picks up a changed choice;
	 * subclasses may return another style.
	 */
	protected int getStyleResId() {
		return OptionsMenuHandler.getThemeResId(this);
	}

	/** Shows the title in the action bar, with Up where the manifest names a parent. */
	protected void initToolbar() {
		setTitle(getTitleText());
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// NavUtils gives null when the manifest names no parent, so Up appears only on screens
			// that declare one.
			actionBar.setDisplayHomeAsUpEnabled(NavUtils.getParentActivityName(this) != null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate, so that the window and the layout are built
		// with it.
		setTheme(getStyleResId());
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate and before initToolbar; a subclass's views exist only once
		// this has run.
		setContentLayout();
		initToolbar();
		// Stand-in for the analytics service: the screen's name.
		Log.i(TAG, "screen " + getAnalyticsName());
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The background-image item shows the choice that OptionsMenuHandler keeps.
		MenuItem backgroundImage = menu.findItem(R.id.background_image);
		// findItem gives null on menus without this item, so screens with other menus pass
		// straight through.
		if (backgroundImage != null) {
			backgroundImage.setChecked(OptionsMenuHandler.hasBackgroundImage(this));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// Runs before super.onBackPressed, while the screen is still up.
		showInterstitial();
		super.onBackPressed();
	}
}
