/*
 * Stores the call and SMS blocking options in a shared-preferences file behind one lazily created
 * instance. Most key defaults come from the phone and SMS policy objects built from PhoneSmsIni
 * when the class loads. Two keys instead take their defaults from a second preferences file.
 * Auto-reply texts are kept as up to ten indexed string entries.
 */
package com.pelsavio.tmmssuite.antispam.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.antispam.migration.PhonePolicySetting;
import com.pelsavio.tmmssuite.antispam.migration.PhoneSmsIni;
import com.pelsavio.tmmssuite.antispam.migration.SmsPolicySetting;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.setting.BooleanSettingKey;
import com.pelsavio.tmmssuite.core.sys.setting.IntSettingKey;
import com.pelsavio.tmmssuite.core.sys.setting.Settings;
import com.pelsavio.tmmssuite.core.sys.setting.StringSettingKey;

import java.util.ArrayList;
import java.util.List;

public class CallSmsSettings extends Settings {
	private static final String CALLSMS_PREF = "callsms_preference";
	/**
	 * Volatile so that the double-checked locking in getInstance never exposes a half-built
	 * instance to another thread.
	 */
	private static volatile CallSmsSettings gSettings;
	/**
	 * Static fields initialize in source order, so these two policy objects must stay declared
	 * above the keys whose defaults read from them.
	 */
	private static PhonePolicySetting phoneInfo = PhonePolicySetting
            .getInstance(PhoneSmsIni.getInstance());
    private static SmsPolicySetting smsInfo = SmsPolicySetting
            .getInstance(PhoneSmsIni.getInstance());
    
    public static final String SHARE_PREFERENCE = "share_preference";

	public static final BooleanSettingKey KeyWhiteListException = new BooleanSettingKey(
			"WhiteListException",
			phoneInfo.isWhitelistException());
	public static final IntSettingKey KeyBlockPhoneType = new IntSettingKey(
			"BlockPhoneType", phoneInfo.getBlocktype());
	public static final IntSettingKey KeyBlockPhoneAction = new IntSettingKey(
			"BlockPhoneAction", phoneInfo.getBlockaction());
	public static final IntSettingKey KeyBlockPhoneList = new IntSettingKey(
			"BlockPhoneList", phoneInfo.getBlockList());
	public static final BooleanSettingKey KeyAnnoyPhone = new BooleanSettingKey(
			"AntiAnnoyPhone", phoneInfo.isAnnoyRing());
	public static final IntSettingKey KeyPhoneChoose = new IntSettingKey(
			"phoneindex", phoneInfo.getReplyIndex());

	public static final IntSettingKey KeyBlockSmsType = new IntSettingKey(
			"BlockSmsType", smsInfo.getBlocktype());
	public static final IntSettingKey KeyBlockSmsAction = new IntSettingKey(
			"BlockSmsAction", smsInfo.getBlockaction());
	public static final IntSettingKey KeyBlockSmsList = new IntSettingKey(
			"BlockSmsList", smsInfo.getBlockList());
	public static final BooleanSettingKey KeyAnnoySms = new BooleanSettingKey(
			"AntiAnnoySms", smsInfo.isAnnoyStatus());
	
    public static final StringSettingKey KeyBlockKeyword = new StringSettingKey(
			"Keyword", smsInfo.getKeyword());
	public static final IntSettingKey KeySmsChoose = new IntSettingKey(
			"smsindex", smsInfo.getReplyIndex());

    private static final String KeyReplySmsContents = "SmsContent";
	private static final int MAX_SMS_COUNT = 10;
	
	public static final BooleanSettingKey KeyAllowUnknownCall = new BooleanSettingKey(
			"allow_unknown_call", false);
	public static final BooleanSettingKey KeyAnnoyBlockLog = new BooleanSettingKey(
			"no_annoy_block_log", false);
	
	static {
	        Context context = (Context)Global.get(AppKeys.KeyAppContext);
	        Settings settings = new Settings(context.getSharedPreferences(SHARE_PREFERENCE, 0));
	        KeyAllowUnknownCall.setDefault((Boolean)settings.get(KeyAllowUnknownCall));
	        KeyAnnoyBlockLog.setDefault((Boolean)settings.get(KeyAnnoyBlockLog));
	}
	
	private CallSmsSettings(SharedPreferences sp) {
		super(sp);
	}

	public static CallSmsSettings getInstance() {
		if (gSettings == null) {
			synchronized (CallSmsSettings.class) {
				// The second null check inside the lock stops two threads that both passed the
				// first check from creating two instances.
				if (gSettings == null) {
                    Context context = ((Context) Global.get(AppKeys.KeyAppContext));
                    SharedPreferences sp = context.getSharedPreferences(CALLSMS_PREF,
                            0);
					gSettings = new CallSmsSettings(sp);
				}
			}
		}
		return gSettings;
	}
	
    public synchronized String[] getAutoReplyMsg() {
        List<String> contents = new ArrayList<String>();
        // One key object is reused and renamed for each slot, so slot i is read from "SmsContent"
        // plus i, such as SmsContent0 through SmsContent9.
        StringSettingKey key = new StringSettingKey(KeyReplySmsContents, "");

        for (int i = 0; i < MAX_SMS_COUNT; i++) {
            String content = null;
            key.setKey(KeyReplySmsContents + String.valueOf(i));
            // Each slot gets the same policy auto-reply text as its default before it is read.
            key.setDefault(phoneInfo.getAutoReplayMsg(null));
            content = (String) get(key);
            // Reading stops at the first null or empty value, so with slots 0 and 1 filled and
            // slot 2 empty, only two messages come back even if later slots hold text.
            if (content == null || content.length() == 0) {
                break;
            }
            contents.add(content);
        }

        String[] res = (String[]) contents.toArray(new String[contents.size()]);
        return res;
    }

    public synchronized void setAutoReplyMsg(String[] msgs) {
        // A null or empty array writes nothing and leaves the stored messages as they are.
        if (msgs == null || msgs.length == 0) {
            return;
        }

        StringSettingKey key = new StringSettingKey(KeyReplySmsContents, "");

        // Only slots 0 to length-1 are written. Writing three messages stores SmsContent0 to
        // SmsContent2 and leaves any higher slots unchanged.
        for (int i = 0; i < msgs.length; i++) {
            key.setKey(KeyReplySmsContents + String.valueOf(i));
            set(key, msgs[i]);
        }
    }

}
