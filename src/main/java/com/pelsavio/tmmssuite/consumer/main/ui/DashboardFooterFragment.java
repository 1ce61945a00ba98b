package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.LogTag;

/**
 * License footer at the bottom of the dashboard: the license line and the buy/activate button.
 * Like the grid's dummy footer cards, it is left out in MUP mode and for an auto-renewed ADS
 * license.
 */
public class DashboardFooterFragment extends DashboardPartFragment {
    static final String logTag = LogTag.tagFor(DashboardFooterFragment.class);

    private TextView licenseView = null;
    private Button buyActivateButton = null;

    /**
     * Only while attached and after the views exist.
     */
    void refresh() {
        View footer = getView();
        if (!isAdded() || footer == null || context == null) {
            return;
        }

        NetworkJobManager njm = NetworkJobManager.getInstance(context);
        boolean showForADS = AntiSpamConfig.isStatusActive() && njm.isAutoRenew();
        if (MUPPreferenceHelper.getInstance(context).isMupMode() || showForADS) {
            footer.setVisibility(View.GONE);
            return;
        }
        footer.setVisibility(View.VISIBLE);

        buyActivateButton.setText(njm.isTrial() ? R.string.buy_activite : R.string.renew_activite);

        // No license type yet means no expiry date to show.
        if (LicenseUtils.needsLicenseCheck(context)) {
            licenseView.setText(R.string.premium_features_expired_dashboard);
        } else if ("".equals(njm.getLicenseStatus().bizType)) {
            licenseView.setText("");
        } else {
            String date = DateFormat.getDateFormat(context).format(LicenseUtils.getExpireDate(context, njm));
            licenseView.setText(String.format(getString(R.string.expire_date), date));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView()");
        View v = inflater.inflate(R.layout.dashboard_footer, container, false);
        licenseView = (TextView) v.findViewById(R.id.tv_footer_license);
        buyActivateButton = (Button) v.findViewById(R.id.btn_footer_buy_activate);

        // The button and the rest of the footer open the same extend-protection entry.
        buyActivateButton.setOnClickListener(new MainBuyActivateClickListener(this));
        v.setOnClickListener(new FooterBuyActivateClickListener(this));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }
}
