/*
 * Holds the shared constants and static settings for a background job service that talks to
 * several remote servers. These include intent action strings that start each request job and
 * report its success or failure, numeric and string server error codes, preference keys,
 * push-messaging action and payload names, and job-store, retry and thread-pool numbers. Static
 * initializer blocks run once, in textual order, when the class loads; they fill the job sets and
 * the error-code sets, and the recoverable-error copies depend on that order. Server URLs start as
 * placeholders built from empty host strings. They become usable only after initString(Context)
 * reads them from resources, so that call must come before any URL field is read.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.text.TextUtils;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.mup.AccountManager2;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Every member is static and the shown code never creates an instance. The static final String and
 * int fields are compile-time constants that other classes inline when they are compiled, so
 * changing a value means rebuilding the classes that use it.
 */
public class ServiceConfig {
    /**
     * Payload key for incoming push messages. It differs in case from GCM_DATA_KEY
     * ("TransactionID" against "transactionid"), and string key lookups are case-sensitive, so
     * each push path has to use its own constant.
     */
    public static final String C2DM_DATA_KEY = "TransactionID";
    /**
     * Actions the push framework broadcasts when a message arrives and when a registration attempt
     * finishes; receivers match them only by these exact strings.
     */
    public static final String C2DM_MESSAGE_CALLBACK_INTENT = "com.google.android.c2dm.intent.RECEIVE";
    public static final String C2DM_REGISTRATION_CALLBACK_INTENT = "com.google.android.c2dm.intent.REGISTRATION";

    /**
     * Attribute key names are mixed in case, such as "DisplayName" beside "MODEL", and a lookup by
     * key has to match the spelling exactly.
     */
    public static final String DISPLAYNAME = "DisplayName";
    public static final String MODEL = "MODEL";
    public static final String VERSION = "VERSION";
    public static final String BIZ_TYPE = "BIZ_TYPE";
    public static final String UID = "UID";
    public static final String PID = "PID";
    public static final String SUBKEY = "SUBKEY";
    public static final String SUPERKEY = "SUPERKEY";
    public static final String EXPIREDATE = "EXPIREDATE";
    public static final String GRACEPERIODENDDATE = "GracePeriodEndDate";

    public static final String OEM_TYPE = "OEM_TYPE";
    public static final String NETWORK_PREF = "NETWORK_PREF";

    /**
     * Command words are all upper case, so an equals comparison with an incoming command succeeds
     * only if that command uses the same case.
     */
    public static final String COMMAND_LOCK = "LOCK";
    public static final String COMMAND_WIPE = "WIPE";
    public static final String COMMAND_TURNONWIFI = "TURNONWIFI";
    public static final String COMMAND_LOCATE = "LOCATE";
    public static final String COMMAND_UPGRADE = "UPGRADE";
    public static final String COMMAND_LICENSE = "LICENSE";
    public static final String COMMAND_SCREAM = "SCREAM";
    public static final String COMMAND_PMAC ="PMAC";
    public static final String COMMAND_PASSWORD = "PASSWORD";

    /**
     * Ends with the UIJOB suffix "_UI", so a suffix test against UIJOB matches this id.
     */
    public static final String REGISTRATION_JOB_ID = "registration_id_job_UI";
    public static final String REGISTRATION_ID = "REGISTRATION_ID";
    public static final String GCM_REGISTRATION_ID = "GCM_REGISTRATION_ID";

    public static final String EULAACCEPTED = "EulaAccepted";
    public static final String AUTORENEW = "AUTORENEW";
    public static final String APPMANAGERCONTROL= "AppManagerControl";
    public static final String AVAILABLETILICENSE = "AvailableTiLicense";
    public static final String CALLANDTEXTBLOCKINGCONTROL = "CallAndTextBlockingControl";
    public static final String ACTIVATECODETYPE = "ActivateCodeType";

    public static final String UPLOADAPPVER = "UploadAppVer";
    public static final String MBREMAIL = "MbrEmail";
    public static final String LASTPOPUPDATE = "LastPopupDate";
    /**
     * Business types are the single letters "T" and "F"; comparisons must use these letters, not
     * longer words.
     */
    public static final String BIZTYPE_TRIAL = "T";
    public static final String BIZTYPE_FULL = "F";

