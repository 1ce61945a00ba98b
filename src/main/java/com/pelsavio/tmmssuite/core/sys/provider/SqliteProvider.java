package com.pelsavio.tmmssuite.core.sys.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ContentProvider over the tables of one SQLiteOpenHelper. Subclasses register each table under
 * a URI path with {@link #addTable}; "path/#" then reaches a single row by _id through
 * QueryByIdAction, UpdateByIdAction and DeleteByIdAction. Other URI patterns can be served by
 * actions registered with {@link #addAction}. An action reads its parameters and writes its
 * result through the keys below.
 */
public abstract class SqliteProvider extends ContentProvider {
    public static final DataKey KeyProvider = new DataKey("SqliteProvider_Provider");
    public static final DataKey KeyTableHelper = new DataKey("SqliteProvider_TableHelper");
    public static final DataKey KeyParamUri = new DataKey("SqliteProvider_ParamUri");
    /** Projection of a query. */
    public static final DataKey KeyParamStringArray = new DataKey("SqliteProvider_ParamStringArray");
    public static final DataKey KeyParamContentValues = new DataKey(
            "SqliteProvider_ParamContentValues");
    public static final DataKey KeyReturnCursor = new DataKey("SqliteProvider_ReturnCursor");
    public static final DataKey KeyReturnInteger = new DataKey("SqliteProvider_ReturnInteger",
            Integer.valueOf(0));

    public static final int OP_QUERY = 0;
    public static final int OP_UPDATE = 1;
    public static final int OP_DELETE = 2;

    private final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final List<String> mTables = new ArrayList<String>();
    // Codes at or above this are action patterns; below it they are table indexes.
    private static final int ACTION_BASE = 10000;
    private final List<Action[]> mActions = new ArrayList<Action[]>();

    /**
     * The helper whose database holds the registered tables.
     */
    protected abstract SQLiteOpenHelper getTableHelper();

    /**
     * Registers table under content://authority/path and its rows under path/#. Returns the
     * table index.
     */
    protected int addTable(String authority, String path, String table) {
        int index = mTables.size();
        mTables.add(table);
        mMatcher.addURI(authority, path, index);
        addAction(authority, path + "/#", new QueryByIdAction(), new UpdateByIdAction(),
                new DeleteByIdAction());
        return index;
    }

    /**
     * Registers the actions run for URIs matching pattern, indexed by OP_QUERY, OP_UPDATE and
     * OP_DELETE. A null action means the operation is not supported for that pattern.
     */
    protected void addAction(String authority, String pattern, Action... actions) {
        Action[] byOp = new Action[3];
        for (int i = 0; i < actions.length && i < byOp.length; i++) {
            byOp[i] = actions[i];
        }
        mMatcher.addURI(authority, pattern, ACTION_BASE + mActions.size());
        mActions.add(byOp);
    }

    /**
     * Index of the table registered for uri, or -1 if uri names no table.
     */
    public int getTableIndex(Uri uri) {
        int code = mMatcher.match(uri);
        return (code >= 0 && code < mTables.size()) ? code : -1;
    }

    /**
     * Table name at index, or null for an unknown index.
     */
    public String getTableName(int index) {
        if (index < 0 || index >= mTables.size()) {
            return null;
        }
        return mTables.get(index);
    }

    private Action findAction(Uri uri, int op) {
        int code = mMatcher.match(uri);
        if (code < ACTION_BASE) {
            return null;
        }
        Action action = mActions.get(code - ACTION_BASE)[op];
        if (action == null) {
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return action;
    }

    private DataMap perform(Action action, Uri uri, String[] projection, ContentValues values) {
        DataMap data = new DataMap();
        data.set(KeyProvider, this);
        data.set(KeyTableHelper, getTableHelper());
        data.set(KeyParamUri, uri);
        data.set(KeyParamStringArray, projection);
        data.set(KeyParamContentValues, values);
        // A copy per call, so concurrent calls do not share the attached data.
        Action a = action.spawn();
        a.attachData(data);
        try {
            a.perform();
        } finally {
            a.detachData();
        }
        return data;
    }

    private String requireTable(Uri uri) {
        String table = getTableName(getTableIndex(uri));
        if (table == null) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return table;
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
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor;
        Action action = findAction(uri, OP_QUERY);
        if (action != null) {
            cursor = (Cursor) perform(action, uri, projection, null).get(KeyReturnCursor);
        } else {
            SQLiteDatabase db = getTableHelper().getReadableDatabase();
            cursor = db.query(requireTable(uri), projection, selection, selectionArgs, null, null,
                    sortOrder);
        }
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = getTableHelper().getWritableDatabase();
        long rowId = db.insert(requireTable(uri), null, values);
        if (rowId < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        Action action = findAction(uri, OP_UPDATE);
        if (action != null) {
            count = ((Integer) perform(action, uri, null, values).get(KeyReturnInteger)).intValue();
        } else {
            SQLiteDatabase db = getTableHelper().getWritableDatabase();
            count = db.update(requireTable(uri), values, selection, selectionArgs);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        Action action = findAction(uri, OP_DELETE);
        if (action != null) {
            count = ((Integer) perform(action, uri, null, null).get(KeyReturnInteger)).intValue();
        } else {
            SQLiteDatabase db = getTableHelper().getWritableDatabase();
            count = db.delete(requireTable(uri), selection, selectionArgs);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
