/*
 * Keeps secondary email accounts in a private preferences file, each as a key whose long value is
 * the time in milliseconds it was added. Each write commits at once. Readers list the keys either
 * sorted by add time or with the logged-in account first and the two fake names dropped. Most
 * methods lock on the SETTINGS_PREF string constant, one monitor shared by every instance.
 */
package com.pelsavio.tmmssuite.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SecondaryTrustedEmailSetting {
    private SharedPreferences.Editor mEditor;
    /**
     * Static, so each new instance replaces the preferences handle that all instances use.
     */
    private static SharedPreferences mPrefs = null;
    private final static String SETTINGS_PREF = "secondary_email_preference";
    private Context ctx = null;

    public SecondaryTrustedEmailSetting(Context ctx) {
        this.ctx = ctx;
        mPrefs = ctx.getSharedPreferences(SETTINGS_PREF,Context.MODE_PRIVATE);
    }

    /**
     * Account must be non-null; these names count toward the addEmail limit but getEmail leaves
     * them out.
     */
    public static boolean isFakeEmail(String account) {
        return ( account.equals("fake1") || account.equals("fake2") );
    }

    /**
     * Returns 0 for null and -1 when two or more keys already exist, fake ones included. It
     * returns -2 if the account is already stored, and 1 after saving it with the current time.
     */
    public int addEmail(String account) {
        synchronized(SETTINGS_PREF){
            if(account == null) {
                return 0;
            }
            else if(getCurrentEmailCount() >= 2 || getCurrentEmailCount() < 0) {
                return -1;
            }
            else {
                long value = mPrefs.getLong(account, -1);
                if(value != -1) {
                    return -2;
                }
                else {
                    mEditor = mPrefs.edit();
                    mEditor.putLong(account, getCurrentTime());
                    mEditor.commit();
                    return 1;
                }
            }
        }
    }

    public void deleteEmail(String account) {
        synchronized(SETTINGS_PREF){
            mEditor = mPrefs.edit();
            mEditor.remove(account);
            mEditor.commit();
        }
    }

    /**
     * Returns -2 if newAccount already exists, checked before anything is removed, so editing "a"
     * to "a" changes nothing. Otherwise oldAccount is removed, and newAccount inherits its stored
     * time, keeping its sort position.
     */
    public int editEmail(String oldAccount,String newAccount) {
        synchronized(SETTINGS_PREF){
            if(oldAccount == null) {
                return 0;
            } else {
                long value = mPrefs.getLong(oldAccount, -1);
                if(mPrefs.getLong(newAccount, -1) != -1) {
                    return -2;
                }
                // Calling the synchronized deleteEmail here does not block, since Java monitors
                // are reentrant.
                deleteEmail(oldAccount);

                if(value != -1) {
                    mEditor = mPrefs.edit();
                    mEditor.putLong(newAccount,value);
                    mEditor.commit();
                    return 1;
                }
            }
            // Also reached when oldAccount was not stored, so nothing is added.
            return 0;
        }
    }
    
    public String[] getAllEmailIncludeFake() {
        synchronized(SETTINGS_PREF){
            List<String> accounts = new ArrayList<String>();
            Map<String, ?> map = mPrefs.getAll();
            List<Map.Entry<String, ?>> list = new ArrayList<Map.Entry<String, ?>>(map.entrySet());

            // oldest entries (smallest stored time) first
            Collections.sort(list,new Comparator() {
                public int compare(final Object o1,final Object o2) {
                    final Map.Entry e1 = (Map.Entry) o1;
                    final Map.Entry e2 = (Map.Entry) o2;
                    final long v1 = (Long)e1.getValue();
                    final long v2 = (Long)e2.getValue();
                    // Sorts ascending by time: v1=100 and v2=200 give temp 100 and -1, so the
                    // entry added at 100 comes first.
                    long temp = (v2 - v1);
                    if(temp > 0)
                        return -1;
                    else if(temp < 0)
                        return 1;
                    else
                        return 0;
                }
            });

            for(int i = 0;i < list.size(); i++){
                accounts.add(list.get(i).getKey());
            }

            return (String[])accounts.toArray(new String[accounts.size()]);
        }
    }

    /**
     * Counts every key in the file, fake entries included.
     */
    public int getCurrentEmailCount() {
        synchronized(SETTINGS_PREF){
            return mPrefs.getAll().keySet().size();
        }
    }

    public long getCurrentTime() {
        return (new Date()).getTime();
    }

    public boolean isEmailExist(String email)
    {
        return mPrefs.contains(email);
    }

    public String[] getEmail() {
        synchronized(SETTINGS_PREF){
            List<String> accounts = new ArrayList<String>();
            Map<String, ?> map = mPrefs.getAll();
            NetworkJobManager networkManager = NetworkJobManager.getInstance(ctx);
            // The logged-in account comes first, then the stored keys in map iteration order, not
            // sorted by time.
            if(true == networkManager.isLogin())
                accounts.add(networkManager.getAccount());
            Set<String> keySet = map.keySet();
            Iterator<String> iterator = keySet.iterator();
            while(iterator.hasNext()){
                String tmp = iterator.next();
                if( ! isFakeEmail(tmp) )
                {
                    accounts.add(tmp);
                }
            }

            return (String[])accounts.toArray(new String[accounts.size()]);
        }
    }
}
