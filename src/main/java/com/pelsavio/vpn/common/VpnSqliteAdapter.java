package com.pelsavio.vpn.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Reads and writes the shared VPN database kept by VpnSqliteHelper: the product table (one row per
 * product package that uses the VPN), the vpn_host table (the product hosting the VPN) and the
 * vpn_state table (whether the VPN is on). All values go in as SQL parameters.
 */
public class VpnSqliteAdapter {
    private static final String TAG = "VPN_DB";

    private static VpnSqliteAdapter instance = null;

    private final VpnSqliteHelper helper;

    /**
     * One product row. productName is the product's package name (product_id column).
     */
    public static class ProductInfo {
        public String productName;
        public String productVersion;
        public boolean isEnable;
        public boolean isCloudMode;
        public float yamatoVersion;
        public int features;
    }

    private VpnSqliteAdapter(Context context) {
        helper = new VpnSqliteHelper(context.getApplicationContext());
    }

    public static synchronized VpnSqliteAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new VpnSqliteAdapter(context);
        }
        return instance;
    }

    private static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private static ProductInfo readProduct(Cursor c) {
        ProductInfo info = new ProductInfo();
        info.productName = c.getString(c.getColumnIndex(VpnSqliteHelper.ProductInfoEntry.COLUMN_NAME_PRODUCT_ID));
        info.productVersion = c.getString(c.getColumnIndex(VpnSqliteHelper.ProductInfoEntry.COLUMN_NAME_PRODUCT_VERSION));
        info.isEnable = isTrue(c.getString(c.getColumnIndex(VpnSqliteHelper.ProductInfoEntry.COLUMN_NAME_IS_PRODUCT_ENABLE)));
        info.isCloudMode = c.getInt(c.getColumnIndex(VpnSqliteHelper.ProductInfoEntry.COLUMN_NAME_IS_CLOUD_MODE)) != 0;
        info.yamatoVersion = c.getFloat(c.getColumnIndex(VpnSqliteHelper.ProductInfoEntry.COLUMN_NAME_YAMATO_VERSIONE));
        info.features = c.getInt(c.getColumnIndex(VpnSqliteHelper.ProductInfoEntry.COLUMN_NAME_PRODUCT_FEATURES));
        return info;
    }

    /**
     * The products that the query answers; empty (never null) when there are none or the database
     * cannot be opened.
     */
    private synchronized ArrayList<ProductInfo> queryProducts(String sql) {
        ArrayList<ProductInfo> list = new ArrayList<ProductInfo>();
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db == null) {
            Log.e(TAG, "queryProducts: no database");
            return list;
        }
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                list.add(readProduct(c));
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return list;
    }

    /** Every registered product; empty (never null) when there are none. */
    public ArrayList<ProductInfo> getProductList() {
        return queryProducts("SELECT * FROM " + VpnSqliteHelper.ProductInfoEntry.TABLE_NAME);
    }

    /** The row of one product package, or null when it is not registered. */
    public ProductInfo getProduct(String packageName) {
        for (ProductInfo info : getProductList()) {
            if (info.productName != null && info.productName.equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    public boolean isAnyProductInUse() {
        for (ProductInfo info : getProductList()) {
            if (info.isEnable) {
                return true;
            }
        }
        return false;
    }

    public boolean isProductEnabled(String packageName) {
        ProductInfo info = getProduct(packageName);
        return info != null && info.isEnable;
    }

    /**
     * The product that hosts the VPN, as recorded in vpn_host; null when no host is recorded.
     */
    public ProductInfo getVPNOwner() {
        ArrayList<ProductInfo> owner =
                queryProducts("SELECT p.* FROM product p, vpn_host h WHERE p.product_id = h.host_id LIMIT 1");
        return owner.isEmpty() ? null : owner.get(0);
    }

    /**
     * Stores values in the package's row; a package not registered yet gets a row with them and
     * with the column firstColumn set to firstValue.
     */
    private synchronized void updateProduct(String packageName, ContentValues values, String firstColumn,
            String firstValue) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null) {
            return;
        }
        try {
            int rows = db.update(VpnSqliteHelper.ProductInfoEntry.TABLE_NAME, values,
                    VpnSqliteHelper.ProductInfoEntry.COLUMN_NAME_PRODUCT_ID + " = ?", new String[] {packageName});
            if (rows == 0) {
                values.put(VpnSqliteHelper.ProductInfoEntry.COLUMN_NAME_PRODUCT_ID, packageName);
                values.put(firstColumn, firstValue);
                db.insert(VpnSqliteHelper.ProductInfoEntry.TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Registers the package if needed, then stores whether it uses the VPN and in which mode.
     */
    public void setProductEnable(String packageName, boolean enable, boolean cloudMode) {
        ContentValues values = new ContentValues();
        values.put(VpnSqliteHelper.ProductInfoEntry.COLUMN_NAME_IS_PRODUCT_ENABLE, String.valueOf(enable));
        values.put(VpnSqliteHelper.ProductInfoEntry.COLUMN_NAME_IS_CLOUD_MODE, cloudMode ? 1 : 0);
        updateProduct(packageName, values, VpnSqliteHelper.ProductInfoEntry.COLUMN_NAME_PRODUCT_VERSION,
                VersionInfo.getFullVerString());
    }

    /**
     * Sets or clears feature bits of one product; the product must be registered.
     */
    public void setProductFeatures(String packageName, int features) {
        ContentValues values = new ContentValues();
        values.put(VpnSqliteHelper.ProductInfoEntry.COLUMN_NAME_PRODUCT_FEATURES, features);
        updateProduct(packageName, values, VpnSqliteHelper.ProductInfoEntry.COLUMN_NAME_IS_PRODUCT_ENABLE,
                String.valueOf(false));
    }

    /** Keeps the table's single row, holding values. */
    private synchronized void replaceRow(String table, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null) {
            return;
        }
        try {
            db.delete(table, null, null);
            db.insert(table, null, values);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            db.close();
        }
    }

    /** Records the package hosting the VPN, replacing any earlier host. */
    public void setVPNOwner(String packageName) {
        ContentValues values = new ContentValues();
        values.put("host_id", packageName);
        replaceRow("vpn_host", values);
    }

    public synchronized boolean isVpnOn() {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db == null) {
            return false;
        }
        boolean on = false;
        Cursor c = null;
        try {
            c = db.query("vpn_state", new String[] {"is_vpn_on"}, null, null, null, null, null);
            if (c.moveToFirst()) {
                on = c.getInt(0) != 0;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return on;
    }

    /** Keeps a single vpn_state row. */
    public void setVpnOn(boolean on) {
        ContentValues values = new ContentValues();
        values.put("is_vpn_on", on ? 1 : 0);
        replaceRow("vpn_state", values);
    }
}