    /**
     * Most request actions below come in pairs that differ only in the final ".succ" or ".erro"
     * segment after the request name.
     */
    public static final String JOB_RETRY_INTENT = "com.pelsavio.job.retry";
    /**
     * JOB_MUP_TELLUS_PREFIX itself starts with JOB_MUP_PREFIX, so a startsWith test against
     * JOB_MUP_PREFIX also matches every tellus action. Test the longer prefix first when the two
     * groups must be told apart.
     */
    public static final String JOB_MUP_PREFIX = "com.pelsavio.mup";
    public static final String JOB_MUP_TELLUS_PREFIX = "com.pelsavio.mup.tellus";
    public static final String JOB_GET_REGISTRATION_ID_SUCC_INTENT = "com.pelsavio.tmmssuite.C2DMRegistrationJob.succ";
    public static final String JOB_GET_REGISTRATION_ID_ERRO_INTENT = "com.pelsavio.tmmssuite.C2DMRegistrationJob.erro";
    public static final String JOB_SYNC_PASSWORD_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.SyncPasswordRequest.succ";
    public static final String JOB_SYNC_PASSWORD_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.SyncPasswordRequest.erro";
    public static final String JOB_GET_LICENSE_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.GetLicenseRequest.succ";
    public static final String JOB_GET_LICENSE_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.GetLicenseRequest.erro";
    /**
     * This request, ConfirmCommandRequest and GetPopupByDeviceRequest each have only a success
     * action in this class.
     */
    public static final String JOB_MUP_GET_TELLUS_SESSION_REQUEST_REQUEST_SUCC_INTENT = "com.pelsavio.mup.tellus.GetTellusSessionRequest.succ";
    public static final String JOB_CONFIRM_COMMAND_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.ConfirmCommandRequest.succ";
    public static final String JOB_SET_LICENSE_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.SetLicenseRequest.succ";
    public static final String JOB_SET_LICENSE_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.SetLicenseRequest.erro";
    public static final String JOB_GET_TRANSFER_LICENSE_BY_AK_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.TransferLicenseByAKRequest.succ";
    public static final String JOB_GET_TRANSFER_LICENSE_BY_AK_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.TransferLicenseByAKRequest.erro";
    public static final String JOB_GET_ACTIVATE_CODE_INFO_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.succ";
    public static final String JOB_GET_ACTIVATE_CODE_INFO_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.erro";
    public static final String JOB_EXTEND_LICENSE_BY_AK_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.ExtendLicenseByAKRequest.succ";
    public static final String JOB_EXTEND_LICENSE_BY_AK_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.ExtendLicenseByAKRequest.erro";

    public static final String JOB_FEATURE_SET_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.FeatureSetControl.succ";
    public static final String JOB_FEATURE_SET_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.FeatureSetControl.erro";
    public static final String JOB_UPDATE_DEVICE_INFO_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.succ";
    public static final String JOB_UPDATE_DEVICE_INFO_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.erro";
    public static final String JOB_GET_PRODUCT_INFO_LIST_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.GetProductInfoListRequest.succ";
    public static final String JOB_GET_PRODUCT_INFO_LIST_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.GetProductInfoListRequest.erro";
    public static final String JOB_RETRIVE_SUPER_KEY_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ";
    public static final String JOB_RETRIVE_SUPER_KEY_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro";

    public static final String JOB_GET_AUTHKEY_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.GetAuthKeyRequest.erro";
    public static final String JOB_GET_AUTHKEY_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.GetAuthKeyRequest.succ";

    public static final String JOB_CHANGE_SUPER_KEY_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.ChangeSuperKeyRequest.succ";
    public static final String JOB_CHANGE_SUPER_KEY_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.ChangeSuperKeyRequest.erro";
    public static final String JOB_UPDATE_LOCATION_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.UpdateLocationRequest.succ";
    public static final String JOB_UPDATE_LOCATION_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.UpdateLocationRequest.erro";
    public static final String JOB_GET_POPUP_BY_DEVICE_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.GetPopupByDeviceRequest.succ";
    /**
     * Unlike the request pairs, these three names use prefixes of their own rather than the
     * request-name pattern.
     */
    public static final String JOB_RECOVERY_NETWORK_INTENT = "com.pelsavio.job.recovery.network";
    public static final String JOB_TELLUS_COOKIE_READY_INTENT = "com.pelsavio.job.mup.cookie.ready";
    public static final String JOB_SYNC_INFO_BETWEEN_APP_INTENT = "com.pelsavio.tmms.syncInfo";
    /**
     * Start actions put a ".start." segment before the request name, so the start action for
     * GetLicenseRequest pairs with the ".succ" and ".erro" actions built on the same request name
     * above.
     */
    public static final String JOB_START_GET_CLIENT_AUTHENTICATION_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetClientAuthenticationRequest";
    public static final String JOB_START_GET_LICENSE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetLicenseRequest";
    public static final String JOB_START_GET_VENDOR_LICENSE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetVendorLicenseRequest";

    // for service control
    public static final String JOB_START_GET_REGISTRATION_ID_INTENT = "com.pelsavio.tmmssuite.start.C2DMRegistrationJob";
    public static final String JOB_START_REGISTER_DESTINATION_ID_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.RegisterDestinationIDRequest";
    public static final String JOB_START_REGISTER_WITH_EXIST_LICENSE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.RegisterWithExistLicenseRequest";
    public static final String JOB_START_REGISTER_WITH_EXIST_ACCOUNT_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.RegisterWithExistAccountRequest";
    public static final String JOB_START_GET_PRODUCT_INFO_LIST_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetProductInfoListRequest";
    public static final String JOB_START_GET_ACTIVATE_CODE_INFO_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetActivateCodeInfoRequest";
    public static final String JOB_START_TRANSFER_LICENSE_BY_AK_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.TransferLicenseByAKRequest";
    public static final String JOB_START_EXTEND_LICENSE_BY_AK_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.ExtendLicenseByAKRequest";
    public static final String JOB_START_SET_LICENSE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.SetLicenseRequest";
    public static final String JOB_START_GET_POPUP_BY_DEVICE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetPopupByDeviceRequest";
    public static final String JOB_START_CHANGE_SUPER_KEY_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.ChangeSuperKeyRequest";
    public static final String JOB_START_RETRIVE_SUPER_KEY_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.RetrieveSuperKeyRequest";
    public static final String JOB_START_UPDATE_LOCATION_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.UpdateLocationRequest";
    public static final String JOB_START_SYNC_PASSWORD_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.SyncPasswordRequest";
    public static final String JOB_START_UPDATE_DEVICE_INFO_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.UpdateDeviceInfoRequest";
    public static final String JOB_START_FEATURE_SET_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.FeatureSetControl";
    public static final String JOB_START_PMAC_UPGRADE_INTENT = "com.pelsavio.tmmssuite.start.PmacUpgrade";
    public static final String JOB_START_CONFIRM_COMMAND_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.ConfirmCommandRequest";
    public static final String JOB_START_ACCEPTED_COMMAND_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.AcceptedCommandRequest";
    public static final String JOB_START_DEVICE_UNLOCK_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.DeviceUnlockRequest";
    public static final String JOB_START_GET_AUTHKEY_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetAuthKeyRequest";


