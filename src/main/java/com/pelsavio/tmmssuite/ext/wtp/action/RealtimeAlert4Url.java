/*
 * Shows a floating alert listing URLs, each shown once and newest first. startAlert launches it
 * with the string under "ACTION_DATA_URL"; the launch flags bring an instance that is already on
 * top back through onNewIntent, which adds the new URL to the same list. Title and suggestion
 * texts switch between singular and plural forms by list size. The window lets touches outside it
 * reach other windows and reports them, and its title background comes from the theme, with a
 * separate image in MUP mode.
 */
package com.pelsavio.tmmssuite.ext.wtp.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.SysLog;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.theme.ThemeManager;
import com.pelsavio.tmmssuite.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RealtimeAlert4Url extends Activity {
    protected SimpleAdapter urlAdapter = null;
    protected List urlItems = new ArrayList();
    protected TextView titleView, suggestionView;

    /**
     * cls lets subclasses reuse this launcher; the second argument is stored under
     * "ACTION_DATA_URL" and read back as the URL.
     */
    public static void startAlert(Context context, String packageName,
            Class cls) {
        Intent mAlert = new Intent(context, cls);
        mAlert.putExtra("ACTION_DATA_URL", packageName);
        // NEW_TASK allows starting from a non-activity Context, SINGLE_TOP with CLEAR_TOP sends
        // later alerts to the running instance's onNewIntent, and EXCLUDE_FROM_RECENTS keeps it
        // out of the recent tasks list.
        mAlert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(mAlert);
    }

    protected void updateTexts() {
        // Exactly one URL gives the singular texts; zero or two and more give the plural ones.
        if (urlItems.size() == 1) {
            titleView.setText(R.string.website_alert_singular);
            suggestionView.setText(R.string.website_alert_suggestion_singular);
        } else {
            titleView.setText(R.string.website_alert);
            suggestionView.setText(R.string.website_alert_suggestion);
        }
    }
    
    /**
     * Each entry goes in at index 0 so the newest shows on top; a null or empty url is never
     * matched by containsUrl, so it is still added.
     */
    protected void addUrl(String url) {
        if (!containsUrl(url)) {
            Map mapData = new HashMap();
            mapData.put("item_name", url);
            SysLog.debug("Add: " + url);
            urlItems.add(0, mapData);
        }
    }

    protected void setupList() {
        ListView mlistView = (ListView) findViewById(R.id.url_list);
        mlistView.setDividerHeight(0);
        // The adapter wraps urlItems itself, so changes to the list appear after
        // notifyDataSetChanged.
        urlAdapter = new SimpleAdapter(this, urlItems,
                R.layout.realtimealert4url_item,
                new String[] { "item_name" },
                new int[] { R.id.item_name });
        mlistView.setAdapter(urlAdapter);
    }

    /**
     * Linear scan with an exact, case-sensitive match on "item_name".
     */
    protected boolean containsUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (Iterator i = urlItems.iterator(); i.hasNext();) {
                String item = (String) ((Map) i.next()).get("item_name");
                if (!TextUtils.isEmpty(item)) {
                    if (item.equals(url))
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // not finish activity when touch outside
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // be notified of touches outside the window
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.realtimealert4url);
        DisplayUtil.adjustWindow(this);
        // Must run before addUrl and notifyDataSetChanged below, since urlAdapter is created here.
        setupList();
        titleView = (TextView)findViewById(R.id.tv_title);
        suggestionView = (TextView)findViewById(R.id.tv_suggestion);
        String url = getIntent().getStringExtra("ACTION_DATA_URL");
        SysLog.info("RealtimeAlert4Url onCreate: " + url);
        addUrl(url);
        updateTexts();
        urlAdapter.notifyDataSetChanged();
        
        Button btnCancel = (Button) this.findViewById(R.id.dialog_btn_cancel);
        btnCancel
                .setOnClickListener(new CancelClickListener(this));
        
        // Gives "bg_main_ui_action_bar.9.png", or "bg_main_ui_action_bar_mu.9.png" in MUP mode.
        String suffix = "";
		if (MUPPreferenceHelper.getInstance(this).isMupMode())
			suffix += "_mu";
		String titleBgImage = "bg_main_ui_action_bar" + suffix + ".9.png";
		Drawable titleBg = ThemeManager.getInstance(this).getDrawable(titleBgImage);
		
		View viewTitle = (View) findViewById(R.id.v_title);
		viewTitle.setBackgroundDrawable(titleBg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        urlItems.clear();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // The new intent is read directly; getIntent still returns the first one, since setIntent
        // is not called.
        String url = newIntent.getStringExtra("ACTION_DATA_URL");
        SysLog.info("RealtimeAlert4Url onNewIntent: " + url);
        addUrl(url);
        updateTexts();
        urlAdapter.notifyDataSetChanged();
    }

}
