package com.pelsavio.tmmssuite.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The email addresses bound to this device for account recovery, kept in the private
 * "account_binder" preferences. The first slot holds the device's account name; the list has at
 * most MAX_EMAILS slots. A slot without a real address holds a placeholder "fake1" or "fake2".
 */
public class AccountBinder {
    public static final int MAX_EMAILS = 2;

    private static final String KEY_EMAILS = "emails";

    private final SharedPreferences prefs;

    public AccountBinder(Context context) {
        prefs = context.getSharedPreferences("account_binder", Context.MODE_PRIVATE);
    }

    /**
     * True for null, "" and the "fake" placeholders.
     */
    public static boolean isEmpty(String email) {
        return TextUtils.isEmpty(email) || email.startsWith("fake");
    }

    public synchronized List<String> getEmails() {
        List<String> emails = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_EMAILS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                emails.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return emails;
    }

    private void save(List<String> emails) {
        prefs.edit().putString(KEY_EMAILS, new JSONArray(emails).toString()).commit();
    }

    /**
     * Puts name in the first slot.
     */
    public synchronized void setAccountName(String name) {
        List<String> emails = getEmails();
        if (emails.isEmpty()) {
            emails.add(name);
        } else {
            emails.set(0, name);
        }
        save(emails);
    }

    public synchronized int addEmail(String email) {
        return replaceEmail(null, email);
    }

    /**
     * Replaces originalEmail by newEmail, or adds newEmail when originalEmail is not stored.
     * Returns the slot used, -2 when newEmail is already stored, or -1 when all slots are taken.
     */
    public synchronized int replaceEmail(String originalEmail, String newEmail) {
        List<String> emails = getEmails();
        if (emails.contains(newEmail)) {
            return -2;
        }
        int index = originalEmail != null ? emails.indexOf(originalEmail) : -1;
        if (index >= 0) {
            emails.set(index, newEmail);
        } else if (emails.size() >= MAX_EMAILS) {
            return -1;
        } else {
            emails.add(newEmail);
            index = emails.size() - 1;
        }
        save(emails);
        return index;
    }

    /**
     * True when the placeholder name is stored.
     */
    public synchronized boolean isFake(String name) {
        return getEmails().contains(name);
    }

    /**
     * The real addresses, comma separated, as sent to the account server.
     */
    public synchronized String getEmailList() {
        StringBuilder sb = new StringBuilder();
        for (String email : getEmails()) {
            if (!isEmpty(email)) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(email);
            }
        }
        return sb.toString();
    }
}
