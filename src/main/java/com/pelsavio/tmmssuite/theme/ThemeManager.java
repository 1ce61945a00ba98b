package com.pelsavio.tmmssuite.theme;

import android.content.Context;

/**
 * Other name of {@link CoBrandingManager}: screens that load themed images ask for it here, and get
 * the same singleton.
 */
public class ThemeManager {

	private ThemeManager() {
	}

	public static CoBrandingManager getInstance(Context context) {
		return CoBrandingManager.getInstance(context);
	}
}
