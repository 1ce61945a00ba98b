/*
 * Registers the server-URL implementation and the two bookmark actions under their global keys,
 * then upgrades the database through MigrateDataBase with the global application context. perform
 * always returns true.
 */
package com.pelsavio.tmmssuite.ext.wtp.action;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.ext.wtp.WtpServerUrlImp;
import com.pelsavio.tmmssuite.wtp.WtpKeys;
import com.pelsavio.tmmssuite.wtp.migration.MigrateDataBase;

public class InitialAction extends Action {
    @Override
    public boolean perform() {
        
        Global.set(WtpKeys.KeyWtpServerUrlFunction, new WtpServerUrlImp());
        Global.set(WtpKeys.KeyWtpBookMarkBlockedAction, new BookMarkBlockedAction());
        Global.set(WtpKeys.KeyWtpBookmarkScanResultAction, new BookmarkScanResultAction());   
        
        // DB migrate
        MigrateDataBase.getInstance((Context)Global.get(AppKeys.KeyAppContext)).UpgradeDB();
        
        return true;             
    }   
}
