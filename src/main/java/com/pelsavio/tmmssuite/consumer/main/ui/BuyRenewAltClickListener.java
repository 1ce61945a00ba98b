package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

/**
 * Listener of the buy/renew row on ExtendProtection. It is set after
 * ExtendProtectionPurchaseOnlineClickListener and replaces it, and opens the same flow: login
 * (code 106) when signed out, otherwise LicenseExtend.
 */
class BuyRenewAltClickListener implements View.OnClickListener
{
    final ExtendProtection activity;
    BuyRenewAltClickListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }

    @Override
    public void onClick(View v)
    {
        new ExtendProtectionPurchaseOnlineClickListener(activity).onClick(v);
    }
}
