/*
 * Holds the column-name constants and the SQL CREATE TABLE statements for a URL log table, a URL
 * result cache table and four URL list tables that share one shape. Each statement is built once,
 * when the class loads, by joining the column constants into the SQL text. Renaming a constant
 * therefore changes both the table schema and any query that uses the same constant. Because every
 * statement uses IF NOT EXISTS, running it again on an existing database does nothing.
 */
package com.pelsavio.tmmssuite.wtp.provider;

public class SQLComposer {
    
    // @formatter:off
    public static final String TMWtpLog_TYPE = "Type";
    public static final String TMWtpLog_URL = "URL";
    public static final String TMWtpLog_CATEGORY_STR = "Category_str";
    public static final String TMWtpLog_CATEGORY = "Category";
    public static final String TMWtpLog_LEVEL = "Level";
    public static final String TMWtpLog_DATECREATED = "DateCreated";

    /**
     * Type is the only NOT NULL column besides _id. DateCreated is filled with the current
     * timestamp when an insert leaves it out.
     */
    public static final String sTMWTPLogSQL =
            "CREATE TABLE IF NOT EXISTS TMwtpLog (_id INTEGER PRIMARY KEY, "
                    + TMWtpLog_TYPE + " INTEGER NOT NULL, "
                    + TMWtpLog_URL + " TEXT, "
                    + TMWtpLog_CATEGORY_STR + " TEXT, "
                    + SQLComposer.TMWtpLog_CATEGORY + " INTEGER, " + TMWtpLog_LEVEL + " TEXT, "
                    + TMWtpLog_DATECREATED + " DATE DEFAULT CURRENT_TIMESTAMP )";

    // TM global cache table:
    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String RES_TYPE = "type"; // INTEGER
    public static final String RES_SCORE = "score"; // INTEGER
    public static final String RES_RISK = "risk"; // INTEGER
    public static final String BLOCKED_FLAG = "blockedFlag"; // BOOLEAN
    public static final String BLOCK_TYPE = "blockedType"; // INTEGER
    public static final String PC_EXCEPTION = "pcException"; // BOOLEAN
    public static final String WRS_EXCEPTION = "wtpException"; // BOOLEAN
    public static final String CREATED_DATE = "created"; // INTEGER
    public static final String MODIFIED_DATE = "modified"; // INTEGER

    /**
     * The created and modified columns are INTEGER with no default, so inserts must supply them.
     * The name column is required.
     */
    public static final String sTMCACHEUrlSQL =
            "CREATE TABLE IF NOT EXISTS TMCacheUrl ("
                    + ID + " INTEGER PRIMARY KEY,"
                    + NAME + " TEXT NOT NULL,"
                    + RES_TYPE + " INTEGER,"
                    + RES_SCORE + " INTEGER,"
                    + RES_RISK + " INTEGER,"
                    + BLOCKED_FLAG + " BOOLEAN,"
                    + BLOCK_TYPE + " INTEGER,"
                    + PC_EXCEPTION + " BOOLEAN,"
                    + WRS_EXCEPTION + " BOOLEAN,"
                    + CREATED_DATE + " INTEGER,"
                    + MODIFIED_DATE + " INTEGER"
                    + ")";

    /**
     * This is an ORDER BY fragment that expands to "modified DESC", so the most recently modified
     * cache rows come first.
     */
    public static final String DEFAULT_SORT_ORDER = MODIFIED_DATE + " DESC";
    
    public static final String URL = "url";
    /**
     * This has the same value as NAME, so both constants refer to a column called name.
     */
    public static final String URL_NAME = "name";
    
    /**
     * The four list tables have identical columns and differ only in table name. In each, url is
     * required and name is optional.
     */
    public static final String sTMPCBlackListSQL =
            "CREATE TABLE IF NOT EXISTS TMpcBlackList ( "
                    + ID + " INTEGER PRIMARY KEY, "
                    + URL + " TEXT NOT NULL, "
                    + URL_NAME + " TEXT"
                    + " )";
    
    public static final String sTMPCWhiteListSQL =
            "CREATE TABLE IF NOT EXISTS TMpcWhiteList ( "
                    + ID + " INTEGER PRIMARY KEY, "
                    + URL + " TEXT NOT NULL, "
                    + URL_NAME + " TEXT"
                    + " )";
    
    public static final String sTMWRSBlackListSQL =
            "CREATE TABLE IF NOT EXISTS TMwrsBlackList ( "
                    + ID + " INTEGER PRIMARY KEY, "
                    + URL + " TEXT NOT NULL, "
                    + URL_NAME + " TEXT"
                    + " )";
    
    public static final String sTMWRSWhiteListSQL =
            "CREATE TABLE IF NOT EXISTS TMwrsWhiteList ( "
                    + ID + " INTEGER PRIMARY KEY, "
                    + URL + " TEXT NOT NULL, "
                    + URL_NAME + " TEXT"
                    + " )";
    
    // @formatter:on
}
