/*
 * Detail screen for one privacy scan result, built from intent extras: package name, app name,
 * leak bits, file path, type, rating, and flags for being opened from the approved list or from
 * the add-approval screen. PrivacyLeakInfo.create turns these into the label, icon, version,
 * install state and leak items shown in the header and list. The approve and uninstall buttons and
 * the more info text get listener objects that receive this activity. When launched with the
 * real-time scan trigger, each resume checks that the app or file still exists; if it does not,
 * the removal is recorded and the screen closes.
 */
package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.ui.InfoSource;
import com.pelsavio.tmmssuite.antimalware.ui.PrivacyLeakInfo;
import com.pelsavio.tmmssuite.consumer.scanstats.PrivacyResultStore;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;
import com.pelsavio.tmmssuite.tracker.TrackedListActivity;

import java.io.File;

public class PrivacyAppDetailActivity extends TrackedListActivity {

	private String appName;
	private ImageView appIcon;
	private TextView appNameText;
	private TextView appVersionText;	
	private TextView moreInfoText;	
	private ImageView ratingImage;
	private TextView ratingText;
	String packageName;
	String leakBits;
	String filePath;
	String strType;
	int rating = 0;
	boolean fromApproveList;
	private boolean fromAddApprove;
	
	PrivacyLeakInfo appInfo;	
	/**
	 * Set only when the launch trigger is TRIGGER_RTSCAN, and it turns on the existence check in
	 * onResume.
	 */
	boolean checkOnResume = false;
	
	private void bindButtons() {
		
		findViewById(R.id.privacy_action_approve).setOnClickListener(new ApproveClickListener(this));

		findViewById(R.id.privacy_action_uninstall).setOnClickListener(new UninstallClickListener(this));

	}
	