    /**
     * The tellus start actions have no ".start." segment, so each name is the bare request name.
     * This one plus ".succ" gives JOB_MUP_GET_TELLUS_SESSION_REQUEST_REQUEST_SUCC_INTENT.
     */
    public static final String JOB_START_MUP_GET_TELLUS_SESSION_REQUEST_INTENT = "com.pelsavio.mup.tellus.GetTellusSessionRequest";
    public static final String JOB_START_MUP_GET_NOTIFICATION_BYID_REQUEST_INTENT = "com.pelsavio.mup.tellus.GetNotificationByIDRequest";
    public static final String JOB_START_MUP_GET_NOTIFICATION_ACTION_LIST_INTENT = "com.pelsavio.mup.tellus.GetNotificationActionListRequest";
    public static final String JOB_START_MUP_CONFIRM_NOTIFICATION_ACTION_INTENT = "com.pelsavio.mup.tellus.ConfirmNotificationActionRequest";
    public static final String JOB_START_MUP_CREATE_NEW_NOTIFICATION_INTENT = "com.pelsavio.mup.tellus.CreateNewNotificationRequest";
    public static final String JOB_START_MUP_UPDATE_PROTECTION_STATUS_INTENT = "com.pelsavio.mup.tellus.UpdateProtectionStatusRequest";
    /**
     * These two start with JOB_MUP_PREFIX but not with the tellus prefix.
     */
    public static final String JOB_START_MUP_SYNC_DEVICE_INFO_REQUEST_INTENT = "com.pelsavio.mup.SyncDeviceInfoRequest";
    public static final String JOB_START_MUP_GET_LICENSE_REQUEST_INTENT = "com.pelsavio.mup.GetLicenseRequest";
    /**
     * The three SyncCypherInfoRequest actions share a class name and differ only in the segment
     * after "com.pelsavio.mup.", so matching has to use the full string.
     */
    public static final String JOB_START_MUP_SYNC_CYPHER_INFO_REQUEST_INTENT = "com.pelsavio.mup.start4syncinfo.SyncCypherInfoRequest";
    public static final String JOB_START_MUP_SEND_SUPER_KEY_REQUEST_INTENT = "com.pelsavio.mup.start4sendsuperkey.SyncCypherInfoRequest";
    public static final String JOB_START_MUP_CHANGE_SUPER_KEY_REQUEST_INTENT = "com.pelsavio.mup.start4changesuperkey.SyncCypherInfoRequest";
    /**
     * The start4displayname segment separates this action from
     * JOB_START_MUP_SYNC_DEVICE_INFO_REQUEST_INTENT, which shares its class name. That action is
     * in SINGLE_JOB_SET and this one is not.
     */
    public static final String JOB_START_MUP_SYNC_DISPLAY_NAME_REQUEST_INTENT = "com.pelsavio.mup.start4displayname.SyncDeviceInfoRequest";
    /**
     * Unlike its neighbour, this action uses the tmmssuite prefix, so a startsWith test against
     * JOB_MUP_PREFIX does not match it.
     */
    public static final String JOB_START_UPDATE_DISPALY_NAME_REQUEST_INTENT = "com.pelsavio.tmmssuite.start4displayname.UpdateDeviceInfoRequest";

