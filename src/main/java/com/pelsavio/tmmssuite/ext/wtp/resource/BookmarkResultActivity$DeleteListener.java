package com.pelsavio.tmmssuite.ext.wtp.resource;

import android.view.View;
import android.widget.Toast;

class BookmarkResultActivity$DeleteListener implements View.OnClickListener {

    final BookmarkResultActivity activity;
    
    BookmarkResultActivity$DeleteListener( BookmarkResultActivity bookmarkresultactivity ) {
        super();
        activity = bookmarkresultactivity;
    }

    /**
     * Deletes every flagged bookmark, shows the deleted toast if that succeeded, and closes the screen.
     */
    public void onClick(View v) {
        if (activity.removeAllFromBookMark()) {
            Toast.makeText(activity.getApplicationContext(), R.string.wtp_bookmark_result_del_succ, Toast.LENGTH_LONG).show();
        }
        activity.finish();
    }
}
