/*
 * Exposes one SQLite table of text rows through a content provider, addressed either as the whole
 * table (.../private) or as one row (.../private/<id>). onCreate must run first: it copies the
 * authority, builds CONTENT_URI, registers both URI patterns with the shared static matcher and
 * creates the database helper. Each operation matches the URI, narrows the statement to the row id
 * for single-row URIs and runs it on the helper's database. Writes notify observers of the URI,
 * and query registers its cursor on the request URI so those notifications reach it. Only the
 * table URI accepts inserts.
 */
package com.pelsavio.socialprivacyscanner.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.pelsavio.socialprivacyscanner.provider.PrivateResultMetaData.PrivateTable;

import java.util.HashMap;

/**
 * Content Provider for PrivateResultProvider
 */
public class PrivateResultProvider extends ContentProvider {

    /**
     * Created in onCreate; each operation asks it for a database, which is opened, or created
     * through PrivateDBHelper.onCreate, on first use.
     */
    private PrivateDBHelper mDbHelper;

    /**
     * Both are set in onCreate from the metadata authority; until then PRIVATE is empty and
     * CONTENT_URI is null.
     */
    public static String PRIVATE = "";
    public static Uri CONTENT_URI;

	// UriMatcher used to match against incoming requests
    private static final UriMatcher sUriMatcher;

    // Used to indicate a uri for the whole private table
    private static final int PRIVATE_TYPE_LIST = 1;

    // Used to indicate a uri for a single private row
    private static final int PRIVATE_TYPE_ONE = 2;


    //Projection map necessary to use AS alias in queries
    private static final HashMap<String, String> sPrivateProjectionMap;

	/**
	 * Creates and initializes a projection map for handling column alias for the
	 * private table
	 */
	static {

		// Create and initialize URI matcher and projection map for the private table
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);


		// Maps each exposed column to itself; with a projection map set, SQLiteQueryBuilder
		// rejects any requested column missing from it with an exception.
		sPrivateProjectionMap = new HashMap<String, String>();
		sPrivateProjectionMap.put(PrivateTable.ID, PrivateTable.ID);
        sPrivateProjectionMap.put(PrivateTable.CONTENT, PrivateTable.CONTENT);

    }


	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String rowId;
        int count = 0;
        // An unregistered URI, or any URI before onCreate has registered the patterns, yields
        // NO_MATCH and reaches the default branch.
        switch (sUriMatcher.match(uri)) {
        case PRIVATE_TYPE_LIST:
            count = db.delete(PrivateTable.TABLE_NAME, selection, selectionArgs);
            break;
        case PRIVATE_TYPE_ONE:
            rowId = uri.getPathSegments().get(1);
            // The id test is ANDed with any caller selection, e.g. content = ? becomes _id = 7 AND
            // (content = ?); selectionArgs still bind only the caller's placeholders.
            count = db.delete(PrivateTable.TABLE_NAME, PrivateTable.ID + " = " + rowId + ( !TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Notifies observers even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}

	@Override
	public String getType(Uri uri) {

        switch (sUriMatcher.match(uri))
        {
            case PRIVATE_TYPE_LIST:
                return PrivateResultMetaData.CONTENT_TYPE_ARTICLES_LIST;
            case PRIVATE_TYPE_ONE:
                return PrivateResultMetaData.CONTENT_TYPE_ARTICLE_ONE;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

        switch (sUriMatcher.match(uri)) {
            case PRIVATE_TYPE_LIST:
                // Do nothing
                break;
            default:
                throw new IllegalArgumentException("[Insert](01)Unknown URI: " + uri);
        }

        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        // insert returns -1 when the row is rejected, for instance when values lack content, which
        // the NOT NULL column requires; that case ends in the exception below.
        long rowId = database.insert(PrivateTable.TABLE_NAME, null, values);
        if (rowId > 0) {
            // The returned URI has the single-row form, e.g. row 12 gives .../private/12, which
            // query, update and delete all accept.
            Uri pluginUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(pluginUri, null);
            return pluginUri;
        } else {
            throw new IllegalArgumentException("[Insert](02)Unknown URI: " + uri);
        }
	}

	@Override
	public boolean onCreate() {

        PrivateResultProvider.PRIVATE = PrivateResultMetaData.PRIVATE;
        PrivateResultProvider.CONTENT_URI = Uri.parse("content://" + PRIVATE + "/private");

        // Both patterns use the authority just copied into PRIVATE; before these calls the matcher
        // has no entries.
        sUriMatcher.addURI(PRIVATE, "private", PRIVATE_TYPE_LIST);
        sUriMatcher.addURI(PRIVATE, "private/#", PRIVATE_TYPE_ONE);

        mDbHelper = new PrivateDBHelper(getContext());

		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String rowId ;
        switch (sUriMatcher.match(uri))
        {
        case PRIVATE_TYPE_LIST:
            qb.setTables(PrivateTable.TABLE_NAME);
            qb.setProjectionMap(sPrivateProjectionMap);
            break;
        case PRIVATE_TYPE_ONE:
            qb.setTables(PrivateTable.TABLE_NAME);
            qb.setProjectionMap(sPrivateProjectionMap);
            // get the item id from URL
            rowId = uri.getPathSegments().get(1);
            // The builder ANDs this term with the caller's selection, so a single-row query stays
            // limited to that id.
            qb.appendWhere(PrivateTable.ID + " = " + rowId);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // No grouping; a null sortOrder leaves the row order to SQLite.
        Cursor cur = qb.query(mDbHelper.getReadableDatabase(), projection, selection, selectionArgs, null/*groupBy*/, null /*having*/, sortOrder);

        // Tells the Cursor what URI to watch, so it knows when its source data changes
        cur.setNotificationUri(getContext().getContentResolver(), uri);
        return cur;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String rowId;

        switch (sUriMatcher.match(uri))
        {

        case PRIVATE_TYPE_LIST:
            int count = db.update(PrivateTable.TABLE_NAME, values, selection, selectionArgs);
            // Notify listeners of data change
            getContext().getContentResolver().notifyChange(uri, null);
            return count;

        // Matches URIs for a single private row with a given id.
        case PRIVATE_TYPE_ONE:
            rowId = uri.getPathSegments().get(1);
            // Same id-plus-selection clause as in delete, e.g. _id = 7 AND (content = ?).
            int rowCount = db.update(PrivateTable.TABLE_NAME, values, PrivateTable.ID + " = " + rowId + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return rowCount;
        }

        // Reached only when neither case matched, since both cases return.
        throw new IllegalArgumentException("Unknown URI: " + uri);
	}

    /**
     * Database helper class to handle database creation and upgrade.
     */
    static class PrivateDBHelper extends SQLiteOpenHelper {

        private static final String SQL_QUERY_CREATE = "CREATE TABLE "+ PrivateTable.TABLE_NAME +" (" +
                PrivateTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                PrivateTable.CONTENT + " TEXT NOT NULL);";


    	private static final String SQL_QUERY_DROP = "DROP TABLE IF EXISTS "+ PrivateTable.TABLE_NAME +";";
    	
    	public PrivateDBHelper(Context context) {
    		super(context,PrivateResultMetaData.DATABASE_NAME, null, PrivateResultMetaData.DATABSE_VERSION);
    	}

    	@Override
    	public void onCreate(SQLiteDatabase db) {
    		db.execSQL(SQL_QUERY_CREATE);
    	}

    	@Override
    	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    		// Any version change drops the table with all its rows and recreates it empty.
    		db.execSQL(SQL_QUERY_DROP);
    		onCreate(db);
    	}

    }

}