    /**
     * Client-side codes run from 1001 to 1011. C2DM_ERROR_MAP translates push registration error
     * names into codes 1002 to 1007, and ERROR_UNKNOWN (1008) has no entry in that map.
     */
    public static final int ERROR_NETWORK_UNVAILABLE = 1001;
    public static final int ERROR_C2DM_SERVICE_NOT_AVAILABLE = 1002;
    public static final int ERROR_C2DM_ACCOUNT_MISSING = 1003;
    public static final int ERROR_C2DM_AUTHENTICATION_FAILED = 1004;
    public static final int ERROR_C2DM_TOO_MANY_REGISTRATIONS = 1005;
    public static final int ERROR_C2DM_INVALID_SENDER = 1006;
    public static final int ERROR_C2DM_PHONE_REGISTRATION_ERROR = 1007;
    public static final int ERROR_UNKNOWN = 1008;
    public static final int ERROR_SERVER_RESPONSE_ERROR = 1009;
    public static final int ERROR_PARAMETER_JSON_ENCODING_ERROR = 1010;
    public static final int ERROR_EXCEED_RETRY = 1011;
    /**
     * Server codes are eight-digit ints grouped by their leading digits (91, 93, 95, 98, 99). They
     * share one int space with the small client codes, so the value alone places a code in its
     * group.
     */
    public static final int ERROR_UNKOWN_EXCPETION = 98000001;
    public static final int ERROR_SOA_ERROR = 98000006;
    public static final int ERROR_UNDER_MAINTENANCE = 98000007;
    public static final int ERROR_FAIL_BASE64 = 98000008;
    public static final int ERROR_STD_CLIENT_EXPIRE = 91000005;
    public static final int ERROR_SOA_INVOKE_INCOMM_TIME_OUT = 91000039;
    public static final int ERROR_WRONG_ACTIVATE_CODE_INCOMM = 91000038;
    public static final int ERROR_TMPN_CANNOT_CONNECT_TO_SOA = 93000016;
    /**
     * NORMAL_RECOVERABLE_ERROR_SET takes only the TMPN connection, timeout, storage, unknown and
     * response failures. Parameter, lookup, expiry, token and retry-limit codes such as 93000006
     * or 93000014 are left out of that set, and so is 93000002.
     */
    public static final int ERROR_TMPN_UNKNOWN_ERROR = 93000000;
    public static final int ERROR_TMPN_INTERNAL_NOT_CONNECT_TO_C2DM_ERROR = 93000001;
    public static final int ERROR_TMPN_GOOGLE_C2DM_ERROR = 93000002;
    public static final int ERROR_TMPN_MONGODB = 93000003;
    public static final int ERROR_TMPN_TIMEOUT = 93000004;
    public static final int ERROR_TMPN_INVALID_SERVER_COMMAND = 93000005;
    public static final int ERROR_TMPN_WRONG_PARAMETER = 93000006;
    public static final int ERROR_TMPN_DATA_NOT_FOUND_BY_UID_OR_PID = 93000007;
    public static final int ERROR_TMPN_TRANSACTION_ID_NOT_FOUND = 93000008;
    public static final int ERROR_TMPN_TRANSACTION_ID_IS_EXPIRED = 93000009;
    public static final int ERROR_TMPN_REGISTRATION_ID_NOT_FOUND_IN_DB = 93000010;
    public static final int ERROR_TMPN_REGISTRATION_ID_IS_INVALID = 93000011;
    public static final int ERROR_TMPN_NOT_CONNECT_TO_INTERNAL_TMPN = 93000012;
    public static final int ERROR_TMPN_NOT_CONNECT_TO_TMMS_SERVICE = 93000013;
    public static final int ERROR_TMPN_EXCEED_RETRY_MAX = 93000014;
    public static final int ERROR_TMPN_CANNOT_GET_DEVICE_INFO = 93000015;
    public static final int ERROR_TMPN_INVALID_AUTH_TOKEN = 93000017;
    public static final int ERROR_TMPN_DATA_NOT_FOUND_REQUEST = 93000018;
    public static final int ERROR_TMPN_ERROR_RESPONSE_FROM_INTERNAL_TMPN = 93000019;
    /**
     * Although it is listed with the TMPN codes, its value 93001010 falls in the 93001xxx range of
     * the TMMS codes that follow.
     */
    public static final int ERROR_TMMS_CONNECT_TO_TMPN_FAIL = 93001010;

    public static final int ERROR_TMMS_UNKONWN_ERROR = 93001000;
    public static final int ERROR_TMMS_CANNOT_CONNECT_TO_MONGODB = 93001001;
    public static final int ERROR_TMMS_CANNOT_CONNECT_TO_INTERNAL_TMMS = 93001002;
    public static final int ERROR_TMMS_WRONG_PARAMETER = 93001003;
    public static final int ERROR_TMMS_TRANSACTION_ID_NOT_FOUND = 93001004;
    public static final int ERROR_TMMS_TRANSACTION_ID_EXPIRED = 93001005;
    public static final int ERROR_TMMS_DEVICE_STATUS_NOT_FOUND = 93001006;
    public static final int ERROR_TMMS_GPS_LOCATION_NOT_FOUND = 93001007;
    public static final int ERROR_TMMS_RESPONSE_TIMEOUT = 93001008;
    public static final int ERROR_TMMS_MONGODB_ACCESS_ERROR = 93001009;
    public static final int ERROR_TMMS_INVALID_TRANSACTION_ID = 93001011;

    /**
     * 98000004 also appears as the String ERROR_MUP_WRONG_PARAMETER. An Integer and a String never
     * compare equal, so code must check the form its source returns.
     */
    public static final int ERROR_WRONG_PARAMETER = 98000004;
    public static final int ERROR_SERVER_EOS = 95000519;
    public static final int ERROR_CLIENT_EOS = 95000518;
    public static final int ERROR_SERVER_EOL = 95000606;

