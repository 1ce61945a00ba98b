/*
 * Config keys for the update server address and the local update folder, whose default is the app
 * directory plus "Library", computed when this interface is first initialized.
 */
package com.pelsavio.tmmssuite.update;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.ConfigKey;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.util.Utils;

public abstract interface UpdateConfig
{
  public static final ConfigKey updateAddressKey = new ConfigKey(
          "Update_AU_Address", 
          "http://update.example/update");

  public static final ConfigKey updatePathKey = new ConfigKey(
          "Update_AU_Path", 
          Utils.getAppDir((Context)ServiceLocator.get(AppKeys.contextKey)) + "Library");

}
