/*
 * Static front over the billing helper d. init loads and decrypts a key from assets, creates the
 * helper and starts setup with SetupListener, which may query inventory; launchPurchase starts a
 * purchase whose result goes to PurchaseListener. Consumable purchases wait in unconsumedPurchases
 * until queueConsume moves them to pendingConsumes and consumeBatch hands them to the helper with
 * ConsumeListener. All state is static and shared with the four listener classes, and each
 * listener checks helper for null before acting. Completion for the inapp and subs types is kept
 * as separate flags in AppPreferences.
 */
package com.pelsavio.tmmssuite.consumer.license.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.a.a.a.d;
import com.android.a.a.a.p;
import com.android.a.a.a.q;
import com.android.a.a.a.r;
import com.android.a.a.a.s;
import com.android.a.a.a.v;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.encrypt.TmEncrypt;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingAgent
{

    /**
     * Maps "0" to "inapp" and "1" to "subs"; any other string gives "unknown", and a null argument
     * throws from equals.
     */
    public static String toBillingType(String s)
    {
        if(s.equals("0"))
            return "inapp";
        if(s.equals("1"))
            return "subs";
        else
            return "unknown";
    }

    /**
     * Static synchronized like init, so the two never run at once. helper is set to null after its
     * a() call, which the listeners then see; exceptions are printed and swallowed, and if a()
     * throws, helper stays set.
     */
    public static synchronized void dispose()
    {
        try{
	        if(helper != null)
	        {
	            Log.d("TMMS.BillingAgent", "finalizeIAP.");
	            helper.a();
	            helper = null;
	        }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when init has not created a helper. When helper.c() is true, or the helper call
     * throws, a long toast shows the service-unreachable message and nothing starts.
     */
    public static void launchPurchase(Activity activity, String productId, String productType)
    {
        if(helper != null)
        {
	        String billingType;
	        billingType=toBillingType(productType);
	        Log.d("TMMS.BillingAgent", (new StringBuilder()).append("Performing purchase: ").append(productId).append(", type: ").append(billingType).toString());
	        if(!helper.c())
	        {
	            // Cleared before the call, so isIapCompleted stays false until
	            // updateIapCompletedFlag sets this type again.
	            AppPreferences.setIapCompleted(billingType, false);
	            try
	            {
	                helper.a(activity, productId, billingType, 10001, purchaseListener, "");
	            }catch(Exception e)
	            {
	                Toast.makeText(activity, R.string.in_app_billing_service_unreach_msg, 1).show();
	                Log.d("TMMS.BillingAgent", "Another iap task is running, please try later");
	                e.printStackTrace();
	                return;
	            }
	        } else
	        {
	            Toast.makeText(activity, R.string.in_app_billing_service_unreach_msg, 1).show();
	            Log.d("TMMS.BillingAgent", "Another iap task is running, please try later");
	            return;
	        }
        }
    }

    /**
     * DataInputStream.readLine drops line terminators, so a multi-line asset is joined without
     * separators before TmEncrypt.decryptStr. On IOException publicKey stays null and init logs
     * the missing key. The three streams are closed one by one in finally.
     */
    private static void loadPublicKey(Context context)
    {
                InputStream is = null;
                BufferedInputStream bis = null;
                DataInputStream dis = null;
                StringBuilder sb = new StringBuilder();
                try
                {
                    is = context.getAssets().open("PelsaVio/publickey");
                    bis = new BufferedInputStream(is);
                    dis = new DataInputStream(bis);
                    while(dis.available() != 0) 
                        sb.append(dis.readLine());
                    publicKey = TmEncrypt.decryptStr(sb.toString());
                }catch(IOException e)
                {
                    e.printStackTrace();
                }
                finally{
	                if(is != null)
	                    try
	                    {
	                        is.close();
	                    }catch(IOException e)
	                    {
	                        e.printStackTrace();
	                    }
	                if(bis != null)
	                    try
	                    {
	                        bis.close();
	                    }catch(IOException e)
	                    {
	                        e.printStackTrace();
	                    }
	                if(dis != null)
	                    try
	                    {
	                        dis.close();
	                    }
	                    catch(IOException e)
	                    {
	                        e.printStackTrace();
	                    }
                	
                }
    }

    /**
     * Runs only when no helper exists or force is true. The key is loaded once and cached; while
     * it stays null no helper is created, and each later call tries the load again.
     */
    public static synchronized void init(boolean setupInventory,boolean force)
    {
        if(helper == null || force)
        {
        	// Stored before setup starts because SetupListener reads it when setup completes.
        	queryInventoryOnSetup = setupInventory;
	        Context context = (Context)ServiceLocator.get(AppKeys.APP_CONTEXT);
	        if(publicKey==null)
		        loadPublicKey(context);
	        if(publicKey == null)
	        {
	            Log.e("TMMS.BillingAgent", "No base64EncodedPublicKey.");
	        } else
	        {
	            Log.d("TMMS.BillingAgent", "Creating IAB helper.");
	            helper = new d(context, publicKey);
	            helper.a(false);
	            Log.d("TMMS.BillingAgent", "IAP Starting setup.");
	            // Setup completes asynchronously in SetupListener.
	            helper.a(setupListener);
	        }
        }else
        {
            Log.d("TMMS.BillingAgent", "IAP has already been inited.");
            return;
        }
    }

    /**
     * Returns false without a helper; otherwise it returns whatever helper.a gives for the three
     * values.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(helper == null)
        {
            Log.w("TMMS.BillingAgent", "sHelper is null");
            return false;
        }
        return helper.a(requestCode, resultCode, data);
    }

    /**
     * Only purchases saved by saveUnconsumedPurchase under the same key can be queued; unknown
     * keys, non-inapp purchases or a missing helper are ignored. The map lock is released before
     * the list lock is taken, so the two are never held together here.
     */
    public static void queueConsume(String purchaseToken)
    {
        v purchase;
        synchronized(unconsumedPurchases)
        {
            purchase = (v)unconsumedPurchases.get(purchaseToken);
        }
        if(helper != null && purchase != null && purchase.a().equals("inapp"))
        {
            synchronized(pendingConsumes)
            {
                pendingConsumes.add(purchase);
            }
            consumeBatch();
        }
    }

    /**
     * True only when both the inapp and subs flags are set.
     */
    public static boolean isIapCompleted()
    {
        return AppPreferences.isIapCompleted("inapp")&& AppPreferences.isIapCompleted("subs")
           ;
    }

    // Helper methods
    
    static void reportPurchase(v purchase)
    {
    	// Null is ignored. Otherwise LicenseUtils.callAdapterSetter gets a code from
    	// BillingCodeFormatter, purchase.b(), a count of 1, purchase.c(), outcome "1" for
    	// PURCHASED or "2" for any other status, and purchase.f() as order ID.
    	if(purchase!=null){
	        BillingStatus billingStatus = BillingStatus.fromIndex(purchase.d());
	        String productCode = BillingCodeFormatter.formatCode(purchase.c(), billingStatus);
	        String outcome = billingStatus.equals(BillingStatus.PURCHASED)? "1" : "2";
	        String orderID = purchase.f();
	        LicenseUtils.callAdapterSetter(ServiceLocator.get(AppKeys.APP_CONTEXT), productCode, purchase.b(), Integer.valueOf(1), purchase.c(), outcome, orderID);
    	}
    }

    // Save an in-app purchase for consumption later
    static void saveUnconsumedPurchase(v purchase)
    {
    	// Only inapp purchases with PURCHASED status are kept, keyed by purchase.b() as
    	// queueConsume and removeUnconsumedPurchase expect; a duplicate key overwrites the older
    	// entry.
    	if(purchase!=null){
	        BillingStatus billingStatus = BillingStatus.fromIndex(purchase.d());
	        if(purchase.a().equals("inapp") && billingStatus == BillingStatus.PURCHASED)
	        {
	            synchronized(unconsumedPurchases)
	            {
	                Log.d("TMMS.BillingAgent", (new StringBuilder()).append("saveUnconsumedPurchase: ").append(purchase).toString());
	                unconsumedPurchases.put(purchase.b(), purchase);
	            }
	        }
    	}
    }

  /**
   * Under the pendingConsumes lock it copies the list, hands the copy to the helper with
   * consumeListener and clears the list. When helper.c() is true, or an exception is caught, the
   * list stays as it is. ConsumeListener calls this again after each batch, so leftovers are sent
   * then.
   */
  static void consumeBatch()
  {
      synchronized (pendingConsumes)
      {
          if (pendingConsumes != null)
          {
              if (pendingConsumes.size() > 0)
              {
            	
                  // The copy is handed off because the live list is cleared right after.
                  List<v> pendingConsumesCopy = new ArrayList<v>(pendingConsumes);
                  try
                  {
                      if (!helper.c())
                      {
                    	  for (v purchase : pendingConsumesCopy) {
                          
                    		  Log.d("TMMS.BillingAgent", new StringBuilder().append("Consuming purchase: ").append(purchase.c()).toString());
                    		  }
                          helper.a(pendingConsumesCopy, consumeListener);
                          
                         
                          pendingConsumes.clear();
                      }
                      
                  }catch(Exception e)
                  {
                      Log.w("TMMS.BillingAgent", "Error in consumeAsyncBatch, the operation may be retried after TMMS restarts.");
                      e.printStackTrace();
                  }
                  
              }
              
          }
      }
  }

  /**
   * Absent keys are ignored. ConsumeListener calls this after a successful consumption, before
   * updateIapCompletedFlag("inapp") checks whether the map is empty.
   */
  static void removeUnconsumedPurchase(String orderID)
        {
            synchronized(unconsumedPurchases)
            {
                if(unconsumedPurchases.containsKey(orderID))
                {
                    Log.d("TMMS.BillingAgent", (new StringBuilder()).append("removeUnconsumedPurchase orderID: ").append(orderID).toString());
                    unconsumedPurchases.remove(orderID);
                }
            }
        }
    static boolean verifyPurchase(v purchase)
        {

        	return true;
        }
    /**
     * subs is marked complete unconditionally, and any other type only when no unconsumed purchase
     * remains. Example: with two saved purchases, consuming one leaves the inapp flag as it was;
     * consuming the second empties the map and sets it. The check runs under the map lock.
     */
    static void updateIapCompletedFlag(String billingType)
    {
        synchronized(unconsumedPurchases)
        {
            if(billingType.equals("subs") || unconsumedPurchases.isEmpty())
                AppPreferences.setIapCompleted(billingType, true);
            Log.d("TMMS.BillingAgent", (new StringBuilder()).append("updateIapCompletedFlag subs : ").append(AppPreferences.isIapCompleted("subs")).toString());
            Log.d("TMMS.BillingAgent", (new StringBuilder()).append("updateIapCompletedFlag inapp: ").append(AppPreferences.isIapCompleted("inapp")).toString());
        }
        return;
    }
    static void logError(String msg)
    {
	    Log.w("TMMS.BillingAgent", (new StringBuilder()).append("iAP Error: ").append(msg).toString());
	}
    /**
     * Null until init succeeds and again after dispose.
     */
    static d helper = null;
    private static String publicKey = null;
    /**
     * Set by init and read by SetupListener to decide whether to query inventory.
     */
    static boolean queryInventoryOnSetup = false;
    /**
     * Raw map from purchase.b() keys to purchases, guarded by its own monitor.
     */
    private static Map unconsumedPurchases = new HashMap();
    /**
     * Purchases waiting for consumeBatch, guarded by its own monitor.
     */
    private static List pendingConsumes =  new ArrayList();
    
    /**
     * Single listener instances reused for every setup, inventory, purchase and consume call.
     */
    static r setupListener = new SetupListener();
    static s inventoryListener = new InventoryListener();
    static q purchaseListener = new PurchaseListener();
    static p consumeListener = new ConsumeListener();
}
