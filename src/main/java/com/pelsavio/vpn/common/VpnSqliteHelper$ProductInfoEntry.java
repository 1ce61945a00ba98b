package com.pelsavio.vpn.common;

import android.provider.BaseColumns;

public abstract class VpnSqliteHelper$ProductInfoEntry implements BaseColumns {
		public static final String TABLE_NAME = "product";
		public static final String COLUMN_NAME_SUBTITLE = "subtitle";
		public static final String COLUMN_NAME_PRODUCT_ID = "product_id";
		public static final String COLUMN_NAME_PRODUCT_VERSION = "product_version";
		public static final String COLUMN_NAME_IS_PRODUCT_ENABLE = "is_product_enable";
		public static final String COLUMN_NAME_IS_CLOUD_MODE = "is_cloud_mode";
		public static final String COLUMN_NAME_YAMATO_VERSIONE = "yamato_version";
		public static final String COLUMN_NAME_PRODUCT_FEATURES = "product_features";
	}
