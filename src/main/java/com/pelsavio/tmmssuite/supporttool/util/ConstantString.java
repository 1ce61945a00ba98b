/*
 * Holds the support tool's shared constants and one helper that builds log tags. The constants
 * cover web-service hosts, URLs and method names, intent action strings, default storage paths and
 * logcat filters, size and time limits, Handler what codes and status codes, Bundle keys,
 * transport names and result texts. Every member is static, so the class is used without an
 * instance.
 */
package com.pelsavio.tmmssuite.supporttool.util;

public class ConstantString {

	/**
	 * Puts SupportTool and a dot in front of the simple class name, so HTTPClientHelper.class
	 * yields SupportTool.HTTPClientHelper. APPNAME is a compile-time constant, so declaring it
	 * below this method makes no difference.
	 */
	public static String getTag(Class aClass){
		StringBuilder tagString = new StringBuilder();
		tagString.append(APPNAME);
		tagString.append(".");
		tagString.append(aClass.getSimpleName());
		
		return tagString.toString();
	}

	//Application Basic Information
	private static final String APPNAME  = "SupportTool";
	

	public static final String OS_NAME = "Android";
	/**
	 * Each CTIS value comes as a POD and a TEST pair that differ only in host name.
	 */
	public static final String CTIS_POD_NAMESPACE				= "https://pod.service.example/";
	public static final String CTIS_TEST_NAMESPACE				= "https://stage.service.example/";
	public static final String CTIS_POD_HOST_NAME				= "pod.service.example";
	public static final String CTIS_TEST_HOST_NAME 				= "stage.service.example";
	public static final String CTIS_POD_WS_SERVER_URL 			= "https://pod.service.example/ProductWS/Neutral.asmx";
	public static final String CTIS_TEST_WS_SERVER_URL 			= "https://stage.service.example/ProductWS/Neutral.asmx";
	public static final String CTIS_POD_SOAP_ACTION_PREFIX 		= "https://pod.service.example/";
	public static final String CTIS_TEST_SOAP_ACTION_PREFIX 	= "https://stage.service.example/";
	public static final String CTIS_RESULT_SUCCESSFUL			= "TRUE";
	public static final String CTIS_RESULT_TOKEN_KEY			= "Token";
	public static final String CTIS_RESULT_UPLOAD_RESULT_KEY	= "Result";

	//Method Name
	public static final String CTIS_METHOD_GETSUPPORTTOKEN_WITHOUTGUID	= "GetSupportTokenWithoutGuid";
	public static final String CTIS_METHOD_PRODUCTLOGTOSTART_WITHOUTGUID= "ProductLogToStartWithoutGuid";
	public static final String CTIS_METHOD_PRODUCTLOGTOCOMPLETE_WITHOUTGUID = "ProductLogToCompleteWithoutGuid";

	/**
	 * HTTPSConnectionHelper passes this as the scheme when it builds its URL.
	 */
	public static final String HTTP_PROTOCOL = "https";
	public static final String HTTP_METHOD	 = "post";
	public static final String HTTP_TRAGET_URL = "logs@mail.example";
	 
	
	/**
	 * The first four action strings use a different package prefix from the three that follow.
	 */
	public static final String STARTUP_TASK = "com.pelsavio.mobile.tool.STARTUP_TASK";
	public static final String STOP_TASK = "com.pelsavio.mobile.tool.STOP_TASK";
	public static final String AUTO_STARTUP_TASK = "com.pelsavio.mobile.tool.AUTO_STARTUP_TASK";
	public static final String AUTO_STOP_TASK = "com.pelsavio.mobile.tool.AUTO_STOP_TASK";
	public static final String SEND_FILE_TO_CTIS_TASK = "com.pelsavio.tmmssuite.supporttool.SEND_FILE_TO_CTIS_TASK";
	public static final String TMMS_LOG_COLLECT_TASK = "com.pelsavio.tmmssuite.supporttool.TMMS_LOG_COLLECT_TASK";
	public static final String STOP_LOG_COLLECT_TASK = "com.pelsavio.tmmssuite.supporttool.STOP_LOG_COLLECT_TASK";
	
