package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

public class AntiSpamBaseFragment extends SherlockFragment implements View.OnClickListener {

    /**
     * Gets the resolver for accessing system provider data.
     * 
     * @return a handle to the content resolver.
     */
    protected ContentResolver getResolver() {
        // Uses the context registered under AppKeys.CONTEXT, not the fragment's activity, so it
        // works without the fragment being attached.
        final Context context = (Context) ServiceLocator.get(AppKeys.CONTEXT);
        return context.getContentResolver();
    }

    /** How many rows uri holds; 0 when the provider gives no cursor. */
    protected int countRows(Uri uri) {
        Cursor cursor = getResolver().query(uri, new String[] { "_id" }, null, null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Default no-op; subclasses override it for their own clicks.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A retained instance keeps its fields across configuration changes, and onCreate is not
        // called again for it.
        super.onCreate(savedInstanceState);
        // retain this fragment across config changes
        setRetainInstance(true);
    }

}
