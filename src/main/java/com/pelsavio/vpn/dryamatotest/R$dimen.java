package com.pelsavio.vpn.dryamatotest;

/**
 * Generated dimension resource IDs; refer to them by name, since the build reassigns the numbers.
 */
public final class R$dimen {
		public final static int activity_horizontal_margin=0x7f040000;
		public final static int activity_vertical_margin=0x7f040001;
	}
