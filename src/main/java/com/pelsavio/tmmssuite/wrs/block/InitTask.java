/*
 * Registers WrsUrlProvider under the server URL key in ServiceLocator, then starts the WtpManager
 * for the registered Context, so the provider is in place before the manager starts; always
 * reports success.
 */
package com.pelsavio.tmmssuite.wrs.block;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.wrs.WrsUrlProvider;
import com.pelsavio.tmmssuite.wtp.WtpKeys;
import com.pelsavio.tmmssuite.wtp.manager.WtpManager;

public class InitTask extends BaseTask {

    @Override
    public boolean execute() {

        ServiceLocator.put(WtpKeys.SERVER_URL_KEY, new WrsUrlProvider());

        Context context = (Context) ServiceLocator.get(AppKeys.CONTEXT_KEY);
        WtpManager.getInstance(context).start();
        return true;
    }
}
