/*
 * Draws the scanning animation as a full-screen system overlay through WindowManager instead of an
 * activity. show adds the view and starts the splash. SplashAnimationListener then shows the body
 * and spins the spinner, SpinnerAnimationListener starts the dismiss animation, and
 * DismissAnimationListener calls hide to remove the view. BillingMonitor.alertShown is true from a
 * successful show until hide. The static handler is shared by all instances and gets message 2
 * when the overlay goes away.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.pelsavio.billingsecurity.monitor.BillingMonitor;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;

public class FloatingWindow extends LinearLayout implements View.OnClickListener, View.OnKeyListener{
	private final WindowManager windowManager;
	Context context;
	
	View spinnerView;
	View splashView;
	View bodyView;
	
	/**
	 * Static, so the handler set through setHandler applies to every FloatingWindow.
	 */
	private static Handler handler;
	
	public FloatingWindow(Context context) {
		super(context);
		
		this.context = context;

		inflate(this.context, R.layout.activity_billingsecurity_scanning, this);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		
		// Kept for both show and hide, which add and remove this same view.
		this.windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		
		// Focusable in touch mode so the overlay can receive key events through onKey.
		this.setFocusableInTouchMode(true);
		this.setFocusable(true);
		this.setOnKeyListener(this);
		
		spinnerView = this.findViewById(R.id.iv_spinner);
		splashView = this.findViewById(R.id.iv_splash);
		bodyView = this.findViewById(R.id.ll_body);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event unhandled here.
		return false;
	}
	
	// Full-screen translucent system overlay
	private WindowManager.LayoutParams createLayoutParams() {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// TYPE_SYSTEM_ALERT draws above other apps and needs the system-alert-window permission;
		// without it addView throws.
		lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		lp.format = PixelFormat.TRANSLUCENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		return lp;
	}

	private void startSplashAnimation(){
		Animation splashAnimation = AnimationUtils.loadAnimation(context, R.anim.scan_blocker_splash);
		splashAnimation.setAnimationListener(new SplashAnimationListener(this));
		this.splashView.setVisibility(View.VISIBLE);
		this.splashView.startAnimation(splashAnimation);
	}
	
	final void startDismissAnimation() {
		Animation dismissAnimation = AnimationUtils.loadAnimation(this.context, R.anim.scan_blocker_dismiss);
		dismissAnimation.setAnimationListener(new DismissAnimationListener(this));
		this.bodyView.startAnimation(dismissAnimation);
	}
	
	/**
	 * Must be called before hide for the finish message to be sent; a null handler means none is
	 * sent.
	 */
	public static void setHandler(Handler handler2) {
		handler = handler2;
	}

	public void show() {
		// If addView fails, no animation runs and alertShown stays unchanged.
		try{
			this.windowManager.addView(this, createLayoutParams());
			this.startSplashAnimation();
		}
		catch(Exception e){
			Logger.error("can not add view");
			return;
		}
		BillingMonitor.alertShown = true;
	}

	public void hide() {
		// The flag gates the message, so a second hide sends no second message 2, while removeView
		// is still attempted.
		if( BillingMonitor.alertShown ){
			BillingMonitor.alertShown = false;
			if (handler != null){
				handler.sendEmptyMessage(2);
			}
		}
		
		// Removing a view that is not attached throws; the error is logged and ignored.
		try{
			this.windowManager.removeView(this);
		}
		catch(Exception e){
			Logger.error("can not remove view");
		}
	}
}
