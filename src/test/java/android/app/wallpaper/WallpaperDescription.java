/*
 * Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in
 * its signatures, and the SDK 35 that the tests run on lacks it, so WallpaperManager could not load.
 * Only its name is needed.
 */
package android.app.wallpaper;

/**
 * Final and empty; it sits in the test sources only, so it never goes into the app.
 */
public final class WallpaperDescription {
}
