/*
 * Tests the photo viewer opened at a position. The page there must show its photo, title and
 * caption, and the captions item must hide every live caption, with the choice surviving
 * recreation. Set as wallpaper copies the photo to a public pictures folder, records it with the
 * content resolver and offers a set-as chooser, falling back to WallpaperManager when no app takes
 * it. Without storage permission, a rationale comes before the request. Pages are found by their
 * title text, so the test does not rely on the order of the pager's children.
 */
package com.mivorio.dev866057.app985904;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	/**
	 * The position goes in the index_position extra, the same one the index's tap sets.
	 */
	private static ActivityController<Gallery204628_Content> openAt(int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery204628_Content.class);
		intent.putExtra("index_position", position);
		return DashboardTest.open(Gallery204628_Content.class, intent);
	}

	/** The page of the pager whose title is the given one. */
	private static View page(Activity viewer, String title) {
		ViewGroup pager = (ViewGroup) viewer.findViewById(R.id.pager);
		// Only pages the pager has created are its children, so for any other title this returns
		// null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (title.equals(((TextView) page.findViewById(R.id.title)).getText().toString())) {
				return page;
			}
		}
		return null;
	}

	private static void select(Activity activity, int itemId) {
		((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().performIdentifierAction(itemId, 0);
		// Idling runs what the item posted, such as a recreate or a dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void viewerShowsThePhotoAtThePositionWithItsTitleAndCaption() throws Exception {
		Gallery204628_Content viewer = openAt(2).get();
		String[] titles = viewer.getResources().getStringArray(R.array.Gallery204628_photo_titles);
		String[] captions = viewer.getResources().getStringArray(R.array.Gallery204628_photo_captions);
		// viewer.pager is reached directly, so the field must stay visible to this package.
		assertEquals(2, viewer.pager.getCurrentItem());
		final View page = page(viewer, titles[2]);
		TextView caption = (TextView) page.findViewById(R.id.caption);
		assertEquals(captions[2], caption.getText().toString());
		// Captions start out visible.
		assertEquals(View.VISIBLE, caption.getVisibility());
		// The photo arrives through the loader's thread, so the test waits for it.
		PhotoIndexTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null;
			}
		});
	}

	@Test
	public void captionsItemHidesEveryLiveCaptionAndTheChoiceSurvivesRecreation() throws Exception {
		ActivityController<Gallery204628_Content> controller = openAt(1);
		Gallery204628_Content viewer = controller.get();
		String[] titles = viewer.getResources().getStringArray(R.array.Gallery204628_photo_titles);
		// The loop expects every title's page to be live, which holds only while all pages lie
		// within the pager's offscreen range of position 1.
		select(viewer, R.id.captions);
		for (String title : titles) {
			assertEquals(title, View.INVISIBLE, page(viewer, title).findViewById(R.id.caption).getVisibility());
		}

		// The caption stays hidden because each page keeps the flag in its fragment arguments,
		// which outlive the recreation.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		Activity recreated = controller.get();
		assertEquals(View.INVISIBLE, page(recreated, titles[1]).findViewById(R.id.caption).getVisibility());
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAddsItsRowAndOffersSetAs() throws Exception {
		// Writing to shared storage needs this permission; granting it up front skips the
		// rationale path.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery204628_Content viewer = openAt(0).get();
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"CUTE WALLPAPER HD");

		select(viewer, R.id.set_as_wallpaper);
		File copy = new File(folder, "wallpaper.jpg");
		// The copy must be exactly as long as the asset photo_1.jpg, the photo at position 0.
		assertEquals(viewer.getAssets().openFd(PhotoIndexTest.FOLDER + "photo_1.jpg").getLength(), copy.length());
		List<ShadowContentResolver.InsertStatement> rows = shadowOf(viewer.getContentResolver()).getInsertStatements();
		ContentValues row = rows.get(0).getContentValues();
		// The inserted row records the copy's absolute path under _data, the media store's file
		// path column.
		assertEquals(copy.getAbsolutePath(), row.getAsString("_data"));
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The chooser wraps an ATTACH_DATA intent, the system's set-as action.
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());

		select(viewer, R.id.set_as_wallpaper);
		// A second run does not overwrite the first: the next copy is named wallpaper1.jpg.
		assertTrue(new File(folder, "wallpaper1.jpg").exists());
	}

	@Test
	public void whereNoAppTakesItThePhotoGoesToWallpaperManager() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities(true) makes startActivity throw when no activity resolves, as on a
		// device with no set-as app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery204628_Content viewer = openAt(0).get();
		WallpaperManager manager = WallpaperManager.getInstance(viewer);

		select(viewer, R.id.set_as_wallpaper);
		// The bitmap must reach WallpaperManager as the system wallpaper.
		assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// Sends the change broadcast by hand; the screen answers it with the success toast.
		viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutThePermissionItIsAskedForAfterTheRationale() throws Exception {
		Gallery204628_Content viewer = openAt(0).get();
		// Tells the screen that a rationale is due for this permission.
		shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

		select(viewer, R.id.set_as_wallpaper);
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		// No request yet, because the rationale dialog comes first.
		assertNull(shadowOf(viewer).getLastRequestedPermission());
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String[] asked = shadowOf(viewer).getLastRequestedPermission().requestedPermissions;
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

		// Feeds back a grant for the asked permission; the screen then carries on and starts the
		// set-as chooser.
		viewer.onRequestPermissionsResult(2, asked, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
	}
}
