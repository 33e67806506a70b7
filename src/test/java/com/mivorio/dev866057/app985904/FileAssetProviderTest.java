/*
 * Checks the content provider that serves the app's assets. A query on a photo's URI must give its
 * file name, byte size and JPEG type, opening it must give the asset's exact bytes, and a missing
 * asset must fail with the app's own message. Expected values are read straight from the assets,
 * so the test holds whatever the photos are.
 */
package com.mivorio.dev866057.app985904;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
	/**
	 * The provider's authority; the asset path inside the assets folder follows the slash.
	 */
	private static final String BASE = "content://com.mivorio.dev866057.app985904.provider.FileAssetProvider/";

	/**
	 * Drains the stream in 8 KB chunks, then closes it.
	 */
	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void servesAPhotoWithItsNameSizeAndType() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		String asset = PhotoIndexTest.FOLDER + "photo_2.jpg";
		Uri uri = Uri.parse(BASE + asset);
		byte[] bytes = read(RuntimeEnvironment.getApplication().getAssets().open(asset));

		Cursor cursor = resolver.query(uri, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		// The display name is the last path segment only, without the folder.
		assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		// SIZE must equal the asset's byte count, read through AssetManager above.
		assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
		cursor.close();
		// getType must agree with the cursor's mime_type column.
		assertEquals("image/jpeg", resolver.getType(uri));

		AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r");
		assertArrayEquals(bytes, read(file.createInputStream()));
	}

	@Test
	public void aMissingFileIsNotFoundWithTheUnableToOpenMessage() throws Exception {
		Uri uri = Uri.parse(BASE + PhotoIndexTest.FOLDER + "missing.jpg");
		try {
			RuntimeEnvironment.getApplication().getContentResolver().openAssetFileDescriptor(uri, "r");
			// fail() throws AssertionError, which the FileNotFoundException catch below does not
			// take, so an open that succeeds fails the test.
			fail();
		} catch (FileNotFoundException e) {
			// The message is the unable_to_open_file string formatted with the full URI.
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
		}
	}
}
