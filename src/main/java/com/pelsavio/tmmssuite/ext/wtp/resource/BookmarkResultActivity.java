/*
 * Shows two lists of flagged bookmark URLs, a WRS list and a PC list, each passed in the starting
 * Intent's extras together with a same-sized list of browser-history row ids. onCreate validates
 * the extras and addResults inflates one row per URL. The two buttons then either delete every row
 * id from the browser history provider or add every URL to the matching exception list. When PC
 * URLs exist, adding first goes through a password screen started for a result, and the add runs
 * from onActivityResult; onStop closes that screen if it is still open. Both paths show a toast
 * only on full success and then finish the activity.
 */
package com.pelsavio.tmmssuite.ext.wtp.resource;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.wtp.WtpKeys;
import com.pelsavio.tmmssuite.wtp.browseroper.BrowserMonitor;
import com.pelsavio.tmmssuite.wtp.browseroper.bookmark.BookMarkScanAction;
import com.pelsavio.tmmssuite.wtp.client.PCExceptionList;
import com.pelsavio.tmmssuite.wtp.client.WRSExceptionList;

import java.util.ArrayList;

public class BookmarkResultActivity extends Activity {

    /**
     * Extras keys. The URL list under each *_URL key must be the same length as the id list under
     * its *_ID key, or onCreate stops before showing anything.
     */
    public static final String WRS_URL_LIST_KEY = "WRSURL";
    public static final String WRS_ID_LIST_KEY = "WRSID";
    public static final String PC_URL_LIST_KEY = "PCURL";
    public static final String PC_ID_LIST_KEY = "PCID";
    
    /**
     * Request code for the password screen, also used by onStop to close it via finishActivity.
     */
    static int CHEKC_PWD_REQUEST = 100;
    
    private ArrayList wrsUrls = null;
    /**
     * Package-private so AddExceptionListener can check whether any PC URLs exist.
     */
    ArrayList pcUrls = null;
    private ArrayList wrsIds = null;
    private ArrayList pcIds = null;
    
    private boolean userOperated = false;
    
    
    /**
     * True while the password screen launched by AddExceptionListener may still be open; read and
     * cleared in onStop.
     */
    boolean pwd_dlg_shows = false;

    private boolean addAllToApprovedList() {
            String msg = getResources().getString(R.string.wtp_exception_add_msg);
            WRSExceptionList wrsExceptionList = new WRSExceptionList(getApplicationContext());
            boolean ret = true;
            // &= does not short-circuit, so every URL is still added after a failed add; the
            // result is true only if every add returned true.
            for(String url : (ArrayList<String>)wrsUrls) {
                    ret &= wrsExceptionList.add(url, msg);
                    
            }
            
            PCExceptionList pcExceptionList = new PCExceptionList(getApplicationContext());
            for(String url: (ArrayList<String>)pcUrls){
                    ret &= pcExceptionList.add(url, msg);
            }
            return ret;
    }
    
    private void addResults() {
        
        LayoutInflater inflator = LayoutInflater.from( getApplicationContext() );

        // The list labels are shown only when their list has entries, so an empty section has no
        // heading.
        if(wrsUrls.size() > 0) {
            findViewById(R.id.lbDangerList).setVisibility( View.VISIBLE );
        } else {
            findViewById( R.id.lbDangerList ).setVisibility( View.GONE );
        }
        
        ViewGroup parent = (ViewGroup) findViewById(R.id.topContainer);

        if(parent != null) {
            for(String url : (ArrayList<String>)wrsUrls) {
                // Rows are inflated with no parent and then added, one per URL, into topContainer
                // for WRS and downContainer for PC.
                View child = (View) inflator.inflate(R.layout.sc_bookmark_result_item, null);
                TextView urlView = (TextView) child.findViewById(R.id.urlView);
                urlView.setText(url);
                parent.addView(child);
            }
        }
        
        if(pcUrls.size() > 0) {
            findViewById(R.id.lbCAList).setVisibility( View.VISIBLE );
        } else {
            findViewById(R.id.lbCAList).setVisibility( View.GONE );
        }
        ViewGroup topContainer = (ViewGroup) findViewById(R.id.downContainer);
        
        if(topContainer != null) {
            for(String url : (ArrayList<String>)pcUrls) {
                View child = (View) inflator.inflate(R.layout.sc_bookmark_result_item,null);
                TextView urlView = (TextView) child.findViewById(R.id.urlView);
                urlView.setText(url);
                topContainer.addView(child);
            }
        }
        
    }

    /**
     * Adds all exceptions, then performs the stored bookmark scan action with KeyBookmarkCacheScan
     * set to false. It shows the success toast if every add worked, then closes.
     */
    final void doAddExceptionList() {
        boolean added = addAllToApprovedList();
        // The action must already be stored in Global under this key; its data is replaced before
        // perform() runs.
        Action action = (Action)Global.get(WtpKeys.KeyWtpBookMarkScanAction);
        
        DataMap data = new DataMap();
        data.set( BookMarkScanAction.KeyBookmarkCacheScan, Boolean.valueOf(false));
        action.setData( data );
        action.perform();
        // The toast depends only on the add result; the scan and finish() run either way.
        if(added) {
            Toast.makeText(getApplicationContext(), R.string.wtp_exception_add_succ, Toast.LENGTH_LONG).show();
        }
        finish();
    }
    
