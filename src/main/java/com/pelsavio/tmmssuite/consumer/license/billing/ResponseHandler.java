package com.pelsavio.tmmssuite.consumer.license.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import com.pelsavio.tmmssuite.license.LicenseManager;
import com.pelsavio.tmmssuite.tracker.PurchaseTracker;
import com.pelsavio.tmmssuite.tracker.Tracker;
import com.pelsavio.tmmssuite.util.LogInformation;

import java.lang.reflect.Method;

/**
 * This class contains logic that handles billing responses and forwards
 * them to the registered handler and activity.
 */
public class ResponseHandler {

    /**
	 * Message codes sent to the registered handler.
	 */
	public static final int RESPONSE_BILLING_SUPPORTED = 10000;
	/**
	 * Only the message code reaches the handler. The boolean passed to supportBilling or
	 * unSupportBilling is not forwarded.
	 */
	public static final int RESPONSE_BILLING_UNSUPPORT = 10111;
	public static final int RESPONSE_BILLING_NOSERVICE = 10222;
	public static final int RESPONSE_BILLING_SERVICE_UNREACH = 10333;

	static final String TAG = LogInformation.makeLogTag(ResponseHandler.class);

	/**
	 * Action of the set license request success intent.
	 */
	public static final String SET_LICENSE_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.SetLicenseRequest.succ";
	
	/**
	 * keeps application activity
	 */
   private static Activity mActivity;

   private static Handler mHandler;
	
   /**
    * Passed unchanged to LicenseManager.setLicense for every purchase change.
    */
   private static final int TRANSACTION_CATEGORY = 1;
   
   /**
    * Null when the activity has no public startIntentSender with this signature. In that case the
    * pending intent is sent directly.
    */
   private static Method mStartIntentSender;
   
	/** Arguments to startIntentSender. */
	private static Object [] mStartIntentSenderArgs = new Object[5];
	/**
	 * The order matches mStartIntentSenderArgs: intent sender, fill-in intent, flags mask, flags
	 * values, extra flags.
	 */
	private static final Class [] START_INTENT_SENDER_SIG = new Class [] {
		IntentSender.class, Intent.class, int.class, int.class, int.class
	};

    /**
     * Registers an activity instance associated with this handler.
     */
	public static synchronized void registerObserver(Activity activity, Handler handler) {
    	mActivity = activity;
    	mHandler = handler;
		// Must run after mActivity is set, since it reflects on that activity's class. A null
		// activity here throws.
		initCompatibilityLayer();
    }
    
    /**
     * Releases the activity instance associated with this handler.
     */
    public static synchronized void releaseObserver() {
    	// Callbacks arriving later are dropped because each checks for null first. The reflected
    	// method is kept until the next registration replaces it.
    	mActivity = null;
    	mHandler = null;
    }