    public static final int ERROR_FAIL_TO_FLUSH_SN=95000601;
    public static final int ERROR_NO_LICENSE=95000515;
    public static final int ERROR_NOT_SUPPORT_REGION=95000602;
    public static final int ERROR_PURCHASE_HISTORY_DUPLICATE=95000611;
    public static final int ERROR_IAP_NOT_SUPPORTED=98000015;
    public static final int ERROR_SERIAL_NOT_SAME_ACCOUNT=95000610;
    public static final int ERROR_NO_REGINFO=95000622;
    public static final int ERROR_LICENSING_WRONG_DEDUCT=95000609;
    public static final int ERROR_INVALID_ACCOUNT_OR_PASSWORD=95000505;
    public static final int ERROR_ACCOUNT_INFO_IS_NULL=95000506;
    public static final int ERROR_INVALID_AUTHKEY=95000507;
    public static final int ERROR_REG_INFO_NOT_FOUND = 95000612;
    public static final int ERROR_WRONG_AK = 95000614;
    public static final int ERROR_SN_CANT_USE_LICENSE_NOT_ALLOW = 95000623;
    public static final int ERROR_AK_ALREADY_USED = 95000613;
    public static final int ERROR_AK_SAME_AS_SN = 95000615;
    public static final int ERROR_VID_NOT_VALIDATE = 95000616;
    public static final int ERROR_SN_CANT_USE_WRONG_APP_VERSION = 95000624;
    public static final int ERROR_SN_CANT_USE_GEOIP_FENCING = 95000625;
    public static final int ERROR_EXPIRED_AK = 95000620;
    /**
     * Lies in the 95000xxx error range but has no ERROR_ prefix.
     */
    public static final int LICENSE_SOFT_CANCEL=95000516;
    /**
     * Three different codes share this name stem across the 98 and 95 ranges, so a check for this
     * condition has to test all three.
     */
    public static final int ERROR_DUPLICATE_GOOGLE_ORDER_1 = 98000009;
    public static final int ERROR_DUPLICATE_GOOGLE_ORDER_2 = 98000023;
    public static final int ERROR_DUPLICATE_GOOGLE_ORDER_3 = 95000626;

    public static final int ERROR_NOT_SUPPORT_VOA_ACCOUNT = 95000630;

    /**
     * Only the first two PMAC codes are in PMAC_RECOVERABLE_ERROR_SET; 99000003 and 99000004 are
     * not.
     */
    public static final int ERROR_PMAC_CANNOT_DOWNLOAD_RULESET = 99000001;
    public static final int ERROR_PMAC_CANNOT_DOWNLOAD_TEMPLATE = 99000002;
    public static final int ERROR_PMAC_ACCOUNT_INFO_NOT_FOUND = 99000003;
    public static final int ERROR_PMAC_REGISTRATION_INFO_NOT_FOUND = 99000004;

    //Error Code defined for MUP
    public static final String ERROR_MUP_STAG_POOL_INFO_IS_NULL = "MU001037";
    /**
     * MUP codes are Strings, mostly "MU" followed by six digits. Two are all-digit strings whose
     * text equals the int codes ERROR_WRONG_PARAMETER and ERROR_SOA_ERROR, so MUP codes must be
     * compared with String.equals and never against those ints.
     */
    public static final String ERROR_MUP_CONSUMER_ACCOUNT_INFO_IS_NULL = "MU001005";
    public static final String ERROR_MUP_EMAIL_DIFF_AUTHKEY_EMAIL = "MU001041";
    public static final String ERROR_MUP_PASSWORD_DIFF_AUTHKEY_PASSWORD = "MU001042";
    public static final String ERROR_MUP_OSDP_ERROR = "MU001043";
    public static final String ERROR_MUP_PERSONAL_ACCOUNT_DETACHED = "MU001047";
    public static final String ERROR_MUP_AUTO_RENEW_SNINFO_NOT_FOUND = "MU001045";
    public static final String ERROR_MUP_WRONG_PARAMETER = "98000004";
    public static final String ERROR_MUP_SOA_INVOKE_EXCEPTION = "98000006";
    public static final String ERROR_MUP_AUTHKEY_EXPIRE = "MU000009";
    public static final String ERROR_MUP_AUTHKEY_INVALID = "MU000010";
    public static final String ERROR_MUP_INVALID_PACKAGE_KEY = "MU001014";
    public static final String ERROR_MUP_PACKAGE_INFO_NOT_EXIST = "MU001015";
    public static final String ERROR_MUP_INVALID_STAG_STATUS = "MU001038";
    public static final String ERROR_MUP_OMEGA_MAINTAINENCE = "MU009000";
    public static final String ERROR_MUP_INACTIVE_PACKAGE_LICENSE = "MU001019";
    public static final String ERROR_MUP_SEAT_DISABLED = "MU001050";
    /**
     * Raw HashSet of start actions, filled by the first static block. None of its entries starts
     * with JOB_MUP_PREFIX, and two of them (registration id and feature set) are also in
     * SINGLE_JOB_SET. The field is final as a reference, but the set stays mutable.
     */
    public static final Set JOBS_MUP_EXTEA_SET = new HashSet();


    public static final String STORE_TABLE = "jobStore";
    public static final String JOB_STORE_DB = "jobStore.db";

    public static final String INTENT_SYNC_INFO = "sync_info";
    public static final String INTENT_JOB_KEY = "job_result";
    public static final String INTENT_JOB_RUN = "job_run";

    /**
     * Suffixes appended to job ids. "_UI" has 3 characters and "_PUSH" has 5, so code that strips
     * a suffix must use the length of the matching suffix.
     */
    public static final String UIJOB     = "_UI";
    public static final String PUSHJOB     = "_PUSH";
    public static final int JOB_ID_LEN = 6;

    public static final String JOB_CLEAR = "job_clear";

    /**
     * Not final. It is assigned in the second static block, and any class can replace it later;
     * membership is by exact String equality.
     */
    public static Set SINGLE_JOB_SET;
    /**
     * The error sets are raw HashSets of boxed Integer codes. contains with an int argument boxes
     * it to Integer and matches, but a Long or a String form of the same number never matches.
     */
    public static final Set NORMAL_RECOVERABLE_ERROR_SET = new HashSet();
    /**
     * Stays null until the third static block copies NORMAL_RECOVERABLE_ERROR_SET into it, as does
     * OMEGA_RECOVERALBE_ERROR_SET below.
     */
    public static Set EC_RECOVERABLE_ERROR_SET = null;
    public static final Set PMAC_RECOVERABLE_ERROR_SET = new HashSet();
    public static Set OMEGA_RECOVERALBE_ERROR_SET = null;

