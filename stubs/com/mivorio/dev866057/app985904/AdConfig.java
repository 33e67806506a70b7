/*
 * Stand-in for the ad network's settings (see AdLoader): the placements the screens name.
 */
package com.mivorio.dev866057.app985904;

public final class AdConfig {
	private AdConfig() {
	}

	public enum AdPlacement {
		CONTENT
	}
}
