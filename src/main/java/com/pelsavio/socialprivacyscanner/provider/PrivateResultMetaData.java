/*
 * Holds the constants shared by the private-result content provider: the database file name and
 * version, the provider authority, the content URI built from it, the list and single-row MIME
 * types, and a nested holder with the table and column names.
 */
package com.pelsavio.socialprivacyscanner.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class PrivateResultMetaData {

	// This class cannot be instantiated
    private PrivateResultMetaData() {}

    public static final String DATABASE_NAME = "private.db";
    public static final int DATABSE_VERSION = 1;

	/**
	 * Authority string; CONTENT_URI below, and the provider's own URI and matcher registrations in
	 * its onCreate, are all built from it.
	 */
	public static final String PRIVATE = "com.pelsavio.tmmspersonal.isp.full.provider.private";
	
    // URI and MIME type definitions
    public static final Uri CONTENT_URI = Uri.parse("content://" + PrivateResultMetaData.PRIVATE + "/private");

    public static final String CONTENT_TYPE_ARTICLES_LIST = "vnd.android.cursor.dir/vnd.fpsa.private";

    public static final String CONTENT_TYPE_ARTICLE_ONE = "vnd.android.cursor.item/vnd.fpsa.private";

    /**
     * Defines constants for the Content Provider class to access the private result table.
     */
    public static class PrivateTable implements BaseColumns {
        final PrivateResultMetaData owner;

        private PrivateTable(PrivateResultMetaData inOwner) {
            owner = inOwner;
        }

        public static final String TABLE_NAME = "fpsa_private";
        public static final String ID = "_id";
        public static final String CONTENT = "content";
    }

}
