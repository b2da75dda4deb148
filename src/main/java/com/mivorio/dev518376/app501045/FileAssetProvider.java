/*
 * Serves files packaged in the app's assets through a content provider, where the URI path minus
 * its leading slash names the asset. onCreate caches the AssetManager, which openAssetFile,
 * openTypedAssetFile and query then use. query reports a display name, a MIME type and, when the
 * asset's length can be read, its size. Every file is typed image/jpeg whatever its content, and
 * insert, update and delete change nothing.
 */
package com.mivorio.dev518376.app501045;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A ContentProvider that serves files from the app's assets as JPEG images.
 *
 */
public class FileAssetProvider extends ContentProvider {
	/**
	 * Builds the message for FileNotFoundException from a string resource filled with the URI,
	 * using the application-wide context.
	 */
	private static String unableToOpenMessage(Uri uri) {
		return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
	}

	private AssetManager assets;

	@Override
	public boolean onCreate() {
		// assets must be set here before any open or query call, since those methods dereference
		// it.
		assets = getContext().getAssets();
		return true;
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
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String fileName = uri.getPath().substring(1);   // drop the initial '/'
		if (fileName == null) {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
		try {
			// openFd works only for assets stored uncompressed in the package; a compressed or
			// absent asset throws IOException, which is rethrown as FileNotFoundException.
			return assets.openFd(fileName);
		} catch (IOException e) {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// Resolves the asset the same way as openAssetFile; mimeTypeFilter and opts are ignored.
		String fileName = uri.getPath().substring(1);   // drop the initial '/'
		if (fileName == null) {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
		try {
			return assets.openFd(fileName);
		} catch (IOException e) {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String fileName = uri.getPath().substring(1);   // drop the initial '/'
		long size = 0;
		if (fileName != null) {
			try {
				AssetFileDescriptor afd = assets.openFd(fileName);
				if (afd != null) {
					size = afd.getLength();
					try {
						afd.close();
					} catch (IOException ignore) {
					}
				}
			} catch (IOException ignore) {
			}
		}

		String[] columns;
		// A size of 0, from an unreadable or empty asset, drops the SIZE column so no length is
		// reported.
		if (size == 0) {
			columns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		} else {
			columns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		}

		MatrixCursor cursor = new MatrixCursor(columns);
		// The last path segment serves as both DISPLAY_NAME and DATA.
		cursor.addRow(size == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
				: new Object[]{uri.getLastPathSegment(), Long.valueOf(size), "image/jpeg", uri.getLastPathSegment()});
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
