package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.settings.AppSettings;

/**
 * Set-PIN screen: the first four digits are kept, the next four must repeat them. On a match
 * lock type 2 is stored with the PIN as the password and the stored timestamps are cleared.
 */
class SetPinTextWatcher extends PinWatcher {

    final APPLockPincodeActivity activity;

    SetPinTextWatcher(APPLockPincodeActivity activity) {
        this.activity = activity;
    }

    @Override
    void onPin(String pin) {
        if (activity.pinCode == null) {
            activity.pinCode = pin;
            activity.descriptionView.setText(R.string.pincode_des_draw_confirm);
            activity.descriptionView.setTextColor(
                    activity.getResources().getColor(R.color.text_major));
            activity.pinView.setText("");
        } else if (pin.equals(activity.pinCode)) {
            AppSettings.setLockType(2);
            AppSettings.setLockPassword(activity.pinCode);
            activity.getSharedPreferences("sharedPref_app_lock_password_timestamp",
                    Context.MODE_PRIVATE).edit().clear().commit();
            activity.finish();
        } else {
            // The first PIN is kept, so a retry is compared with the same one.
            activity.descriptionView.setText(R.string.pincode_error_confirm);
            activity.descriptionView.setTextColor(activity.getResources().getColor(R.color.red));
            activity.pinView.setText("");
        }
    }
}
