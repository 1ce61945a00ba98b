/*
 * Gathers the VPN demo's shared constants as static final values with no behavior: key strings,
 * broadcast action and permission names, product type codes, feature command bit flags, server
 * indices and delays. Other classes read them directly. DrYamatoTaskImpl, for example, keys its
 * token-signature table by the product type codes below, so changing one of those numbers changes
 * which signature a profile gets.
 */
package com.pelsavio.vpn.demo.data;

public class DrYamatoConstant {
    /**
     * The numbers do not follow the order of the names: MEDIUM is 1, LOW is 2 and HIGH is 3.
     * Compare levels by constant, not by numeric order.
     */
    public static final int    IMAGE_COMPRESSION_LEVEL_LOW       = 2;
    public static final int    IMAGE_COMPRESSION_LEVEL_MEDIUM    = 1;
    public static final int    IMAGE_COMPRESSION_LEVEL_HIGH      = 3;
    /**
     * Resolves to HIGH, that is 3.
     */
    public static final int    IMAGE_COMPRESSION_LEVEL_DEFAULT   = IMAGE_COMPRESSION_LEVEL_HIGH;

    /**
     * Each key string is equal to its constant's name. Code that stores or reads under these
     * strings depends on the string value, not on the Java identifier.
     */
    public final static String KEY_VPN_MODE  = "KEY_VPN_MODE";
    public final static String KEY_VPN_NAME  = "KEY_VPN_NAME";
    public final static String KEY_VPN_MAX_QUOTA  = "KEY_VPN_MAX_QUOTA";
    public final static String KEY_VPN_DEVICE_SECRET  = "KEY_VPN_DEVICE_SECRET";
    public final static String KEY_VPN_DEVICE_ACCOUNT  = "KEY_VPN_DEVICE_ACCOUNT";
    public final static String KEY_VPN_GATEWAY  = "KEY_VPN_GATEWAY";
    public final static String KEY_VPN_DEVICE_TOKEN = "KEY_VPN_DEVICE_TOKEN";
    public final static String KEY_VPN_CERT_P12_PWD = "KEY_VPN_CERT_P12_PWD";
    public final static String KEY_VPN_ERROR_CODE = "KEY_VPN_ERROR_CODE";

    public final static String KEY_VPN_CLOUD_SUPPORT_LOCAL = "KEY_VPN_CLOUD_SUPPORT_LOCAL";
    public final static String KEY_YAMATO_NETOWRK_CHANGE_ENABLED_COMPRESS = "KEY_YAMATO_NETOWRK_CHANGE_ENABLED_COMPRESS";


    public final static String ACTION_NETWORK_CHANGE_REQUEST_FEATURE_API = "com.trendmciro.vpn.yamato.network.request.FEATURE_API";
    public final static String ACTION_TRAFFIC_STATS = "ACTION_TRAFFIC_STATS";
    public final static String ACTION_BROADCAST_ERROR = "ACTION_BROADCAST_ERROR";
    public final static String ACTION_BROADCAST_VPN_STATUS = "ACTION_BROADCAST_VPN_STATUS";

    public final static String PERMISSION_RECEIVE_ERROR = "com.pelsavio.yamato.permission.RECEIVE_ERROR";

    public final static String KEY_VPN_CONNECTED_STATUS = "KEY_VPN_CONNECTED_STATUS";


    /**
     * Yamato product types
     * */
    public static final int KEY_YAMATO_PRODUCT_MU = 1;
    public static final int KEY_YAMATO_PRODUCT_DRSAFETY = 2;
    public static final int KEY_YAMATO_PRODUCT_DRCLEANER = 3;
    public static final int KEY_YAMATO_PRODUCT_IOS_DRYAMATO = 5;
    public static final int KEY_YAMATO_PRODUCT_IOS_SHOWCASE = 6;
    /**
     * SHOWCASE shares the value 4 with DRYAMATO, and IOS_SHOWCASE shares 6 with DATAFIT. Any
     * lookup by these ints, such as the signature map in DrYamatoTaskImpl, gives both names of a
     * pair the same entry.
     */
    public static final int KEY_YAMATO_PRODUCT_SHOWCASE = 4;
    public static final int KEY_YAMATO_PRODUCT_DATAFIT = 6;
    public static final int KEY_YAMATO_PRODUCT_EHIME = 7;
    public static final int KEY_YAMATO_PRODUCT_OKINAWA = 8;
    public static final int KEY_YAMATO_PRODUCT_DRYAMATO = 4;
    public static final String KEY_YAMATO_PRODUCT_TYPE = "KEY_YAMATO_PRODUCT_TYPE";
    public static final String KEY_DYYAMATO_START_VPN_MODE = "KEY_DYYAMATO_START_VPN_MODE";
    /**
     * Start-mode values: 0 selects the cloud VPN and 1 the local VPN.
     */
    public static final int VALUE_DRYAMATO_CLOUD_VPN = 0;
    public static final int VALUE_DRYAMATO_LOCAL_VPN = 1;


