/*
 * Reacts to telephony call-state changes: onStart registers a CallStateListener built on the
 * monitor's dispatcher, and each state change reaches onData as a DataMap. On ringing, the monitor
 * resets the shared results, optionally runs the block check through CallChecker, and picks a
 * hang-up, hang-up-and-reply-by-SMS or silence task by the configured action. When the call is not
 * blocked, it counts annoying calls instead. On idle, it runs the anti-annoy task for the number
 * remembered from ringing. Tasks are looked up in the shared data map by these ConfigKeys and read
 * their inputs from that same map, which the run helpers set before each run and delete after it;
 * init must run before onData.
 */
package com.pelsavio.tmmssuite.antispam.phone;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.antispam.b.CursorRecordMapper;
import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;
import com.pelsavio.tmmssuite.antispam.b.RecordMapper;
import com.pelsavio.tmmssuite.antispam.call.CallController;
import com.pelsavio.tmmssuite.antispam.call.CallEnder;
import com.pelsavio.tmmssuite.antispam.call.CallStateListener;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.antispam.sms.checker.CallChecker;
import com.pelsavio.tmmssuite.antispam.sms.service.SmsOperations;
import com.pelsavio.tmmssuite.antispam.sms.service.SmsOperationsImpl;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.monitor.BaseMonitor;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.base.ConfigKey;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

import java.util.Date;

public class PhoneCallMonitor extends BaseMonitor {	
	
    /**
     * Keys under which tasks are placed in data; each run helper looks up its task by one of these
     * and does nothing if that task is absent.
     */
    public static final ConfigKey prepareCheckKey = new ConfigKey("PrepareCheckAction");
	public static final ConfigKey hangCallKey = new ConfigKey("KeyHangCallAction");
    public static final ConfigKey hangReplySmsKey = new ConfigKey("KeyHangReplySmsAction");
    public static final ConfigKey silenceCallKey = new ConfigKey("KeySilenceCallAction");
	public static final ConfigKey antiAnnoyCallKey = new ConfigKey("KeyAntiAnnoyCallAction");
   
    // config items
    public static final ConfigKey callOperKey = new ConfigKey("KeyCallOper");
    /**
     * Keys used to pass one call's details to a task; the helpers set them just before a run and
     * delete them afterwards.
     */
    public static final ConfigKey incomingNumberKey = new ConfigKey("KeyIncomingNumber");
    public static final ConfigKey dateKey = new ConfigKey("KeyDate");
    public static final ConfigKey userNameKey = new ConfigKey("KeyUserName");
    public static final ConfigKey smsOperKey = new ConfigKey("KeySmsOper");
    
    /**
     * Anti-annoy keys: annoyBeginKey is set when a call starts ringing, annoyEndKey when it goes
     * idle, and annoyRingKey records whether the annoy count was exactly 1.
     */
    public static final ConfigKey callAnnoyRingKey = new ConfigKey("KeyCallAnnoyRing", Boolean.valueOf(false));
    public static final ConfigKey annoyBeginKey = new ConfigKey("KeyAnnoyBegin", Long.valueOf(0));
    public static final ConfigKey annoyEndKey = new ConfigKey("KeyAnnoyEnd", Long.valueOf(0));
    public static final ConfigKey annoyRingKey = new ConfigKey("KeyAnnoyRing", Boolean.valueOf(false));
    public static final ConfigKey silenceKey = new ConfigKey("KeySilience", Boolean.valueOf(false));
    // The anti annoy call count
    public static final ConfigKey antiAnnoyCallCountKey = new ConfigKey("KeyAntiAnnoyCall", Integer.valueOf(0));
    // check result of the call block check
    public static final ConfigKey checkRetTypeKey = new ConfigKey("KeyCheckRetType", Integer.valueOf(0));
    // service for blocking operations
    private SmsOperations smsService;
    
    // resolves the name of the caller
    private RecordMapper callerNameResolver;
    
    // block settings for the application
    private BlockSettings antiSpamSettings;
    
    // current incoming phone number
    private String lastIncomingNumber;
    
    // phone call state listener
    private PhoneStateListener phoneStateListener;
    
    // call operations
    private CallController telephonyController;
    
    // call checker
    private CallChecker smsChecker;
    
	/*
     * Hang up the phone call.
     * 
     * @param phoneOper the phone call operator
     * @param phone the blocked phone number
     * @param content the content of the phone number
     * @param date date time of the call
     */
    private boolean runHangCall(CallController phoneOper, String phone, String content, Date date) {
    	boolean ret = false;
        // With no task registered, the helper changes nothing and returns false.
        BaseTask task = (BaseTask) data.get(hangCallKey);
        if (task != null) {
            data.set(callOperKey, phoneOper);
            data.set(incomingNumberKey, phone);
            data.set(userNameKey, content);
            data.set(dateKey, date);
            // The task receives the whole shared map, so every input must be set before setData
            // and run.
            task.setData(data);
        	ret = task.run();
            // Deleting the inputs after the run stops this call's number, name and date from
            // reaching a later task.
            data.del(callOperKey);
            data.del(incomingNumberKey);
            data.del(userNameKey);
            data.del(dateKey);
            task.release();
        }
        
        return ret;
    }
    