	/**
	 * DEF_SD_PATH ends in a slash but the two private paths do not, so a file name joined to the
	 * private paths needs its own separator.
	 */
	public static final String DEF_SD_PATH = "/mnt/sdcard/TMMS/supporttool/";  //Define Local place to store local log files
	public static final String DEF_COLLECT_PATH = "/data/data/com.pelsavio.tmmssuite.consumer/files/collect"; //Define Linux file system place to store collected data
	public static final String DEF_LOG_LEVEL = "*:V"; //define default properties of parent logcat filter, for example *:V,*:I...
	public static final String DEF_LOG_FILTER = "TMMS"; // define default log file out for child filter, for example: TMMS
	public static final String DEF_DUMPLOG_PATH = "/data/data/com.pelsavio.tmmssuite.consumer/files/dump"; // define default log path for backup dump log file
	
	/**
	 * Size limits are in bytes: 1024*1024 is 1,048,576 for a dump and 1024*512 is 524,288 for a
	 * collection; COLLECT_TIMEOUT works out to 3*60, which is 180.
	 */
	public static final int DUMP_SIZE_LIMILT = 1024*1024;  //  1M
	public static final int DUMP_TIMEOUT = 5;
	public static final int COLLECT_TIMEOUT = 3*60;	//  180s
	public static final int COLLECT_SIZE_LIMILT = 1024*512;  //  512k
	
	public static final String COLLECTOR_PREFIX = "Collector_";
	
	public static final String MAIL_SERVER_ADDR = "smtp.gmail.com";
	public static final String MAIL_ADDR = "465";
	public static final int MAIL_SERVER_PORT = 0;
	
	public static final String FTP_IP = "";  //ip
	public static final int    FTP_PORT = 22;
	public static final String FTP_USERNAME = "";  //username
	public static final String FTP_PASSWORD = "";   //password 
	public static final String FTP_DEF_FOLDER = "";  //folder
	
	//main
	public static final int START_COLLECT = 1;
	/**
	 * Together with START_COLLECT, these are the Handler what codes 1 to 10. Each must stay
	 * distinct from the others sent to the same Handler.
	 */
	public static final int START_DUMPINFO = 2;
	public static final int DUMP_DONE_NOTIFY = 3;
	public static final int COLLECT_DONE_NOTIFY = 4;
	public static final int STOP_COLLECT = 5;  
	public static final int TMMS_LOG_COLLECT = 6;
	public static final int SEND_FILE_TO_CTIS = 7;
	public static final int TMMS_LOG_COLLECT_STOP_AND_SAVE = 8;
	public static final int TMMS_LOG_COLLECT_AND_SEND = 9;
	public static final int SHOW_TOKEN_TOAST = 10;
	
	public static final int DEFAULT_COLLECTION_TYPE = 1;
	
	public static final int AUTO_COLLECTION_TYPE = 2; 
	
	public static final int TMMS_COLLECTION_TYPE = 3; 
	
	
	public static final String HANLER_THREAD_NAME_1 = "HandlerThread1";
	public static final String HANLER_THREAD_NAME_2 = "HandlerThread2";
	public static final int 	TEMP_AMOUNT = 5;
	
