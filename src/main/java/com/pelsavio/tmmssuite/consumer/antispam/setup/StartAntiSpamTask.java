/*
 * Silence action for the phone monitor. It reads the call controller, incoming number and contact
 * name put on it, prepares the controller, and starts a PhoneCallThread for the number. It then
 * adds a phone record, clears CallRecordStore, switches the SMS filter mode to 1 and marks the
 * call as silenced.
 */
package com.pelsavio.tmmssuite.consumer.antispam.setup;

import android.content.Context;

import com.pelsavio.tmmssuite.antispam.a.AntiSpamDao;
import com.pelsavio.tmmssuite.antispam.phone.PhoneCallMonitor;
import com.pelsavio.tmmssuite.antispam.call.CallController;
import com.pelsavio.tmmssuite.antispam.phone.call.PhoneCallThread;
import com.pelsavio.tmmssuite.consumer.antispam.CallRecordStore;
import com.pelsavio.tmmssuite.consumer.antispam.SmsFilterController;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

/**
 * Bound to the phone monitor's silence key. It prepares the controller, hands the call to a
 * PhoneCallThread, records it, counts one blocked call and refreshes the blocked-calls notification.
 */
public class StartAntiSpamTask extends BaseTask {
    @Override
    public boolean execute() {
        Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);
        
        // All three values come from this task's own store under PhoneCallMonitor keys and must be
        // present before execute; a missing controller fails at prepare().
        CallController controller = (CallController)get(PhoneCallMonitor.callOperKey);
        String callNumber = (String)get(PhoneCallMonitor.incomingNumberKey);
        String contactName = (String)get(PhoneCallMonitor.userNameKey);
        
        // prepare() runs before the thread that receives the controller is started.
        controller.prepare();
        
        PhoneCallThread callThread = new PhoneCallThread(controller, callNumber);
        callThread.start();  
                
        // The record's name is whatever AntiSpamDao.valueOrDefault picks from the thread's number,
        // the contact name and the call number; it is stored with the number and the value 1.
        AntiSpamDao.addPhoneRecord(
                AntiSpamDao.valueOrDefault(callThread.number,
                        contactName, callNumber),
                callNumber, 1);
        
        CallRecordStore.getInstance().clear();
        
        SmsFilterController.setMode(context, 1);
        
        // This flag is put back on the task after the call is handled; execute always returns
        // true.
        put(PhoneCallMonitor.silenceKey, true);
        
        return true;
    }       
}
