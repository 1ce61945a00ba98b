/*
 * The parental-control options screen inside WtpMainActivity: three level icons, the blocked and
 * approved list entries, and an uninstall-protection switch with its permission prompts. Its state
 * lives in the WtpSettings singleton (PC_ENABLED, PC_LEVEL) and in DataCleaner's protection flag,
 * and onResume re-reads both each time to redraw. Password checks go through
 * PasswordCheckActivity; onActivityResult acts on result code 100 for request codes 1 (toggle
 * parental control), 2 (restore a level) and 3 (turn protection off), and then sets
 * settingsChanged. Setup order is onCreate, onCreateView, then onActivityCreated, which captures
 * the activity, runs initViews and then bindListeners, and registers the fragment in
 * WtpSettingFragment.fragments under key 1.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.cleaner.DataCleaner;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionAlertDialog;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.PermissionHelper;
import com.pelsavio.tmmssuite.wtp.list.ApprovedListStore;
import com.pelsavio.tmmssuite.wtp.list.BlockedListStore;
import com.pelsavio.tmmssuite.wtp.setting.WtpSettings;

public class ParentalControlOptionFragment extends SherlockFragment
{
	private static final String	logTag = LogTag.tagFor(ParentalControlOptionFragment.class);

	/**
	 * Assigned in onActivityCreated; onPcStatusChanged checks it for null because it may be called
	 * earlier.
	 */
	WtpSettings					settings;

	// mode controls
	ImageView[] levelIcons;

	private TextView[] levelLabels;

	private TextView descriptionView;

	private ImageView warningIcon;
	
	private TextView deviceAdminDesc;
	
	private TextView activeAdminNote;
	
	/**
	 * Set when handlePermissionState sends the user off to grant permissions; onResume uses it to
	 * enable protection once both permissions are granted.
	 */
	private boolean pendingPermissionCheck = false;
	
	private RelativeLayout accountSetupLayout;
	
	private TextView blackListDesc;
	private TextView whiteListDesc;
	
	// list components
	final void openBwList(int listType)
	{
		// Opens WtpBWListActivity with the caller's list type and a fixed function type of 2.
		Bundle b = new Bundle();
		Intent intent = new Intent();
		intent.setClass(getActivity(), WtpBWListActivity.class);
		b.putInt("wtp_list_type", listType);
		b.putInt("wtp_func_type", 2);
		
		intent.putExtras(b);
		startActivity(intent);
		
	}

	// switcher
	Switcher switcher = null;
	
	// the status when refresh
	boolean settingsChanged = false;
	
	/**
	 * The last protection state this fragment saw, so checkUninstallProtection can tell an
	 * off-to-on change from no change.
	 */
	boolean uninstallProtectionEnabled = false;

	/**
	 * Used by request code 2 to redraw the level. It starts at -1, which maps to position 3, so no
	 * icon matches.
	 */
	int lastLevel = -1;

	/**
	 * Maps level to icon position 2 - level, so level 2 is position 0 and level 0 is position 2.
	 * When enabled, the matching icon is highlighted with a bold label and its description; every
	 * other icon is unselected. When disabled, every icon is unselected and the description shows
	 * off.
	 */
	private void updateLevel(boolean enabled, int level)
	{
		int position = 2 - level;
		for (int j = 0; j < 3; j++)
		{
			if (position == j && enabled) {
				// The stored level is compared first, so redrawing the same level (as onResume
				// does) neither writes settings nor logs an event.
				if (((Integer) settings.get(WtpSettings.PC_LEVEL)).intValue() != level)
				{
					settings.set(WtpSettings.PC_LEVEL, level);
					((WtpMainActivity) activity).refreshStatus();
					// Runs after the set, so the tracker reads the new level.
					trackLevelChange();
				}
				levelIcons[j].setBackgroundResource(R.drawable.btn_level_control_drag);
				levelLabels[j].setTypeface(null, Typeface.BOLD);
				showLevelInfo(level);
			} else {
				levelIcons[j].setBackgroundResource(R.drawable.btn_level_control_unselected);
				levelLabels[j].setTypeface(null, Typeface.NORMAL);
			}
		}
		
		if (!enabled)
		{
			showLevelInfo(-1);
		}
	}
	
	// Called by ParentalControlModeClickListener.
	static void updateLevelOf(ParentalControlOptionFragment fragment, boolean enabled, int level)
	{
		fragment.updateLevel(enabled, level);
	}

	/**
	 * Levels 0, 1 and 2 choose the low, middle and high info text; any other value, such as the -1
	 * passed when disabled, keeps the off text.
	 */
	private void showLevelInfo(int level)
	{
		int s = R.string.off;
		switch (level)
		{
		case 0:
			s = R.string.pc_info_low;
			break;
		case 1:
			s = R.string.pc_info_middle;
			break;
		case 2:
			s = R.string.pc_info_high;
			break;
		}
		descriptionView.setText(s);
	}

	final void startPasswordCheck(int requestCode)
	{
		// Sends uninstall = 0, where Uninstall sends 1; the result comes back to onActivityResult
		// with the given request code.
		Intent intent = new Intent(context, PasswordCheckActivity.class);
		Bundle b = new Bundle();
		b.putInt("uninstall", 0);
		intent.putExtras(b);
		startActivityForResult(intent, requestCode);
	}

	// the switcher current status
	final void refreshSwitcher()
	{
		// setEnable never calls the listener, so syncing the switch here does not trigger
		// UninstallProtectionSwitchListener.
		this.switcher.setEnable(DataCleaner.isUninstallProtected(context));
	}

	/**
	 * Reacts to transitions of the protection flag. The dialog is shown only on an off-to-on
	 * change, and an on-to-off change just resets the flag. The switcher is resynced either way.
	 */
	final void checkUninstallProtection()
	{
		if ((!uninstallProtectionEnabled) && DataCleaner.isUninstallProtected(context))
		{
			uninstallProtectionEnabled = true;
			activity.showDialog(WtpMainActivity.DIALOG_UNINSTALL_PROTECTION_ON);
		}
		else if (uninstallProtectionEnabled && (!DataCleaner.isUninstallProtected(context))) {
			uninstallProtectionEnabled = false;
		}
		
		refreshSwitcher();
	}
	
	private void trackLevelChange()
	{
		// No event is sent while parental control is off; a level outside 0 to 2 leaves action
		// null.
		if ( !(Boolean) settings.get(WtpSettings.PC_ENABLED))
			return;
		
		String action = null;
		
		switch ((Integer) settings.get(WtpSettings.PC_LEVEL))
		{
			case 0:
				action = "ProtectionLevel_ChangedTo_Teen";
				break;
			case 1:
				action = "ProtectionLevel_ChangedTo_Pre-teen";
				break;
			case 2:
				action = "ProtectionLevel_ChangedTo_Child";
				break;
		}

		AnalyticsTracker.trackEvent(context, AnalyticsTracker.TYPE_CUSTOMIZE,
				this.getActivity().getClass().getSimpleName(), action, 
				1);
	}

	private void disableControls()
	{
		// Masks the options, blocks clicks on both list rows, the description link, the switch and
		// the level icons, and resets the icons to unselected; the label typefaces are left as
		// they are.
		optionsLayout.setForeground(getResources().getDrawable(R.drawable.img_disable_mask));
		
		blackListLayout.setClickable(false);
		whiteListLayout.setClickable(false);
		deviceAdminDesc.setClickable(false);
		switcher.setCanChange(false);
		
		for (int i = 0; i < 3; i++)
		{
			levelIcons[i].setClickable(false);
			levelIcons[i].setBackgroundResource(R.drawable.btn_level_control_unselected);
		}
	}

	private void enableControls()
	{
		// When WTP is not ready, nothing changes, so whatever mask or lock was in place stays.
		if ( !PermissionHelper.isWtpReady() ) {
			return;			
		}
		optionsLayout.setForeground(null);
		
		blackListLayout.setClickable(true);
		whiteListLayout.setClickable(true);
		switcher.setCanChange(true);
		// The description link is made clickable only while the switch is hidden, which is
		// onResume's missing-permission state.
		if ( switcher.getVisibility() != View.VISIBLE ) {
			deviceAdminDesc.setClickable(true);
		}

		for (int i = 0; i < 3; i++)
		{
			levelIcons[i].setClickable(true);
		}

		// Ends by redrawing the level from the stored settings.
		this.updateLevel((Boolean) settings.get(WtpSettings.PC_ENABLED), (Integer) settings.get(WtpSettings.PC_LEVEL));
	}

	// --------------------------------------------------------------------------------------------
	// android event callback
	// --------------------------------------------------------------------------------------------

	protected void initViews()
	{
		// Views are found through the activity, so activity must already be set and the fragment
		// layout attached, as it is in onActivityCreated.
		optionsLayout = (FrameLayout) activity.findViewById(R.id.pc_options);
		unloginLayout = (LinearLayout) activity.findViewById(R.id.pc_unlogin);

		levelIcons = new ImageView[3];
		levelIcons[0] = (ImageView) activity.findViewById(R.id.pc_image_low);
		levelIcons[1] = (ImageView) activity.findViewById(R.id.pc_image_middle);
		levelIcons[2] = (ImageView) activity.findViewById(R.id.pc_image_high);

		levelLabels = new TextView[3];
		levelLabels[0] = (TextView) activity.findViewById(R.id.pc_level_0);
		// Labels are filled in reverse to match position = 2 - level used by updateLevel.
		levelLabels[0].setText(R.string.pc_level_2);
		levelLabels[1] = (TextView) activity.findViewById(R.id.pc_level_1);
		levelLabels[1].setText(R.string.pc_level_1);
		levelLabels[2] = (TextView) activity.findViewById(R.id.pc_level_2);
		levelLabels[2].setText(R.string.pc_level_0);

		blackListLayout = (RelativeLayout) activity.findViewById(R.id.rl_pc_black_list);
		whiteListLayout = (RelativeLayout) activity.findViewById(R.id.rl_pc_white_list);

		descriptionView = (TextView) activity.findViewById(R.id.pc_description);
		descriptionView.setOnClickListener(new ParentalControlClickListener(this));

		switcher = (Switcher) activity.findViewById(R.id.up_switcher);
		warningIcon = (ImageView) activity.findViewById(R.id.img_warning);
		
		
		
		deviceAdminDesc = (TextView) activity.findViewById(R.id.tv_device_admin_desc);
		
		activeAdminNote = (TextView) activity.findViewById(R.id.tv_active_admin_note);
		
		deviceAdminDesc.setOnClickListener(new ParentalControlToggleClickListener(this));
		// Starts unclickable; onResume enables it only when protection is on but a permission is
		// missing.
		deviceAdminDesc.setClickable(false);
		switcher.setOnChangeListener(new UninstallProtectionSwitchListener(this));

		// Runs after the listener is set; this is safe because setEnable does not notify.
		this.refreshSwitcher();
		
		accountSetupLayout = (RelativeLayout) activity.findViewById(R.id.ly_setup_account);

		NetworkJobManager njm = NetworkJobManager.getInstance(context);
		
		// onResume repeats this login check on every resume.
		if (njm.isLogin())
		{
			optionsLayout.setVisibility(View.VISIBLE);
			unloginLayout.setVisibility(View.GONE);
		}
		else {
			optionsLayout.setVisibility(View.GONE);
			unloginLayout.setVisibility(View.VISIBLE);
		}
		
		blackListDesc = (TextView)activity.findViewById(R.id.pc_black_list_desc);
		whiteListDesc = (TextView)activity.findViewById(R.id.pc_white_list_desc);
	}

	/**
	 * When exactly one permission is missing, it opens the tutorial for that permission and clears
	 * the first-use flag; when both are missing or both are granted, it opens
	 * PermissionAlertDialog.
	 */
	public void handlePermissionState(boolean overlayAllowed, boolean usageAccessAllowed)
	{
		// Marked before leaving, so onResume on return can finish enabling protection.
		pendingPermissionCheck = true;
		if (!overlayAllowed && usageAccessAllowed)
		{
			PermissionTutorialActivity.startWithOverlay(context);
			if ( AppPreferences.isFirstUseUninstallProtection() ) {
	            AppPreferences.setFirstUseUninstallProtection(false);
	        }
		}
		else if (!usageAccessAllowed && overlayAllowed) {

			PermissionTutorialActivity.startWithUsageAccess(context);
			if ( AppPreferences.isFirstUseUninstallProtection() ) {
	            AppPreferences.setFirstUseUninstallProtection(false);
	        }
		} else {
		    Intent i = new Intent(activity, PermissionAlertDialog.class);
		    startActivity(i);
		}
	}

	/**
	 * Needs the views from initViews; each level icon gets its own listener that holds this
	 * fragment.
	 */
	public void bindListeners()
	{
		// register listeners
		for (int i = 0; i < 3; i++) {
			levelIcons[i].setOnClickListener(new ParentalControlModeClickListener(this));
		}

		blackListLayout.setOnClickListener(new ParentalControlBlockedListClickListener(this));
		whiteListLayout.setOnClickListener(new ParentalControlApprovedListClickListener(this));
		
		accountSetupLayout.setOnClickListener(new ParentalControlLoginClickListener(this));
	}

	public void onPcStatusChanged() 
	{
		if (settings == null)
		{
			Log.e(logTag, "onPcStatusChanged, mPcSettings is null");
			return;
		}
		
		// settingsChanged becomes true only after a password check with result 100, so the first
		// toggle asks for the password (request code 1, whose result path does the same flip) and
		// later toggles flip directly.
		if (settingsChanged)
		{
			String action;
			// Enabled turns to disabled and masks the controls; disabled turns to enabled, but the
			// controls unlock only when WTP is ready.
			if ( (Boolean) settings.get(WtpSettings.PC_ENABLED) )
			{
				settings.set(WtpSettings.PC_ENABLED, false);
				disableControls();
				
				action = "ParentalControls_ChangedTo_Disabled";
			} else {
				settings.set(WtpSettings.PC_ENABLED, true);
				if (PermissionHelper.isWtpReady()) {
					enableControls();
				} else {
					disableControls();
				}
				
				action = "ParentalControls_ChangedTo_Enabled";
			}
			
			AnalyticsTracker.trackEvent(getActivity().getApplicationContext(), AnalyticsTracker.TYPE_CUSTOMIZE,
					this.getActivity().getClass().getSimpleName(), action, 
					1);

			// Redraws the level for the new state before the activity refreshes its status.
			updateLevel((Boolean) settings.get(WtpSettings.PC_ENABLED), (Integer) settings.get(WtpSettings.PC_LEVEL));
			((WtpMainActivity) activity).refreshStatus();
		}
		else
		{
			this.startPasswordCheck(1);
		}
	}

	// --------------------------------------------------------------------------------------------
	// android event callbacks
	// --------------------------------------------------------------------------------------------

	Context context = null;
	private SherlockFragmentActivity activity = null;

	private FrameLayout optionsLayout = null;

	private LinearLayout unloginLayout = null;

	private RelativeLayout blackListLayout = null; 
	private RelativeLayout whiteListLayout = null; 

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Log.d(logTag, "onActivityCreated");

		activity = getSherlockActivity();
		// Activity and context are set first because initViews and DataCleaner both need them.
		this.context = activity;

		settings = WtpSettings.getInstance();

		// Taken before initViews, so the first checkUninstallProtection call compares against the
		// state at creation.
		uninstallProtectionEnabled = DataCleaner.isUninstallProtected(context);

		initViews();
		this.bindListeners();

		WtpSettingFragment.fragments.put(1, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("onActivityResult","check resultCode"+String.valueOf(resultCode));
		// Only 100 is acted on; any other result leaves the settings and settingsChanged
		// unchanged.
		if( 100 == resultCode )
		{
			String action;
			
			switch(requestCode){
				case 1:
					// The same flip as onPcStatusChanged, plus a sync of the parental-control
					// switch on WtpStatusFragment.
					if ( (Boolean) settings.get(WtpSettings.PC_ENABLED) )
					{
						settings.set(WtpSettings.PC_ENABLED, false);
						disableControls();	
						
						action = "ParentalControls_ChangedTo_Disabled";
					} else {
						settings.set(WtpSettings.PC_ENABLED	, true);
						
						if (PermissionHelper.isWtpReady()) {
							enableControls();
						} else {
							disableControls();
						}
						
						action = "ParentalControls_ChangedTo_Enabled";
					}
					
					AnalyticsTracker.trackEvent(getActivity().getApplicationContext(), AnalyticsTracker.TYPE_CUSTOMIZE,
							this.getActivity().getClass().getSimpleName(), action, 
							1);
					
					updateLevel((Boolean) settings.get(WtpSettings.PC_ENABLED),
							(Integer) settings.get(WtpSettings.PC_LEVEL));
					
					((WtpMainActivity) activity).refreshStatus();
					
					// update status
					{
						FragmentManager fm = activity.getSupportFragmentManager();
						WtpStatusFragment ledger = (WtpStatusFragment) fm.findFragmentById(R.id.wtp_status_fragment);
						ledger.updateParentalControlSwitch();
					}

					break;
					
				// Redraws the level with lastLevel under the current enabled state.
				case 2:
					// Restore Level
					updateLevel((Boolean) settings.get(WtpSettings.PC_ENABLED), lastLevel);
					break;
					
				case 3:
					AnalyticsTracker.trackEvent(getActivity().getApplicationContext(), AnalyticsTracker.TYPE_CUSTOMIZE,
							this.getActivity().getClass().getSimpleName(), 
							"ParentalControls_UninstallProtection_ChangedTo_Disabled", 
							1);
					
					// The snapshot is reset too, so a later enable is seen as an off-to-on change
					// and shows the dialog.
					DataCleaner.clearUninstallProtection(this.context);
					uninstallProtectionEnabled = false;
					break;
					
				default:break;
			}
			// Any passed check, whatever the request code, sets this, so onPcStatusChanged skips
			// the password from then on.
			settingsChanged = true;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The instance is kept across configuration changes, so fields such as settingsChanged
		// survive a rotation and onCreate does not run again.
		setRetainInstance(true);
		Log.d(logTag, "onCreate");

		settingsChanged = false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.d(logTag, "onCreateView");
		return inflater.inflate(R.layout.wtp_pc_fragment, container, false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// If the user was sent to grant permissions, the alert-and-usage preference is cleared,
		// and with it the first-use flag.
		if ( pendingPermissionCheck ) {
		    if ( AppPreferences.isAlertWindowAndUsageAccess() ) {
		        AppPreferences.setAlertWindowAndUsageAccess(false);
		        if ( AppPreferences.isFirstUseUninstallProtection() ) {
		            AppPreferences.setFirstUseUninstallProtection(false);
		        }
		    }
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		if (DataCleaner.isUninstallProtected(context) && settingsChanged) {
		    if ( AppPreferences.isFirstUseUninstallProtection() ) {
		        AppPreferences.setFirstUseUninstallProtection(false);
		    }
		}
		if (pendingPermissionCheck) {
            if ( AppPreferences.isAlertWindowAndUsageAccess() ) {
                AppPreferences.setAlertWindowAndUsageAccess(false);
                if ( AppPreferences.isFirstUseUninstallProtection() ) {
                    AppPreferences.setFirstUseUninstallProtection(false);
                }
            }
        }
		
		// Both permissions are read once here and used by the three branches below: first use,
		// protection on, protection off.
		boolean hasOverlayPermission = PermissionHelper.canDrawOverlays(context);
		boolean hasUsageStatsPermission = PermissionHelper.hasUsageStatsPermission(context);
		
		if ( AppPreferences.isFirstUseUninstallProtection() ) {
			// Captured before clearing, so the enable step below still knows the user came back
			// from the permission flow.
			boolean wasPending = pendingPermissionCheck;
			if ( pendingPermissionCheck ) {
				pendingPermissionCheck = false;
			}
			
	        // On first use, protection is enabled only when both permissions are granted and the
	        // user is returning from the permission flow; otherwise the switch is shown as usual.
	        if (hasOverlayPermission && hasUsageStatsPermission) {
	        	if ( wasPending ) {
		        	DataCleaner.enableUninstallProtection(context);
		        	AnalyticsTracker.trackEvent(context, AnalyticsTracker.TYPE_CUSTOMIZE,
		                this.getActivity().getClass().getSimpleName(), 
		                "UninstallProtection_ChangedTo_Enabled", 
		                1);
	        	}
	        } else {
	        	
                warningIcon.setVisibility(View.GONE);
                deviceAdminDesc.setText(R.string.desc4uninstall_deactived);
                deviceAdminDesc.setClickable(false);
                activeAdminNote.setVisibility(View.VISIBLE);
                switcher.setVisibility(View.VISIBLE);
            }
	        
	    } else if ( DataCleaner.isUninstallProtected(context) ) {
	    	
    	    // With protection on and permissions granted, the switch is shown; with a permission
    	    // missing, it is hidden and the description becomes a clickable prompt.
    	    if ( hasOverlayPermission && hasUsageStatsPermission ) {
                warningIcon.setVisibility(View.GONE);
                deviceAdminDesc.setText(R.string.desc4uninstall_deactived);
                deviceAdminDesc.setClickable(false);
                activeAdminNote.setVisibility(View.VISIBLE);
                switcher.setVisibility(View.VISIBLE);
            } else {
                warningIcon.setVisibility(View.VISIBLE);
                deviceAdminDesc.setText(R.string.need_permission);
                deviceAdminDesc.setClickable(true);
                activeAdminNote.setVisibility(View.GONE);
                switcher.setVisibility(View.GONE);
            }

        } else {
	    	// With protection off, returning with both permissions turns protection on; the switch
	    	// stays visible and the description stays unclickable either way.
	    	if (hasOverlayPermission && hasUsageStatsPermission) {
	            warningIcon.setVisibility(View.GONE);
	            deviceAdminDesc.setText(R.string.desc4uninstall_deactived);
	            activeAdminNote.setVisibility(View.VISIBLE);
	            if ( pendingPermissionCheck ) {
	            	pendingPermissionCheck = false;
	            	DataCleaner.enableUninstallProtection(this.context);
	            	
	            	// Tracker
	            	AnalyticsTracker.trackEvent(context, AnalyticsTracker.TYPE_CUSTOMIZE,
	        			this.getActivity().getClass().getSimpleName(), 
	        			"UninstallProtection_ChangedTo_Enabled", 
	        			1);
	            }
	        } else {
	            warningIcon.setVisibility(View.VISIBLE);
                deviceAdminDesc.setText(R.string.need_permission);
                activeAdminNote.setVisibility(View.GONE);
	        }
            
            switcher.setVisibility(View.VISIBLE);
            
            deviceAdminDesc.setClickable(false);
	    }
		
		NetworkJobManager njm = NetworkJobManager.getInstance(context);
		
		if (njm.isLogin())
		{
			optionsLayout.setVisibility(View.VISIBLE);
			unloginLayout.setVisibility(View.GONE);
			
			// Level icons unlock only when parental control is enabled and WTP is ready; when WTP
			// is not ready, the level is drawn as disabled with the off text.
			if ( (Boolean) settings.get(WtpSettings.PC_ENABLED))
			{
				if ( PermissionHelper.isWtpReady() )
				{
					enableControls();
					updateLevel((Boolean) settings.get(WtpSettings.PC_ENABLED), (Integer) settings.get(WtpSettings.PC_LEVEL));
				} else {
					disableControls();
					updateLevel(false, (Integer) settings.get(WtpSettings.PC_LEVEL));
				}
			}
			else
				disableControls();
		}
		else {
			optionsLayout.setVisibility(View.GONE);
			unloginLayout.setVisibility(View.VISIBLE);
		}
		
		// FragmentRefreshRunnable is posted 500 ms after every resume.
		handler.postDelayed(new FragmentRefreshRunnable(this), 500);
		
		BlockedListStore bl = new BlockedListStore(context);
		ApprovedListStore wl = new ApprovedListStore(context);
		
		// List counts are read again on every resume and formatted into the two descriptions.
		int bcount = bl.getCount();
		int wcount = wl.getCount();

		blackListDesc.setText(String.format(getString(R.string.wtp_block_list_count), bcount));
		whiteListDesc.setText(String.format(getString(R.string.wtp_approved_list_count), wcount));

	}

	// Need to redraw
	Handler handler = new Handler();
}
