package com.pelsavio.vpn.dryamatotest;

/**
 * Generated drawable resource IDs. The values are assigned by the resource build and can change
 * whenever drawables are added or removed, so code should only use the names.
 */
public final class R$drawable {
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
