/*
 * Handles the result of an alarm-driven product update check: it logs the agent properties and,
 * only when the server has a newer build, cancels the result notice and posts the update prompt.
 */
package com.pelsavio.tmmssuite.updateproduct;

import android.content.Context;
import android.util.Log;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

final class AlarmUpdateCallback implements UpdateListener {

    @Override
    public void onCheckResult(boolean newerOnServer) {
      //show notification
        Log.e(UpdateProductService.TAG, "Do product update check for alarm: " + newerOnServer);
        ProductUpdateManager.logProperties(ProductUpdateManager.getInstance().getAgentProperties());
        
        if (newerOnServer) {
            //show a notification on the notification bar.
            Log.e(UpdateProductService.TAG,"UpdateProductNotification.showUpdateNotification");
            Context context = (Context)ServiceLocator.get(AppKeys.CONTEXT);
            // Any type other than 0 cancels RESULT_NOTIFICATION_ID, so passing 2 clears an earlier
            // result or install notice before the prompt appears.
            UpdateProductNotification.clearNotification(context, 2);
            UpdateProductNotification.showUpdateNotification(context);
        }
    }

}