    final boolean removeAllFromBookMark() {    
            ContentResolver cr = getContentResolver();
            if(cr == null) {
                Log.e("getContentResolver return null");
                return false;
            }
        
            boolean ret = true;
            // Each id becomes a row URI under the browser history URI. A delete counts as success
            // only if exactly one row went, and &= keeps deleting after a failure.
            for(Integer id : (ArrayList<Integer>)wrsIds) {
                int cnt = cr.delete(ContentUris.withAppendedId(BrowserMonitor.getBrowserHistoryUri(), id), null, null);
                ret &= (cnt == 1);
                
            }
            
            for(Integer id : (ArrayList<Integer>)pcIds) {
                int cnt = cr.delete(ContentUris.withAppendedId(BrowserMonitor.getBrowserHistoryUri(), id), null, null);
                ret &= (cnt == 1);
            }
            
            return ret;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {       
        
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("check resultCode:" + resultCode);
        
        // Switches on resultCode, not requestCode. Only a result of 100 from the started screen
        // runs doAddExceptionList; any other result leaves this screen open with nothing added.
        switch( resultCode ) {
        
        case 100:
            doAddExceptionList();
            break;
        
        }
        
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {      
        super.onConfigurationChanged(newConfig);
        
       
        // setContentView replaces the whole view tree, so the background, result rows and button
        // listeners are all set again. The fresh containers are empty, so rows are not doubled.
        setContentView(R.layout.sc_bookmark_result);
        
        LinearLayout ll = (LinearLayout) findViewById(R.id.lyBookmarkResult);
        CoBrandingManager manager = CoBrandingManager.getInstance(getApplicationContext());
        ll.setBackgroundDrawable(manager.getDrawable("bg_popup.9.png"));
        
        addResults();
        findViewById(R.id.deleteButton).setOnClickListener(new DeleteListener(this));
        findViewById(R.id.exceptionButton).setOnClickListener(new AddExceptionListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView adds content.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        
        setContentView(R.layout.sc_bookmark_result);
        
        LinearLayout ll = (LinearLayout) findViewById(R.id.lyBookmarkResult);
        CoBrandingManager manager = CoBrandingManager.getInstance(getApplicationContext());
        ll.setBackgroundDrawable(manager.getDrawable("bg_popup.9.png"));
        
        // On each early return below, the rows and button listeners are never set, and the
        // activity stays open.
        Bundle blocks = this.getIntent().getExtras();
        if(blocks == null) {  
            Log.e("get Bundle from intent fail");
            return;
        }
        
        wrsUrls = blocks.getStringArrayList(WRS_URL_LIST_KEY);
        wrsIds = blocks.getIntegerArrayList(WRS_ID_LIST_KEY);
        
        // Sizes must match because deletion uses the ids while display and exception adds use the
        // URLs.
        if(wrsUrls.size() != wrsIds.size()) {
            Log.e("WRS URL count and ID count dismatch");
            return;
        }
        
        pcUrls = blocks.getStringArrayList(PC_URL_LIST_KEY);
        pcIds = blocks.getIntegerArrayList(PC_ID_LIST_KEY);
        
        if(pcUrls.size() != pcIds.size()) {
            Log.e("PC URL count and ID count dismatch");
            return;
        }

        // Proceeds if at least one of the two lists has entries.
        if(wrsUrls.size() <= 0 && pcUrls.size() <= 0) {
            Log.e("no WRS or PC url to display");
            return;
        }
        
        addResults();
        
        findViewById(R.id.deleteButton).setOnClickListener(new DeleteListener(this));
        findViewById(R.id.exceptionButton).setOnClickListener(new AddExceptionListener(this));
    
}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        
        // Closes the password screen started with CHEKC_PWD_REQUEST, if one was launched, when
        // this activity stops; the flag is then cleared.
        if(pwd_dlg_shows){
            finishActivity(CHEKC_PWD_REQUEST);
            pwd_dlg_shows = false;
        }

    }
    

    /**
     * Static nested listener holding an explicit reference to the activity rather than an implicit
     * outer instance.
     */
    static class DeleteListener implements View.OnClickListener {

        final BookmarkResultActivity activity;
    
        DeleteListener( BookmarkResultActivity bookmarkresultactivity ) {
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

    static class AddExceptionListener implements View.OnClickListener {

        final BookmarkResultActivity activity;
    
        AddExceptionListener( BookmarkResultActivity bookmarkresultactivity ) {
            super();
            activity = bookmarkresultactivity;
        }

        public void onClick(View v) {
            // When PC URLs exist, the add is deferred: the password screen is started for a result
            // and this click returns. doAddExceptionList then runs from onActivityResult on result
            // code 100. Otherwise the add runs at once.
            if(activity.pcUrls.size() > 0) {
                Intent intent = new Intent(activity, PasswordCheckActivity.class);
            
                activity.startActivityForResult(intent, BookmarkResultActivity.CHEKC_PWD_REQUEST);
            
                activity.pwd_dlg_shows = true;
            
                return;
            
            }
            
            activity.doAddExceptionList();
        }
    }

    static class Empty {}
}