    public static final String STATUS_INITIAL  = "status_initial";
    public static final String STATUS_WAITCOOKIE  = "status_waitcookie";   // wait for tellus cookie
    public static final String STATUS_WAITNETWORK = "status_waitnetwork";  //wait for network
    public static final String STATUS_RUN         = "status_run";    // job is running
    public static final String STATUS_WAITRETRY   = "status_waitretry"; // job wait for retry

    /**
     * Values are in milliseconds: 2 * 60 * 1000 = 120,000 (two minutes) and 60 * 60 * 1000 =
     * 3,600,000 (one hour). The L on the last factor makes each product a long.
     */
    public static final long INITIAL_BACKOFF = 2 * 60 * 1000L;
    public static final long MAXIUM_BACKOFF  = 60 * 60 * 1000L;
    public static final int MAX_CALL_PER_HOUR = 10;

// Feature Set related constants
    public static final String FINISHREGISTER = "FinishRegister";
    public static final String AUTH_KEY = "AUTH_KEY";
    public static final String PLATFORMVER = "PlatformVer";
    public static final String INAPPPURCHASE = "InAppPurchase";
    public static final String PREFILLEMAIL = "PreFillEmail";
    public static final String ISLDPPREMIUMSERVICE = "IsLDPPremiumService";
    public static final String LATESTAK = "LatestAK";
    public static final String SUBSCRIPTIONPLANID = "SubscriptionPlanID";
    public static final String AVAILABLETMMSLICENSE = "AvailableTMMSLicense";
    public static final String NOLICENSESELECTPOPUP = "NoLicenseSelectPopup";
    public static final String LASTPOPUPNAME = "LastPopupName";
    public static final String DONTASKFINDSEATAGAIN = "DontAskFindSeatAgain";
    public static final String MEETNOREGINFOERROR = "MeetNoRegInfoError";
    public static final String HASHED_ACCOUNT_ID = "HASHED_ACCOUNT_ID";
    public static final String HASHED_PASSWORD = "HASHED_PASSWORD";
    public static final String ORIGINAL_ACCOUNT = "ORIGINAL_ACCOUNT";
    public static final String LASTREMOTELOCATETIME = "LastRemoteLocateTime";
    public static final String ENCRYPT_PASSWORD = "ENCRYPT_PASSWORD";
    public static final String OPTIMIZERCONTROL="OptimizerControl";
    public static final String SAFESURFINGCONTROL="SafeSurfingControl";
    public static final String LICENSE_STATUS = "LICENSE_STATUS";
    public static final String ISTRANSFERABLE = "isTransferable";
    public static final String EOLKEY = "EOLKEY";
    public static final String EOSKEY = "EOSKEY";
    public static final String WEBVIEWTITLECONTROL="WebviewTitleControl";
    public static final String LDPCONTROL="LDPControl";
    public static final String DATATHEFTSCANNERCONTROL="DataTheftScannerControl";
    public static final String COBRANDINGPATH="CoBrandingPath";
    public static final String FPSACONTROL="FpsaControl";
    public static final String OPENHSCMETHODCONTROL="OpenHscMethodControl";
    public static final String BRCONTROL="BackAndRestoreControl";
    public static final String LASTCALLFEATURESETPIDANDVID = "LastCallFeatureSetPidAndVid";

    // Actions
    public static final String REQUEST_REGISTRATION_INTENT = "com.google.android.c2dm.intent.REGISTER";
    public static final String REQUEST_UNREGISTRATION_INTENT = "com.google.android.c2dm.intent.UNREGISTER";

    /**
     * Lower-case key, distinct from C2DM_DATA_KEY under case-sensitive lookup.
     */
    public static final String GCM_DATA_KEY = "transactionid";

    public static final String GSF_PACKAGE = "com.google.android.gsf";

    /**
     * Empty until initString reads it from resources, as with SERVICE_SENDER_ID and PMAC_CID.
     */
    public static String PMAC_URL_FORMAT = "";

    public static String SERVICE_SENDER_ID = "";

    /**
     * Core and maximum thread counts of 1 and 10. The time unit of KEEP_ALIVE is not set in this
     * class.
     */
    public static final int CORE_POOL_SIZE = 1;
    public static final int MAXIMUM_POOL_SIZE = 10;
    public static final int KEEP_ALIVE = 10;


    public static String PMAC_CID = "";

    /**
     * Not final: initString overwrites this field along with the host and path fields.
     */
    public static String PROTOCOL_PREFX      = "https://";
    public static String HTTP_UNI_SERVER     = "";
    public static String URL_UNI_PATH        = "";

    public static String HTTP_UNI_URL        = PROTOCOL_PREFX + HTTP_UNI_SERVER + URL_UNI_PATH;
    public static String PMAC_SERVER         = "";
    public static String HTTP_TMPN_SERVER    = "";
    public static String HTTP_TMMS_SERVER    = "";
    public static String URL_TMPN_PATH       = "/TMPN/";
    public static String URL_TMMS_PATH       = "/TMMS/";
    public static String HTTP_TMPN_URL       = PROTOCOL_PREFX + HTTP_TMPN_SERVER + URL_TMPN_PATH;
    public static String HTTP_TMMS_URL       = PROTOCOL_PREFX + HTTP_TMMS_SERVER + URL_TMMS_PATH;
    /**
     * These stay empty until initString copies them from AccountManager2, and they are not built
     * from PROTOCOL_PREFX.
     */
    public static String HTTP_OMEGA_SERVER   = "";
    public static String HTTP_TELLUS_SERVER  = "";

