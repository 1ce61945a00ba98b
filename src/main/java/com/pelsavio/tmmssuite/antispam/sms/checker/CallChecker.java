package com.pelsavio.tmmssuite.antispam.sms.checker;

import android.net.Uri;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.antispam.AntiSpamKeys;
import com.pelsavio.tmmssuite.antispam.a.AntiSpamDao;
import com.pelsavio.tmmssuite.antispam.b.CursorRecordMapper;
import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;
import com.pelsavio.tmmssuite.antispam.b.RecordMapper;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

public class CallChecker implements SpamChecker {
    private BlockSettings settings;
    private RecordMapper numberLookup = null;

	public CallChecker(BlockSettings settings) {
        this.settings = settings;
        numberLookup = new CursorRecordMapper();
	}

    private boolean isSelfNumberAllowed(PhoneNumber number, Boolean val) {
        return !(null != number.number
                && !number.number.equals(ServiceLocator.get(AntiSpamKeys.unknownNumberKey))
                || !val);
    }

    private boolean isAnnoyNumber(String number) {
		boolean result = false;
		Uri blackUri = null;
		Uri whiteUri = null;

		Logger.debug("start CheckCallAnnoyNumber!");

		blackUri = AntiSpamProvider.buildUri(AntiSpamProvider.callBlacklistUri, number);
		whiteUri = AntiSpamProvider.buildUri(AntiSpamProvider.callWhitelistUri, number);

		if (AntiSpamDao.getPhoneNumber(blackUri) != null) {
			Logger.debug("not a annoy number!(unkonw people in call blacklist)");
		} else if (AntiSpamDao.getPhoneNumber(whiteUri) != null) {
			Logger.debug("not a annoy number!(unkonw people in call whitelist)");
		} else {
			if (numberLookup.lookupContactName(number) == null)
				result = true;
		}
		return result;
	}

    @Override
    public int checkSms(PhoneNumber number, StringBuffer message) {
        int result = 2;
        int type = (Integer) settings.get(BlockSettings.blockSmsTypeKey);
        int list = (Integer) settings.get(BlockSettings.blockSmsListKey);

        if (type == 1 && list == 3) {
            PhoneNumber blocked = AntiSpamDao.getPhoneNumber(AntiSpamProvider.buildUri(AntiSpamProvider.smsBlacklistUri, number.number));
            if (blocked != null) {
                message.append(blocked.displayName);
                result = 1;
            } else {
                result = 2;
            }
        } else if (type == 1 && list == 2) {
            PhoneNumber blocked = AntiSpamDao.getPhoneNumber(AntiSpamProvider.buildUri(AntiSpamProvider.smsWhitelistUri, number.number));
            if (blocked == null) {
                result = 1;
            } else {
                result = 2;
            }
        }
        return result;
    }

	public int checkAnnoyCall(String phoneNumber) {
		boolean antiAnnoyPhone = (Boolean)settings.get(BlockSettings.antiAnnoyPhoneKey);
		if (antiAnnoyPhone && !isAnnoyNumber(phoneNumber)) {
			return 2;
		} else {
			return 1;
		}
	}

    @Override
    public int checkContent(String number, String content) {
        int result = 2;
        String keywords = (String) settings.get(BlockSettings.keywordKey);

        if (!TextUtils.isEmpty(keywords)) {
            String[] keys = keywords.split(";");
            for (String key : keys) {
                if (!TextUtils.isEmpty(key) && content.contains(key)) {
                    return 1;
                }
            }
        }
        return result;
    }

    public int checkCallBlock(final PhoneNumber mNumber, final StringBuffer name) {
        int result = 2;
        int callblock = (Integer) settings.get(BlockSettings.blockPhoneTypeKey);
        int list = (Integer) settings.get(BlockSettings.blockPhoneListKey);
        String unknownNumber = (String) ServiceLocator.get(AntiSpamKeys.unknownNumberKey);

        Logger.debug("CheckCall, ps.blocktype = " + callblock);
        if (0 != callblock) {
            if (list == 3) {
                PhoneNumber blocked = AntiSpamDao.getPhoneNumber(AntiSpamProvider.buildUri(AntiSpamProvider.callBlacklistUri, mNumber.number));

                if (blocked != null) {
                    name.append(blocked.displayName);
                    result = 1;
                } else {
                    result = 2;
                }
            } else if (list == 2 || list == 5) {
                // Block callers that are not in the call whitelist
                boolean allow = ((Boolean) settings.get(BlockSettings.allowUnknownCallKey)).booleanValue();
                Logger.debug("allow unknow call is " + allow);
                if ((!allow
                        || null != mNumber.number
                        && mNumber.number.length() != 0
                        && !mNumber.number.equals(unknownNumber))
                        && !isSelfNumberAllowed(mNumber, (Boolean) settings.get(BlockSettings.whiteListExceptionKey))) {
                    PhoneNumber blocked = AntiSpamDao.getPhoneNumber(AntiSpamProvider.buildUri(AntiSpamProvider.callWhitelistUri, mNumber.number));

                    if (null == blocked) {
                        result = 1;
                    } else {
                        result = 2;
                    }
                } else {
                    result = 2;
                }
            }
        }

        return result;
    }
}
