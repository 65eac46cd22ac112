package com.mitenor.shopo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.quaberel.morechat.fragments.MoreChatProfileFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Hands the camera app the profile fragment's temporary photo file in internal storage, used when
 * there is no external storage. Any uri of this provider opens that one file, read-write.
 */
public class InternalStorageContentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.mitenor.shopo.internalstorage";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");

	@Override
	public boolean onCreate() {
		try {
			File tempFile = new File(getContext().getFilesDir(), MoreChatProfileFragment.TEMP_PHOTO_FILE_NAME);
			if (!tempFile.exists()) {
				tempFile.createNewFile();
				getContext().getContentResolver().notifyChange(CONTENT_URI, null);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File tempFile = new File(getContext().getFilesDir(), MoreChatProfileFragment.TEMP_PHOTO_FILE_NAME);
		if (tempFile.exists()) {
			return ParcelFileDescriptor.open(tempFile,
					ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
		}
		throw new FileNotFoundException(uri.getPath());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