    /**
     * Delegates to AnalyticsTracker, so the value and how it handles a missing id come from that
     * class.
     */
    public static String getVID(Context context) {
        return AnalyticsTracker.getVid(context);
    }
    static {
        JOBS_MUP_EXTEA_SET.add(ServiceConfig.JOB_START_GET_REGISTRATION_ID_INTENT);
        JOBS_MUP_EXTEA_SET.add(ServiceConfig.JOB_START_REGISTER_DESTINATION_ID_REQUEST_INTENT);
        JOBS_MUP_EXTEA_SET.add(ServiceConfig.JOB_START_CONFIRM_COMMAND_REQUEST_INTENT);
        JOBS_MUP_EXTEA_SET.add(ServiceConfig.JOB_START_ACCEPTED_COMMAND_REQUEST_INTENT);
        JOBS_MUP_EXTEA_SET.add(ServiceConfig.JOB_START_UPDATE_LOCATION_REQUEST_INTENT);
        JOBS_MUP_EXTEA_SET.add(ServiceConfig.JOB_START_DEVICE_UNLOCK_REQUEST_INTENT);
        JOBS_MUP_EXTEA_SET.add(ServiceConfig.JOB_START_GET_POPUP_BY_DEVICE_REQUEST_INTENT);
        JOBS_MUP_EXTEA_SET.add(ServiceConfig.JOB_START_PMAC_UPGRADE_INTENT);
        JOBS_MUP_EXTEA_SET.add(ServiceConfig.JOB_START_FEATURE_SET_REQUEST_INTENT);
    }

