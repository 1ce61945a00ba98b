/*
 * Watches incoming SMS and MMS and runs each new message through block-list, white-list and
 * anti-annoy checks, then hands blocked ones to configurable block tasks. Three sources feed it: a
 * top-priority SMS_RECEIVED broadcast receiver and two content observers. Each source is built
 * with getDispatcher() and a config map whose monitorActionKey value dispatchAction switches on to
 * pick a handler. Handlers put the checker, mapper, settings, services and message into the shared
 * dataMap only while one block task runs, then delete them. initialize must run before start2,
 * because the handlers use the settings, checker and services it creates.
 */
package com.pelsavio.tmmssuite.antispam.sms;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;

import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;
import com.pelsavio.tmmssuite.antispam.b.CursorRecordMapper;
import com.pelsavio.tmmssuite.antispam.b.RecordMapper;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.antispam.sms.checker.CallChecker;
import com.pelsavio.tmmssuite.antispam.sms.checker.SpamChecker;
import com.pelsavio.tmmssuite.antispam.sms.service.MessageBroadcastReceiver;
import com.pelsavio.tmmssuite.antispam.sms.service.MmsInfo;
import com.pelsavio.tmmssuite.antispam.sms.service.MmsOperations;
import com.pelsavio.tmmssuite.antispam.sms.service.MmsOperationsImpl;
import com.pelsavio.tmmssuite.antispam.sms.service.SmsMessage;
import com.pelsavio.tmmssuite.antispam.sms.service.SmsMmsObserver;
import com.pelsavio.tmmssuite.antispam.sms.service.SmsOperations;
import com.pelsavio.tmmssuite.antispam.sms.service.SmsOperationsImpl;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.monitor.BaseMonitor;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.base.ConfigKey;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SmsMonitor extends BaseMonitor {

	public static final ConfigKey monitorActionKey = new ConfigKey("KeyMonitorAction");
	public static final ConfigKey prepareCheckActionKey = new ConfigKey("PrepareCheckAction");
	
	public static final ConfigKey blockSmsActionKey = new ConfigKey("KeyBlockSmsAction");
	public static final ConfigKey blockAnnoyActionKey = new ConfigKey("KeyBlockAnnoyAction");
	public static final ConfigKey blockMmsActionKey = new ConfigKey("KeyBlockMmsAction");
	
	public static final ConfigKey policyCheckerKey = new ConfigKey("KeyPolicyChecker");
	public static final ConfigKey contactOperKey = new ConfigKey("KeyContactOper");
	public static final ConfigKey settingsKey = new ConfigKey("KeySettings");
	public static final ConfigKey smsOperKey = new ConfigKey("KeySmsOper");
	public static final ConfigKey mmsOperKey = new ConfigKey("KeyMmsOper");
	
	public static final ConfigKey smsKey = new ConfigKey("KeySms");
	public static final ConfigKey mmsKey = new ConfigKey("KeyMms");
	public static final ConfigKey userNameKey = new ConfigKey("KeyUserName");
	
	/**
	 * Date in milliseconds of the last SMS the observer path checked; the 0L default lets the
	 * first unread message with a positive date through.
	 */
	public static final ConfigKey smsLastTimeKey = new ConfigKey("KeySmsLastTime", 0L);
	/**
	 * Holds the latest checker result from the observer path; a later anti-annoy check overwrites
	 * the list-check value.
	 */
	public static final ConfigKey smsLastBlockReturnKey = new ConfigKey("KeySmsLastBlockReturn");
	public static final ConfigKey mmsLastTimeKey = new ConfigKey("KeyMmsLastTime", 0L);

	private SpamChecker spamChecker;
	private RecordMapper policyChecker;
	private BlockSettings smsSettings;
	
	private SmsOperations smsService;
	private MmsOperations mmsService;
	
	private MessageBroadcastReceiver broadcastReceiver;
	private SmsMmsObserver smsObserver;
	private SmsMmsObserver mmsObserver;
	
	/**
	 * Returns false and leaves dataMap untouched when no task is stored under the key. Otherwise
	 * the seven entries exist only between setData and the deletes, so the next task never sees
	 * this message's MMS or user name; callers ignore the returned flag.
	 */
	private boolean runMmsAction(ConfigKey blockMmsActionKey2,
			String userName, MmsInfo mmsInfo) {
		boolean block = false;
		
		BaseTask task = (BaseTask)dataMap.get(blockMmsActionKey2);
		if (task != null) {
			dataMap.set(policyCheckerKey, spamChecker);
			dataMap.set(contactOperKey, policyChecker);
			
			dataMap.set(settingsKey, smsSettings);
			dataMap.set(mmsOperKey, mmsService);
			dataMap.set(smsOperKey, smsService);
			
			dataMap.set(mmsKey, mmsInfo);
			dataMap.set(userNameKey, userName);
			
			task.setData(dataMap);
			
			block = task.execute();
			
			task.reset();
			
			dataMap.del(policyCheckerKey);
			dataMap.del(contactOperKey);
			dataMap.del(settingsKey);
			dataMap.del(mmsOperKey);
			
			dataMap.del(smsOperKey);
			dataMap.del(mmsKey);
			dataMap.del(userNameKey);
		}
		
		
		return block;
	}

	/**
	 * Same protocol as runMmsAction without the MMS entries; the key chooses the block-list or the
	 * anti-annoy task, and blockedBy is stored under userNameKey, as an empty string for
	 * anti-annoy blocks.
	 */
	private boolean runSmsAction(ConfigKey actionKey, String blockedBy, SmsMessage sms) {
		boolean block = false;
		
		BaseTask task = (BaseTask)dataMap.get(actionKey);
		if (task != null) {
			dataMap.set(policyCheckerKey, spamChecker);
			dataMap.set(contactOperKey, policyChecker);
			
			dataMap.set(settingsKey, smsSettings);
			dataMap.set(smsOperKey, smsService);
			
			dataMap.set(smsKey, sms);
			dataMap.set(userNameKey, blockedBy);
			
			task.setData(dataMap);
			
			block = task.execute();
			
			task.reset();
			
			dataMap.del(policyCheckerKey);
			dataMap.del(contactOperKey);
			dataMap.del(settingsKey);
			dataMap.del(smsOperKey);
			
			dataMap.del(smsKey);
			dataMap.del(userNameKey);
		}
		
		return block;
	}
	
	/**
	 * The receiver hands over a map from sender number to body, so one sender yields at most one
	 * entry. A single SmsMessage is reused and overwritten for every entry.
	 */
	private void doSmsReceiver(DataMap data) {
		Logger.debug("SmsMonitor-doSmsReceiver()\n");
		
		Map smssReceived = (Map) data.get(MessageBroadcastReceiver.messagesKey);
		int size_alone = smssReceived.size();
		// a check result of 1 means the message is to be blocked
		int[] results = new int[size_alone];
		// Starts at -1 because it is incremented before each use, giving indexes 0 to size-1.
		int results_index = -1;
		
		SmsMessage sms = new SmsMessage();
		Set<String> keys = smssReceived.keySet();
		String senderNumber;
		String smsBody;
		for (Iterator<String> i = keys.iterator(); i.hasNext();) {
			senderNumber = (String)i.next();
			smsBody = (String)smssReceived.get(senderNumber);
			results_index++;
			// Defaults each result to 2, a pass, so an entry skipped by both checks is not counted
			// as blocked.
			results[results_index] = 2;
			
			sms.body = smsBody;
			sms.address = senderNumber;

			// In this path the list check runs only when the block type is exactly 1; the observer
			// path accepts any non-zero type.
			if (((Integer) smsSettings.get(BlockSettings.blockSmsTypeKey))
					.intValue() == 1) {
				StringBuffer ruleText = new StringBuffer();
				PhoneNumber contact = new PhoneNumber(senderNumber, "");

				// The prepare task, if configured, runs before every checkSms call; its result is
				// discarded.
				BaseTask task = (BaseTask) dataMap.get(prepareCheckActionKey);
				if (task != null) {
					task.execute(); // Process and ignore return value.
				}
				
				// checkSms fills ruleText, which is then passed to the block task as blockedBy.
				int smsRuleID = spamChecker.checkSms(contact, ruleText);
				Logger.verbose("Check return is "+String.valueOf(smsRuleID));
				results[results_index] = smsRuleID;
				if (smsRuleID == 1) {
					// A list-blocked sender skips the anti-annoy check, so its list result stands.
					runSmsAction(blockSmsActionKey,
							ruleText.toString(), sms);
					continue;
				}
				// Reads blockSmsListKey here, whereas the observer path reads blockPhoneListKey
				// for the same white-list decision.
				if (((Integer) smsSettings
						.get(BlockSettings.blockSmsListKey)).intValue() == 2) {
					Logger.debug("SMS in whiteList");
					continue;
				}
			}
			// If Phone is NOT in any list or just shouldn't be blocked,DO anti-SMS-annoy check
	    	if ((Boolean) smsSettings.get(BlockSettings.antiAnnoySmsKey)) {
	    		Logger.debug("Start to check Anti-Annoy SMS\n");
	    		// Overwrites the list result, so a sender that passed the list check counts as
	    		// blocked only if the content check returns 1.
	    		results[results_index] = spamChecker.checkContent(sms.address, sms.body);
	    		if (results[results_index] == 1) {
	    			runSmsAction(blockAnnoyActionKey, "", sms);
	    		}
	    	}
			
		}
		
		// Aborts the broadcast only when every message in the batch was blocked. With 3 senders
		// and 3 blocks, abortBroadcast keeps lower-priority receivers from getting it; with 3 and
		// 2 it only logs, though block tasks already ran for the 2. An empty map gives 0 blocks
		// and passes.
		int block_num = 0;
		for(int i:results)
			if(i == 1)
				block_num ++;
		if(block_num == 0){
			//Nothing, pass
		}else if(block_num == size_alone){
			((BroadcastReceiver) data.get(MessageBroadcastReceiver.receiverKey)).abortBroadcast();
		}else{
			Logger.warn(" "+size_alone+" "+block_num+" !!");
			Logger.warn("Won't do block for reduce false positive!");
		}
	}

	private void registerReceiver() {
		// Built lazily; unregisterReceiver nulls it, so a start after stop builds a new one.
		if (broadcastReceiver == null) {
			DataMap configMap = new DataMap();
			// Value 2 routes this receiver's events to doSmsReceiver through dispatchAction.
			configMap.set(monitorActionKey, 2);

			broadcastReceiver = new MessageBroadcastReceiver(getDispatcher(), configMap);
		}

		Context context = (Context) ServiceLocator.get(AppKeys.contextKey);
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// Maximum priority lets this receiver see the ordered SMS_RECEIVED broadcast before
		// others, which abortBroadcast needs to withhold it.
		filter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * Checks only the first message getUnreadSms returns, after the dataMap timestamp shows it is
	 * newer than the last one checked.
	 */
	private void doSmsObserver(DataMap data) {
		Context context = (Context) ServiceLocator.get(AppKeys.contextKey);
		if (context == null) {
			return;
		}
		Logger.debug("SmsMonitor-doSmsObserver()\n");
		long topTS = (Long) dataMap.get(smsLastTimeKey);

		// only the first unread sms is checked
		ArrayList<SmsMessage> smsList = new ArrayList<SmsMessage>();
		if (smsService.getUnreadSms(smsList)) {
			Iterator<SmsMessage> smsIterator = smsList.iterator();
			if (smsIterator.hasNext()) {

				SmsMessage topSms = (SmsMessage) smsIterator.next();
				long smsTS = topSms.date.getTime();

				// Skips a message not newer than the last checked. With 1000 stored and a new
				// message at 1500, it is checked and 1500 stored; a later notification, such as
				// one caused by deleting it, still finds 1500 on top and returns.
				if (smsTS <= topTS) {
					return;
				}
				topTS = smsTS;
				// Stored before any check, so early returns cannot make the same message be
				// checked twice.
				dataMap.set(smsLastTimeKey, topTS);

				if (topSms.address == null) {
					// Replaces a null address so PhoneNumber and checkContent always get a string.
					topSms.address = "";
				}

				if (((Integer) smsSettings.get(BlockSettings.blockSmsTypeKey)).intValue() != 0) {
					// Begin to check with block-list and white-list
					Logger.debug("About to check Block SMS ...\n");

					StringBuffer ruleText = new StringBuffer();
					PhoneNumber contact = new PhoneNumber(topSms.address,
							"");

					BaseTask task = (BaseTask) dataMap.get(prepareCheckActionKey);
					if (task != null) {
						task.execute(); // Process and ignore return value.
					}
					
					int smsRuleID = spamChecker.checkSms(contact, ruleText);
					dataMap.set(smsLastBlockReturnKey, smsRuleID);

					if (smsRuleID == 1) {
						// The deletion thread waits four seconds before each try and stops after
						// four failures, so the block task runs at once while deletion follows
						// later.
						new DeleteRetryThread(smsService, topSms.id).start();
						runSmsAction(blockSmsActionKey,
								ruleText.toString(), topSms);
						return;
					} else
					if (((Integer) smsSettings
							.get(BlockSettings.blockPhoneListKey)).intValue() == 2) {
						// Since the phone number is in white-list,
						// DON'T do anti-SMS-annoy check
						return;
					}
					// If Phone is NOT in any list or just shouldn't be blocked,
					// DO anti-SMS-annoy check
				}

				if ((Boolean) smsSettings.get(BlockSettings.antiAnnoySmsKey)) {
					Logger.debug("About to check Anti-Annoy SMS ...\n");
					int smsRuleID = spamChecker.checkContent(topSms.address, topSms.body);
					dataMap.set(smsLastBlockReturnKey, smsRuleID);
					if (smsRuleID == 1) {
						Logger.debug("the above message has been blocked - Anti-Annoy.\n");
						new DeleteRetryThread(smsService, topSms.id).start();
						runSmsAction(blockAnnoyActionKey, "",
								topSms);
					}
				}
			}
		}
	}

	private void unregisterReceiver() {
		if (broadcastReceiver != null) {
			Context context = (Context) ServiceLocator.get(AppKeys.contextKey);
			context.unregisterReceiver(broadcastReceiver);

			broadcastReceiver = null;
		}
	}

	/**
	 * Checks only the first unread MMS and only its first address, with the list check alone: no
	 * anti-annoy check and no deletion.
	 */
	private void doMmsObserver(DataMap data) {
		Logger.debug("SmsMonitor-doMmsObserver()\n");

		ArrayList<MmsInfo> mmsList = new ArrayList<MmsInfo>();
		long topTS = (Long) dataMap.get(mmsLastTimeKey);

		// Check and block the first unread mms in mmsList;
		if (mmsService.getUnreadMms(mmsList)) {
			Iterator<MmsInfo> mmsIterator = mmsList.iterator();
			if (mmsIterator.hasNext()) {
				MmsInfo mms = (MmsInfo) mmsIterator.next();
				if (mms.addresses == null || mms.addresses.size() == 0) {
					return;
				}
				// For MMS, only check the first number in the list
				// 'addresses'
				String senderNumber = (String) mms.addresses.get(0);

				// The timestamp advances only when the block type is non-zero, so while list
				// checks are off, mmsLastTimeKey keeps its old value.
				if (mms.date.getTime() > topTS
						&& ((Integer) smsSettings.get(BlockSettings.blockSmsTypeKey)).intValue() != 0) {
					dataMap.set(mmsLastTimeKey, mms.date.getTime());
					// Begin to check with block-list and white-list
					StringBuffer ruleText = new StringBuffer();
					PhoneNumber contact = new PhoneNumber(senderNumber,
							"");

					BaseTask task = (BaseTask) dataMap.get(prepareCheckActionKey);
					if (task != null) {
						task.execute(); // Process and ignore return value.
					}

					int smsRuleID = spamChecker.checkSms(contact,
							ruleText);

					if (smsRuleID == 1) {
						runMmsAction(blockMmsActionKey,
								ruleText.toString(), mms);
					}

				}
			}
		}
	}

	/**
	 * The no-argument Handler binds to the calling thread's Looper, so start2 must be called on a
	 * thread that has one. Both observers register with notifyForDescendants true, so changes
	 * under either URI reach them.
	 */
	private void registerObservers() {
		Context context = (Context) ServiceLocator.get(AppKeys.contextKey);
		ContentResolver cr = context.getContentResolver();
		DataMap configMap = null;

		if (smsObserver == null) {
			configMap = new DataMap();
			// Values 0 and 1 route observer events to doSmsObserver and doMmsObserver.
			configMap.set(monitorActionKey, 0);
			smsObserver = new SmsMmsObserver(getDispatcher(), configMap,
					new Handler());
		}

		if (mmsObserver == null) {
			configMap = new DataMap();
			configMap.set(monitorActionKey, 1);
			mmsObserver = new SmsMmsObserver(getDispatcher(), configMap,
					new Handler());
		}

		String nameSpace = "content://sms/";
		cr.registerContentObserver(Uri.parse(nameSpace), true, smsObserver);
		nameSpace = "content://mms-sms/messages/byphone";
		cr.registerContentObserver(Uri.parse(nameSpace), true, mmsObserver);
	}

	/**
	 * Nulls both observers so the next registerObservers builds new ones with fresh handlers.
	 */
	private void unregisterObservers() {
		Context context = (Context) ServiceLocator.get(AppKeys.contextKey);
		ContentResolver cr = context.getContentResolver();
		cr.unregisterContentObserver(smsObserver);
		cr.unregisterContentObserver(mmsObserver);

		smsObserver = null;
		mmsObserver = null;
	}

	@Override
	public void initialize() {
		Logger.info("initialize");
		
		super.initialize();

		dataMap.set(nameKey, "SmsMonitor");

		// CallChecker gets the same settings instance the handlers read, so both see the same
		// block options.
		smsSettings = BlockSettings.getInstance();

		spamChecker = new CallChecker(smsSettings);
		policyChecker = new CursorRecordMapper();

		smsService = new SmsOperationsImpl();
    	mmsService = new MmsOperationsImpl();
	}
	
	// 0: sms observer, 1: mms observer, 2: sms broadcast receiver
	@Override
	protected void dispatchAction(DataMap data) {
		// Values other than 0, 1 and 2 reach the default branch and are ignored.
		switch ((Integer)data.get(monitorActionKey)) {
		case 0:{
			doSmsObserver(data);
			break;
		}
		case 1:{
			doMmsObserver(data);
			break;
		}
		case 2:{
			doSmsReceiver(data);
			break;
		}
		default:{
			break;
		}
		}//switch
	}
	
	@Override
	public boolean start2() {
		Logger.info("doStart");
		
		// The receiver is registered before the observers; stop removes them in the reverse order.
		registerReceiver();
		registerObservers();
		
		return true;
	}
	
	@Override
	protected boolean stop() {
		unregisterObservers();
		unregisterReceiver();
		
		return true;
	}
}