    /*
     * Hang up the call and replay the caller with sms.
     * 
     * @param phoneOper the phone call operator
     * @param phone the blocked phone number
     * @param content the content of the phone number
     */
    private boolean runHangReplySms(CallController phoneOper, String phone, String content) {
    	boolean ret = false;
        BaseTask task = (BaseTask) data.get(hangReplySmsKey);
        if (task != null) {
            data.set(callOperKey, phoneOper);
            data.set(incomingNumberKey, phone);
            data.set(userNameKey, content);
            // Unlike the other helpers, this one also passes smsService, which gives the task an
            // SMS operator for the reply.
            data.set(smsOperKey, smsService);
            task.setData(data);
        	ret = task.run();
            data.del(callOperKey);
            data.del(incomingNumberKey);
            data.del(userNameKey);
            data.del(smsOperKey);
            task.release();
        }
        return ret;
    }
    
    /*
     * Silence the calls.
     * 
     * @param phoneOper the phone call operator
     * @param phone the blocked phone number
     * @param content the content of the phone number
     */
    private boolean runSilenceCall(CallController phoneOper, String phone, String content) {
    	boolean ret = false;
        BaseTask task = (BaseTask) data.get(silenceCallKey);
        if (task != null) {
            data.set(callOperKey, phoneOper);
            data.set(incomingNumberKey, phone);
            data.set(userNameKey, content);
            task.setData(data);
        	ret = task.run();
            data.del(callOperKey);
            data.del(incomingNumberKey);
            data.del(userNameKey);
            task.release();
        }
        return ret;
    }
    
    /*
     * Anti-annoy calls.
     * 
     * @param isRinging whether the anti-annoy phone calls option is on
     * @param phone the incoming phone number
     * @param date date time of the call
     */
    private boolean runAntiAnnoy(boolean isRinging, String phone, Date date) {
    	boolean ret = false;
    	BaseTask task = (BaseTask) data.get(antiAnnoyCallKey);
        if (task != null) {
            data.set(callOperKey, telephonyController);
        	// The idle time stored here pairs with annoyBeginKey, which was set when the call
        	// started ringing.
        	data.set(annoyEndKey, Long.valueOf(System.currentTimeMillis()));
            data.set(incomingNumberKey, phone);
            // isRinging carries the anti-annoy setting rather than the call state, because onData
            // passes antiAnnoyPhone here.
            data.set(callAnnoyRingKey, Boolean.valueOf(isRinging));
            data.set(dateKey, date);
            task.setData(data);
            ret = task.run();
            data.del(callOperKey);
        	data.del(incomingNumberKey);
        	data.del(annoyEndKey);
        	data.del(callAnnoyRingKey);
        	data.del(dateKey);
            task.release();
        }
        
        // These two keys are cleared even when no task is registered, so the next ringing call
        // starts without stale values.
        data.del(annoyBeginKey);
    	data.del(annoyRingKey);
        
    	return ret;
    }
    
