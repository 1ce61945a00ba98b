/*
 * Publishes the provider URIs and the column names and values of the combined SMS/MMS
 * block-history view.
 */
package com.pelsavio.tmmssuite.antispam.provider;

import android.net.Uri;

public interface AntiSpamContract {
    public static final Uri CONTENT_URI = AntiSpamProvider.URI;

    /**
     * The column names match the aliases that QuerySmsMmsRecordAction produces, where SMS rows map
     * ThreadID to MmsID and Content to MmsContent.
     */
    public interface SmsMmsBlockHistory {
        public static final Uri CONTENT_URI = AntiSpamProvider.URI_SMS_MMS_RECORDS;
        
        public static final String _ID = "_id";
        public static final String NATURE_ID = "MmsID";
        public static final String USER_NAME = "UserName";
        public static final String USER_NUMBER = "UserNumber";          
        public static final String BLOCK_TYPE = "BlockType";          
        public static final String BLOCK_TIME = "BlockTime";          
        /**
         * Maps to the IsRead column, where STATUS_READED marks a read row.
         */
        public static final String STATUS = "IsRead";          
        public static final int STATUS_READED = 1;          
        public static final String CONTENT = "MmsContent";
        public static final String SUBJECT = "MmsSubject";          //SMS:empty, MMS:Subject;
        public static final String TIMESTAMP = "DateCreated";
        /**
         * Holds TYPE_SMS for rows from the SMS table and TYPE_MMS for rows from the MMS table.
         */
        public static final String TYPE = "type";
        public static final int TYPE_SMS = 1;          
        public static final int TYPE_MMS = 2;          
        
        
    }
}
