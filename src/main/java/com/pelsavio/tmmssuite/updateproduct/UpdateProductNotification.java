/*
 * Builds and posts the product-update notifications: a prompt that a newer build exists, an
 * ongoing download notice, and result notices chosen by an integer type. showUpdateNotification
 * posts the prompt and, until both colours are known, walks its inflated content view to copy the
 * system title and message text colours and sizes into static fields. The pre-API-14 download
 * layout in setNotification reads those fields, so it matches the system styling only after one
 * successful capture in the same process. Download notices use UPDATE_NOTIFICATION_ID and every
 * other type uses RESULT_NOTIFICATION_ID; clearNotification cancels one of the two by type.
 */
package com.pelsavio.tmmssuite.updateproduct;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.alarmcheck.AlarmBroadcastReceiver;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.NotificationStyle;

public class UpdateProductNotification {

    private static final String TAG = LogTag.getTag(UpdateProductNotification.class);

    /**
     * Null until extractTextStyles finds the title view. While either colour is null, each prompt
     * retries the capture and the download notice uses product_dwd_ntf2.
     */
    private static Integer titleTextColor = null;
    /**
     * Title size in scaled pixels: 15 by default, replaced by the measured pixel size divided by
     * scaledDensity.
     */
    private static float titleTextSize = 15.0F;
    /**
     * Colour for the message line, also applied to the download percentage and cancel texts in the
     * custom layout.
     */
    private static Integer msgTextColor = null;
    /**
     * Message size in scaled pixels: 11 by default, converted the same way as titleTextSize.
     */
    private static float msgTextSize = 11.0F;
    
    /**
     * Set only by the pre-API-14 download branch; the other cases declare locals of the same name
     * that shadow it.
     */
    private static Notification notification = null;
    /**
     * Reassigned from the passed context on every setNotification call before any case uses it.
     */
    private static NotificationManager notificationManager = null;
    /**
     * Holds the builder of the most recent download notice on API 14 and above; recreated on each
     * such call.
     */
    private static Notification.Builder notificationBuilder = null;
    /**
     * Tap target for the prompt and for most result notices.
     */
    private static Class serviceClass = UpdateProductService.class;
    /**
     * Used only by the download notice; clearNotification with type 0 cancels it.
     */
    public static int UPDATE_NOTIFICATION_ID = 281;
    /**
     * Shared by all result and install notices, so each new one replaces the one before; any
     * clearNotification type other than 0 cancels it.
     */
    public static int RESULT_NOTIFICATION_ID = 282;

    /**
     * Posts the update prompt, whose tap starts serviceClass, then captures the system text styles
     * if either colour is still missing.
     */
    public static void showUpdateNotification(Context context) {
        Intent intent = new Intent(context, serviceClass);
        PendingIntent contentIntent = PendingIntent.getService(context, 0, intent, 0);

        String updateTitle = context.getString(R.string.product_update_title);
        String updateMessage = context.getString(R.string.product_update_msg);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setTicker(null);
        builder = NotificationHelper.applyStyle(NotificationStyle.CAUTION, builder, context);
        Notification.Builder notifyBuilder = NotificationHelper.setContent(builder, updateTitle, updateMessage, contentIntent);
        
        Notification notification = notifyBuilder.build();

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The title string's resource id doubles as the notification id. The prompt is therefore
        // separate from the two fixed ids, and clearNotification never removes it.
        manager.notify(R.string.product_update_title, notification);
        
        Log.d(TAG, "Begin to show Update new product notification");
        // remember the system notification text styles for the custom download layout
        if(titleTextColor == null || msgTextColor == null) {
            try {        
                // Inflates the built notification's RemoteViews into a throwaway LinearLayout
                // parent so the text views chosen by the system can be inspected. A null
                // contentView throws here and is caught below.
                ViewGroup mContentView = (ViewGroup)notification.contentView.apply(context, new LinearLayout(context));
                extractTextStyles(context, mContentView);
            } catch (Exception e) {
                
                 // Failure is only logged: the defaults stay in place, the next prompt tries
                 // again, and the download layout falls back to product_dwd_ntf2.
                 Log.e(TAG, "extractColors error");               
                 e.printStackTrace();                   
            }       
            
        }
    }

