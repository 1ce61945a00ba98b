package com.pelsavio.vpn.dryamatotest;

/**
 * Generated layout resource IDs, one per layout file; the numbers are assigned by the build.
 */
public final class R$layout {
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
