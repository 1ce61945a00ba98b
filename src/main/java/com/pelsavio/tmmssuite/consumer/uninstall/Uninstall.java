/*
 * Entry screen for removing this app. When uninstall protection is on and the parental-control
 * password setting is enabled, it opens PasswordCheckActivity with uninstall = 1 and waits for the
 * result; otherwise it clears protection and opens the system uninstall screen at once. A result
 * code of 100 clears protection and opens the uninstall screen. The activity finishes after either
 * path.
 */
package com.pelsavio.tmmssuite.consumer.uninstall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.pelsavio.tmmssuite.cleaner.DataCleaner;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.wtp.setting.WtpSettings;

public class Uninstall extends Activity {
	private static int passwordRequestCode = 1;
	
	private boolean isPasswordRequired()
	{
		return (Boolean)WtpSettings.getInstance().get(WtpSettings.PC_ENABLED);
	}
	
	private void launchSystemUninstall() {
		// A package: URI with ACTION_DELETE asks the system to uninstall this package; the user
		// still confirms on that screen.
		final Uri packageURI = Uri.parse("package:" + getPackageName());
		final Intent uninstallIntent =
		    new Intent(Intent.ACTION_DELETE, packageURI);
		startActivity(uninstallIntent);
	}
	
	@Override  
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("onActivityResult","check resultCode"+String.valueOf(resultCode));
		
		// Only 100 counts as a passed check; any other code, including a cancel, just finishes and
		// leaves protection on.
		switch(resultCode){
			case 100:
				// Protection is cleared before the system screen opens, so it stays off even if
				// the user then declines the uninstall.
				DataCleaner.clearUninstallProtection(this);
				launchSystemUninstall();
				break;
		}
		
		this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        NotificationHelper.init(Uninstall.this);
		
		if (DataCleaner.isUninstallProtected(this) && isPasswordRequired()) {
			Intent intent = new Intent(this, PasswordCheckActivity.class);
			Bundle b = new Bundle();
			b.putInt("uninstall", 1);
			intent.putExtras(b);
			startActivityForResult(intent, passwordRequestCode);
		} else {
			DataCleaner.clearUninstallProtection(this);
			launchSystemUninstall();
			this.finish();
		}
	}
}
