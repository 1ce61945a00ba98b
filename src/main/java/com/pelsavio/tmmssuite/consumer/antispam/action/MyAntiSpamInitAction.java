/*
 * Sets up anti-spam at startup. It fills in default auto-reply messages and stores shared strings
 * and the long SMS flag. It then builds, starts and publishes a phone monitor and an SMS monitor,
 * each given its block actions as extensions and a shared runtime checkpoint before it is
 * initialized. The result is true only when both monitors start.
 */
package com.pelsavio.tmmssuite.consumer.antispam.action;

import android.content.Context;

import com.pelsavio.tmmssuite.antispam.AntiSpamKeys;
import com.pelsavio.tmmssuite.antispam.phone.PhoneMonitor;
import com.pelsavio.tmmssuite.antispam.setting.CallSmsSettings;
import com.pelsavio.tmmssuite.antispam.sms.SmsMonitor;
import com.pelsavio.tmmssuite.consumer.MyAppKeys;
import com.pelsavio.tmmssuite.consumer.antispam.GlobalConstraints;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.CheckPoint;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController;

public class MyAntiSpamInitAction extends Action {
    public MyAntiSpamInitAction() {
        super();
    }

    public boolean perform() {
        boolean ret = true;
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        CallSmsSettings config = CallSmsSettings.getInstance();
        String[] autoReplyMsg = config.getAutoReplyMsg();
        // Default antispam reply content
        if (autoReplyMsg == null || autoReplyMsg.length == 0) {
            String[] replyStrings = new String[3];
            replyStrings[0] = context.getString(R.string.antispam_reply_msg1);
            replyStrings[1] = context.getString(R.string.antispam_reply_msg2);
            replyStrings[2] = context.getString(R.string.antispam_reply_msg3);
            config.setAutoReplyMsg(replyStrings);
        }

        set(AntiSpamKeys.KeyUnknownNumber, context.getString(R.string.antispam_blocked_no_number));

        set(AntiSpamKeys.KeyUnknownUserName,
                context.getString(R.string.antispam_blocked_unknown_name));

        set(AntiSpamKeys.KeyAutoReplyString, context.getString(R.string.antispam_auto_reply_string));

        // Release type 1 turns long SMS support off, and every other release type turns it on.
        if (GlobalConstraints.getConsumerReleaseType() == 1) {
            // Long SMS support is off for release type 1
            set(AntiSpamKeys.KeyLongSmsSupport, Boolean.valueOf(false));
        } else {
            set(AntiSpamKeys.KeyLongSmsSupport, Boolean.valueOf(true));
        }

        // A single checkpoint instance serves both monitors. It rereads the context and the
        // feature state on every call, so its answer follows the current state rather than the
        // state at startup.
        CheckPoint cpCheckRun = new CheckPoint() {
            @Override
            public boolean canPass(String file, String method) {
                Context context = (Context) Global.get(AppKeys.KeyAppContext);
                return FeatureController.isEnable(context, FeatureController.Feature.CALL_TEXT_SECURITY);
            }
        };

        // Extensions and the checkpoint are set before initialize, and initialize runs before
        // start.
        PhoneMonitor phoneMonitor = new PhoneMonitor();
        phoneMonitor.setExtension(PhoneMonitor.KeyHangCallAction, new HangCallAction());
        phoneMonitor.setExtension(PhoneMonitor.KeyHangReplySmsAction, new HangReplySmsAction());
        phoneMonitor.setExtension(PhoneMonitor.KeySilenceCallAction, new SilenceCallAction());
        phoneMonitor.setExtension(PhoneMonitor.KeyAntiAnnoyCallAction, new AntiAnnoyCallAction());
        phoneMonitor.setCheckPoint("KeyCheckRuntime", cpCheckRun);
        phoneMonitor.initialize();

        // Each start result is kept separately, so the SMS monitor still starts and both monitors
        // are stored in Global even when the phone monitor fails to start.
        boolean ret1 = phoneMonitor.start();
        Global.set(MyAppKeys.KeyPhoneMonitor, phoneMonitor);

        SmsMonitor smsMonitor = new SmsMonitor();
        smsMonitor.setExtension(SmsMonitor.KeyBlockAnnoyAction, new BlockAnnoySmsAction());
        smsMonitor.setExtension(SmsMonitor.KeyBlockSmsAction, new BlockSmsAction());
        smsMonitor.setExtension(SmsMonitor.KeyBlockMmsAction, new BlockMmsAction());
        smsMonitor.setCheckPoint("KeyCheckRuntime", cpCheckRun);
        smsMonitor.initialize();

        boolean ret2 = smsMonitor.start();
        Global.set(MyAppKeys.KeySmsMonitor, smsMonitor);
        ret = ret1 && ret2;

        return ret;
    }

}
