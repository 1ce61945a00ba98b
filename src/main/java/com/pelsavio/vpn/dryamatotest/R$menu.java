package com.pelsavio.vpn.dryamatotest;

/**
 * Generated menu resource IDs; refer to them by name only.
 */
public final class R$menu {
		public final static int game_menu=0x7f060000;
		public final static int option_menu=0x7f060001;
	}
