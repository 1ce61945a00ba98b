/*
 * Plays the scan blocker animation in a full-screen activity. On SCAN_START a splash runs;
 * ScanSplashAnimationListener then shows the body and spins the spinner,
 * ScanSpinnerAnimationListener starts the dismiss animation, and ScanDismissAnimationListener
 * hides the views and finishes. SCAN_FINALIZE jumps straight to the dismiss animation.
 * BillingMonitor.alertShown is true while the activity is started. onStop clears it, sends message
 * 2 to the static handler and finishes, and onDestroy drops the handler.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelsavio.billingsecurity.monitor.BillingMonitor;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.tracker.BaseFragmentActivity;
import com.pelsavio.tmmssuite.util.NotificationHelper;

public class ScanActivity extends BaseFragmentActivity {
	View spinnerView;
	View splashView;
	View bodyView;
	
	/**
	 * Static and set through setHandler; it is shared with any later instance until onDestroy
	 * nulls it.
	 */
	private static Handler handler;

	private void startSplashAnimation(){
		Animation splashAnimation = AnimationUtils.loadAnimation(this, R.anim.scan_blocker_splash);
		splashAnimation.setAnimationListener(new ScanSplashAnimationListener(this));
		this.splashView.setVisibility(View.VISIBLE);
		this.splashView.startAnimation(splashAnimation);
	}

	/**
	 * Intents that are null, have no action or have another action are ignored without finishing,
	 * unlike in BillingAlertActivity.
	 */
	private void handleIntent(Intent intent){
		if(intent == null){
			Logger.error("[ERROR] intent null");
			return;
		}
		
		String action = intent.getAction();
		if(TextUtils.isEmpty(action)){
			Logger.error("[ERROR] intent action null");
			return;
		}
		
		if(action.equals("com.pelsavio.tmmssuite.action.SCAN_START")) {
			this.startSplashAnimation();
		} 
		else if(action.equals("com.pelsavio.tmmssuite.action.SCAN_FINALIZE")) {
			this.startDismissAnimation();
		}
	}
	
	public static void setHandler(Handler handler2) {
		handler = handler2;
	}

	/**
	 * Called directly on SCAN_FINALIZE and from ScanSpinnerAnimationListener after the spinner;
	 * finishing happens in ScanDismissAnimationListener.
	 */
	final void startDismissAnimation() {
		Animation dismissAnimation = AnimationUtils.loadAnimation(this, R.anim.scan_blocker_dismiss);
		dismissAnimation.setAnimationListener(new ScanDismissAnimationListener(this));
		this.bodyView.startAnimation(dismissAnimation);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_billingsecurity_scanning);
		
		NotificationHelper.setupActivity(this);
		
		// These views must be bound before handleIntent, because the animations started there use
		// them.
		spinnerView = this.findViewById(R.id.iv_spinner);
		splashView = this.findViewById(R.id.iv_splash);
		bodyView = this.findViewById(R.id.ll_body);
		
		//Handle the incoming intent
		this.handleIntent(this.getIntent());
	}
	
	@Override
	protected void onDestroy() {
		// Dropping the static handler means a later onStop of another instance sends nothing until
		// setHandler is called again.
		handler = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		   // Back is consumed so the back key does not interrupt the animation.
		   if (keyCode == KeyEvent.KEYCODE_BACK) {
			   return true;
			}
	      return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.handleIntent(intent);
	}

	@Override
	protected void onStart() {
		// Set before super.onStart so the flag is already true while the activity becomes visible.
		BillingMonitor.alertShown = true;
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		BillingMonitor.alertShown = false;
		
		// Message 2 tells the handler's owner the blocker has gone, on the same path as
		// FloatingWindow.hide.
		if (handler != null){
			handler.sendEmptyMessage(2);
		}
		
		super.onStop();
		// Finishing in onStop means leaving the screen in any way ends the scan blocker instead of
		// leaving it in the background.
		this.finish();
	}
}
