// Stand-in for the parameter file provider of the terminal agent app (com.brarovik.wizarviewagent,
// another app; authority com.brarovik.wizarviewagent.paramfilesprovider): content://<authority>/file/<name>
// opens the file <name> in the folder a run gives (folder), and an insert on that uri is the app's
// acknowledgement ("readed", "errlog"), kept per file name in acks.
package com.brarovik.wizarviewagent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ParamFilesProvider extends ContentProvider {
    public static volatile File folder = new File(".");
    public static final Map<String, ContentValues> acks = new ConcurrentHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        acks.put(uri.getLastPathSegment(), values);
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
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