    /**
     * Type 0 cancels the download notice and every other value cancels the shared result notice;
     * for example 2 removes an install prompt.
     */
    public static void clearNotification(Context context, int optProductType) {
        Log.d(TAG,"clearNotification,type = "+optProductType);

        NotificationManager manager = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if(optProductType == 0)
            manager.cancel(UPDATE_NOTIFICATION_ID);
        else 
            manager.cancel(RESULT_NOTIFICATION_ID);
    }
    
    /**
     * Posts the notice for one update stage, picked by type. 0 is the download notice, 2 is the
     * install prompt for path, and each other case shows its own result message. Values not listed
     * fall to the default failure text. path is read only by type 2.
     */
    public static void setNotification(Context context, int type, String path) {
        Log.d(TAG, "Start setNotification, type: " + type);
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        PendingIntent contentIntent = null;
        // Shared by all cases except the API-14-and-above download branch, which builds its own in
        // the static notificationBuilder.
        Notification.Builder builder = new Notification.Builder(context);     
        switch (type) {
            case 0:{ // downloading
                
                // Below API 14 the download notice is a custom RemoteViews with a progress bar;
                // from 14 up it is a plain title-and-text notification without progress.
                if(Build.VERSION.SDK_INT < 14 ) {
                    builder =  builder.setTicker(context.getString(R.string.product_updating_title));
                    builder = NotificationHelper.applyStyle(NotificationStyle.CAUTION, builder, context);
                    notification = builder.getNotification();
                               
                    // The styled layout is used only when both colours were captured, because
                    // setTextColor needs a value for the title and for the message views.
                    if(titleTextColor != null && msgTextColor != null) {
                        Log.d(TAG, "In setNotification, set to system notification color");
                        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.product_dwd_ntf);               
                        notification.contentView.setTextColor(R.id.product_down_title,titleTextColor);
                        // setTextSize with a float takes scaled pixels, matching the division by
                        // scaledDensity in extractTextStyles.
                        notification.contentView.setFloat(R.id.product_down_title, "setTextSize", titleTextSize);
                        notification.contentView.setTextColor(R.id.tv_product_down_per,msgTextColor);
                        notification.contentView.setFloat(R.id.tv_product_down_per, "setTextSize", msgTextSize);
                        
                        notification.contentView.setTextColor(R.id.tv_product_cancel,msgTextColor);
                        notification.contentView.setFloat(R.id.tv_product_cancel, "setTextSize", msgTextSize);                      
                        
                    } else {
                        Log.d(TAG, "In setNotification, use default color");
                        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.product_dwd_ntf2);               
                    } 
                    // Starts at 0 of a maximum of 100, with the percentage text set to match.
                    notification.contentView.setProgressBar(R.id.pb_product_down, 100, 0, false);
                    notification.contentView.setTextViewText(R.id.tv_product_down_per, "0%");
                    // Plain assignment leaves FLAG_ONGOING_EVENT as the only flag, so the notice
                    // is ongoing.
                    notification.flags = Notification.FLAG_ONGOING_EVENT;  
                    // Tapping broadcasts CANCEL_PRODUCT_UPDATING_ACTION with the package name as
                    // its category. FLAG_UPDATE_CURRENT reuses and refreshes a matching
                    // PendingIntent instead of creating another.
                    final Intent iReceive = new Intent(AlarmBroadcastReceiver.CANCEL_PRODUCT_UPDATING_ACTION);
                    iReceive.addCategory(context.getPackageName());
                    PendingIntent compl = PendingIntent.getBroadcast(context, 0, iReceive, PendingIntent.FLAG_UPDATE_CURRENT);                              
                    notification.contentIntent = compl;
                    notificationManager.notify(UPDATE_NOTIFICATION_ID, notification);
                } else {
                    notificationBuilder = new Notification.Builder(context);
    
                    notificationBuilder.setContentTitle(context.getString(R.string.product_updating_title))
                    .setContentText(context.getString(R.string.product_updating_msg));
        
                    notificationBuilder = NotificationHelper.applyStyle(NotificationStyle.CAUTION, notificationBuilder, context);         
                    final Intent iReceive = new Intent(AlarmBroadcastReceiver.CANCEL_PRODUCT_UPDATING_ACTION);
                    iReceive.addCategory(context.getPackageName());
                    PendingIntent compl = PendingIntent.getBroadcast(context, 0, iReceive, PendingIntent.FLAG_UPDATE_CURRENT);             
                    notificationBuilder.setContentIntent(compl);              
                    // Local notification shadows the static field, which keeps whatever the
                    // pre-API-14 branch last stored.
                    Notification notification = notificationBuilder.build();      
                    notificationManager.notify(UPDATE_NOTIFICATION_ID, notification);
                }
                break;
            }
            case 1: {
                
                intent =  new Intent(context, serviceClass);
                // Request code 0 and no flags; the other cases that start serviceClass build an
                // identical PendingIntent.
                contentIntent = PendingIntent.getService(context, 0, intent, 0);

                builder =  builder.setTicker(context.getString(R.string.product_update_result_title));
                builder = NotificationHelper.applyStyle(NotificationStyle.CAUTION, builder, context);
                builder = NotificationHelper.setContent(builder, context.getString(R.string.product_update_result_title), 
                                                        context.getString(R.string.product_update_use_cancel), contentIntent);

                Notification notification = builder.build();

                notificationManager.notify(RESULT_NOTIFICATION_ID, notification);
                break;
            }
            case 2:{ // ask to install the downloaded apk

                intent = new Intent(context, InstallProductActivity.class);
                // The path travels in the apk_path extra. FLAG_UPDATE_CURRENT below rewrites the
                // extra of an existing matching PendingIntent, so a later call with a new path is
                // not served the old one.
                intent.putExtra("apk_path", path);                
                Log.d(TAG, "File path: " + path);

                contentIntent = PendingIntent.getActivity(context, 0, intent, 
                                                          PendingIntent.FLAG_UPDATE_CURRENT);   

                builder =  builder.setTicker(context.getString(R.string.product_update_product_install_title));
                builder = NotificationHelper.applyStyle(NotificationStyle.CAUTION, builder, context);
                builder = NotificationHelper.setContent(builder, context.getString(R.string.product_update_product_install_title), 
                                                        context.getString(R.string.product_update_product_install_msg), contentIntent);

                Notification notification = builder.build();

                notificationManager.notify(RESULT_NOTIFICATION_ID, notification);
                break;                
            }   
            case 3:{
                // The only case whose tap target is an empty Intent rather than serviceClass or
                // InstallProductActivity.
                contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 
                                                          PendingIntent.FLAG_UPDATE_CURRENT);
                builder =  builder.setTicker(context.getString(R.string.product_update_result_title));
                builder = NotificationHelper.applyStyle(NotificationStyle.CAUTION, builder, context);
                builder = NotificationHelper.setContent(builder, context.getString(R.string.product_update_result_title), 
                                                        context.getString(R.string.product_update_no_update_needed), contentIntent);

