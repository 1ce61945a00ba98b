/*
 * Keeps one persistent "protected" notice in the status bar and tracks, in the static currentType,
 * which kind of ongoing notice is meant to be showing. trySetNotification checks EULA acceptance,
 * SharedFileControl.isTballShown, license expiry and whether a scan is marked as running before it
 * posts. When the recorded type changes, it cancels the old notice and then posts a new one under
 * ONGOING_NOTIFICATION_ID. The type accessors are synchronized on the class, so reads and writes
 * of currentType are serialised.
 */
package com.pelsavio.tmmssuite.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.tmmssuite.license.LicenseManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.setting.SharedFileControl;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

public class ServiceNotification4Ongoing {
    /**
     * Extra key under which the launched activity receives the show type.
     */
    public static final String Notification4OngoingType = "showtype";
    public static final String TAG = LogInformation.makeLogTag(ServiceNotification4Ongoing.class);
    public static final int ONGOING_NOTIFICATION_ID = 30000;
    public enum NOTIFICATION_TYPE{ 
        NONE, 
        PROTECTED, 
        EXPIRES, 
        EXPIRED, 
        SCANNOTHREAT, 
        ONDEMAINSCAN,
        SCANNING,
        UPDATE,
        OTHERS
        }
    
    /**
     * Starts as NONE, so the first trySetNotification sees a change and cancels before posting.
     */
    private static NOTIFICATION_TYPE currentType = NOTIFICATION_TYPE.NONE;

    // Returns whether the type is already current; unless checkOnly, a different type becomes current.
    synchronized public static boolean isSameType(NOTIFICATION_TYPE typeToCheck, boolean checkOnly){
        if(typeToCheck != currentType){
            if(!checkOnly){
                setNotificaitonType(typeToCheck);
            }
            return false;
        }else{
            return true;
        }
    }
    
    synchronized public static void setNotificaitonType(NOTIFICATION_TYPE newType){
        currentType = newType;
    }
    
    synchronized public static void clearNotification(Context context){
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(ONGOING_NOTIFICATION_ID);
    }


    /**
     * A SCANNING type set elsewhere blocks trySetNotification until another type replaces it.
     */
    synchronized public static boolean isScanning() {
        return currentType == NOTIFICATION_TYPE.SCANNING;
       
    }

    public static boolean trySetNotification(Context context, int showtype) {
        // Make sure user has already accepted the EULA
		if (!PreferenceHelper.getInstance(context).getEulaAccepted()) {
			Log.w(TAG, "Still not accept eula!");
			return false;
		}		
        if (!SharedFileControl.isTballShown()) {
            Log.w(TAG, "Settings not allow!");
            return false;
        }
        
        // no ongoing notification once the license has expired
        if(LicenseManager.isExpired(context)){
            return false;
        }
        
        if(isScanning()){
            return false;
        }
        
        // isSameType with checkOnly false records PROTECTED as current; when the previous type
        // differed, the old notice under the same id is cancelled first.
        NOTIFICATION_TYPE type = NOTIFICATION_TYPE.PROTECTED;
        if (!isSameType(type, false)) {
            clearNotification(context);
        }
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.title_icon, 
                context.getString(R.string.app_name_consumer), 0);
        // FLAG_ONGOING_EVENT keeps the user from clearing the notice, unlike the auto-cancel
        // notices elsewhere.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        
        Intent intent = new Intent(context, TrackedLauncher.class);
        intent.putExtra(Notification4OngoingType, showtype);
        intent.putExtra(TrackedLauncher.TriggerFromWhere, TrackedLauncher.TriggerFromOngoing);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, context.getString(R.string.app_name_consumer)
                , context.getString(R.string.notifficaiton4oigoing_content), contentIntent);
        // Returns true only on this path; each check above returns false without posting.
        mNotificationManager.notify(ONGOING_NOTIFICATION_ID, notification);
        return true;
    }
}
