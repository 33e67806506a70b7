/*
 * Configures the dashboard through the base screen's hooks: the section list comes from a string
 * array, the title is the app's name, and no interstitial is shown on leaving.
 */
package com.mivorio.dev866057.app985904;

/** The launcher: the dashboard of the app's sections. */
public class MainActivity extends DashboardActivity {

	@Override
	protected boolean isContentAdShown() {
		return true;
	}

	@Override
	protected boolean isActionBarHidden() {
		return false;
	}

	@Override
	public String[] getActivityClasses() {
		// Each entry is a simple class name in this package; DashboardTest expects the first to be
		// Gallery204628.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean showInterstitial() {
		return false;
	}

	@Override
	protected String getAnalyticsName() {
		return "Dashboard";
	}

	@Override
	protected boolean isAdEnabled() {
		return false;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.app_name);
	}
}