	/**
	 * There is one action string for each status code below except UPDATE_PROGRESS_UI.
	 */
	public static final String NOTIFY_UPLOAD_TO_CTIS_SUCCESSFUL = "com.pelsavio.tmmssuite.supporttool.NOTIFY_UPLOAD_TO_CTIS_SUCCESSFUL";
	public static final String NOTIFY_UPLOAD_TO_CTIS_FAIL = "com.pelsavio.tmmssuite.supporttool.NOTIFY_UPLOAD_TO_CTIS_FAIL";
	public static final String NOTIFY_CONNECT_TO_CITS_WS_FAIL = "com.pelsavio.tmmssuite.supporttool.NOTIFY_CONNECT_TO_CITS_WS_FAIL";
	public static final String NOTIFY_NETWORK_NOT_AVAILABLE = "com.pelsavio.tmmssuite.supporttool.NOTIFY_NETWORK_NOT_AVAILABLE";
	public static final String NOTIFY_LOG_COLLECTOR_INTERNAL_ERROR = "com.pelsavio.tmmssuite.supporttool.NOTIFY_LOG_COLLECTOR_INTERNAL_ERROR";
	public static final String NOTIFY_NO_TEMP_FILE_NEED_TO_SEND = "com.pelsavio.tmmssuite.supporttool.NOTIFY_NO_TEMP_FILE_NEED_TO_SEND";
	
	/**
	 * Status codes start at 0x9000, which is 36864, and go up by one, so UPDATE_PROGRESS_UI is
	 * 36870. The high base keeps them apart from the what codes 1 to 10.
	 */
	public static final int NO_TEMP_FILE_NEED_TO_SEND = 0x9000;
	public static final int UPLOAD_TO_CTIS_SUCCESSFUL = 0x9000 + 1;
	public static final int INTERNAL_ERROR = 0x9000 + 2;
	public static final int UPLOAD_TO_CTIS_FAIL = 0x9000 + 3;
	public static final int CONNECT_TO_CITS_WS_FAIL = 0x9000 + 4;
	public static final int NETWORK_NOT_AVAILABLE = 0x9000 + 5;
	public static final int UPDATE_PROGRESS_UI = 0x9000 + 6;
	
	/**
	 * Each Bundle key holds the same text as its constant name.
	 */
	public static final String CALLBACK_BUNDLE_KEY 					= "CALLBACK_BUNDLE_KEY";
	public static final String CALLBACK_BUNDLE_WHAT_KEY 			= "CALLBACK_BUNDLE_WHAT_KEY";
	public static final String CALLBACK_BUNDLE_TOKEN_KEY 			= "CALLBACK_BUNDLE_TOKEN_KEY";
	public static final String CALLBACK_BUNDLE_RESULT_KEY 			= "CALLBACK_BUNDLE_RESULT_KEY";
	public static final String CALLBACK_BUNDLE_RESULT_REASON_KEY 	= "CALLBACK_BUNDLE_RESULT_REASON_KEY";

	public static final String COMM_FTP = "FTP";
	public static final String COMM_SFTP = "SFTP";
	public static final String COMM_HTTP = "Http";
	public static final String COMM_MAIL = "Mail";
	
	/**
	 * The default transport is the SFTP name, and DEF_STARTUP is All, the same text as
	 * DATA_DEFAULT.
	 */
	public static final String DEF_COMM_STARTUP = COMM_SFTP;
	public static final String DEF_STARTUP = "All";
	
	/**
	 * RESULT_KEY matches the Bundle key that BaseCollector.getResult writes; R_OK and R_FAIL are
	 * the string codes 1 and -1.
	 */
	public static final String RESULT_KEY = "RESULT";
	public static final String R_OK = "1";
	public static final String R_FAIL = "-1";
	public static final String RESULT_OK = "Result is OK, the report was sent";
	public static final String RESULT_FAIL = "Result is fail, please contact support";
	public static final String CRASH_NOTICE = "Sorry, we got a system error, send error report to ExampleVendor supoort automatically";
	public static final String RESULT_SEND_BY_INTETN = "Send log by mail app";
	
	public static final String DATA_PREFS = "DATA_PREFS";
	public static final String DATA_SQLITE = "DATA_SQLITE";
	public static final String DATA_DEFAULT = "All";
	public static final String DEF_DEMP_DATASOURCE = DATA_DEFAULT;
	
}
