/*
 * Shows a title-less uninstall prompt with remove and cancel buttons and a localized support link.
 * The back key is consumed on both press and release, so the user must choose a button;
 * UninstallOkListener handles remove and UninstallCancelListener handles cancel.
 */
package com.pelsavio.tmmssuite;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.ikb.IkbUrlBuilder;
import com.pelsavio.tmmssuite.ikb.SupportDetailLink;
import com.pelsavio.tmmssuite.util.NotificationHelper;

/**
 * Pop up a dialog to ask uninstall.
 * 
 */
public class UninstallAskActivity extends Activity {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only BACK is swallowed; every other key falls through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
            }
        } else if (KeyEvent.ACTION_UP == event.getAction()) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The title feature must be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uninstall_ask);
        NotificationHelper.prepareActivity(this);
        Button removeBtn = (Button) findViewById(R.id.btn_remove);
        Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
        SupportDetailLink ikbLink = (SupportDetailLink)findViewById(R.id.ikb_support_link);
        // The support link's URL is built for the current locale from the two keys passed.
        String url = IkbUrlBuilder.buildLocalizedUrl(this, "SignIn", "SI4");
        ikbLink.setSupportURL(url);
        removeBtn.setOnClickListener(new UninstallOkListener(this));
        cancelBtn.setOnClickListener(new UninstallCancelListener(this));
    }

}
