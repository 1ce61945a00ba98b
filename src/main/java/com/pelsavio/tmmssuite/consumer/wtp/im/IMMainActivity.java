/*
 * Hosts the instant-messaging protection screen: it sets the layout, the action bar title and the
 * menu helper, and on first creation it adds a status fragment marked for IM use and a
 * SettingFragment into their containers. After a recreation the fragment manager restores them, so
 * they are not added again. Status changes arrive through onSafeSurfStatusChanged and are passed
 * to the SettingFragment, which refreshes its tabs. The static updateImSetting can be called from
 * any Context to turn off the master protection switch when no installed IM package has its own
 * setting on.
 */
package com.pelsavio.tmmssuite.consumer.wtp.im;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.menu.MenuHelper;
import com.pelsavio.tmmssuite.consumer.wtp.SafeSurfStatusListener;
import com.pelsavio.tmmssuite.consumer.wtp.WtpStatusFragment;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.wtp.browseroper.BrowserPackages;
import com.pelsavio.tmmssuite.wtp.settings.SafeSurfSettings;

import java.util.List;

public class IMMainActivity extends TrackedActivity implements SafeSurfStatusListener {
    private static final String logTag = LogTag.tagFor(IMMainActivity.class);

    private SafeSurfSettings safeSurfSettings = null;

    /**
     * Read once in onCreate and not refreshed afterwards.
     */
    private boolean safeSurfEnabled = false;

    private MenuHelper menuHandler = null;
    
    private WtpStatusFragment statusFragment = null;
    /**
     * These references are set only on first creation and stay null after a recreation, which is
     * why the fragment is looked up by id when needed.
     */
    private SettingFragment settingFragment = null;
	
    // turns IM protection off when no installed IM app has it enabled
    public static void updateImSetting(Context context) {
		SafeSurfSettings safeSurfSettings = SafeSurfSettings.getInstance();
    	List packages = PackageUtil.getPackageList(context, true);
    	// With no package list the settings are left unchanged.
    	if (packages == null) {
    		return;
    	}
        String[] allImPackages = BrowserPackages.IM_PACKAGES;
        boolean anyValid = false;
        for (String p : allImPackages) {
        	if (packages.contains(p)) {
            	// Each package has its own key from keyFor; the value is unboxed, so a missing
            	// entry throws.
            	boolean isEnabled = (Boolean) safeSurfSettings.get(safeSurfSettings.keyFor(p));
            	// Any true keeps the switch on: with two installed IM packages set false and true,
            	// anyValid ends true and nothing changes.
            	anyValid |= isEnabled;
            }
        }
        // This only turns the switch off, never on; with no IM package installed at all, anyValid
        // stays false and the switch goes off.
        if (!anyValid)
        	safeSurfSettings.set(SafeSurfSettings.SAFE_SURF_ENABLED, false);    	
    }
    
    @Override
    public void onSafeSurfStatusChanged() {
    	Log.e(logTag, "call mListener.onSafeSurfStatusChanged, mUsedInIM: true");
    	// Found by container id, so it works after recreation too; it must already be added, or f
    	// is null.
    	SettingFragment f = (SettingFragment) getSupportFragmentManager().findFragmentById(R.id.wtp_setting_fragment);
    	f.refreshFragments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");
        setContentView(R.layout.wtp_main);
        getSupportActionBar().setTitle(R.string.feature_im);

        menuHandler = new MenuHelper(this);

		safeSurfSettings = SafeSurfSettings.getInstance();
		safeSurfEnabled = (Boolean) safeSurfSettings.get(SafeSurfSettings.SAFE_SURF_ENABLED);

    	// Added only on first creation, so restored fragments are not doubled.
    	if (savedInstanceState == null) {
	        statusFragment = new WtpStatusFragment().setUsedInIM(true);
	        settingFragment = new SettingFragment();
	        getSupportFragmentManager().beginTransaction().add(R.id.wtp_status_fragment, statusFragment).add(R.id.wtp_setting_fragment, settingFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        getSupportMenuInflater().inflate(R.menu.main_page_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
    	Log.e(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(
            com.actionbarsherlock.view.MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Every item goes to MenuHelper and is reported as handled.
        menuHandler.onItemSelected(id);
		return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        menuHandler.prepareMenu(menu);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
