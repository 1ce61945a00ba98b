/*
 * Holds call- and SMS-blocking preferences in the "callsms_preference" file through a lazily
 * created singleton. Most keys take their defaults from BlockPhoneSettings and SmsSettings, built
 * from PropertyConfig when the class loads. Two boolean keys instead take their defaults from the
 * "share_preference" file in a static block. Loading the class therefore needs ServiceLocator to
 * already hold a Context under AppKeys.CONTEXT. Numbered slots SmsContent0, SmsContent1 and so on
 * store a list of SMS texts.
 */
package com.pelsavio.tmmssuite.antispam.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.antispam.config.BlockPhoneSettings;
import com.pelsavio.tmmssuite.antispam.config.PropertyConfig;
import com.pelsavio.tmmssuite.antispam.config.SmsSettings;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.sys.preference.BooleanPreferenceKey;
import com.pelsavio.tmmssuite.core.sys.preference.IntPreferenceKey;
import com.pelsavio.tmmssuite.core.sys.preference.PreferenceBase;
import com.pelsavio.tmmssuite.core.sys.preference.StringSetting;

import java.util.ArrayList;
import java.util.List;

public class BlockSettings extends PreferenceBase {

    private static volatile BlockSettings instance = null;
    /**
     * Static fields initialize in textual order, so callConfig and smsConfig must stay above the
     * keys whose defaults read them.
     */
    private static BlockPhoneSettings callConfig = BlockPhoneSettings
            .getInstance(PropertyConfig.getInstance());
    private static SmsSettings smsConfig = SmsSettings.getInstance(PropertyConfig.getInstance());
    public static final BooleanPreferenceKey whiteListExceptionKey = new BooleanPreferenceKey(
            "WhiteListException", callConfig.isWhiteListException());
    public static final IntPreferenceKey blockPhoneTypeKey = new IntPreferenceKey(
            "BlockPhoneType", callConfig.getBlockType());
    public static final IntPreferenceKey blockPhoneActionKey = new IntPreferenceKey(
            "BlockPhoneAction", callConfig.getBlockAction());
    public static final IntPreferenceKey blockPhoneListKey = new IntPreferenceKey(
            "BlockPhoneList", callConfig.getBlockList());
    public static final BooleanPreferenceKey antiAnnoyPhoneKey = new BooleanPreferenceKey(
            "AntiAnnoyPhone", callConfig.isAntiAnnoyPhone());
    public static final IntPreferenceKey phoneIndexKey = new IntPreferenceKey("phoneindex",
            callConfig.getPhoneIndex());

    public static final IntPreferenceKey blockSmsTypeKey = new IntPreferenceKey("BlockSmsType",
            smsConfig.getSmsType());

    public static final IntPreferenceKey blockSmsActionKey = new IntPreferenceKey("BlockSmsAction",
            smsConfig.getSmsAction());

    public static final IntPreferenceKey blockSmsListKey = new IntPreferenceKey("BlockSmsList",
            smsConfig.getSmsList());

    public static final BooleanPreferenceKey antiAnnoySmsKey = new BooleanPreferenceKey(
            "AntiAnnoySms", smsConfig.isAntiAnnoySms());

    public static final StringSetting keywordKey = new StringSetting("Keyword",
            smsConfig.getKeyword());

    public static final IntPreferenceKey smsIndexKey = new IntPreferenceKey("smsindex",
            smsConfig.getSmsIndex());
    
	public static final BooleanPreferenceKey allowUnknownCallKey = new BooleanPreferenceKey(
			"allow_unknown_call", false);
	
	public static final BooleanPreferenceKey noAnnoyBlockLogKey = new BooleanPreferenceKey(
			"no_annoy_block_log", false);

    // The defaults of these two keys are taken from the shared preference file.
    static {
        // This block runs after every static field above it, so both keys exist. fastGood.get must
        // yield a Boolean for each key, or the cast or unboxing throws and the class fails to
        // initialize.
        Context context = (Context) ServiceLocator.get(AppKeys.CONTEXT);
        PreferenceBase fastGood = new PreferenceBase(context.getSharedPreferences(
                "share_preference", Context.MODE_PRIVATE));

        allowUnknownCallKey.setDefaultValue(Boolean.valueOf(((Boolean) fastGood.get(allowUnknownCallKey)).booleanValue()));
        noAnnoyBlockLogKey.setDefaultValue(Boolean.valueOf(((Boolean) fastGood.get(noAnnoyBlockLogKey)).booleanValue()));
    }

    private BlockSettings(SharedPreferences mPref)
    {
        super(mPref);
    }

    public static BlockSettings getInstance()
    {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (BlockSettings.class) {
                if (instance == null) {
                    Context context = (Context) ServiceLocator.get(AppKeys.CONTEXT);
                    SharedPreferences mPref = context.getSharedPreferences("callsms_preference",
                            Context.MODE_PRIVATE);
                    instance = new BlockSettings(mPref);
                }
            }
        }
        return instance;
    }

    public synchronized void setSmsContents(String[] smsContents)
    {
        if (smsContents == null || smsContents.length == 0) {
            return;
        }
        // One StringSetting is renamed for each index, writing SmsContent0 to SmsContent(n-1);
        // slots at index n and above keep their earlier values. A null or empty array writes
        // nothing.
        StringSetting smsContent = new StringSetting("SmsContent", "");
        for (int i = 0; i < smsContents.length; i++) {
            smsContent.setName("SmsContent" + String.valueOf(i));
            this.set(smsContent, smsContents[i]);
        }
    }

    public synchronized String[] getSmsContents()
    {
        List<String> smsContents = new ArrayList<String>();
        StringSetting smsContent = new StringSetting("SmsContent", "");
        // Reads at most 10 slots and stops at the first null or empty one; e.g. with slots 0 and 1
        // set and slot 2 empty, it returns two entries. Texts stored past slot 9 are never
        // returned.
        for (int i = 0; i < 10; i++) {
            smsContent.setName("SmsContent" + String.valueOf(i));
            // An unset slot's default comes from callConfig.getValue(null).
            smsContent.setDefaultValue(callConfig.getValue(null));
            String content = (String) this.get(smsContent);
            if (content == null || content.length() == 0) {
                break;
            } else {
                smsContents.add(content);
            }
        }

        return smsContents.toArray(new String[smsContents.size()]);
    }
}
