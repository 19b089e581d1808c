/*
 * Serves a fake MediaStore from memory, keyed by the second URI path segment, such as "video" or
 * "audio". add writes a real zero-filled file and appends a row of id, path, name, length and
 * duration. query maps the caller's projection onto those five columns by name, and delete drops
 * the rows whose path equals selectionArgs[0]. install registers one instance under
 * MediaStore.AUTHORITY, and rows live in that instance, so tests must call add on the object
 * install returns.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The host's MediaStore, as far as the app uses it: rows for real files that a test writes,
 * answered to the folder fragments' query and deleted by their _data path.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Each row holds values in the order of the columns array in query; both must change together.
     */
    private final Map<String, List<Object[]>> tables = new HashMap<>();
    /**
     * One counter serves every kind, so ids are unique across tables and start at 1.
     */
    private int nextId = 1;

    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes size bytes to folder/name and lists it as "video" or "audio" media. */
    public File add(String kind, File folder, String name, int size, int durationMs) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zero bytes of the given size make file.length(), stored as _size, equal size; a size
            // of 0 gives an empty file.
            out.write(new byte[size]);
        }
        // Rows are appended, so query returns them in insertion order.
        table(kind).add(new Object[]{nextId++, file.getPath(), name, file.length(), durationMs});
        return file;
    }

    public int count(String kind) {
        return table(kind).size();
    }

    private List<Object[]> table(String kind) {
        // An unknown kind gets an empty table, so count, query and delete on it give 0 or no rows.
        if (!tables.containsKey(kind)) {
            tables.put(kind, new ArrayList<Object[]>());
        }
        return tables.get(kind);
    }

    // content://media/external/video/media and content://media/external/audio/media
    private static String kind(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = {"_id", "_data", "_display_name", "_size", "duration"};
        // The cursor has exactly the requested columns, so a non-null projection is required.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : table(kind(uri))) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Names outside the five known columns stay null in the row; a name asked for
                // twice is filled twice.
                for (int c = 0; c < columns.length; c++) {
                    if (columns[c].equals(projection[i])) {
                        values[i] = row[c];
                    }
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        for (Iterator<Object[]> rows = table(kind(uri)).iterator(); rows.hasNext(); ) {
            // Only selectionArgs[0] is used; the selection text is not parsed, and every row with
            // that _data path is removed, duplicates included.
            if (rows.next()[1].equals(selectionArgs[0])) {
                rows.remove();
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
