package com.pelsavio.tmmssuite.antitheft.wipe;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Wipes the user's data item by item for WipeDeviceTask: external storage (the default one and
 * the other mount points listed in vold.fstab), call log, contacts, media store, accounts, SMS,
 * MMS and this app's own data.
 */
public class WipeManager {

    private static WipeManager instance;

    private final Context context;

    private WipeManager(Context context) {
        this.context = context;
    }

    public static synchronized WipeManager getInstance() {
        if (instance == null) {
            instance = new WipeManager((Context) Global.get(AppKeys.KeyAppContext));
        }
        return instance;
    }

    public void wipeExternalStorage() {
        deleteChildren(Environment.getExternalStorageDirectory());
        try {
            java.lang.Process p = Runtime.getRuntime().exec(GetExternalStoragePath.getCommand());
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                String mountPoint = GetExternalStoragePath.parseVoldConf(line);
                if (mountPoint != null) {
                    deleteChildren(new File(mountPoint));
                }
            }
            reader.close();
        } catch (Exception e) {
            Log.w("cannot read mount points: " + e);
        }
    }

    public void wipeCallLog() {
        delete(CallLog.Calls.CONTENT_URI);
    }

    public void wipeContacts() {
        delete(ContactsContract.RawContacts.CONTENT_URI);
    }

    public void wipeMediaStore() {
        delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }

    @SuppressWarnings("deprecation")
    public void removeAllAccounts() {
        AccountManager am = AccountManager.get(context);
        for (Account account : am.getAccounts()) {
            try {
                am.removeAccount(account, null, null);
            } catch (Exception e) {
                Log.w("cannot remove account " + account.name + ": " + e);
            }
        }
    }

    public void wipeSms() {
        delete(Uri.parse("content://sms"));
    }

    public void wipeMms() {
        delete(Uri.parse("content://mms"));
    }

    /** Deletes this app's files, databases, caches and preferences (everything but lib). */
    public void wipeAppData() {
        File dataDir = context.getFilesDir().getParentFile();
        File[] children = dataDir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.getName().equals("lib")) {
                deleteRecursive(child);
            }
        }
    }

    private void delete(Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try {
            int n = resolver.delete(uri, null, null);
            Log.i("wiped " + n + " rows of " + uri);
        } catch (Exception e) {
            Log.w("cannot wipe " + uri + ": " + e);
        }
    }

    private void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteRecursive(child);
        }
    }

    private void deleteRecursive(File file) {
        if (file.isDirectory()) {
            deleteChildren(file);
        }
        file.delete();
    }
}
