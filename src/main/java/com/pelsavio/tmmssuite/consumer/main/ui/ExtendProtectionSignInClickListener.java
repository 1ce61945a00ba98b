/*
 * On the dialog's button, starts a fake-account sign-in when the user is neither logged in nor
 * already signed in with a fake account, then closes the dialog and the activity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class ExtendProtectionSignInClickListener implements DialogInterface.OnClickListener
{
    final ExtendProtection activity;
    ExtendProtectionSignInClickListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (!activity.networkJobManager.isLogin()
                && !activity.networkJobManager.isLoginWithFakeAccount())
        {
            // The double check keeps a user who already has a fake account from starting another
            // fake sign-in.
            activity.networkJobManager.startFakeSignIn(false);
        }
        dialog.dismiss();
        activity.finish();
    }
}
