/*
 * Blocking screen for an auth-key problem: it picks a title and description from the stored
 * auth-key error code and offers a relogin button. On each resume it reads the code again and
 * closes once the code is empty, which MupCommandHandler does after syncing a new auth key.
 */
package com.pelsavio.tmmssuite.consumer.mup;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;

public class AuthkeyExpireBlockPage extends BaseSherlockFragmentActivity {
    
    TextView errorTitle;
    TextView errorDesc;
    Button okButton;
    MUPPreferenceHelper prefHelper;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.authkey_expire_block_page);
        
        // With home-as-up off, the action bar offers no way back.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        okButton = (Button) findViewById(R.id.btn_authkey_expire_ok);
        okButton.setOnClickListener(new AuthkeyExpireClickListener(this));
        
        errorTitle = (TextView)findViewById(R.id.tv_error_title);
        errorDesc = (TextView)findViewById(R.id.tv_error_desc);
        prefHelper = MUPPreferenceHelper.getInstance(this);
        
        // A null code would throw NullPointerException at equals; any code other than the two
        // below gets the generic expired text.
        String errorCode = prefHelper.getAuthkeyErrorCode();
        if (errorCode.equals("MU001041")) {
            errorTitle.setText(R.string.pwd_email_change_title);
            errorDesc.setText(R.string.email_changed_error_desc);
        }
        else if (errorCode.equals("MU001042")) {
            errorTitle.setText(R.string.pwd_email_change_title);
            errorDesc.setText(R.string.pwd_changed_error_desc);
        }
        else {
            errorTitle.setText(R.string.authkey_expired_block_title);
            errorDesc.setText(R.string.authkey_expired_invalid_desc);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //finish self when relogin successfully
        if (TextUtils.isEmpty(prefHelper.getAuthkeyErrorCode())) {
            this.finish();
        }
    }
}
