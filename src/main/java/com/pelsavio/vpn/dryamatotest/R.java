package com.pelsavio.vpn.dryamatotest;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	/**
	 * Generated resource class with no attribute entries.
	 */
	public static final class attr {}

	/**
	 * Generated dimension resource IDs; refer to them by name, since the build reassigns the numbers.
	 */
	public static final class dimen {
		public final static int activity_horizontal_margin=0x7f040000;
		public final static int activity_vertical_margin=0x7f040001;
	}

	/**
	 * Generated drawable resource IDs. The values are assigned by the resource build and can change
	 * whenever drawables are added or removed, so code should only use the names.
	 */
	public static final class drawable {
		public final static int bg_navbar2=0x7f020000;
		public final static int bg_repeat=0x7f020001;
		public final static int btn_action_back=0x7f020002;
		public final static int btn_back_normal=0x7f020003;
		public final static int btn_back_press=0x7f020004;
		public final static int btn_common_button=0x7f020005;
		public final static int btn_common_button_pressed=0x7f020006;
		public final static int ic_launcher=0x7f020007;
		public final static int ico_ad=0x7f020008;
		public final static int ico_app=0x7f020009;
		public final static int ico_data=0x7f02000a;
		public final static int ico_detail_normal=0x7f02000b;
		public final static int ico_wifi=0x7f02000c;
		public final static int img_app=0x7f02000d;
		public final static int img_data=0x7f02000e;
		public final static int img_trend_micro_logo=0x7f02000f;
		public final static int img_wifi=0x7f020010;
		public final static int logo=0x7f020011;
		public final static int selector_btn_common_button=0x7f020012;
	}

	/**
	 * Generated view and menu item IDs from the layouts and menus. Each value is unique across these
	 * IDs and is reassigned by the build, so never store or compare the raw numbers.
	 */
	public static final class id {
		public final static int appListFragment=0x7f070043;
		public final static int app_item=0x7f07003f;
		public final static int btnAskLater=0x7f070015;
		public final static int btnConnect=0x7f070006;
		public final static int btnConnectVPN=0x7f070007;
		public final static int btnEnableCloudVPNProduct=0x7f070034;
		public final static int btnEnableVPNProduct=0x7f07004c;
		public final static int btnExchangeVpnMode=0x7f07003a;
		public final static int btnFeedbackMyDeviceBlock=0x7f07005b;
		public final static int btnGetProductEnable=0x7f070011;
		public final static int btnGetValue=0x7f070003;
		public final static int btnIsVpnConnect=0x7f07004d;
		public final static int btnIsWhiteListEnable=0x7f070055;
		public final static int btnMUPSignout=0x7f070057;
		public final static int btnNeverAsk=0x7f070016;
		public final static int btnReconnect=0x7f070014;
		public final static int btnSetProductEnable=0x7f07000f;
		public final static int btnSetValue=0x7f070005;
		public final static int btnSetVersion=0x7f07000a;
		public final static int btnSilenceStartVPN=0x7f07003c;
		public final static int btnSilenceStopVPN=0x7f07003d;
		public final static int btnStartCloudVPN=0x7f07003b;
		public final static int btnStartHybirdVPN=0x7f070039;
		public final static int btnStartLocalVPN=0x7f070012;
		public final static int btnStopService=0x7f07000d;
		public final static int btnStopVPN=0x7f070008;
		public final static int btnSwitchService=0x7f07000c;
		public final static int btnTestPolicy=0x7f07005a;
		public final static int btnToggleDP=0x7f07004f;
		public final static int btnToggleGenerateTraffic=0x7f070059;
		public final static int btnToggleSendDebugLog=0x7f070035;
		public final static int btnToggleTMMS=0x7f070051;
		public final static int btnToggleTestProduct=0x7f070053;
		public final static int btnToggleUnitTest=0x7f070058;
		public final static int btnYamato=0x7f07001a;
		public final static int btn_back=0x7f07004b;
		public final static int container=0x7f070000;
		public final static int edittextSetEnable=0x7f07000e;
		public final static int edittextSetValue=0x7f070004;
		public final static int edittextSetVersion=0x7f070009;
		public final static int img3g=0x7f070022;
		public final static int imgAd=0x7f07002a;
		public final static int imgAlwaysOn=0x7f07002e;
		public final static int imgApp=0x7f070026;
		public final static int imgIcon=0x7f070019;
		public final static int imgWifi=0x7f07001f;
		public final static int img_cathay_bank=0x7f070048;
		public final static int img_google_play=0x7f070045;
		public final static int imgviewAppIcon=0x7f070040;
		public final static int item1=0x7f070021;
		public final static int item2=0x7f07001e;
		public final static int item3=0x7f070025;
		public final static int item4=0x7f070029;
		public final static int item5=0x7f07002d;
		public final static int listviewAppList=0x7f070017;
		public final static int menu_send_log=0x7f070061;
		public final static int menu_start_vpn=0x7f07005f;
		public final static int menu_stop_vpn=0x7f070060;
		public final static int menu_switch_vpn_server=0x7f07005e;
		public final static int start_vpn=0x7f07005d;
		public final static int switch3g=0x7f070024;
		public final static int switchAd=0x7f07002c;
		public final static int switchApp=0x7f070028;
		public final static int switchKeepOn=0x7f070030;
		public final static int switchWifi=0x7f070020;
		public final static int switch_cathay_bank=0x7f07004a;
		public final static int switch_google_play=0x7f070047;
		public final static int textviewDeviceInfo=0x7f070037;
		public final static int textviewGetValue=0x7f070002;
		public final static int textviewGetVersion=0x7f07000b;
		public final static int textviewHybridMode=0x7f07003e;
		public final static int textviewIsTestProductVPNEnable=0x7f070054;
		public final static int textviewIsVpnConnected=0x7f07004e;
		public final static int textviewIsWhiteListEnable=0x7f070056;
		public final static int textviewSystemBrowserPackageName=0x7f070036;
		public final static int textviewToggleDP=0x7f070050;
		public final static int textviewToggleTMMS=0x7f070052;
		public final static int textviewVpnMode=0x7f070038;
		public final static int title_bar=0x7f070044;
		public final static int tmfragment=0x7f070001;
		public final static int txtContent=0x7f07005c;
		public final static int txtView3g=0x7f070023;
		public final static int txtViewAd=0x7f07002b;
		public final static int txtViewAlwaysOn=0x7f07002f;
		public final static int txtViewApp=0x7f070027;
		public final static int txtViewCathayBank=0x7f070049;
		public final static int txtViewGooglePlay=0x7f070046;
		public final static int txtViewWifi=0x7f070033;
		public final static int txtviewAppName=0x7f070041;
		public final static int txtviewAppUsage=0x7f070042;
		public final static int txtviewGetProductEnable=0x7f070010;
		public final static int txtviewSaving=0x7f070031;
		public final static int txtviewSavingRatio=0x7f07001c;
		public final static int txtviewSavingUnit=0x7f07001d;
		public final static int txtviewTitle=0x7f070013;
		public final static int txtviewTotalTraffic=0x7f070032;
		public final static int txtviewVersion=0x7f070018;
		public final static int viewSavingLayout=0x7f07001b;
	}

	/**
	 * Generated layout resource IDs, one per layout file; the numbers are assigned by the build.
	 */
	public static final class layout {
		public final static int activity_test_demo1=0x7f030000;
		public final static int alert_layout=0x7f030001;
		public final static int app_list_fragment=0x7f030002;
		public final static int dr_test_layout=0x7f030003;
		public final static int dryamato_internal_test_layout=0x7f030004;
		public final static int dryamato_layout=0x7f030005;
		public final static int dryamato_simple_ut_layout=0x7f030006;
		public final static int fragment_test_demo1=0x7f030007;
		public final static int hybird_layout=0x7f030008;
		public final static int mwc_data_comp_app_item=0x7f030009;
		public final static int mwc_data_comp_layout=0x7f03000a;
		public final static int protected_apps_layout=0x7f03000b;
		public final static int select_vpn_server_layout=0x7f03000c;
		public final static int simple_ut_layout=0x7f03000d;
		public final static int ut_layout=0x7f03000e;
		public final static int vpn_alert_layout=0x7f03000f;
	}

	/**
	 * Generated menu resource IDs; refer to them by name only.
	 */
	public static final class menu {
		public final static int game_menu=0x7f060000;
		public final static int option_menu=0x7f060001;
	}

	/**
	 * Generated string resource IDs. The text itself lives in the string resources, and these numbers
	 * are reassigned by the build.
	 */
	public static final class string {
		public final static int action_settings=0x7f050002;
		public final static int address=0x7f050003;
		public final static int always_on=0x7f05000e;
		public final static int always_on_description=0x7f050012;
		public final static int app_name=0x7f050000;
		public final static int bank_protection=0x7f05000d;
		public final static int bank_protection_description=0x7f050011;
		public final static int connect=0x7f050006;
		public final static int connected=0x7f050008;
		public final static int connecting=0x7f050007;
		public final static int data_saver=0x7f05000c;
		public final static int data_saver_description=0x7f050010;
		public final static int data_saving_amount_description=0x7f05000a;
		public final static int disconnected=0x7f050009;
		public final static int hello_world=0x7f050001;
		public final static int port=0x7f050004;
		public final static int secret=0x7f050005;
		public final static int wifi_protection=0x7f05000b;
		public final static int wifi_protection_description=0x7f05000f;
	}
}
