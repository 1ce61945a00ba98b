/*
 * Watches phone call state and applies the call-blocking and anti-annoyance policy to incoming
 * calls. initialize creates the settings, policy checker and call, contact and SMS helpers;
 * doStart then registers a call-state listener with TelephonyManager, and doStop removes it. Each
 * event reaches doAction: on ringing the caller is checked, and a block verdict runs the hang-up,
 * hang-up-and-reply or silence action; on idle the anti-annoyance action runs. Actions are looked
 * up in mData, and each helper puts its inputs there around perform and then deletes them. The
 * anti-annoy start time and ring flag stay in mData from ringing until idle.
 */
package com.pelsavio.tmmssuite.antispam.phone;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pelsavio.tmmssuite.antispam.contact.Contact;
import com.pelsavio.tmmssuite.antispam.contact.ContactOper;
import com.pelsavio.tmmssuite.antispam.contact.ContactOperImpl;
import com.pelsavio.tmmssuite.antispam.phone.service.CallOper;
import com.pelsavio.tmmssuite.antispam.phone.service.CallOperImpl;
import com.pelsavio.tmmssuite.antispam.phone.service.MyPhoneStateListener;
import com.pelsavio.tmmssuite.antispam.setting.CallSmsSettings;
import com.pelsavio.tmmssuite.antispam.sms.policy.PolicyCheckerImpl;
import com.pelsavio.tmmssuite.antispam.sms.service.SMSOper;
import com.pelsavio.tmmssuite.antispam.sms.service.SMSOperImpl;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.more.AbstractMonitor;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;

import java.util.Date;

public class PhoneMonitor extends AbstractMonitor {
	public static final String NAME = "PhoneMonitor";
	private CallOper mCallOper;
	private PhoneStateListener mPhoneListener;
	private CallSmsSettings mSettings;
	private PolicyCheckerImpl mPolicyChecker;
	private ContactOper mCttOper;
	private SMSOper mSmsOper;
	/**
	 * Three seconds, in milliseconds.
	 */
	public static final int ANTI_ANNOY_PHONE_DURATION = 3 * 1000;
	
	/**
	 * Keys under which the Action objects to run are found in mData. When one is absent, the
	 * matching helper does nothing and returns false.
	 */
	public static final DataKey KeyHangCallAction = new DataKey("KeyHangCallAction");
	public static final DataKey KeyHangReplySmsAction = new DataKey("KeyHangReplySmsAction");
	public static final DataKey KeySilenceCallAction = new DataKey("KeySilenceCallAction");
	public static final DataKey KeyAntiAnnoyCallAction = new DataKey("KeyAntiAnnoyCallAction");
	
    public static final DataKey KeyCallOper = new DataKey("KeyCallOper");
    public static final DataKey KeyIncomingNumber = new DataKey("KeyIncomingNumber");
    public static final DataKey KeyDate = new DataKey("KeyDate");
    public static final DataKey KeyUserName = new DataKey("KeyUserName");
    public static final DataKey KeySmsOper = new DataKey("KeySmsOper");
    public static final DataKey KeyCallAnnoyRing = new DataKey("KeyCallAnnoyRing", false);
    /**
     * KeyAnnoyBegin is written when a call rings with anti-annoyance on and is deleted on idle.
     * KeyAnnoyEnd exists in mData only while the anti-annoy action runs.
     */
    public static final DataKey KeyAnnoyBegin = new DataKey("KeyAnnoyBegin", (long) 0);
    public static final DataKey KeyAnnoyEnd = new DataKey("KeyAnnoyEnd", (long) 0);
    public static final DataKey KeyAnnoyRing = new DataKey("KeyAnnoyRing", false);
    public static final DataKey KeySilence = new DataKey("KeySilience", false);
    public static final DataKey KeyAntiAnnoyingCall = new DataKey("KeyAntiAnnoyCall", 0);
    public static final DataKey KeyCheckRetType = new DataKey("KeyCheckRetType", 0);
    
