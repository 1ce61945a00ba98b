/*
 * Receives account data sent by sibling packages and copies it into local preferences, and builds
 * the outgoing payload. A static initializer puts one instance into
 * NetworkCommunicationService.infoSyncHelper when the class loads, so the class must be loaded
 * before that field is read. handleInfoSync expects what infoSyncFactory returns: an
 * InformationSync, checked against this package and the stored hashed account before anything is
 * written.
 */
package com.pelsavio.tmmssuite.consumer.service;

import android.content.Context;
import android.util.Log;

import com.pelsavio.tmmssuite.service.InfoSyncHelper;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.util.LogInformation;

import java.io.Serializable;

public class InfoSyncHelperImpl implements InfoSyncHelper {
    private static final String TAG = LogInformation
            .makeLogTag(InfoSyncHelperImpl.class);

    // Register com.pelsavio.tmmssuite.consumer.service.InfoSyncHelperImpl
    static {
        NetworkCommunicationService.infoSyncHelper = new InfoSyncHelperImpl();
    }

    @Override
    public void handleInfoSync(Serializable sync, Context context) {
        PreferenceHelper pref = PreferenceHelper.getInstance(context);
        // The cast throws ClassCastException when sync is not an InformationSync; a null package
        // name or hashed account in it throws NullPointerException at the equals calls below.
        InformationSync informationSync = (InformationSync) sync;

        // Omit the sync sent from the current package.
        if (informationSync.getPackageName().equals(context.getPackageName())) {
            Log.d(TAG, "Omit the sync sent from the current package");
            return;
        }

        // Omit the sync sent from another account
        if (!informationSync.getHashedAccount()
                .equals(pref.hashedAccount())) {
            Log.w(TAG, "Omit the sync sent from another account");
            return;
        }

        Log.w(TAG, "Store the information from other package!");

        // Null fields are skipped, so a sender that leaves out the password or key keeps the
        // stored value unchanged.
        if (informationSync.getHashedPassword() != null) {
            pref.setHashedPassword(informationSync.getHashedPassword());
        }
        if (informationSync.getSuperKey() != null) {
            pref.setSuperKey(informationSync.getSuperKey());
        }
    }

    @Override
    public Serializable infoSyncFactory(String packageName, String hashedPassword,
            String superKey, String hashedAccount) {
        // Argument order matches the InformationSync constructor; the receiver filters on
        // packageName and hashedAccount.
        return new InformationSync(packageName, hashedPassword, superKey, hashedAccount);
    }
}
