package com.tencent.moe.file;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's media store for the runs and tests (Robolectric has none): rows of the image and video
 * collections kept in memory, each with a file under the app's files folder (media/RELATIVE_PATH/NAME)
 * unless its DATA names one; inserts notify the collection's observers; queries sort by one column
 * (descending when asked) and take a limit, as MediaStore does.
 */
public class MediaStoreHost extends ContentProvider {
    /**
     * Kept together with owner: a different Application means a fresh provider with no rows.
     */
    private static MediaStoreHost instance;
    private static android.app.Application owner;
    /**
     * Rows in insertion order; each carries its _ID and a "collection" key that only this class
     * adds.
     */
    final List<ContentValues> rows = new ArrayList<>();
    /**
     * Shared by all collections, so an id is unique across images and video and is not reused
     * after a delete.
     */
    private long nextId = 1;

    /** Registers the media store once per application (a run, or a test) and returns it. */
    public static MediaStoreHost install() {
        // Compares identity: a new Application object (a new test) triggers a new registration,
        // which drops the old rows.
        if (owner != RuntimeEnvironment.getApplication()) {
            owner = RuntimeEnvironment.getApplication();
            instance = Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        }
        return instance;
    }

    /** The rows of one collection (e.g. "images", "video"), each as "NAME MIME DATA". */
    public List<String> list(String collection) {
        List<String> out = new ArrayList<>();
        for (ContentValues row : rows) {
            if (collection.equals(row.getAsString("collection"))) {
                out.add(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + " " + row.getAsString(MediaStore.MediaColumns.MIME_TYPE)
                        + " " + row.getAsString(MediaStore.MediaColumns.DATA));
            }
        }
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = nextId++;
        row.put(MediaStore.MediaColumns._ID, id);
        row.put("collection", uri.getPathSegments().get(1));
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            // In seconds, as MediaStore keeps DATE_ADDED; a caller's own value is left alone.
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        if (row.getAsString(MediaStore.MediaColumns.DATA) == null) {
            String folder = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            // RELATIVE_PATH "Pictures/App" and DISPLAY_NAME "a.jpg" give
            // filesDir/media/Pictures/App/a.jpg; with no RELATIVE_PATH, filesDir/media/a.jpg. Only
            // the path is stored here; openFile creates its folders.
            File file = new File(getContext().getFilesDir(), "media/" + (folder == null ? "" : folder + "/")
                    + row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
        }
        rows.add(row);
        // Observers registered on the collection URI see each insert.
        getContext().getContentResolver().notifyChange(uri, null);
        // Returns the item URI, e.g. …/images/media/3, which the single-row methods below take.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        String collection = uri.getPathSegments().get(1);
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            // An item URI keeps only the row with its id; a collection URI keeps every row of that
            // collection.
            if (collection.equals(row.getAsString("collection")) && (isItem(uri) ? row.getAsLong("_id") == ContentUris.parseId(uri) : true)) {
                found.add(row);
            }
        }
        // Only the first sort column counts; a row without that value sorts as 0.
        String[] sort = args == null ? null : args.getStringArray(android.content.ContentResolver.QUERY_ARG_SORT_COLUMNS);
        if (sort != null) {
            // ties go by insertion, as the rows' ids do
            Comparator<ContentValues> order = Comparator.<ContentValues>comparingLong(r -> r.getAsLong(sort[0]) == null ? 0 : r.getAsLong(sort[0]))
                    .thenComparingLong(r -> r.getAsLong(MediaStore.MediaColumns._ID));
            // Reversing the whole comparator also reverses the id tie-break, so among equal values
            // the newest insert comes first.
            found.sort(args.getInt(android.content.ContentResolver.QUERY_ARG_SORT_DIRECTION) == android.content.ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                    ? order.reversed() : order);
        }
        // With no args or no limit key, every matching row is returned.
        int limit = args == null ? Integer.MAX_VALUE : args.getInt(android.content.ContentResolver.QUERY_ARG_LIMIT, Integer.MAX_VALUE);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found.subList(0, Math.min(limit, found.size()))) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A projected column the row lacks comes back as null.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection and sort order are ignored, so every row of the collection is returned
        // unsorted.
        return query(uri, projection, (Bundle) null, null);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = row(uri);
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // When no row matches, row() gives null, remove(null) finds nothing, and the count is 0.
        return rows.remove(row(uri)) ? 1 : 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = row(uri);
        if (row == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        // Creates the folders of the DATA path, so the first write to a new row's file can open
        // it.
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = row(uri);
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    private static boolean isItem(Uri uri) {
        // Item URIs have four segments (external/images/media/ID); collection URIs have three.
        return uri.getPathSegments().size() > 3;
    }

    private ContentValues row(Uri uri) {
        for (ContentValues row : rows) {
            // Matches by id alone, not by collection, which works because ids are unique across
            // collections; a collection URI matches no row.
            if (isItem(uri) && row.getAsLong("_id") == ContentUris.parseId(uri)) {
                return row;
            }
        }
        return null;
    }
}
