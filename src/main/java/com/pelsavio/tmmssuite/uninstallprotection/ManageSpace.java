/*
 * Shows a title-less screen from the manage_space_dialog layout, puts the co-branded
 * banner_about.png image in its banner and lets the close button end it through
 * ManageSpaceCloseListener.
 */
package com.pelsavio.tmmssuite.uninstallprotection;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.util.NotificationHelper;

public class ManageSpace extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, as Android rejects window feature requests once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.manage_space_dialog);

        NotificationHelper.setupActivity(this);

        // Make co-branding
        CoBrandingManager manager = CoBrandingManager.getInstance(getApplicationContext());
        ImageView selBanner = (ImageView) findViewById(R.id.banner_about);
        // The drawable must be a BitmapDrawable or this cast throws.
        selBanner.setImageDrawable((BitmapDrawable)manager.getDrawable("banner_about.png"));

        Button button = (Button) findViewById(R.id.close_button);
        button.setOnClickListener(new ManageSpaceCloseListener(this));
    }


}