                Notification notification = builder.build();

                notificationManager.notify(RESULT_NOTIFICATION_ID, notification);
                break;
            }                
            // Cases 4 to 7 and the default share one shape and differ only in the message
            // resource; each tap starts serviceClass.
            case 4:{
                intent = new Intent(context, serviceClass);
                contentIntent = PendingIntent.getService(context, 0, intent, 0);

                builder =  builder.setTicker(context.getString(R.string.product_update_result_title));
                builder = NotificationHelper.applyStyle(NotificationStyle.CAUTION, builder, context);
                builder = NotificationHelper.setContent(builder, context.getString(R.string.product_update_result_title), 
                                                        context.getString(R.string.product_update_file_damaged), contentIntent);
                
                Notification notification = builder.build();      
                notificationManager.notify(RESULT_NOTIFICATION_ID, notification);
                break;
            }
            case 5: {
                intent = new Intent(context, serviceClass);
                contentIntent = PendingIntent.getService(context, 0, intent, 0);

                builder =  builder.setTicker(context.getString(R.string.product_update_result_title));
                builder = NotificationHelper.applyStyle(NotificationStyle.CAUTION, builder, context);
                builder = NotificationHelper.setContent(builder, context.getString(R.string.product_update_result_title), 
                                                        context.getString(R.string.product_update_limited_space), contentIntent);
                
                Notification notification = builder.build();      
                notificationManager.notify(RESULT_NOTIFICATION_ID, notification);
                break;
            }

            case 6: {
                intent = new Intent(context, serviceClass);
                contentIntent = PendingIntent.getService(context, 0, intent, 0);

                builder =  builder.setTicker(context.getString(R.string.product_update_result_title));
                builder = NotificationHelper.applyStyle(NotificationStyle.CAUTION, builder, context);
                builder = NotificationHelper.setContent(builder, context.getString(R.string.product_update_result_title), 
                                                        context.getString(R.string.product_update_failed), contentIntent);
                
                
                Notification notification = builder.build();      
                notificationManager.notify(RESULT_NOTIFICATION_ID, notification);
                break;
            }   
                        
            case 7: {
                intent = new Intent(context,serviceClass);
                contentIntent = PendingIntent.getService(context, 0, intent, 0);
                
                builder =  builder.setTicker(context.getString(R.string.product_update_result_title));
                builder = NotificationHelper.applyStyle(NotificationStyle.CAUTION, builder, context);
                builder = NotificationHelper.setContent(builder, context.getString(R.string.product_update_result_title), 
                                                        context.getString(R.string.product_update_network_problem), contentIntent);
                Notification notification = builder.build();
                notificationManager.notify(RESULT_NOTIFICATION_ID, notification);
                break;
            }   
            
            // Any type without a case, such as 8 or -1, gets the same failure message as case 6.
            default: {
                intent =  new Intent(context,serviceClass);
                contentIntent = PendingIntent.getService(context, 0, intent, 0);
                
                builder =  builder.setTicker(context.getString(R.string.product_update_result_title));
                builder = NotificationHelper.applyStyle(NotificationStyle.CAUTION, builder, context);
                builder = NotificationHelper.setContent(builder, context.getString(R.string.product_update_result_title), 
                                                        context.getString(R.string.product_update_failed), contentIntent);
                Notification notification = builder.build();
                notificationManager.notify(RESULT_NOTIFICATION_ID, notification);
                break;
            }
        }
    }
    
    /**
     * Walks the view tree depth-first and finds the title and message TextViews by comparing their
     * text with the two prompt strings. For each, it stores the default colour and converts the
     * pixel size to scaled pixels; for example, a 30 px title with scaledDensity 2.0 is stored as
     * 15.
     */
    private static void extractTextStyles(Context context,ViewGroup mContentView) {
        
        for (int i=0; i<mContentView.getChildCount();i++){
            
            if(mContentView.getChildAt(i) instanceof TextView) {                          
                TextView textView = (TextView) mContentView.getChildAt(i);
                String viewText = textView.getText().toString();
                
                // Matching on text works because the tree was inflated from the prompt built with
                // exactly these strings; a view with other text is skipped.
                if(context.getString(R.string.product_update_title).equals(viewText)) {
                    titleTextColor = textView.getTextColors().getDefaultColor();
                    titleTextSize = textView.getTextSize();
                    DisplayMetrics dm = new DisplayMetrics();
                    ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                    titleTextSize = titleTextSize / dm.scaledDensity; 
                    
                } else if(context.getString(R.string.product_update_msg).equals(viewText)) {
                    msgTextColor = textView.getTextColors().getDefaultColor();
                    msgTextSize = textView.getTextSize();
                    DisplayMetrics dm = new DisplayMetrics();
                    ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);    
                    msgTextSize = msgTextSize / dm.scaledDensity;
                }  
            } else if(mContentView.getChildAt(i) instanceof ViewGroup){
    
                // Nested layouts are searched recursively; children that are neither TextView nor
                // ViewGroup are ignored.
                extractTextStyles(context,(ViewGroup)mContentView.getChildAt(i));
            } 
        }
    }    
}
