package com.pelsavio.vpn.dryamatotest;

/**
 * Generated string resource IDs. The text itself lives in the string resources, and these numbers
 * are reassigned by the build.
 */
public final class R$string {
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
