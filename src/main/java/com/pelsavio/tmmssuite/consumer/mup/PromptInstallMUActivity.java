/*
 * Install prompt whose button opens the MUP launcher's store page through InstallMupClickListener.
 * Each resume, including the return from the store, checks whether that package is now installed,
 * and if so opens the main entry screen and finishes.
 */
package com.pelsavio.tmmssuite.consumer.mup;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public class PromptInstallMUActivity extends TrackedActivity {

    Button installButton;

    private void initViews() {
        installButton = (Button) findViewById(R.id.btn_install_mup);
        installButton.setOnClickListener(new InstallMupClickListener(this));
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, so a call that completes
     * means it is installed. Flags 0 ask for no extra details.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.agent_not_installed_page);

        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //enter TmmsSuiteComMainEntry if mup installed
        if (isPackageInstalled(getResources().getString(
                R.string.mup_launcher_pkgname))) {
            Intent intent = new Intent(this, TmmsSuiteComMainEntry.class);
            startActivity(intent);
            finish();
        }

    }
}
