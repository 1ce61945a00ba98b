/*
 * Prompt page with one activate button wired to ActivateMupClickListener. That listener opens the
 * MUP launcher, or the install prompt when the launcher has no launch intent, and then finishes
 * this page.
 */
package com.pelsavio.tmmssuite.consumer.mup;

import android.os.Bundle;
import android.widget.Button;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public class PromptActivateMUActivity extends TrackedActivity {
    Button activateButton;

    private void initViews() {
        activateButton = (Button)findViewById(R.id.btn_activate_mup);
        activateButton.setOnClickListener(new ActivateMupClickListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.agent_not_activated_page);
        
        getSupportActionBar().setTitle(R.string.app_name);
        // The action bar shows the app name and no up arrow, so only the button or Back leaves the
        // page.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
