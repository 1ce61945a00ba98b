package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;
import android.widget.EditText;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * OK in the forgotten pattern/PIN dialog: the account password typed there unlocks. Our own pages
 * get result 102, so their activity offers the reset; for another app the reset hint is shown
 * here and the lock screen closes once it is dismissed.
 */
class ForgotPasswordOkListener implements View.OnClickListener {

    final APPLockScreenActivity activity;

    final EditText passwordEditText;

    ForgotPasswordOkListener(APPLockScreenActivity activity, EditText passwordEditText) {
        this.activity = activity;
        this.passwordEditText = passwordEditText;
    }

    @Override
    public void onClick(View v) {
        String attempt = passwordEditText.getText().toString();
        if (attempt.length() == 0 || !activity.checkPassword(attempt)) {
            passwordEditText.setText("");
            passwordEditText.setError(activity.getString(R.string.app_lock_password_incorrect));
            return;
        }

        activity.dialog.dismiss();
        activity.unlocked = true;

        String pkg = activity.packageName;
        if (pkg.equals("com.pelsavio.tmms.pc") || pkg.equals("com.pelsavio.tmms.ldp")) {
            activity.setResult(102, activity.getIntent());
            activity.finish();
        } else {
            AppLockManager.getInstance().reportLockResult(pkg, Integer.valueOf(2));
            activity.showResetPasswordDialog();
        }
    }
}