    /**
     * Called when the response to a purchase request has been received;
     * logs the result code.
     * 
     * @param purchase the request to Market
     * @param responseCode the response's result code
     */
    public static void responseCodeReceived(Context context,
            BillingService.RequestPurchase purchase, Consts.ResponseCode responseCode) {
    	
    	Log.d(TAG,purchase.mProductId + ": " + responseCode);
		
    	if (responseCode == Consts.ResponseCode.RESULT_OK) {
    	    Log.d(TAG , "purchase was successfully sent to server");
    	} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
    	    Log.d(TAG , "user canceled purchase");
    	} else {
    	    Log.d(TAG , "purchase failed");
    	}
    }
	
    /**
     * support the buy page, call activity to open it
     */
    public static void buyPageIntentResponse(PendingIntent pendingIntent,
                                      Intent intent) {
    	// Without a registered activity there is nothing to launch from, so the request is
    	// ignored.
    	if (mActivity != null) {
			startBuyPageActivity(pendingIntent, intent);
    	}
    }

    public static void supportBilling( boolean supported ) {
    	if ( mHandler != null ) {
    	    mHandler.obtainMessage(RESPONSE_BILLING_SUPPORTED).sendToTarget();
    	}
    }

    public static void noService2Bind() {
    	if ( mHandler != null ) {
    	    mHandler.obtainMessage(RESPONSE_BILLING_NOSERVICE).sendToTarget();
    	}
    }
    
    public static void serviceUnreach() {
    	if ( mHandler != null ) {
    	    mHandler.obtainMessage(RESPONSE_BILLING_SERVICE_UNREACH).sendToTarget();
    	}
    }
    
    

    public static void unSupportBilling( boolean supported ) {
    	
    	if ( mHandler != null) {
    	    mHandler.obtainMessage(RESPONSE_BILLING_UNSUPPORT).sendToTarget();
    	}
    }

    
	
	/**
	 * Called when a purchase state change has been received; records it in
	 * the database and sets the license on a background thread.
	 * 
	 * @param orderId the unique ID of the transaction
	 * @param productId the ID of the item that is being purchased
	 * @param purchaseState the part of the purchase (such as PURCHASED)
	 * @param purchaseTime when the purchase took place
	 * @param developerPayload an optional identifier for the purchase defined by the developer
	 * @param notificationId the unique ID of the notification to be confirmed
	 */
	public static void purchaseChangeResponse(final Context context, final Consts.PurchaseState purchaseState,
			final String productId, final String orderId,
			final long purchaseTime, final String developerPayload,
			final String notificationId) {
		// Runs off the caller's thread because it does database work and a license call. Each run
		// opens and closes its own database.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final BillingDatabase billingDB = new BillingDatabase(context);
				try {
					// Values of the jobId column: null means no row yet, "0" means recorded with
					// no job stored, "1" means finished, and anything else is the id of a started
					// job.
					String jobId = billingDB.getJobId(orderId, purchaseState);
					if (jobId == null || String.valueOf(BillingDatabase.JobStatus.PREPARE.ordinal()).equals(jobId)) {
						Log.d(TAG, "update purchase to database : " + orderId
								+ "[" + purchaseState.name() + "]");
						// The row is written as PREPARE before setLicense. A failure before the
						// job id is saved leaves "0", so a repeated notification retries.
						long writeRet = billingDB.updatePurchase(orderId,
								productId, purchaseState, purchaseTime,
								developerPayload, notificationId, String.valueOf(BillingDatabase.JobStatus.PREPARE.ordinal()));
						if (writeRet < 0) {
							Log.w(TAG, "transaction[" + orderId + ","
									+ purchaseState.name()
									+ "] write db error, return");
							return;
						}
						
						String subKey = Consts.SUB.valueOf(productId, purchaseState);
						// Returning here leaves the row at PREPARE, so the same notification can
						// be processed again.
						if (subKey == null) {
							Log.w(TAG, "invalid subkey[" + subKey + "], return");
							return;
						}
						
						// Only a PURCHASED change is tracked, and only after its row is stored.
						if (purchaseState.equals(Consts.PurchaseState.PURCHASED)) {
							if (Tracker.isEnabled()) {
								PurchaseTracker.trackSuccEvent(context);
							}
						}
						
						Log.d(TAG, "set license to server : " + subKey);
						jobId = (String)LicenseManager.setLicense(context, subKey, orderId, TRANSACTION_CATEGORY);
						Log.d(TAG, "set license job id : " + jobId);
						// If setLicense returns null the column becomes NULL. The next
						// notification then reads it as no row and processes the purchase again.
						billingDB.updateJobId(orderId, purchaseState, jobId);
					} else if (String.valueOf(BillingDatabase.JobStatus.FINISH.ordinal()).equals(jobId)) {
						Log.w(TAG, "transaction[" + orderId + ","
								+ purchaseState.name()
								+ "] is finished, send confirm back");
						
						String notifyId = billingDB.getNotificationId(orderId, purchaseState); 
						// The stored notification id is confirmed through BillingReceiver so the
						// notification is acknowledged.
						BillingReceiver.comfirmPurchaseState(context, notifyId);
					} else {
						// A job id is already stored, so no second setLicense is started for this
						// transaction.
						Log.w(TAG, "transaction[" + orderId + ","
								+ purchaseState.name()
								+ "] already has job, return");
					}
				} finally {
					// Runs on the early returns above as well.
					billingDB.close();
				}

			}

		}).start();
	}

    /**
     * Looks up the activity's startIntentSender method by reflection; when it
     * is not available the pending intent is sent directly.
     */
    private static void initCompatibilityLayer() {
	    	try {
	    		// getMethod finds only public methods, including inherited ones.
	    		mStartIntentSender = mActivity.getClass().getMethod( "startIntentSender", START_INTENT_SENDER_SIG );
			} catch (SecurityException e) {
				mStartIntentSender = null;
			} catch (NoSuchMethodException e) {
				mStartIntentSender = null;
			}	    		
    }
    
    /**
     * Start the buy page activity
     **/
	private static void startBuyPageActivity( PendingIntent pendingIntent, Intent intent ) {
		if ( mStartIntentSender != null ) {
		    // Use the reflected startIntentSender() of the activity.
			try {
				mStartIntentSenderArgs[0] = pendingIntent.getIntentSender();
				mStartIntentSenderArgs[1] = intent; 
	            mStartIntentSenderArgs[2] = 0;
	            mStartIntentSenderArgs[3] = 0;
	            mStartIntentSenderArgs[4] = 0;
				// The args array is static and refilled on every call. After a reflective failure
				// the error is only logged and the direct send below is not tried.
				mStartIntentSender.invoke( mActivity, mStartIntentSenderArgs );
			} catch ( Exception e ) {
				Log.e(TAG, "error starting activity", e);
			}
			return;
		}
		
		try {
			// Sends with request code 0, and the platform merges the fill-in intent into the
			// pending one.
			pendingIntent.send(mActivity, 0, intent);
		} catch (PendingIntent.CanceledException e) {
			Log.e(TAG, "error starting activity", e);
		}
	}
}
