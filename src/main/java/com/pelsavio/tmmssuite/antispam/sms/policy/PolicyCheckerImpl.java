/*
 * Decides whether an incoming call or SMS is blocked, using the settings object given at
 * construction and blacklist and whitelist lookups through the anti-spam provider. Each public
 * check returns 1 or 2. The call and message checks branch on a numeric list-mode setting, and on
 * a blacklist hit they append the matched entry's d field to the caller's buffer.
 */
package com.pelsavio.tmmssuite.antispam.sms.policy;

import android.net.Uri;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.antispam.AntiSpamKeys;
import com.pelsavio.tmmssuite.antispam.client.AntiSpamClient;
import com.pelsavio.tmmssuite.antispam.contact.Contact;
import com.pelsavio.tmmssuite.antispam.contact.ContactOperImpl;
import com.pelsavio.tmmssuite.antispam.contact.d;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;
import com.pelsavio.tmmssuite.antispam.setting.CallSmsSettings;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;

// Check results: 1 = block, 2 = let through
public class PolicyCheckerImpl implements PolicyChecker {

	private CallSmsSettings mSettings;
	/**
	 * Created in the constructor; only its b lookup is used, to decide whether a number has no
	 * matching contact.
	 */
	private d mContactOper = null;

	public PolicyCheckerImpl(CallSmsSettings settings) {
		mSettings = settings;
		mContactOper = new ContactOperImpl();
	}

	/**
	 * Returns true when the number counts as annoying. Both lists are checked before the contact
	 * lookup, so a number listed in either is never annoying.
	 */
	private boolean CheckCallAnnoyNumber(String CallNumber) {
		Log.d("start CheckCallAnnoyNumber!");

		// first check whether CallNumber is in the call blacklist or whitelist.
		Uri tmpBlackUri = AntiSpamProvider.getCheckUri(
				AntiSpamProvider.URI_BLACK_LIST, CallNumber);
		Uri tmpWhiteUri = AntiSpamProvider.getCheckUri(
				AntiSpamProvider.URI_WHITE_LIST, CallNumber);

		if (AntiSpamClient.queryOneContact(tmpBlackUri) != null) {
			Log.d("not a annoy number!(unkonw people in call blacklist)");
			return false;
		}
		
		if (AntiSpamClient.queryOneContact(tmpWhiteUri) != null) {
			Log.d("not a annoy number!(unkonw people in call whitelist)");
			return false;
		}

		// then check whether CallNumber is a unknown people
		return mContactOper.b(CallNumber) == null;
	}

	@Override
	public int CheckAnnoyRing(String CallNumber) {
		boolean CheckRet = false;

		// With this setting on, an annoying number gives 1 and a listed or known number gives 2.
		if (((Boolean) mSettings.get(CallSmsSettings.KeyAnnoyPhone))
				.booleanValue())
			CheckRet = !(CheckCallAnnoyNumber(CallNumber));

		return CheckRet ? 2 : 1;
	}

	@Override
	public int CheckAnnoySms(String CallNumber, String sms_content) {
		boolean CheckRet = false;

		String listString = (String) mSettings
				.get(CallSmsSettings.KeyBlockKeyword);

		// A null or empty keyword setting skips matching, and the message is let through.
		if (!TextUtils.isEmpty(listString)) {
			String[] list = listString.split(";");

			for (String tString : list) {
				// Skip empty entries such as the middle one in "a;;b", because contains("") is
				// true for every message and would block it.
				if (TextUtils.isEmpty(tString)) {
					continue;
				}

				// Case-sensitive substring match; the first keyword found ends the loop with a
				// result of 1.
				if (sms_content.contains(tString)) {
					CheckRet = true;
					break;
				}
			}
		}

		return !CheckRet ? 2 : 1;
	}

