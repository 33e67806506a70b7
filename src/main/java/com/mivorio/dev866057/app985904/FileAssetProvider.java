/*
 * Read-only ContentProvider serving files from the app's assets, where a URI's path minus its
 * first character names the asset. Both open methods return AssetManager.openFd for that name, or
 * throw FileNotFoundException with a localized message if it fails. query builds a one-row cursor
 * of display name, size when known, MIME type and _data, where name and _data are both the URI's
 * last path segment. getType reports image/jpeg for every URI; insert returns null and delete and
 * update report 0 rows.
 */
package com.mivorio.dev866057.app985904;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assets;
	
	/**
	 * Uses the application singleton rather than the provider's context, so that instance must
	 * exist when an open fails; the URI fills the string's format argument.
	 */
	private static String buildErrorMessage(Uri uri) {
		MivorioApplication application = MivorioApplication.getInstance();
		return application.getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		// Cached once here; every open and query below depends on onCreate having run.
		assets = context.getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String path = uri.getPath();
		// Drops the leading slash: a path "/img/a.jpg" becomes the asset name "img/a.jpg".
		path = path.substring(1);
		if (path != null) {
			try {
				return assets.openFd(path);
			} catch (IOException ex) {}
		}
		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String path = uri.getPath();
		path = path.substring(1);
		if (path != null) {
			try {
				return assets.openFd(path);
			} catch (IOException ex) {}
		}
		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath();
		path = path.substring(1);
		
		// Stays 0 when the asset cannot be opened with openFd, which also happens for compressed
		// assets.
		long fileLength = 0;
		if (path != null) {
			try {
				AssetFileDescriptor descriptor = assets.openFd(path);
				if (descriptor != null) {
					fileLength = descriptor.getLength();
					try {
						descriptor.close();
					} catch (IOException e1) {}
				}
			} catch (IOException e) {}
		}
		
		String[] columnNames;
		// With a length of 0 the SIZE column is left out entirely rather than reported as 0, so
		// callers see no size for empty or unopenable files.
		if (fileLength != 0) {
			columnNames = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"};
		} else {
			columnNames = new String[] {OpenableColumns.DISPLAY_NAME, "mime_type", "_data"};
		}
		MatrixCursor cursor = new MatrixCursor(columnNames);
		if (fileLength != 0) {
			// Row values follow the column order chosen above, so the two branches must stay in
			// step.
			cursor.addRow(new Object[]{uri.getLastPathSegment(), fileLength, "image/jpeg", uri.getLastPathSegment()});
		} else {
			cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		}
		
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
