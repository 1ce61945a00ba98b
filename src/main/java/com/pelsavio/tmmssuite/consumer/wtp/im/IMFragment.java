/*
 * Shows the instant-messaging apps in a list where tapping a row flips that row's checkbox.
 * onCreate gets the package manager, the shared settings and an empty app list, then starts an
 * AppLoader thread that is given this fragment; the Handler field is also built with the fragment.
 * The static label and icon maps are shared by every instance and are keyed both by display name
 * and by package name. refreshList needs the adapter that onCreateView creates.
 */
package com.pelsavio.tmmssuite.consumer.wtp.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.util.PermissionUtil;
import com.pelsavio.tmmssuite.wtp.browseroper.BrowserPackages;
import com.pelsavio.tmmssuite.wtp.settings.SafeSurfSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IMFragment extends SherlockFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Display names tried in this order against each package, so the first name found in a package
	 * wins.
	 */
	private static final int[] appNameResIds = new int[] { R.string.im_app_line, R.string.im_app_whatsapp };
	final static Map appLabels = new HashMap();
	final static Map appIcons = new HashMap();

	PackageManager packageManager = null;
	private ListView appListView = null;
	AppAdapter appAdapter;
	Context appContext = null;
	List apps = null;
	int selectedIndex = 0;
	
	SafeSurfSettings safeSurfSettings;

	/**
	 * Icons are first stored under each display name, then copied under each package that contains
	 * a lower-cased name; if a name were "Line", a package containing "line" would get label
	 * "Line" and icon_line, and a package matching no name gets no entry in either map.
	 */
	final void loadAppIcons() {
		appIcons.put(getString(R.string.im_app_line), R.drawable.icon_line);
		appIcons.put(getString(R.string.im_app_whatsapp), R.drawable.icon_whatsapp);
		// map each IM package to the app name it contains and that app's icon
		for (String pkg : BrowserPackages.IM_PACKAGES) {
			for (int resId : appNameResIds) {
				String appName = getString(resId);
				// Locale.ENGLISH keeps the lower-casing the same on devices set to locales such as
				// Turkish, where "I" would become a dotless i.
				if (pkg.contains(appName.toLowerCase(Locale.ENGLISH))) {
					appLabels.put(pkg, appName);
					appIcons.put(pkg, appIcons.get(appName));
					break;
				}
			}
		}
	}
	
	final boolean isSafeSurfEnabled() {
	    // The setting comes back as an Object and is unboxed, so a missing value throws
	    // NullPointerException; both the switch and the permission must be on.
	    return (Boolean) safeSurfSettings.get(SafeSurfSettings.SAFE_SURF_ENABLED) && PermissionUtil.isGranted();
	}

	/**
	 * Runs before super.onCreate, while the fragment is already attached, so getActivity is not
	 * null here.
	 */
	private void initialize() {
		appContext = getActivity().getApplicationContext();
		packageManager = PackageUtil.getPackageManager();
		safeSurfSettings = SafeSurfSettings.getInstance();
		// An existing list is kept if the field is already set.
		if (null == apps)
			apps = new ArrayList();
		new Thread(new AppLoader(this)).start();
	}

	public void refreshList() {
		// The check is on the settings, not the adapter, so callers must wait until onCreateView
		// has set appAdapter.
		if (safeSurfSettings != null)
			appAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initialize();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout parameters are not applied to the
		// root view.
		View v = inflater.inflate(R.layout.wtp_im_fragment, null);
		appAdapter = new AppAdapter(this);
		appListView = (ListView) v.findViewById(R.id.app_listview);
		appListView.setDividerHeight(0);
		appListView.setAdapter(appAdapter);
		appListView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View v, int posi, long id) {
		// Rows without an AppViewHolder tag are ignored; any effect of the tap comes from whatever
		// listens to the checkbox.
		AppViewHolder holder = (AppViewHolder) v.getTag();
		if (null != holder)
			holder.checkBox.setChecked(!holder.checkBox.isChecked());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws rows on return so they show settings changed while the fragment was hidden.
		refreshList();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new AppHandler(this);
}
