/*
 * Tests the photo index screen and the pieces behind it. Each photo gets a square thumbnail loaded
 * off the main thread, and a tap opens the viewer at that position. The long-press menu shares the
 * provider's URI for the photo, the image loader answers from its cache once a path is loaded, and
 * decode keeps an image within its bounds. FOLDER and await are shared with the other test
 * classes.
 */
package com.mivorio.dev866057.app985904;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
	/**
	 * The asset folder of the gallery's photos and thumbnails; paths in the tests are built on it.
	 */
	static final String FOLDER = "Gallery204628/gallery_985904_866057_204628/";

	/** Runs the main looper until the condition holds: the image loader works on its own thread. */
	static void await(Callable<Boolean> condition) throws Exception {
		// A deadline on the uptime clock; assertTrue fails with "timed out" once it has passed.
		long end = SystemClock.uptimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", SystemClock.uptimeMillis() < end);
			// The real sleep lets the loader's thread work; idling then runs the callbacks it
			// posted to the main looper, where views get their images.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void indexShowsASquareThumbnailPerPhotoAndOpensTheTappedOne() throws Exception {
		Gallery204628 index = DashboardTest.open(Gallery204628.class, null).get();
		final RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
		int count = index.getResources().getStringArray(R.array.Gallery204628_photo_index_files).length;
		// One row per entry of the index files array, so every row has been laid out.
		assertEquals(count, recycler.getChildCount());
		await(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < recycler.getChildCount(); i++) {
					if (thumbnail(recycler, i).getDrawable() == null) {
						return false;
					}
				}
				return true;
			}
		});
		for (int i = 0; i < count; i++) {
			ImageView thumbnail = thumbnail(recycler, i);
			assertTrue(thumbnail.getWidth() > 0);
			// Thumbnails must come out square.
			assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
			// ImageLoadTask clears a view's tag when it sets the matching image; the index's
			// thumbnails must all end with no tag.
			assertNull(thumbnail.getTag());
		}

		recycler.getChildAt(1).performClick();
		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery204628_Content.class.getName(), started.getComponent().getClassName());
		// The default of -1 tells a missing extra apart from position 0.
		assertEquals(1, started.getIntExtra("index_position", -1));
	}

	@Test
	public void shareFromTheLongPressMenuSendsTheProvidersUri() throws Exception {
		Gallery204628 index = DashboardTest.open(Gallery204628.class, null).get();
		RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
		// Row 2's long press opens the menu as an AlertDialog.
		recycler.getChildAt(2).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// The menu lists wallpaper, then share.
		shadowOf(menu.getListView()).performItemClick(1);

		Intent chooser = shadowOf(index).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The URI names the entry of photo_files, while the row count above follows
		// photo_index_files.
		String file = index.getResources().getStringArray(R.array.Gallery204628_photo_files)[2];
		assertEquals(Uri.parse("content://com.mivorio.dev866057.app985904.provider.FileAssetProvider/" + FOLDER + file),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void loaderAnswersACachedPathAtOnceAndANewOneThroughTheCallback() throws Exception {
		ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
		final BitmapDrawable[] delivered = new BitmapDrawable[1];
		String path = FOLDER + "thumb_1.jpg";
		// Not cached yet, so load answers null and hands the image to the callback later.
		assertNull(loader.load(path, new ImageLoader.LoadCallback() {
			public void onLoaded(BitmapDrawable image) {
				delivered[0] = image;
			}
		}));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return delivered[0] != null;
			}
		});
		// Now cached, so load answers at once and needs no callback, which is why null is passed.
		assertNotNull(loader.load(path, null));
	}

	@Test
	public void decodeShrinksAnImageLargerThanTheBounds() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		InputStream in = context.getAssets().open(FOLDER + "photo_1.jpg");
		// Both sides must end above zero and within the 100 by 100 bound, so decode neither failed
		// nor overshot.
		Bitmap bitmap = BitmapUtils.decode(in, 100, 100);
		assertTrue(bitmap.getWidth() > 0 && bitmap.getWidth() <= 100);
		assertTrue(bitmap.getHeight() > 0 && bitmap.getHeight() <= 100);
	}

	static ImageView thumbnail(RecyclerView recycler, int position) {
		return (ImageView) recycler.getChildAt(position).findViewById(R.id.thumbnail);
	}
}
