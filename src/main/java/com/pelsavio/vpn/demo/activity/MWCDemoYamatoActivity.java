/*
 * Hosts a DrYamatoVpnFragment that has no view and drives the VPN through it: five switches turn
 * the fragment's features on and off, and the options menu picks a gateway, starts the VPN or
 * sends a debug log. The activity registers itself as the fragment's state callback. The remote
 * service handed to tmVpnServiceReady must be present before menuVPNStart will build a profile.
 * updateMenu reads the gateway key from preferences into the static currentGateway, and
 * setupVPNProfile later looks up the profile by that key. Two broadcast receivers are registered
 * in onCreate, only log what they receive, and are unregistered in onDestroy.
 */
package com.pelsavio.vpn.demo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.vpn.common.IRemoteTmVPNService;
import com.pelsavio.vpn.common.TmVpnServiceStateCallback;
import com.pelsavio.vpn.common.VersionInfo;
import com.pelsavio.vpn.dryamato.DrYamatoVpnFragment;
import com.pelsavio.vpn.dryamato.data.YamatoVPNProfile;
import com.pelsavio.vpn.dryamato.data.YamatoVPNProfileManager;
import com.pelsavio.vpn.global.YamatoVPN;
import com.pelsavio.vpn.service.TmVpnWatchdogService;
import com.pelsavio.vpn.utils.PreferenceUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.strongswan.android.logic.VpnStateService;

/**
 * Implements TmVpnServiceStateCallback so the fragment can report service readiness and state
 * changes back to this activity.
 */
@SuppressLint("NewApi")
public class MWCDemoYamatoActivity extends Activity implements TmVpnServiceStateCallback{
	private final static String TAG = "MWC";
	
	/**
	 * Set by tmVpnServiceReady and null until then; menuVPNStart refuses to start while it is
	 * null.
	 */
	IRemoteTmVPNService mTmVpnService;
	private Menu menu;
	
