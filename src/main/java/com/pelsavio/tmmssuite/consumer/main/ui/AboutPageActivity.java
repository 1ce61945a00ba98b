package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * The About screen opened from settings: co-branded banner, app name and full version.
 */
public class AboutPageActivity extends TrackedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);
        getSupportActionBar().setTitle(R.string.about_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoBrandingManager manager = CoBrandingManager.getInstance(getApplicationContext());
        ImageView banner = (ImageView) findViewById(R.id.banner_about);
        banner.setImageDrawable(manager.getDrawable("banner_about.png"));

        ((TextView) findViewById(R.id.tv_about_version)).setText(
                getString(R.string.about_version, VersionInfo2.getFullVersion()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
