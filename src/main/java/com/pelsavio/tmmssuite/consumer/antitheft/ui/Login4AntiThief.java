/*
 * Shows an anti-theft sign-in screen whose setup row opens login through LoginClickListener. It
 * listens for the account-created and login-success broadcasts scoped to this package, with the
 * receiver registered in onCreate and removed in onDestroy. The "fromWhichNtn" extra is kept in
 * fromSource.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public class Login4AntiThief extends TrackedActivity {

    RelativeLayout setupAccountLayout;
    /**
     * Holds the "fromWhichNtn" intent extra, or -1 when the extra is absent.
     */
    int fromSource = -1;
    private BroadcastReceiver accountReceiver  = new AccountReceiver(this);

    private void initViews() {
        setupAccountLayout = (RelativeLayout) findViewById(R.id.ly_setup_account);
        setupAccountLayout.setOnClickListener(new LoginClickListener(this));
    }
    
    /**
     * Both actions must carry this package's category, so only broadcasts scoped to this app
     * match.
     */
    private void registerAccountReceiver() {
        IntentFilter accountFilter = new IntentFilter();             
        accountFilter.addAction("com.tmmssuite.consumer.createaccount.success");
        accountFilter.addAction("com.tmmssuite.consumer.login.success");
        accountFilter.addCategory(getPackageName());
        registerReceiver(accountReceiver, accountFilter);
    }
    /**
     * Any exception is swallowed, so a second unregister, or one with no prior registration, is
     * harmless.
     */
    private void unregisterAccountReceiver(){
        try {
            unregisterReceiver(accountReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar title is set before setContentView; the support action bar belongs to the
        // window.
        getSupportActionBar().setTitle(R.string.antitheft_title);
        setContentView(R.layout.signin_for_antithief);
        fromSource = getIntent().getIntExtra("fromWhichNtn", -1);
        initViews();
        registerAccountReceiver();
    }
    
    @Override
    protected void onDestroy() {        
        super.onDestroy();
        unregisterAccountReceiver();
    }    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Called when an options item is clicked.
        boolean back = false;
        // The home button only finishes; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            back = true;
            finish();
        } else {
            back = super.onOptionsItemSelected(item);
        }
        return back;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