	/**
	 * handleMessage does nothing for any message; the handler is only used to delay the runnable
	 * posted by checkProxy.
	 */
	private final static Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				default:
					break;
			}
		}
		
	};
	
	private Switch swApp;
	private Switch swWifi;
	private Switch swComp;
	private Switch swAdBlock;
	private Switch swKeepOn;
	private int vpn_mode = 2;
	MWCDemoYamatoActivity.ErrorEventReceiver errRecev;
	
	private boolean app;
	private boolean wifi;
	private boolean comp;
	private boolean adBlockEnabled;
	private boolean isKeepOn;
	
    /**
     * Posts a runnable that, after 10000 ms (10 s), writes three fixed feature-code lines to the
     * log; it reads no proxy state.
     */
    private void checkProxy(){    	
    	handler.postDelayed(new Runnable(){

			@Override
			public void run() {
				Log.d("MWC", "features DrYamatoConstant.DRYAMATO_COMMAND_WIFI_PROTECT:1");
				Log.d("MWC", "features DrYamatoConstant.DRYAMATO_COMMAND_COMPRESS:2");
				Log.d("MWC", "features DrYamatoConstant.DRYAMATO_COMMAND_UKNOWN:255");
			}
    		
    	}, 10000L);
    }
    private boolean isVpnConnected = false;
		
	/**
	 * Writes a zip holding one entry, named after the text following the last '/'. For example,
	 * "/cache/a.txt" becomes entry "a.txt"; a path with no '/' gives lastIndexOf -1, so the whole
	 * string is used. IOExceptions are printed and the destination file is deleted, so a failure
	 * leaves no archive behind.
	 */
	final void compressFile(String sourceFile, String destFileName){  
		try{  
	    ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFileName)));
	    byte data[] = new byte[2048];
	    int count;
   	 	String fname = null;  
    	FileInputStream fis = new FileInputStream(sourceFile);
    	BufferedInputStream bis = new BufferedInputStream(fis, 2048);
    	ZipEntry entry = null;
	   	try {  
	    	int index = sourceFile.lastIndexOf("/");  
	    	fname = sourceFile.substring(index+1);  //get the file name  
	    	entry = new ZipEntry(fname);  
	    	zos.putNextEntry(entry);  
	    	// Copies in 2048-byte chunks until read returns -1, so an empty source file still
	    	// produces one empty entry.
	    	while((count = bis.read(data, 0, 2048)) != -1)  
	    	{  
	        	zos.write(data, 0, count);  
	    	}  
	   	} catch (IOException e) {
	   	   	e.printStackTrace();
	   	   	// The finally block closes both streams first, then the rethrow reaches the outer
	   	   	// catch, which deletes the partial archive.
	   	   	throw e;
		}finally{  
			bis.close();  
		    zos.close();  
	   	}	  
		}catch (IOException e) {
        e.printStackTrace();
        new File(destFileName).delete();
      }  
	}  
    
	protected IRemoteTmVPNService mRemoteVpnService = null;
	
    
	/**
	 * Each switch forwards its new checked state to the matching fragment setter. This must run
	 * after tmDryamatoFrag is created, because the listeners use it. CompoundButton.setChecked
	 * fires these listeners when the state changes, so updateSwitchViews writes the fragment's own
	 * values back through them.
	 */
	private void findViews() {
		swApp = (Switch) findViewById(R.dimen.optimizer_result_top);
		swWifi = (Switch) findViewById(R.dimen.wave_paint_width);
		swComp = (Switch) findViewById(R.dimen.action_button_min_width);
		swAdBlock = (Switch) findViewById(R.dimen.privacy_scan_resultblock_margin_right);
		swKeepOn = (Switch) findViewById(R.dimen.welcome_tutorial_image_padding_top);
		
		swApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tmDryamatoFrag.enableSecureApps(isChecked);
			}
		});
		
	swWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tmDryamatoFrag.enableProtectInsecureWifi(isChecked);
			}
		});
		
	swComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tmDryamatoFrag.enableDataCompression(isChecked);
			}
		});
	
	swAdBlock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			tmDryamatoFrag.enableAdBlock(isChecked);
		}
	});
	
	swKeepOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			tmDryamatoFrag.enableKeepVpnOn(isChecked);
		}
	});

	}

	/**
	 * Needs the remote service and a profile for currentGateway. Before handing the profile to the
	 * fragment with 0L and 0, it clears the token and sets productType to 4.
	 */
	private void menuVPNStart(){
		Log.e(TAG, "menuVPNStart");
		if (mTmVpnService == null) {
			Log.e(TAG, "mTmVpnService == null ");
		} else {
			setupVPNProfile();
			if(vpnProfile == null){
				Toast.makeText(getApplicationContext(), "PLEASE select vpn gateway", Toast.LENGTH_LONG).show();
				return;
			}
			if (mTmVpnService != null) {
				vpnProfile.token = "";
				vpnProfile.productType = 4;
				
				tmDryamatoFrag.startCloudVpnService(vpnProfile, 0L, 0);
			}
		}
	}
	/**
	 * Shows a toast, then runs on a background thread. It dumps logcat to the cache dir, zips it
	 * to external storage and opens a send chooser.
	 */
	private void  sendDebug(){
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				Toast.makeText(MWCDemoYamatoActivity.this, "collecting debug log...", Toast.LENGTH_LONG).show();
			}
			
		});
		new Thread(new Runnable(){

			@Override
			public void run() {
				
				try 
				{
					// The log is written to the app cache first; only the zip goes to external
					// storage.
					String dirPath = getCacheDir().getAbsolutePath();   
						            
					// The -d option dumps the current buffer and exits, so the readLine loop below
					// reaches end of stream instead of following the log forever.
					final Process process = Runtime.getRuntime().exec("logcat -d -v long");
					final File log = new File(dirPath, "YAMAYO_1.5_DebugLog.txt");
					Log.d(TAG, "Preparing debug log collection. file: " + log.getAbsolutePath());
						            	
					// Deleting first means each run starts from an empty file, not one left by a
					// previous collection.
					if (log.exists())
						log.delete();
						            
					log.createNewFile();
					final FileOutputStream fileOutputStream = new FileOutputStream(log);
					final PrintStream printStream = new PrintStream(fileOutputStream);
					final InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
					final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
						 
					String currentLine;
					while ((currentLine = bufferedReader.readLine()) != null) 
										
						printStream.println(currentLine);
									
					bufferedReader.close();
					inputStreamReader.close();
						            
					printStream.close();
					fileOutputStream.close();
					// compressFile catches its own IOExceptions and deletes the zip on failure, so
					// the existence check that follows is the only way to detect that failure.
					compressFile(log.getAbsolutePath(), Environment.getExternalStorageDirectory()+"/YAMATO_1.5_DebugLog.zip");						
					if (!new File(Environment.getExternalStorageDirectory(),"YAMATO_1.5_DebugLog.zip").exists()) {
						Log.e(TAG, "Debug log archive could not be created");
						return;
					}
					
					final Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"dev1@mail.example", "dev2@mail.example"});
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "YAMATO DebugLog Version :"+VersionInfo.getFullVerString());
					emailIntent.putExtra(Intent.EXTRA_TEXT, "");						
					emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"YAMATO_1.5_DebugLog.zip")));
					// This code runs on the worker thread, so the chooser is started on the UI
					// thread.
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							startActivity(Intent.createChooser(emailIntent, "send email"));
						}
					});
					Log.d(TAG, "Email debug log finished");	
				} 
				catch (final IOException e) 
				{
					e.printStackTrace();					
				}
				
			}
			
		}).start();	
		
		
	}
	
	private DrYamatoVpnFragment tmDryamatoFrag;
	private YamatoVPNProfile vpnProfile;
	
	/**
	 * A cancelled result turns the product VPN off, whatever the request code. An OK result
	 * dispatches on the request code: 3 saves CA_STORE as true and starts the cloud VPN, 2 starts
	 * the cloud VPN, and 1 starts the local VPN. Other codes and other result values do nothing
	 * beyond the log line.
	 */
	@Override
	protected void onActivityResult(int req, int res, Intent data) {
		super.onActivityResult(req, res, data);
		Log.e(TAG, "onActivity, : req:" + req);
		
		if (res == RESULT_CANCELED) {
			Log.e(TAG, "result canceled, request code:" + req);
			
			
			tmDryamatoFrag.enableProductVPN(false);
	        return;
	        
		} else if (res == RESULT_OK) {
			 if (req == 3) {
				PreferenceUtils.saveCAPreferences(getApplicationContext(), "CA_STORE",true);
				tmDryamatoFrag.startCloudVPN();
			} else if (req == 2) {
				tmDryamatoFrag.startCloudVPN();
			} else if (req == 1) {
				tmDryamatoFrag.startLocalVPN();
			} 
		}
	}

	
	public void onClickSelectVpnServer(View v) {
		Intent intent = new Intent(this, SelectVpnServerActivity.class);
		startActivity(intent);
	}

	/**
	 * Static, so every instance shares it. updateMenu refreshes it and setupVPNProfile reads it;
	 * it stays "" until updateMenu runs with a non-null menu.
	 */
	private static  String currentGateway = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abs__action_menu_item_layout);
		Log.d(TAG, "testing app launch");
		
		// Listens only for ACTION_IMAGE_COMPRESS_RESULT and just logs the action.
		receiver = new MWCDemoYamatoActivity.CommandReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_IMAGE_COMPRESS_RESULT");
		registerReceiver(receiver, filter);
		txtviewSaving = (TextView) findViewById(R.dimen.optimizer_main_visual_width);
		
		// The fragment is added by tag with no container. FragmentTransaction.commit is
		// asynchronous, so the fragment may not be attached yet when the callback is registered
		// and the switches are wired.
		tmDryamatoFrag = new DrYamatoVpnFragment();
		FragmentTransaction t = getFragmentManager().beginTransaction();
		t.add(tmDryamatoFrag, "TmVPNFrag");
		t.commit();
		tmDryamatoFrag.registerVPNStateCallback(this);
		
		// Listens for the PROXY_USED and HOTSPOT_USED broadcasts; the receiver only logs them.
		errRecev = new MWCDemoYamatoActivity.ErrorEventReceiver();
		IntentFilter iilter = new IntentFilter();
		iilter.addAction("com.pelsavio.vpn.PROXY_USED");
		iilter.addAction("com.pelsavio.vpn.HOTSPOT_USED");
		registerReceiver(errRecev, iilter);
		
		findViews();
		
		// Sets a process-wide system property, so HttpURLConnection in this process stops reusing
		// connections.
		System.setProperty("http.keepAlive", "false");
		
		checkProxy();
		
	}

	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Keeps the menu so updateMenu can retitle the start item later; until this runs,
		// updateMenu returns early.
		this.menu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.raw.scream, menu);
		updateMenu();
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Opens the gateway picker; the choice is picked up through preferences when onResume
		// calls updateMenu.
		case R.dimen.dashboard_footer_lisence_btn_width: {
			Intent intent = new Intent(this, SelectVpnServerActivity.class);
			startActivity(intent);
			return true;
		}
		case R.dimen.dashboard_footer_lisence_btn_height: {
			// The "VPN Start" toast shows after this call whichever branch menuVPNStart took.
			menuVPNStart();
			Toast.makeText(getApplicationContext(), "VPN Start", Toast.LENGTH_LONG).show();
			return true;
		}
		case R.dimen.padding_checkbox: {
			sendDebug();
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in onCreate, so each is unregistered exactly once here.
		unregisterReceiver(errRecev);
		unregisterReceiver(receiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public void onStopVpn(View v) {
		Log.e(TAG, "onStopVpn");
		// Stopping is delegated to the fragment; the switches and menu are not refreshed here.
		tmDryamatoFrag.stopCharonVPNService();
		
	}
	
	public void OnStartWatchDog(View v) {
		Log.e(TAG, "OnStartWatchDog");
		
		
		// Starts TmVpnWatchdogService with an explicit intent that carries no extras.
		Intent intent = new Intent(this, TmVpnWatchdogService.class);
		startService(intent);
	}
	
	protected void onPasue() {
		super.onPause();
		Log.e(TAG, "onPause");
	}
	
	public void onSendDebug(View v){
		sendDebug();
	}

	public void onOpenProtectedAppList(View v){
		Intent intent = new Intent(this, ProtectedAppsActivity.class);
		startActivity(intent);
	}
	private MWCDemoYamatoActivity.CommandReceiver receiver;
	TextView txtviewSaving;
	/**
	 * Registered in onCreate for ACTION_IMAGE_COMPRESS_RESULT; it only logs what it receives.
	 */
	class CommandReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "Command received " + intent.getAction());
		}

    }
	
    
	/**
	 * Leaves vpnProfile null when no profile matches currentGateway, and menuVPNStart checks for
	 * that case.
	 */
	private void setupVPNProfile()
    {
		vpnProfile = YamatoVPNProfileManager.getVPNProfile(currentGateway);
		if(vpnProfile !=null){
			Log.d(TAG, "vpn profile gateway: " + vpnProfile.getGateway());
		}else{
			Log.e(TAG, "vpn profile is NULL !! ");
		}
    }
	
    /**
     * Pulls each feature flag from the fragment, so the switches reflect its state each time the
     * activity resumes.
     */
    private void updateSwitchViews() {
		swApp.setChecked(tmDryamatoFrag.isSecureAppEnabled());
		swWifi.setChecked(tmDryamatoFrag.isProtectInsecureWifiEnabled());
		swAdBlock.setChecked(tmDryamatoFrag.isAdBlockEnabled());
		swComp.setChecked(tmDryamatoFrag.isDataCompressionEnabled());
		swKeepOn.setChecked(tmDryamatoFrag.isKeepVpnOnEnabled());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
		// Refreshing the menu here reloads currentGateway, so a gateway chosen in
		// SelectVpnServerActivity is used by the next start.
		updateMenu();
		updateSwitchViews();
	}

	public void updateMenu()
	{
		if(menu==null)
		{
			return;
		}
		MenuItem menuitem = null;		
		
		// Uses the same id as the start option. For example, a stored key of "gw1" makes the title
		// "START VPN (gw1)".
		menuitem = menu.findItem(R.dimen.dashboard_footer_lisence_btn_height);
		// The stored server id is mapped to its key, and that key is what YamatoVPNProfileManager
		// looks profiles up by.
		int vpnGtwID = PreferenceUtils.getVpnServer(getApplicationContext());
		currentGateway = PreferenceUtils.getVpnServerKey(getApplicationContext(), vpnGtwID);
		menuitem.setTitle("START VPN ("+ currentGateway + ")" );
		
		
	}

	@Override
	public void tmVpnServiceReady(IRemoteTmVPNService tmVpnService) {
		// The service is stored before any remote call. A RemoteException from isVpnConnected is
		// only printed, and the reference is kept.
		mTmVpnService = tmVpnService;
		try {
			Log.e(TAG, "tmVpnService connected:"
					+ String.valueOf(tmVpnService.isVpnConnected()));
			if (tmVpnService.isVpnConnected()) {
				Log.e(TAG, "VPN connected");

			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void tmVpnServiceError(int errCode) {
	}

	@Override
	public void vpnServiceStateChange(int newState) {
		Log.e(TAG, "vpnServiceStateChange !!!");
		
		// A new state of 4 is treated as failure to establish the VPN. The toast goes through
		// runOnUiThread so the callback can arrive on any thread.
		if(newState == 4){
			Log.e(TAG, "vpn status : error, can not establish vpn");
			runOnUiThread(new Runnable(){

				@Override
				public void run() {
					Toast.makeText(MWCDemoYamatoActivity.this, "Can not established VPN !!!", Toast.LENGTH_LONG).show();
				}
				
			});
		}
		try {
			
			// Queries the current VPN and product status after every state change; the callback
			// only logs the two flags and the version string.
			YamatoVPN.getStatus(getApplicationContext(), new YamatoVPN.VPNCallback() {

				@Override
				public void result(boolean vpnEnabled, boolean productEnabled) {
					Log.d(TAG, "current status --- callback product enable : " + productEnabled + " , vpn : " +vpnEnabled+ ", module : "+VersionInfo.getFullVerString());
					
				}
				
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Registered in onCreate for PROXY_USED and HOTSPOT_USED; it only logs the action.
	 */
	class ErrorEventReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d(TAG, "Error Event Received " + action);
			
		}
		
	}
	
	@Override
	public void vpnServiceStateReady(VpnStateService service) {
	}

}