	void recordAppRemoved() {
		
		PrivacyResultStore prs = PrivacyResultStore.getInstance();
		// getInstance may return null, and in that case nothing is recorded.
		if (prs != null) {
			long current = System.currentTimeMillis();
			// Adds one result stamped with the current time, whose last value is 1 and other three
			// values are 0.
			prs.addResult(current, 0, 0, 0, 1);
		}			
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {	       
        super.onCreate(savedInstanceState);
              
        setContentView(R.layout.privacy_item_detail);        
        
        appIcon = (ImageView)findViewById(R.id.privacy_app_icon);        
        appNameText = (TextView)findViewById(R.id.privacy_app_name);
        appVersionText = (TextView)findViewById(R.id.privacy_app_version);
        moreInfoText = (TextView)findViewById(R.id.privacy_detail_more_info);
        
		moreInfoText.setOnClickListener(new MoreInfoClickListener(this));		
		
		// Listeners are attached before the extras are read. Each listener is given this activity.
		bindButtons();
		
		/* Get input intent */        
        Intent i = getIntent();	        
        packageName = i.getStringExtra("KEY_PACKAGE_NAME");
        appName = i.getStringExtra("KEY_APP_NAME");
        leakBits = i.getStringExtra("KEY_LEAK_BITS");
        filePath = i.getStringExtra("KEY_FILE_PATH");
        strType = i.getStringExtra("KEY_TYPE");
        rating = i.getIntExtra("KEY_RATING", 0);
        fromApproveList = i.getBooleanExtra("KEY_FROM_APPROVE_LIST", false);
        fromAddApprove = i.getBooleanExtra("KEY_FROM_ADD_APPROVE", false);
    
        if(fromApproveList) {
        	
        	getSupportActionBar().setTitle(R.string.privacy_approve_app);
        }
        else {
        	getSupportActionBar().setTitle(R.string.details);
        }
        
        // Without a trigger extra the value is -1, which leaves checkOnResume false.
        int trigger = i.getIntExtra(TrackedLauncher.TRIGGER_KEY, -1);
        if (trigger == TrackedLauncher.TRIGGER_RTSCAN) {
        	checkOnResume = true;
        }        
        
        Button btnUninstall = (Button)findViewById(R.id.privacy_action_uninstall);
        // KEY_TYPE is required here: a null strType makes compareTo throw. For APP entries the
        // uninstall button gets its uninstall label.
        if (strType.compareTo(InfoSource.APP.name()) == 0) {
        
        	btnUninstall.setText(R.string.privacy_button_uninstall);        
		}        
        
        // Uninstall is hidden in three cases: opened from add-approval, app not installed, or
        // opened from the approved list.
        if(fromAddApprove) {
        	
        	btnUninstall.setVisibility(View.GONE);
        }
    	appInfo = PrivacyLeakInfo.create(this, packageName, appName, filePath, leakBits, strType);
	    // Falls back to the raw package name when no label was resolved.
	    if (appInfo.appLabel != null) {
	    	appNameText.setText(appInfo.appLabel);	
	    } else {
	    	appNameText.setText(packageName);
	    }
	    
	    if (appInfo.icon != null) {     	
	    	appIcon.setImageDrawable(appInfo.icon);
	    }
	    else {
	    	appIcon.setVisibility(View.GONE);
	    }

        if (appInfo.versionName != null)
		{
        	appVersionText.setText(appInfo.versionName);
		}
		else
		{
		    appVersionText.setVisibility(View.GONE);
		}
	    
	    if(!appInfo.installed) {
	    	
	    	findViewById(R.id.privacy_action_uninstall).setVisibility(View.GONE);
	    }
	    
	    if(fromApproveList) {
	    	
	    	findViewById(R.id.privacy_action_uninstall).setVisibility(View.GONE);
	    	Button btnApproval = (Button)findViewById(R.id.privacy_action_approve);
	    	// Opened from the approved list, the approve button becomes a remove-approval button
	    	// sized to its text.
	    	btnApproval.setText(R.string.privacy_approve_remove);
	    	ViewGroup.LayoutParams layout = btnApproval.getLayoutParams();
	    	if (layout != null)
        	{
	    		layout.width  = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
	    		btnApproval.setLayoutParams(layout);
        	}	    		    			    		    			    		    		    	
	    }
	    
		if (appInfo.leakItems != null) {

			// The list shows the leak items. With none, the list adapter is set to null.
			setListAdapter(new LeakItemAdapter(
					PrivacyAppDetailActivity.this,appInfo.leakItems, this));
		} else {

			setListAdapter(null);
		}	
		
        ratingImage = (ImageView)findViewById(R.id.privacy_rating_detail_img);
        ratingText = (TextView)findViewById(R.id.privacy_rating_detail);
        // Ratings 1 to 3 choose the low, medium or high icon, text and colour. Any other value,
        // including the default 0, keeps what the layout defines.
        switch (rating) {

            case 1:
                ratingImage.setImageResource(R.drawable.icon_status_low_risk);
                ratingText.setText(R.string.privacy_rating_low);
                ratingText.setTextColor(Color.rgb(0xEA, 0x95, 0x00));	               
                break;
            case 2:
                ratingImage.setImageResource(R.drawable.icon_status_medium_risk);
                ratingText.setText(R.string.privacy_rating_medium);
                ratingText.setTextColor(Color.rgb(0xEB, 0x62, 0x00));
                break;
            case 3:
                ratingImage.setImageResource(R.drawable.icon_status_high_risk);
                ratingText.setText(R.string.privacy_rating_high);	               
                ratingText.setTextColor(Color.rgb(0xDC, 0x0F, 0x0F));
                break;
            default:
                break;
        }   
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home closes the screen, and any other item goes to the superclass.
		boolean handled = false;

		if (item.getItemId() == android.R.id.home) {
			finish();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();		
		
		// Only in the real-time scan flow: if the app was uninstalled or its file deleted while
		// the screen was in the background, the removal is recorded and the screen closes. For
		// example, a PACKAGE entry whose file path no longer exists is closed.
		if (checkOnResume) {
			
			if(appInfo.source == InfoSource.APP) {
				
				PackageManager pm = getPackageManager();
				try {
					// NameNotFoundException means the package is no longer installed.
					pm.getApplicationInfo(packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					recordAppRemoved();
					finish();
				}

			}
			else if(appInfo.source == InfoSource.PACKAGE) {
				
				// filePath must be set for PACKAGE entries, because new File throws on a null
				// path.
				File f = new File(filePath);
				if (!f.exists()) {
					recordAppRemoved();
					finish();
				}
			}
		}
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();				
	}
}