	/**
	 * LISTEN_NONE stops call-state callbacks for the listener registered by enablePhoneControl.
	 */
	private void disablePhoneControl() {
		Context ctx = (Context)Global.get(AppKeys.KeyAppContext);
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * Runs on idle. The end time, number, enabled flag, date and call helper exist only around
	 * perform, and the action also sees KeyAnnoyBegin and KeyAnnoyRing left by the ringing step.
	 * Those two are deleted even when no action is registered, so the next call does not see the
	 * previous call's start time or ring result.
	 */
	private boolean doAntiAnnoyCall(boolean annoyEnabled, String phoneNumber, Date now) {
		boolean ret = false;
		Action action = (Action) mData.get(KeyAntiAnnoyCallAction);
		if (action != null) {
			mData.set(KeyCallOper, mCallOper);
			mData.set(KeyAnnoyEnd, System.currentTimeMillis());
			mData.set(KeyIncomingNumber, phoneNumber);
			mData.set(KeyCallAnnoyRing, annoyEnabled);
			mData.set(KeyDate, now);
			action.setData(mData);
			ret = action.perform();
			mData.del(KeyCallOper);
			mData.del(KeyIncomingNumber);
			mData.del(KeyAnnoyEnd);
			mData.del(KeyCallAnnoyRing);
			mData.del(KeyDate);
			action.detachData();			
		}
		mData.del(KeyAnnoyBegin);
		mData.del(KeyAnnoyRing);
		return ret;
	}

	/**
	 * Returns the action's result, or false with no hang action. The four call-scoped keys are
	 * removed after perform so they do not carry over into the next action.
	 */
	private boolean doHangCallAction(CallOper callOper, String phoneNumber, String username, Date now) {
		boolean ret = false;
		Action action = (Action) mData.get(KeyHangCallAction);
		if (action != null) {
			mData.set(KeyCallOper, callOper);
			mData.set(KeyIncomingNumber, phoneNumber);
			mData.set(KeyUserName, username);
			mData.set(KeyDate, now);
			action.setData(mData);
			ret = action.perform();
			mData.del(KeyCallOper);
			mData.del(KeyIncomingNumber);
			mData.del(KeyUserName);
			mData.del(KeyDate);
			action.detachData();			
		}
		return ret;
	}

	/**
	 * Same pattern as doHangCallAction, but it also passes the SMS helper and no date.
	 */
	private boolean doHangReplySmsAction(CallOper callOper, String phoneNumber, String username) {
		boolean ret = false;
		Action action = (Action) mData.get(KeyHangReplySmsAction);
		if (action != null) {
			mData.set(KeyCallOper, callOper);
			mData.set(KeyIncomingNumber, phoneNumber);
			mData.set(KeyUserName, username);		
			mData.set(KeySmsOper, mSmsOper);
			action.setData(mData);
			ret = action.perform();
			mData.del(KeyCallOper);
			mData.del(KeyIncomingNumber);
			mData.del(KeyUserName);
			mData.del(KeySmsOper);
			action.detachData();			
		}
		return ret;
	}

	private boolean doSilenceCallAction(CallOper callOper, String phoneNumber, String username) {
		boolean ret = false;
		Action action = (Action) mData.get(KeySilenceCallAction);
		if (action != null) {
			mData.set(KeyCallOper, callOper);
			mData.set(KeyIncomingNumber, phoneNumber);
			mData.set(KeyUserName, username);
			action.setData(mData);
			ret = action.perform();
			mData.del(KeyCallOper);
			mData.del(KeyIncomingNumber);
			mData.del(KeyUserName);
			action.detachData();			
		}
		return ret;
	}

	/**
	 * The listener is created once and reused, so a stop and restart registers the same object
	 * again. It reports events through the monitor's runtime callback.
	 */
	private void enablePhoneControl() {
		Context ctx = (Context)Global.get(AppKeys.KeyAppContext);
		if (mPhoneListener == null) {
			mPhoneListener = new MyPhoneStateListener(this.getRuntimeCallback());
		}
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	@Override
	protected void doAction(DataMap eventData) {
		// If the state is missing, unboxing the Integer throws.
		int callState = (Integer) eventData.get(MyPhoneStateListener.KeyCallState);
		String phoneNumber = (String)eventData.get(MyPhoneStateListener.KeyIncomingNumber);
		Date now = new Date();
		
		// mSettings is set in initialize, which must have run before the first event.
		boolean annoyEnabled = (Boolean) mSettings.get(CallSmsSettings.KeyAnnoyPhone);
		switch (callState) {
		case TelephonyManager.CALL_STATE_IDLE:
			Log.d(" - " + now.toString() + " - CALL_STATE_IDLE - " + phoneNumber);
			doAntiAnnoyCall(annoyEnabled, phoneNumber, now);
			break;
			
		case TelephonyManager.CALL_STATE_RINGING:
			Log.d(" - " + now.toString() + " - CALL_STATE_RINGING - " + phoneNumber);			
			
			String name = "";
			
			Contact contact = new Contact(phoneNumber, name);
			// Both result codes are reset for each ringing call. If the policy check is skipped,
			// KeyCheckRetType stays 0 and the anti-annoy check below can still run.
			mData.set(KeyCheckRetType, 0);
			mData.set(KeyAntiAnnoyingCall, 0);
			
			if (annoyEnabled) {
				mData.set(KeyAnnoyBegin, System.currentTimeMillis());
			}

			int blockCallType = (Integer) mSettings.get(CallSmsSettings.KeyBlockPhoneType);
			
			// Block type 1: check the caller against the policy lists.
			if (blockCallType == 1) {
				StringBuffer rname = new StringBuffer();
				// CheckCall returns the verdict and may write a name into rname. Only verdict 1
				// triggers the block actions below. An empty rname falls back to the contacts
				// lookup.
				int checkType =  mPolicyChecker.CheckCall(contact, rname);
				mData.set(KeyCheckRetType, checkType);
				name = rname.toString();
				Log.d(" - the check return type is " + mData.get(KeyCheckRetType));
				if (name.length() == 0) {
					name = mCttOper.getContactName(phoneNumber);
				}
				switch ((Integer)(mData.get(KeyCheckRetType))) {
				case 1:
					// Block action: 0 hang up, 1 hang up and reply SMS, 2 silence, 3 voice mail.
					int blockCallAction = (Integer) mSettings.get(CallSmsSettings.KeyBlockPhoneAction);

					if (blockCallAction == 0) {
						Log.d(" - " + now.toString() + " - HangCall - " + phoneNumber);
						doHangCallAction(mCallOper, phoneNumber, name, now);
					} else if (blockCallAction == 1) {
						Log.d(" - " + now.toString() + " - HangReplySMS - " + phoneNumber);
						doHangReplySmsAction(mCallOper, phoneNumber, name);
					} else if (blockCallAction == 2) {
						Log.d(" - " + now.toString() + " - SilenceCall - " + phoneNumber);
						doSilenceCallAction(mCallOper, phoneNumber, name);
					} else if (blockCallAction == 3) {
						Log.d(" - " + now.toString() + " - SendVmail - " + phoneNumber);
					}
					break;
				}
			}

			// The ring check runs only when the verdict is anything but 1. Example: block type 0
			// leaves the verdict at 0, so with anti-annoyance on CheckAnnoyRing runs. Verdict 1
			// skips it, and KeyAntiAnnoyingCall stays 0.
			if (annoyEnabled && (0 != ((Integer)(mData.get(KeyCheckRetType))).compareTo(1))) {
				int annoyCheckResult = mPolicyChecker.CheckAnnoyRing(phoneNumber); 
				mData.set(KeyAntiAnnoyingCall, annoyCheckResult);
				// True only for a ring-check result of 1. It stays in mData until the idle step
				// deletes it.
				mData.set(KeyAnnoyRing, ((annoyCheckResult == 1) ? true : false));				
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			Log.d(" - " + now.toString() + " - CALL_STATE_OFFHOOK - " + phoneNumber);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean doStart() {
		enablePhoneControl();
		return true;
	}

	@Override
	protected boolean doStop() {
		disablePhoneControl();
		return true;
	}
	
	/**
	 * super.initialize runs before mData is written. The policy checker is built on the shared
	 * CallSmsSettings instance.
	 */
	@Override
	public void initialize() {
		super.initialize();
		mData.set(KeyName, NAME);
		mSettings = CallSmsSettings.getInstance();
		mPolicyChecker = new PolicyCheckerImpl(mSettings); 
		mCallOper = new CallOperImpl((Context)Global.get(AppKeys.KeyAppContext));
		mCttOper = new ContactOperImpl();
		mSmsOper = new SMSOperImpl();
	}
}
