/*
 * Inflates a layout and registers as a TmVpnServiceStateCallback, which receives the remote VPN
 * service, error codes and VPN state changes. Every callback body and findViews are empty, so none
 * of the declared view, fragment or menu fields are assigned here.
 */
package com.pelsavio.vpn.demo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Switch;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.vpn.common.IRemoteTmVPNService;
import com.pelsavio.vpn.common.TmVpnServiceStateCallback;
import com.pelsavio.vpn.dryamato.DrYamatoVpnFragment;

import org.strongswan.android.logic.VpnStateService;

/**
 * Silences lint warnings about APIs newer than the minimum SDK, such as the Switch widget used by
 * the fields below.
 */
@SuppressLint("NewApi")
public class GetAppInfoActivity extends Activity implements TmVpnServiceStateCallback{
    private static final String TAG = "GetAppList";

    private Switch swKeepOn, swComp, swApp, swAdBlock, swWifi;
    private TextView textviewHybridMode;
    private TextView txtviewSaving;
    private DrYamatoVpnFragment tmFrag;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abs__activity_chooser_view_list_item);

        findViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void findViews(){
    }

	/**
	 * Receives the bound remote service interface. The body is empty, so the reference is not
	 * kept.
	 */
	@Override
	public void tmVpnServiceReady(IRemoteTmVPNService remoteService) {
		
	}

	/**
	 * Error codes passed here are ignored.
	 */
	@Override
	public void tmVpnServiceError(int errorCode) {
		
	}

	@Override
	public void vpnServiceStateChange(int state) {
		
	}

	@Override
	public void vpnServiceStateReady(VpnStateService service) {
		
	}

}