    /*
     * Registers the phone state listener to the system.
     */
    private void registerListener() {
    	Context context = (Context) ServiceLocator.get(AppKeys.CONTEXT);
        // initialize the call state listener
        if (phoneStateListener == null) {
        	phoneStateListener = new CallStateListener(getDispatcher());
        }
    	((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);    		
    }

    /*
     * Unregisters the phone state listener from the system.
     */
    private void unregisterListener() {
    	Context context = (Context) ServiceLocator.get(AppKeys.CONTEXT);
    	((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);    		
    }

    @Override
    protected boolean onStart() {
    	registerListener();
    	return true;
    }

    @Override
    protected boolean onStop() {
    	unregisterListener();
        return true;
    }

	@Override
	public void init() {
		super.init();
		data.set(nameKey, "PhoneMonitor");
		
		// get the settings & checker for the app
		antiSpamSettings = BlockSettings.getInstance();
	    // The checker is built on the same BlockSettings instance that onData reads for the block
	    // type, the action and the anti-annoy flag.
	    smsChecker = new CallChecker(antiSpamSettings);

		// use the CallEnder as the operator of calls
	    telephonyController = new CallEnder((Context) ServiceLocator.get(AppKeys.CONTEXT));
		// use the cursor mapper to get the name of incoming phone
		callerNameResolver = new CursorRecordMapper();
		// use the default sms operator
		smsService = new SmsOperationsImpl();
	}

	@Override
	protected void onData(DataMap dataMap) {
		// get some of the default settings
        int state = ((Integer)dataMap.get(CallStateListener.keyCallState)).intValue();
        String incomingNumber = (String)dataMap.get(CallStateListener.keyIncomingNumber);
        // One timestamp per event is shared by every log line and task run for that event.
        Date date = new Date();
    	boolean antiAnnoyPhone = ((Boolean) antiSpamSettings.get(BlockSettings.antiAnnoyPhoneKey)).booleanValue();
        
    	switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// An idle event can arrive without a number, so the number saved at ringing is
				// used; for example, ringing from 5551234 followed by an empty idle number runs
				// anti-annoy for 5551234.
				if (TextUtils.isEmpty(incomingNumber)) {
					incomingNumber = lastIncomingNumber;
				}
				Logger.log(" - " + date.toString() + " - CALL_STATE_IDLE - " + incomingNumber);
				if (!TextUtils.isEmpty(incomingNumber)) {
					runAntiAnnoy(antiAnnoyPhone, incomingNumber, date);
				}
				// Cleared so a later idle event without a number does not reuse this caller.
				lastIncomingNumber = null;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				if (!TextUtils.isEmpty(incomingNumber)) {
					// Saved only when non-empty, so a ringing event without a number keeps the
					// earlier value.
					lastIncomingNumber = incomingNumber;
				}
				Logger.log(" - " + date.toString() + " - CALL_STATE_RINGING - " + incomingNumber);
				PhoneNumber number = new PhoneNumber(incomingNumber, "");	

				// reset the settings
        	    data.set(PhoneCallMonitor.checkRetTypeKey, Integer.valueOf(0));
        	    data.set(PhoneCallMonitor.antiAnnoyCallCountKey, Integer.valueOf(0));
    			if (antiAnnoyPhone) {
    				// The ring start time is recorded only when anti-annoy is on; runAntiAnnoy
    				// deletes it at idle.
    				data.set(annoyBeginKey, Long.valueOf(System.currentTimeMillis()));
    			}

    			// do block check if block option is on
    			int blockPhone = ((Integer) antiSpamSettings.get(BlockSettings.blockPhoneTypeKey)).intValue();
    			// The block check runs only when the block type is 1; any other value skips
    			// straight to the anti-annoy step.
    			if (blockPhone == 1) {
    	    		StringBuffer resultName = new StringBuffer();
    	            // An optional preparation task runs before the check, and its return value is
    	            // ignored.
    	            BaseTask task = (BaseTask) data.get(PhoneCallMonitor.prepareCheckKey);
    	            if (task != null) {
    	            	task.run();
    	            }
    	            // checkCallBlock fills resultName, and its result is stored in data so the
    	            // anti-annoy condition below can read it.
    	            data.set(PhoneCallMonitor.checkRetTypeKey, Integer.valueOf(smsChecker.checkCallBlock(number, resultName)));
    	            String content = resultName.toString();
    	            Logger.log(" - the check return type is " + data.get(PhoneCallMonitor.checkRetTypeKey));
    	            // When the checker supplies no name, callerNameResolver gives the name for the
    	            // number or a default.
    	            if (content.length() == 0) {
    	            	content = callerNameResolver.nameOrDefault(incomingNumber);
    	            }

    	            // Only result 1 triggers an action; the configured action picks the helper: 0
    	            // hangs up, 1 hangs up and replies by SMS, 2 silences the call, and 3 only
    	            // logs.
    	            switch (((Integer) data.get(PhoneCallMonitor.checkRetTypeKey)).intValue()) {
    		            case 1:
    		            	int action = ((Integer) antiSpamSettings.get(BlockSettings.blockPhoneActionKey)).intValue();
    			            if (action == 0) {
    							Logger.log(" - " + date.toString() + " - HangCall - " + incomingNumber);
    			            	runHangCall(telephonyController, incomingNumber, content, date);
    			            } else if (action == 1) { 
    			            	Logger.log(" - " + date.toString() + " - HangReplySMS - " + incomingNumber);
    			            	runHangReplySms(telephonyController, incomingNumber, content);
    			            } else if (action == 2) {
    			            	Logger.log(" - " + date.toString() + " - SilenceCall - " + incomingNumber);
    			            	runSilenceCall(telephonyController, incomingNumber, content);
    			            } else if (action == 3) {
    							Logger.log(" - " + date.toString() + " - SendVmail - " + incomingNumber);
    			            }
    		            	break;
    		            default:
    		            	break;
    	            }
    			}

    			// if not a blocked call, check annoy calls
            	if ((antiAnnoyPhone) && ((Integer) data.get(PhoneCallMonitor.checkRetTypeKey)).intValue() != 1) {
            		int count = smsChecker.checkAnnoyCall(incomingNumber);
            		data.set(PhoneCallMonitor.antiAnnoyCallCountKey, Integer.valueOf(count));
            		// annoyRingKey becomes true only when checkAnnoyCall returns exactly 1.
            		data.set(annoyRingKey, Boolean.valueOf(count == 1));
            	}
            	
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// Off-hook is only logged; lastIncomingNumber is kept for the idle event that
				// follows.
				Logger.log(" - " + date.toString() + " - CALL_STATE_OFFHOOK - " + incomingNumber);
				break;
			default:
				break;
		}
	}

}
