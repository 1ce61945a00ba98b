/*
 * Sets up call and text filtering when the task runs. It first fixes up the shared BlockSettings,
 * filling in three default auto-reply texts when none are stored. It then stores display strings
 * and a long-SMS flag on the task, and builds a PhoneCallMonitor and an SmsMonitor, each with its
 * own action tasks. Both monitors share one FeatureCheckCallback. Each monitor is published
 * through ServiceLocator after it is started.
 */
package com.pelsavio.tmmssuite.consumer.antispam.setup;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.AntiSpamKeys;
import com.pelsavio.tmmssuite.antispam.phone.PhoneCallMonitor;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.antispam.sms.SmsMonitor;
import com.pelsavio.tmmssuite.consumer.MonitorKeys;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.monitor.BaseMonitor;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.features.FeatureAccess;

public class AntiSpamSetupTask extends BaseTask {
    @Override
    public boolean execute() {
    	boolean bret = true;
    	
        Context context = (Context)ServiceLocator.get(AppKeys.appContextKey);
        
        BlockSettings settings = BlockSettings.getInstance();
        // keep the block type at 0 unless isLegacyAndroid() holds
        if(!FeatureAccess.isLegacyAndroid()){
        	// The stored value must be a non-null Integer, because the cast result is unboxed for
        	// the comparison; it is written only when it is not already 0.
        	if((Integer)settings.get(BlockSettings.blockSmsTypeKey)!= 0){
        		settings.set(BlockSettings.blockSmsTypeKey, 0);
        	}        	
        }
     // 填充默认的自动回复内容
        String[] smsContents = settings.getSmsContents();
        // A null array and an empty array both get the defaults, so a list of at least one stored
        // entry is never overwritten here.
        if (smsContents == null || smsContents.length == 0)
        {
	    	String[] autoreplycontents= new String[3];
	    	autoreplycontents[0] = context.getString(R.string.autoreplycontent0);
	    	autoreplycontents[1] = context.getString(R.string.autoreplycontent1);
	    	autoreplycontents[2] = context.getString(R.string.autoreplycontent2);
	    	settings.setSmsContents(autoreplycontents);
        }
        
        // These resource strings are put on this task under AntiSpamKeys, beside the long-SMS flag
        // below.
        put(AntiSpamKeys.unknownNumberKey, context.getString(R.string.unknow_number));
        put(AntiSpamKeys.unknownUserKey, context.getString(R.string.unknow_contact));
        put(AntiSpamKeys.autoReplyKey, context.getString(R.string.replystring));  
        
        // A status of exactly 1 turns long-SMS support off; any other value, for example 0 or 2,
        // turns it on.
        if(AntiSpamConfig.getStatus() == 1){
        	put(AntiSpamKeys.longSmsSupportKey, false);
        } else {
        	put(AntiSpamKeys.longSmsSupportKey, true);   
        }

        // A single instance is registered under the literal key "KeyCheckRuntime" on both
        // monitors, so both ask the same feature check.
        FeatureCheckCallback keyCheck = new FeatureCheckCallback(this);
                
        BaseMonitor monitor = new PhoneCallMonitor();
        monitor.put(PhoneCallMonitor.prepareCheckKey, new ResetCallBlockAction()); 
        monitor.put(PhoneCallMonitor.hangCallKey, new BlockCallAction());       
        monitor.put(PhoneCallMonitor.hangReplySmsKey, new BlockCallAndReplyAction());
        monitor.put(PhoneCallMonitor.silenceCallKey, new StartAntiSpamTask());
        monitor.put(PhoneCallMonitor.antiAnnoyCallKey, new AntiAnnoyCallAction());
        monitor.put("KeyCheckRuntime", keyCheck);
        // Every action is put on the monitor before init and start run.
        monitor.init();   
        // A failed start only clears bret: the monitor is still published and the SMS monitor is
        // still built, so the method returns false if either start fails.
        if(!monitor.start()){
        	bret = false;
        }      
        
        ServiceLocator.set(MonitorKeys.phoneMonitor, monitor);
        
        // The same variable is reused; the phone monitor is already held by ServiceLocator, so
        // replacing the local reference does not lose it.
        monitor = new SmsMonitor();
        monitor.put(SmsMonitor.prepareCheckActionKey, new StopAntiSpamTask()); 
        monitor.put(SmsMonitor.blockAnnoyActionKey, new AntiAnnoySmsAction());
        monitor.put(SmsMonitor.blockSmsActionKey, new DeclineAndReplySmsAction());
        monitor.put(SmsMonitor.blockMmsActionKey, new DeclineSmsAction());                
        monitor.put("KeyCheckRuntime", keyCheck);
        monitor.init();
        if(!monitor.start()){
        	bret = false;
        }        
        
        ServiceLocator.set(MonitorKeys.smsMonitor, monitor);

        return bret;
    }
}
