/*
 * Collects the codes and keys used by the call and text blocking screens: menu action ids, list
 * type values, extra names and SMS count bounds.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

public class CallTextConsts {

    public static final int EDIT = 0x0010;
    public static final int DELETE = 0x000a;
    public static final int TOBLACKLIST = 0x000c;
    public static final int IMPORT = 0x000d;
    public static final int IMPORT_ALL = 0x000e;
    public static final int DELETE_ALL = 0x000f;
    public static final int CANCEL = 0x000b;
    public static final int DELETE_ALL_MENU = 0x0014;

    public static final String BLOCK_LIST_TYPE = "block_list_type";
    public static final String CALL_TEXT_BLOCK = "call_text_block";

    /**
     * List codes 200 and 201 stay apart from the block type codes 100 and 101 below, so the two
     * sets cannot be confused.
     */
    public static final int WHITE_LIST = 200;
    public static final int BLACK_LIST = 201;

    public static final String INDEX = "index";

    public static final int MIN_SMS_COUNT = 1;
    public static final int MAX_SMS_COUNT = 10;

    public static final int TEXT_BLOCK = 101;
    public static final int CALL_BLOCK = 100;
}
