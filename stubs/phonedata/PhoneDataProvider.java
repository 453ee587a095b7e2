/*
 * Serves contacts, phone data and call log rows by URI from a SQLite database.
 */
package phonedata;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts) and call log
 * provider (authority call_log), which a JVM host does not have. It keeps its rows in an in-memory
 * SQLite database and answers what the app asks: phone rows with their contact's name and photo,
 * data rows (photos) by id, starring contacts by name, and the call log; insert puts rows in.
 */
public class PhoneDataProvider extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int DATA = 2;
    private static final int PHONES = 3;
    private static final int CALLS = 4;
    private static final String[] TABLES = {null, "contacts", "data", "phones", "calls"};

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null name makes SQLiteOpenHelper open an in-memory database, so rows last only as long
        // as this provider, unlike the phone's providers, which keep them on disk.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
                        + " starred INTEGER NOT NULL DEFAULT 0, photo_id INTEGER, photo_uri TEXT)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER,"
                        + " mimetype TEXT, data1 TEXT, data15 BLOB)");
                db.execSQL("CREATE VIEW phones AS SELECT data._id, contact_id, display_name,"
                        + " display_name AS sort_key, photo_id, photo_uri, starred, data1"
                        + " FROM data JOIN contacts ON contact_id = contacts._id"
                        + " WHERE mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
                db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT,"
                        + " type INTEGER, date INTEGER, duration INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    private String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * A photo data row becomes its contact's photo, as on a phone.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insertOrThrow(table(uri), null, values);
        if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
            db.execSQL("UPDATE contacts SET photo_id = ? WHERE _id = ?",
                    new Object[]{id, values.getAsLong("contact_id")});
        }
        return Uri.withAppendedPath(uri, Long.toString(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, whereas the phone's contacts and call log providers report a
        // MIME type for the URIs they serve.
        return null;
    }
}
