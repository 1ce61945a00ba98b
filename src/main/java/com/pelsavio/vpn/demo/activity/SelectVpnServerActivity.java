/*
 * Lists the VPN profiles from YamatoVPNProfileManager. When one is tapped, it saves that row's
 * position and gateway as the chosen server through PreferenceUtils, then closes.
 */
package com.pelsavio.vpn.demo.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.vpn.dryamato.data.YamatoVPNProfile;
import com.pelsavio.vpn.dryamato.data.YamatoVPNProfileManager;
import com.pelsavio.vpn.utils.PreferenceUtils;

public class SelectVpnServerActivity extends ListActivity {
	private static final String TAG = "SelectVpnServerActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.abs__list_menu_item_checkbox);
		// ArrayAdapter shows each profile's toString() in a plain one-line row.
		ArrayAdapter adapt = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, YamatoVPNProfileManager.getVPNProfileList());
		setListAdapter(adapt);
		
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		Log.d(TAG, "[onListItemClick] click position: " + position);
		
		
		// Indexes vpnList with the adapter position. This relies on vpnList having the same order
		// as the list returned by getVPNProfileList for the adapter.
		YamatoVPNProfile profile = (YamatoVPNProfile) YamatoVPNProfileManager.vpnList.get(position);
		
		String key = profile.getGateway();
		
		// The gateway is stored as the server key along with the position, before the position
		// alone is saved.
		PreferenceUtils.setVpnServerKey(this.getApplicationContext(), position, key);
		
		PreferenceUtils.setVpnServer(this.getApplicationContext(), position);
		
		this.finish();
		
	}
}
