/*
 * Turns the policy JSON into a flat list of PolicyItem rows, each holding a type ("AppPolicy",
 * "Domain" or "Device"), a group key, an action ordinal and an item name. parsePolicyList walks
 * three levels of objects (type, group, item) and filters AppPolicy groups by the
 * NginxConfigureTask enable flags. It then appends the system browser given through
 * setSysteBrowserPackageName. parsePolicyVersion reads the top-level "Version" on its own.
 */
package com.pelsavio.vpn.providers.policy;

import android.util.Log;

import com.pelsavio.proxy.nginx.NginxConfigureTask;
import com.pelsavio.vpn.common.data.PolicyItem;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyParser {
	/**
	 * PolicyItem stores the ordinal as the action (bypass 0, proxy 1, block 2), so reordering
	 * these changes the stored codes.
	 */
	public enum ENUM_POLICY {
		bypass, proxy, block,
	}

	private final static String TAG = "PolicyParser";
	private String systeBrowserPackageName = "";

	/**
	 * Acts only when a browser name is set and DirectPass is enabled. If no item of any type or
	 * group already has that name, a DirectPass proxy entry is added; the same list is changed and
	 * returned.
	 */
	private ArrayList<PolicyItem> appendSystemBrowser(ArrayList<PolicyItem> policyList) {
		if (systeBrowserPackageName.length() > 0 && NginxConfigureTask.enableDP) {
			boolean isTMMSContains = false;

			for (PolicyItem p : policyList) {
				if (p.getItem().equals(systeBrowserPackageName)) {
					isTMMSContains = true;
					break;
				}
			}

			if (!isTMMSContains) {
				Log.d(TAG, "need to append system browser : " + systeBrowserPackageName);
				policyList.add(new PolicyItem("AppPolicy", "DirectPass", ENUM_POLICY.proxy
						.ordinal(), systeBrowserPackageName));
			}
		}

		return policyList;
	}

	/**
	 * Only AppPolicy groups are filtered: TMMS and DirectPass follow their flags, and every other
	 * group, Global included, applies. Domain and Device groups always apply.
	 */
	private boolean checkIfNeedApplyByProduct(String type, String productName) {
		boolean ifNeedToApply = false;

		if (type.equals("AppPolicy")) {
			if (productName.equals("TMMS")) {
				ifNeedToApply = NginxConfigureTask.enableTMMS;
			} else if (productName.equals("DirectPass")) {
				ifNeedToApply = NginxConfigureTask.enableDP;
			} else if (productName.equals("Global")) {
				ifNeedToApply = true;
			} else {
				// white listed products
				ifNeedToApply = true;
				// if adding new products, modify the if statement to check if
				// this
				// product is needed
			}
			Log.d(TAG, productName + " ifNeedToApply : " + ifNeedToApply);
		} else {
			ifNeedToApply = true;
		}
		return ifNeedToApply;
	}

	/**
	 * With isDeviceType true, only the "Device" section is read and no browser entry is added. A
	 * JSON error stops parsing and returns the items collected so far, which may be an empty list
	 * but never null.
	 */
	public ArrayList<PolicyItem> parsePolicyList(String result, boolean isDeviceType) {
		Log.d(TAG, "is only update device list : " + isDeviceType);
		ArrayList<PolicyItem> policyList = new ArrayList<PolicyItem>();
		try {
			JSONObject object = new JSONObject(result);
			// "AppPolicy", "Domain" or "Device"
			Iterator<String> entryIter = object.keys();
			String typeKey;
			// if we only update the device list, do not log
			if (!isDeviceType)
				Log.d(TAG, "enable TMMS : " + NginxConfigureTask.enableTMMS + " enable DP : "
						+ NginxConfigureTask.enableDP);
			while (entryIter.hasNext()) {
				typeKey = entryIter.next();
				Log.d(TAG, "typeKey : " + typeKey);
				if (typeKey.equals("AppPolicy") || typeKey.equals("Domain")
						|| typeKey.equals("Device")) {
					if (isDeviceType == false || typeKey.equals("Device")) {
						JSONObject typeObj = object.getJSONObject(typeKey);
						Iterator<String> policyIter = typeObj.keys();
						String groupKey;
						int actionInt = -1;
						while (policyIter.hasNext()) {
							groupKey = policyIter.next();
							// iterator to find which subscript to add to the
							// whitelist
							Log.d(TAG, "groupkey : " + groupKey);
							// check if the subscript can be applied:
							// true: to list items in this subscript; false: do
							// nothing
							if (checkIfNeedApplyByProduct(typeKey, groupKey)) {
								JSONObject groupObj = typeObj.getJSONObject(groupKey);
								Iterator<String> itemEntryIter = groupObj.keys();
								while (itemEntryIter.hasNext()) {
									String item = itemEntryIter.next();

									Log.d(TAG, "itemKey:" + item);

									// Each item's value must be an object with a string "action";
									// if it is missing, the throw ends the whole parse.
									JSONObject actionObj = groupObj.getJSONObject(item);
									String action = actionObj.getString("action");
									if (action.equals(ENUM_POLICY.bypass.toString()))
										actionInt = ENUM_POLICY.bypass.ordinal();
									else if (action.equals(ENUM_POLICY.proxy.toString()))
										actionInt = ENUM_POLICY.proxy.ordinal();
									else if (action.equals(ENUM_POLICY.block.toString()))
										actionInt = ENUM_POLICY.block.ordinal();
									else {
										Log.d(TAG, "unknown action, item skipped : " + item);
										continue;
									}
									policyList.add(new PolicyItem(typeKey, groupKey, actionInt, item));
								}
							}
						}
					}
				}
			}

			if (!isDeviceType) {
				policyList = appendSystemBrowser(policyList);
				Log.d(TAG, "parsePolicyList : " + policyList.size());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return policyList;
	}

	/**
	 * Returns "" when the text is not JSON or has no "Version"; a numeric value such as 1000001
	 * comes back as "1000001".
	 */
	public String parsePolicyVersion(String result) {
		String version = "";
		try {
			JSONObject object = new JSONObject(result);
			version = object.getString("Version");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	public void setSysteBrowserPackageName(String systeBrowserPackageName) {
		this.systeBrowserPackageName = systeBrowserPackageName;
	}
}
