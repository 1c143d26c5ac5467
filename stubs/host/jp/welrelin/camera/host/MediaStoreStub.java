// Stand-in for the device's media store: the content provider of authority "media" with its files,
// images and video tables, and the media scanner that fills them. Robolectric has neither.
package jp.welrelin.camera.host;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The media store, its rows kept in an in-memory SQLite table "files". It answers
 * content://media/VOLUME/file[/ID], content://media/VOLUME/images/media[/ID] and
 * content://media/VOLUME/video/media[/ID] (any volume name: external, external_primary, ...); images
 * and video are the rows of media_type 1 and 3. A deleted row is only the row: the file stays.
 * <p>
 * The host registers it (Robolectric is on the class path there, not here):
 * <pre>
 * Robolectric.setupContentProvider(MediaStoreStub.class, "media");   // a new, empty store
 * MediaStoreStub.scan(storageRoot);                                 // the files already on the storage
 * MediaStoreStub.registerScanReceiver(context);                     // ACTION_MEDIA_SCANNER_SCAN_FILE
 * </pre>
 * MediaScannerConnection.scanFile is recorded by Robolectric's ShadowMediaScannerConnection; the host
 * hands those paths on: {@code for (String p : ShadowMediaScannerConnection.getSavedPaths())
 * MediaStoreStub.scan(new File(p));} then {@code ShadowMediaScannerConnection.reset()}.
 */
public class MediaStoreStub extends ContentProvider {

    /** The store last created; the scanner (static, like the device's) writes into it. */
    private static MediaStoreStub current;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, mime_type TEXT, datetaken INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, _size INTEGER, title TEXT, bucket_display_name TEXT,"
                + " media_type INTEGER)");
        current = this;
        return true;
    }

    /**
     * Scans like the device's media scanner: a folder is walked; a jpg/jpeg/mp4/3gp file gets its row
     * (a file seen before keeps its _id); a path that is gone loses its rows and those below it.
     */
    public static void scan(File file) {
        current.scanInto(file);
    }

    /** Registers a receiver that scans the file of each Intent.ACTION_MEDIA_SCANNER_SCAN_FILE. */
    public static void registerScanReceiver(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getData() != null) scan(new File(intent.getData().getPath()));
            }
        }, filter, Context.RECEIVER_EXPORTED);
    }

    private synchronized void scanInto(File file) {
        String path = file.getAbsolutePath();
        if (!file.exists()) {
            db.delete("files", "_data=? OR substr(_data,1,?)=?",
                    new String[]{path, String.valueOf(path.length() + 1), path + "/"});
        } else if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) return;
            // Older files first, so that _id rises in the order the files appeared.
            Arrays.sort(children, Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
            for (File child : children) scanInto(child);
        } else {
            ContentValues v = describe(path);
            if (v.getAsString("mime_type") == null) return;
            v.remove("date_added");
            if (db.update("files", v, "_data=?", new String[]{path}) == 0) db.insert("files", null, describe(path));
        }
    }

    /** The columns the scanner derives from the file at path; mime_type is null for other files. */
    private static ContentValues describe(String path) {
        File f = new File(path);
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mime = ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("mp4") ? "video/mp4" : ext.equals("3gp") ? "video/3gpp" : null;
        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("_display_name", name);
        v.put("title", dot < 0 ? name : name.substring(0, dot));
        v.put("mime_type", mime);
        v.put("media_type", mime == null ? 0 : mime.startsWith("image/") ? 1 : 3);
        v.put("bucket_display_name", f.getParentFile() == null ? null : f.getParentFile().getName());
        v.put("_size", f.length());
        v.put("datetaken", f.lastModified());
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        return v;
    }

    /** Media type of the table the URI names: 1 images, 3 video, null for the files table. */
    private static Integer mediaType(Uri uri) {
        List<String> seg = uri.getPathSegments();
        if (seg.size() >= 2 && seg.get(1).equals("file")) return null;
        if (seg.size() >= 3 && seg.get(2).equals("media")) {
            if (seg.get(1).equals("images")) return 1;
            if (seg.get(1).equals("video")) return 3;
        }
        throw new IllegalArgumentException("Unknown URL " + uri);
    }

    /** Adds the URI's table and row to the caller's selection; args receives the values. */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        StringBuilder w = new StringBuilder(selection == null || selection.isEmpty() ? "1" : "(" + selection + ")");
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        Integer type = mediaType(uri);
        if (type != null) {
            w.append(" AND media_type=?");
            args.add(String.valueOf(type));
        }
        List<String> seg = uri.getPathSegments();
        String last = seg.get(seg.size() - 1);
        if (last.matches("\\d+")) {
            w.append(" AND _id=?");
            args.add(last);
        }
        return w.toString();
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        String w = where(uri, selection, selectionArgs, args);
        Cursor c = db.query("files", projection, w, args.toArray(new String[0]), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Integer type = mediaType(uri);
        ContentValues v = values.containsKey("_data") ? describe(values.getAsString("_data")) : new ContentValues();
        v.putAll(values);
        if (type != null) v.put("media_type", type);
        long id = db.insert("files", null, v);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        return db.delete("files", where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        return db.update("files", values, where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    /** The app asks no MIME types of the store. */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
