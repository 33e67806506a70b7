/*
 * Holds the single Application object in a static field, for code that has no Context at hand.
 */
package com.mivorio.dev866057.app985904;

import android.app.Application;

/**
 * The app's Application, named in the manifest. Code without a context of its own (the asset
 * provider's messages, the device checks) reaches the app through getInstance().
 */
public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, getInstance() gives null; content providers are created before
		// Application.onCreate, so they can use it only while serving a request.
		instance = this;
	}
}
