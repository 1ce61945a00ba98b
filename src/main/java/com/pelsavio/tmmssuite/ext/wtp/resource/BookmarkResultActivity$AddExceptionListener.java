package com.pelsavio.tmmssuite.ext.wtp.resource;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;

/**
 * Exception button. If any PC URL is listed, the password check runs first and the exceptions are
 * added from its result. Otherwise they are added at once.
 */
class BookmarkResultActivity$AddExceptionListener implements View.OnClickListener {

    final BookmarkResultActivity activity;
    
    BookmarkResultActivity$AddExceptionListener( BookmarkResultActivity bookmarkresultactivity ) {
        super();
        activity = bookmarkresultactivity;
    }

    public void onClick(View v) {
        if(activity.pcUrls.size() > 0) {
            Intent intent = new Intent(activity, PasswordCheckActivity.class);
            
            activity.startActivityForResult(intent, BookmarkResultActivity.CHEKC_PWD_REQUEST);
            
            activity.pwd_dlg_shows = true;
            
            return;
            
        }
            
        activity.doAddExceptionList();
    }
}
