/*
 * Holds the global keys for the AU server address and the AU working path. The path default is the
 * app directory plus "Library", computed when the interface is initialized, so the app context
 * must already be in Global then.
 */
package com.pelsavio.tmmssuite.update;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.util.Utils;

public interface UpdateKeys {

	public static final DataKey KeyAuAddress = new DataKey("Update_AU_Address", "http://update.vendor.example/au");
	public static final DataKey KeyAuPath = new DataKey("Update_AU_Path", Utils.getAppDir((Context) Global.get(AppKeys.KeyAppContext)) + "Library");

}
