package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Unlock button of the account password lock (type 0): checks the typed password and, when it is
 * right, unlocks the same way a right pattern or PIN does.
 */
class UnlockClickListener implements View.OnClickListener {

    final APPLockScreenActivity activity;

    UnlockClickListener(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        unlock();
    }

    final void unlock() {
        String attempt = activity.passwordInput.getText().toString();
        if (attempt.length() == 0 || !activity.checkPassword(attempt)) {
            activity.passwordInput.setText("");
            activity.passwordErrorView.setText(R.string.app_lock_password_incorrect);
            return;
        }

        activity.unlocked = true;
        String pkg = activity.packageName;
        if (pkg.equals("com.pelsavio.tmms.pc") || pkg.equals("com.pelsavio.tmms.ldp")) {
            // indicate that user unlocked the locked page correctly
            activity.setResult(100, activity.getIntent());
        } else {
            Toast.makeText(activity, R.string.app_lock_unlock_by_correct_password,
                    Toast.LENGTH_LONG).show();
            AppLockManager.getInstance().reportLockResult(pkg, Integer.valueOf(2));
        }
        activity.finish();
    }
}
