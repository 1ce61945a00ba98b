/*
 * Shows the trusted Wi-Fi list through a cursor-backed TrustedWifiAdapter, which handles item
 * clicks and long clicks, and offers deleting entries. The "delete all" menu item opens a
 * confirmation dialog at once, or first launches PasswordCheckActivity when passwordVerified is
 * false. A result of 100 from that check opens the confirmation, or, for request code 10, shows a
 * progress dialog and runs DeleteTrustedWifiTask. Dialogs are built on demand by onCreateDialog
 * from their ids. Selection mode wraps an ActionMode whose title counts selectedItems, and the
 * back key ends that mode instead of leaving the screen.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.theme.ThemeManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.BaseSherlockListActivity;
import com.pelsavio.tmmssuite.util.DisplayUtil;
import com.pelsavio.tmmssuite.util.LogTag;

import java.util.HashSet;

public class WtpTrustedWifiActivity extends BaseSherlockListActivity  {
	
	static final String TAG = LogTag.tagFor(WtpTrustedWifiActivity.class);
	
	TrustedWifiAdapter adapter = null;
	/**
	 * Created in onCreate. Its size becomes the action mode title, so startSelectionMode must not
	 * run before onCreate.
	 */
	HashSet selectedItems = null;
	/**
	 * Set true by startSelectionMode. dispatchKeyEvent reads it to decide where the back key goes.
	 */
	boolean actionModeActive = false;
    ActionMode actionMode = null;
    Handler handler = new Handler();	 
    /**
     * Starts true, so "delete all" goes straight to the confirmation dialog until something sets
     * this to false.
     */
    boolean passwordVerified = true;
    
    /**
     * The uninstallID argument is used as the request code, and onActivityResult receives it back
     * as requestCode. The "uninstall" extra is always 4, whatever the argument is.
     */
    final void startPasswordCheck( int uninstallID ) {
        Intent i = new Intent(this, PasswordCheckActivity.class);
        Bundle b = new Bundle();
        b.putInt("uninstall", 4);
        i.putExtras(b);
        startActivityForResult(i, uninstallID);
    }   
    
    final void startSelectionMode() {
        actionMode = this.startActionMode(new TrustedWifiActionModeCallback(this));

        int selectNo = selectedItems.size();
    	// The count is inserted as a string; for example, three selected items give the
    	// R.string.selected text filled with "3".
    	String text = String.format(getString(R.string.selected), String.valueOf(selectNo));
    	actionMode.setTitle(text);
    	actionModeActive = true;
    }
    
    final void finishSelectionMode() {
        // The null check makes a repeated call harmless, which matters because dispatchKeyEvent
        // can call this for both the press and the release of the back key.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isHandled = false;
        // The key action is not checked, so while actionModeActive is true both the down and the
        // up event of the back key are consumed here.
        if (    event.getKeyCode() == KeyEvent.KEYCODE_BACK && 
                actionModeActive )
		{
			finishSelectionMode();
			isHandled = true;
		}
		else
		{
			isHandled = super.dispatchKeyEvent(event);
		}
		return isHandled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "check resultCode" + String.valueOf(resultCode));

        // Request code 13 with result code 1 only marks the password as verified; no delete
        // follows.
        if (requestCode == 13 && resultCode == 1) {
            passwordVerified = true;
            return;
        }

        // Result code 100 runs the requested delete. Request code 10 (DELETE_SELECTED_ID) shows
        // the progress dialog and starts DeleteTrustedWifiTask, and 11 (DELETE_ALL_ID) shows the
        // confirmation. Any other request code does nothing except set passwordVerified.
        if (100 == resultCode) {
            switch(requestCode) {
                case DELETE_SELECTED_ID:
                    showDialog( DELETING_DIALOG_ID );
                    new DeleteTrustedWifiTask(this).execute();
                    break;
                case DELETE_ALL_ID:
                    showDialog( DELETE_ALL_DIALOG_ID );
                    break;
		}

            passwordVerified = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {  
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable iconDrawable = ThemeManager.getInstance(getApplicationContext()).getDrawable("ico_action_bar_tball.png");
        getSupportActionBar().setIcon(iconDrawable);
        AnalyticsTracker.registerActivity(this);
        setContentView(R.layout.wtp_wifi_detail);
        DisplayUtil.applyToActivity(this);
        getSupportActionBar().setTitle(R.string.wifi_trusted_list);
        // The list shows this view in place of rows whenever the adapter is empty.
        getListView().setEmptyView( findViewById(R.id.empty) );
        
        adapter = new TrustedWifiAdapter( this, this, R.layout.wtp_wifi_item);
        setListAdapter( adapter );
        getListView().setOnItemClickListener(adapter);
        getListView().setOnItemLongClickListener(adapter);
        
        selectedItems = new HashSet();
    }   
    
    // for "delete all"
    static final int DELETE_ALL_ID = 11;
    /**
     * DELETE_ALL_ID and CANCEL_ID are the menu item ids, and DELETE_ALL_ID is also the request
     * code handed to startPasswordCheck.
     */
    static final int CANCEL_ID = 12;   
    
    // for "delete selected"
    static final int DELETE_SELECTED_ID = 10;
    
    /**
     * Ids passed to showDialog and matched in onCreateDialog.
     */
    static final int DELETING_DIALOG_ID = 263;
    private static final int DELETE_ALL_DIALOG_ID = 265;
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true, so the home case and both menu cases report the item as handled. Only the
        // default case uses the superclass's answer.
        boolean isHandled = true;

        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            switch (item.getItemId()) {
            case DELETE_ALL_ID:
                // For example, with passwordVerified false the password screen is started with
                // request code 11. A later result of 100 then opens the same DELETE_ALL_DIALOG_ID
                // dialog through onActivityResult.
                if (passwordVerified) {
                    showDialog(DELETE_ALL_DIALOG_ID);
                } else {
                    startPasswordCheck(DELETE_ALL_ID);
                }
                break;
            case CANCEL_ID:
                finish();
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
            }
        }

        return isHandled;
    }	 
    
    // Ask for confirmation
    @Override
    protected Dialog onCreateDialog( int id ) {
        // showDialog calls this the first time an id is shown and reuses that dialog afterwards.
        // Ids not listed here return null.
        Dialog d = null;
        switch( id ) {
	        case DELETE_ALL_DIALOG_ID:
	            d = new AlertDialog.Builder(this)
	                .setTitle( R.string.confirm )
	                .setMessage( R.string.wifi_trusted_delete_all )
	                .setPositiveButton(R.string.ok, new ConfirmDeleteAllListener(this))
	                .setNegativeButton(R.string.cancel, new CancelDeleteAllListener(this)).create();
	            break;
	        case DELETING_DIALOG_ID: {
	            ProgressDialog dialog = new ProgressDialog(this);
	            dialog.setMessage( this.getString( R.string.wait_deleting ) );
	            dialog.setIndeterminate( true);
	            // Not cancelable, so the back key cannot dismiss the progress dialog; it stays
	            // until code closes it.
	            dialog.setCancelable( false );
	            d = dialog;
	            break;
	        }
	        default:
	            break;
        }               
        return d;
    } 
	 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete submenu is added only when the list has rows. onResume calls
        // invalidateOptionsMenu after a refresh, so this method runs again with the new count.
        if(adapter.getCount() > 0 ) {
	        SubMenu subMenu = menu.addSubMenu(R.string.delete_all );
	        subMenu.add( 0, DELETE_ALL_ID, 0, R.string.delete_all );
	        subMenu.add( 0, CANCEL_ID, 0, R.string.cancel );
	        
	        // getItem returns the submenu's own action bar entry, which is always shown, using the
	        // delete icon.
	        subMenu.getItem()
	            .setIcon( R.drawable.btn_action_delete)
                .setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
        }
        return true;
    }
	    
    @Override
    protected void onDestroy() {
        // Closes the adapter's cursor before super.onDestroy. A missing adapter, a missing cursor
        // or a cursor that is already closed skips the close.
        if(adapter!=null && adapter.getCursor()!=null && !adapter.getCursor().isClosed() ) {
            adapter.getCursor().close();
        }
        super.onDestroy();
    }    
	    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }    

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
        // The refresh comes first so that the menu rebuilt by invalidateOptionsMenu sees the
        // current row count.
        adapter.refresh();

        invalidateOptionsMenu(); 
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.trackPage( this.getClass().getSimpleName() );
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