    public static final String KEY_YAMATO_TRAFFIC_PRODUCT_ID = "KEY_YAMATO_TRAFFIC_PRODUCT_ID";
    public static final String KEY_YAMATO_TRAFFIC_SERV_P12CRENDENTIAL = "KEY_YAMATO_TRAFFIC_SERV_P12CRENDENTIAL";
    public static final String KEY_YAMATO_TRAFFIC_SERV_GATEWAY = "KEY_YAMATO_TRAFFIC_SERV_GATEWAY";

    public static final String KEY_YAMATO_TRAFFIC_BYTES_SAVED = "KEY_YAMATO_TRAFFIC_BYTES_SAVED";
    public static final String KEY_YAMATO_TRAFFIC_BYTES_USED = "KEY_YAMATO_TRAFFIC_BYTES_USED";
    public static final String KEY_YAMATO_TRAFFIC_WTP_BLOCKED = "KEY_YAMATO_TRAFFIC_WTP_BLOCKED";
    public static final String KEY_YAMATO_TRAFFIC_SERV_COMMAND = "KEY_YAMATO_TRAFFIC_SERV_COMMAND";
    /**
     * Command codes for the traffic service: 1 starts it and 2 stops it.
     */
    public static final int KEY_YAMATO_TRAFFIC_SERV_COMMAND_CODE_START = 1;
    public static final int KEY_YAMATO_TRAFFIC_SERV_COMMAND_CODE_STOP = 2;


    public static final String ACTION_SILENCE_START_VPN = "com.trendmciro.vpn.SILENCE_START_VPN";
    public static final String ACTION_SILENCE_STOP_VPN = "com.pelsavio.vpn.SILENCE_STOP_VPN";


    /**
     * Each command from WIFI_PROTECT to KEEP_ON is a distinct single bit, so several can be OR-ed
     * into one mask and tested with AND. For example, WIFI_PROTECT | COMPRESS = 0x03. UKNOWN is
     * 0xFF, which sets the eight low bits, so an AND test against it also matches WIFI_PROTECT
     * through WIFI_WHITELIST.
     */
    public static final int DRYAMATO_COMMAND_UKNOWN = 0xFF;
    public static final int DRYAMATO_COMMAND_WIFI_PROTECT = 0x01;
    public static final int DRYAMATO_COMMAND_COMPRESS = 0x02;
    public static final int DRYAMATO_COMMAND_TMMS = 0x04;
    public static final int DRYAMATO_COMMAND_DP = 0x08;
    public static final int DRYAMATO_COMMAND_AD_BLOCK = 0x10;
    public static final int DRYAMATO_COMMAND_ANTI_TRACK = 0x20;
    public static final int DRYAMATO_COMMAND_WTP = 0x40;
    public static final int DRYAMATO_COMMAND_WIFI_WHITELIST = 0x80;
    public static final int DRYAMATO_COMMAND_APP_PROTECT = 0x100;
    public static final int DRYAMATO_COMMAND_KEEP_ON = 0x200;

    public static final String VPN_SERVER_GATEWAY_KEY = "VPN_SERVER_GATEWAY_KEY";
    public static final String VPN_SERVER_CERT_PWD_KEY = "VPN_SERVER_CERT_PWD_KEY";

    public static final String VPN_AUTO_RESTART = "VPN_AUTO_RESTART";


    public static final String VPN_CURRENT_CERTIFICATE_ID = "VPN_CURRENT_CERTIFICATE_ID";

    public static final String VPN_SERVER_COMPRESS = "VPN_SERVER_COMPRESS";


    public static final String SERVER_LIST_FILE = "server_list";

    public static final String VPN_SERVER_LIST_API = "http://203.0.113.10:5000/api/v1.0/servers";

    public static final int REQUEST_CODE_VPN_RESTART = 1;

    /**
     * Server indices: 0 and 1 pick between the two servers named here.
     */
    public static final int VPN_SERVER_TW = 0;
    public static final int VPN_SERVER_US = 1;

    public static final String VPN_SERVER_KEY = "VPN_SERVER_KEY";
    public static final String IS_PROTECT_GOOGLE_PLAY_KEY = "IS_PROTECT_GOOGLE_PLAY_KEY";
    public static final String IS_PROTECT_CATHAY_BANK_KEY = "IS_PROTECT_CATHAY_BANK_KEY";

    /**
     * 2 * 1000 is 2000 ms, or two seconds. The auto-restart delay below is 10 * 60 * 1000 = 600000
     * ms, or ten minutes. Both are int milliseconds.
     */
    public static final int VPN_RESTART_DELAY_TIME_MILLISECOND = 2 * 1000;
    public static final int VPN_AUTO_RESTART_DELAY_MILLISECOND = 10 * 60 * 1000;

    /**
     * Update result: 0 means success and 1 means failure.
     */
    public final static int UPDATE_FEATURE_OKAY = 0;
    public final static int UPDATE_FEATURE_FAIL = 1;
}