	private boolean CheckWhiteListException(Contact CallNumber,
			Boolean exception) {
		// Passes the exception flag through only for a null number or the global unknown-number
		// marker; for a real number it gives false, so the whitelist is still consulted.
		return (CallNumber.c == null || CallNumber.c
				.equals(Global.get(AntiSpamKeys.KeyUnknownNumber))) ? exception
				: false;
	}

	@Override
	public int CheckCall(Contact CallNumber, StringBuffer boolbuff) {
		int blocktype = 2;

		int blocktypeSettings = ((Integer) mSettings
				.get(CallSmsSettings.KeyBlockPhoneType)).intValue();
		int blocklistSettings = ((Integer) mSettings
				.get(CallSmsSettings.KeyBlockPhoneList)).intValue();
		String sUnknownNum = (String) Global.get(AntiSpamKeys.KeyUnknownNumber);

		Log.d("CheckCall, ps.blocktype = " + blocktypeSettings);

		// A block-type setting of 0 turns call checks off and the call is let through.
		if (blocktypeSettings != 0) {
			// Mode 3 blocks only blacklisted numbers; modes 2 and 5 block anything not on the
			// whitelist, subject to the unknown-call rules below.
			if (blocklistSettings == 3) {
				Contact sBlocked = AntiSpamClient
						.queryOneContact(AntiSpamProvider.getCheckUri(
								AntiSpamProvider.URI_BLACK_LIST, CallNumber.c));
				if (sBlocked != null) {
					blocktype = 1;
					boolbuff.append(sBlocked.d);
				}
			} else if (blocklistSettings == 2
					|| blocklistSettings == 5)
			{
				boolean allow_unknow = ((Boolean) mSettings
						.get(CallSmsSettings.KeyAllowUnknownCall))
						.booleanValue();
				Log.d("allow unknow call is " + allow_unknow);
				// Example: if unknown calls are allowed, a null number fails the first clause and
				// passes. If they are not allowed, a null number still passes when the
				// whitelist-exception setting is true. An ordinary number such as "555" always
				// reaches the whitelist lookup.
				if ((!allow_unknow || (CallNumber.c != null && CallNumber.c
						.length() != 0 && !CallNumber.c.equals(sUnknownNum)))
						&& !CheckWhiteListException(
								CallNumber,
								(Boolean) mSettings
										.get(CallSmsSettings.KeyWhiteListException))) {

					Contact sBlocked = AntiSpamClient.queryOneContact(AntiSpamProvider
							.getCheckUri(AntiSpamProvider.URI_WHITE_LIST,
									CallNumber.c));
					if (sBlocked == null)
						blocktype = 1;
				}
			}
		}

		return blocktype;
	}

	@Override
	public int CheckMessage(Contact contact, StringBuffer boolbuff) {
		int blocktype = 2;

		int blocktypeSettings = ((Integer) mSettings
				.get(CallSmsSettings.KeyBlockSmsType)).intValue();
		int blocklistSettings = ((Integer) mSettings
				.get(CallSmsSettings.KeyBlockSmsList)).intValue();

		// Unlike calls, SMS checks run only when this setting is exactly 1.
		if (blocktypeSettings != 1) {
			blocktype = 2;
		} else {
			// Mode 3 uses the SMS blacklist and mode 2 the SMS whitelist, separate from the call
			// lists; other modes leave 2, and unknown senders get no special case.
			if (blocklistSettings == 3) {
				Contact sBlocked = AntiSpamClient
						.queryOneContact(AntiSpamProvider.getCheckUri(
								AntiSpamProvider.URI_SMS_BLACK_LIST,
								contact.c));
				if (sBlocked != null) {
					blocktype = 1;
					boolbuff.append(sBlocked.d);
				} else {
					blocktype = 2;
				}
			} else if (blocklistSettings == 2) {
				Contact sBlocked = null;
				sBlocked = AntiSpamClient.queryOneContact(AntiSpamProvider
						.getCheckUri(AntiSpamProvider.URI_SMS_WHITE_LIST,
								contact.c));
				if (sBlocked == null)
					blocktype = 1;
			}
		}
		return blocktype;
	}
}