    static {
        // The set is created here, not at its declaration. Of the three SyncCypherInfoRequest
        // actions, only the syncinfo and changesuperkey ones are added; start4sendsuperkey is left
        // out.
        SINGLE_JOB_SET = new HashSet();

        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_GET_VENDOR_LICENSE_REQUEST_INTENT);
        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_GET_LICENSE_REQUEST_INTENT);
        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_REGISTER_WITH_EXIST_LICENSE_REQUEST_INTENT);
        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_REGISTER_WITH_EXIST_ACCOUNT_REQUEST_INTENT);
        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_CHANGE_SUPER_KEY_REQUEST_INTENT);
        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_FEATURE_SET_REQUEST_INTENT);
        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_UPDATE_DEVICE_INFO_REQUEST_INTENT);
        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_GET_REGISTRATION_ID_INTENT);
        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_SYNC_PASSWORD_REQUEST_INTENT);

        // MUP entries. JOB_START_MUP_SYNC_DISPLAY_NAME_REQUEST_INTENT is not among them even
        // though it shares its class name with the sync device info action.
        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_MUP_GET_LICENSE_REQUEST_INTENT);
        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_MUP_SYNC_DEVICE_INFO_REQUEST_INTENT);
        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_MUP_SYNC_CYPHER_INFO_REQUEST_INTENT);
        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_MUP_CHANGE_SUPER_KEY_REQUEST_INTENT);
        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_MUP_GET_TELLUS_SESSION_REQUEST_INTENT);
        SINGLE_JOB_SET.add(ServiceConfig.JOB_START_MUP_UPDATE_PROTECTION_STATUS_INTENT);
    }

    static {
        // Each int constant is autoboxed to Integer when added. The codes are the server
        // connection, timeout, storage, response and unknown failures of the TMPN and TMMS groups,
        // plus the client code ERROR_SERVER_RESPONSE_ERROR (1009).
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_SERVER_RESPONSE_ERROR);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMPN_UNKNOWN_ERROR);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMPN_INTERNAL_NOT_CONNECT_TO_C2DM_ERROR);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMPN_MONGODB);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMPN_TIMEOUT);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMPN_INVALID_SERVER_COMMAND);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMPN_NOT_CONNECT_TO_INTERNAL_TMPN);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMPN_NOT_CONNECT_TO_TMMS_SERVICE);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMPN_CANNOT_GET_DEVICE_INFO);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMPN_CANNOT_CONNECT_TO_SOA);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMPN_DATA_NOT_FOUND_REQUEST);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMPN_ERROR_RESPONSE_FROM_INTERNAL_TMPN);

        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMMS_UNKONWN_ERROR);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMMS_CANNOT_CONNECT_TO_MONGODB);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMMS_CANNOT_CONNECT_TO_INTERNAL_TMMS);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMMS_RESPONSE_TIMEOUT);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMMS_MONGODB_ACCESS_ERROR);
        NORMAL_RECOVERABLE_ERROR_SET.add(ERROR_TMMS_CONNECT_TO_TMPN_FAIL);

        // Both copies take a snapshot of NORMAL_RECOVERABLE_ERROR_SET at this point, so codes
        // added to it later do not reach them. OMEGA is an exact copy, while EC also gains
        // 98000001, 98000006 and 98000007.
        OMEGA_RECOVERALBE_ERROR_SET = new HashSet(NORMAL_RECOVERABLE_ERROR_SET);
        EC_RECOVERABLE_ERROR_SET = new HashSet(NORMAL_RECOVERABLE_ERROR_SET);
        EC_RECOVERABLE_ERROR_SET.add(ERROR_UNKOWN_EXCPETION);
        EC_RECOVERABLE_ERROR_SET.add(ERROR_SOA_ERROR);
        EC_RECOVERABLE_ERROR_SET.add(ERROR_UNDER_MAINTENANCE);
    }

    static {
        // Built apart from NORMAL_RECOVERABLE_ERROR_SET, with which it shares only 1009. It adds
        // the 98000001 and 98000006 codes and the two PMAC download failures.
        PMAC_RECOVERABLE_ERROR_SET.add(ERROR_SERVER_RESPONSE_ERROR);
        PMAC_RECOVERABLE_ERROR_SET.add(ERROR_UNKOWN_EXCPETION);
        PMAC_RECOVERABLE_ERROR_SET.add(ERROR_SOA_ERROR);
        PMAC_RECOVERABLE_ERROR_SET.add(ERROR_PMAC_CANNOT_DOWNLOAD_RULESET);
        PMAC_RECOVERABLE_ERROR_SET.add(ERROR_PMAC_CANNOT_DOWNLOAD_TEMPLATE);
    }

    /**
     * Maps push registration error names to client codes 1002 to 1007. get with any other name
     * returns null, and because the map is raw, unboxing that result to int throws
     * NullPointerException.
     */
    public static final HashMap C2DM_ERROR_MAP = new HashMap();
    static {
        C2DM_ERROR_MAP.put("SERVICE_NOT_AVAILABLE", ERROR_C2DM_SERVICE_NOT_AVAILABLE);
        C2DM_ERROR_MAP.put("ACCOUNT_MISSING", ERROR_C2DM_ACCOUNT_MISSING);
        C2DM_ERROR_MAP.put("AUTHENTICATION_FAILED", ERROR_C2DM_AUTHENTICATION_FAILED);
        C2DM_ERROR_MAP.put("TOO_MANY_REGISTRATIONS", ERROR_C2DM_TOO_MANY_REGISTRATIONS);
        C2DM_ERROR_MAP.put("INVALID_SENDER", ERROR_C2DM_INVALID_SENDER);
        C2DM_ERROR_MAP.put("PHONE_REGISTRATION_ERROR", ERROR_C2DM_PHONE_REGISTRATION_ERROR);
    }

    /**
     * Reads server settings from string resources and rebuilds the derived URLs; it has to run
     * before any URL or sender id field is used. PROTOCOL_PREFX is read first, so every composed
     * URL uses the protocol from resources. For example, a protocol, domain and "/TMPN/" path from
     * resources join into a single TMPN URL string in that order.
     */
    public static void initString(Context context) {

        SERVICE_SENDER_ID = context.getString(R.string.sender_id);
        PROTOCOL_PREFX = context.getString(R.string.server_protocol);
        HTTP_UNI_SERVER = context.getString(R.string.uniservice_domain);
        URL_UNI_PATH = context.getString(R.string.uniservice_path);
        HTTP_UNI_URL = PROTOCOL_PREFX + HTTP_UNI_SERVER + URL_UNI_PATH;

        HTTP_TMPN_SERVER = context.getString(R.string.tmpn_domain);
        HTTP_TMMS_SERVER = context.getString(R.string.tmms_domain);
        URL_TMPN_PATH = context.getString(R.string.tmpn_path);
        URL_TMMS_PATH = context.getString(R.string.tmms_path);
        HTTP_TMPN_URL = PROTOCOL_PREFX + HTTP_TMPN_SERVER + URL_TMPN_PATH;
        // In MUP mode a non-empty TMPN URL from AccountManager2 replaces the one just built from
        // resources. TextUtils.isEmpty is true for null and for the empty string, so either of
        // those keeps the resource URL.
        if (MUPPreferenceHelper.getInstance(context).isMupMode() && !TextUtils.isEmpty(AccountManager2.getTmpnUrl())) {
            HTTP_TMPN_URL = AccountManager2.getTmpnUrl();
        }
        // The TMMS URL has no override of this kind and always comes from resources.
        HTTP_TMMS_URL = PROTOCOL_PREFX + HTTP_TMMS_SERVER + URL_TMMS_PATH;

        // Taken as returned by AccountManager2, with no empty check and no fallback to resources.
        HTTP_OMEGA_SERVER = AccountManager2.getOmegaUrl();
        HTTP_TELLUS_SERVER = AccountManager2.getTellusUrl();

        // PMAC values come from resources only, and PMAC_URL_FORMAT is stored as read, without any
        // formatting applied.
        PMAC_URL_FORMAT = context.getString(R.string.pmac_url);
        PMAC_SERVER = context.getString(R.string.pmac_uniservice);
        PMAC_CID = context.getString(R.string.pmac_CID);
    }

    /**
     * Prefixes the simple class name with "TMMS." and cuts the result to 23 characters, which
     * leaves 18 for the name. "TMMS.ServiceConfig" (18 characters) is returned whole, while a
     * class named AccountManagerBackgroundService becomes "TMMS.AccountManagerBack". An anonymous
     * class has an empty simple name and gives "TMMS.".
     */
    public static String makeLogTag(Class cls) {
        String tag = "TMMS." + cls.getSimpleName();
        // Because of the cut, two classes whose names share their first 18 characters get the same
        // tag.
        if (tag.length() > 23) {
            return tag.substring(0, 23);
        } else {
            return tag;
        }
    }
}
