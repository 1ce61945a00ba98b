/*
 * Turns a scan-result JSON string into a list of FBScanData groups, each holding its
 * FBScanItemData items, and rewrites the "Current" value of matching items in that JSON. The root
 * object maps a tag key to a group object with an "ID" and an "Items" array. Each item has an ID,
 * a "Risk" integer array, Title, Desc, a "PossibleValue" object keyed by integer strings, and
 * Current. The two methods walk this structure separately and share no state.
 */
package com.pelsavio.socialprivacyscanner.util;

import com.pelsavio.socialprivacyscanner.data.FBScanData;
import com.pelsavio.socialprivacyscanner.data.FBScanItemData;
import com.pelsavio.tmmssuite.core.sys.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {


	private static final String FBPSE_ITEMS = "Items";
	/**
	 * Items and groups both use the key "ID": this constant is read on each item, and FBPSE_ID is
	 * read on the group object.
	 */
	private static final String FBPSE_ITEM_ID = "ID";
	
	private static final String FBPSE_RISK = "Risk";
	private static final String FBPSE_TITLE = "Title";
	private static final String FBPSE_DESC = "Desc";
	private static final String FBPSE_CURRENT = "Current";
	private static final String FBPSE_ID = "ID";
	private static final String FBPSE_POSSIBLE_VALUE = "PossibleValue";

	public JSONHelper() {
	}

	/**
	 * Any exception stops parsing and returns the groups added so far, so malformed input gives an
	 * empty list and a failure in the final sort leaves the list unsorted.
	 */
	public List parseScanJSONStrng2DataObject(String scanJSONString) {
		List<FBScanData> fbScanDataList = new ArrayList<FBScanData>();
		try {
			JSONObject rootObject = new JSONObject(scanJSONString);
			Iterator<String> it = rootObject.keys();
			while (it.hasNext()) {
				String key = it.next();
				Logger.debug("key: " + key);
				JSONObject focus = rootObject.optJSONObject(key);

				FBScanData sd = new FBScanData();
				String id = focus.optString(FBPSE_ID);

				JSONArray jArray = focus.getJSONArray(FBPSE_ITEMS);
				List<FBScanItemData> fbScanItemList = new ArrayList<FBScanItemData>();

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject childObject = jArray.optJSONObject(i);

					String itemId = childObject.optString(FBPSE_ITEM_ID);

					// Levels go into a set as strings, so [2, 2, 3] becomes {"2", "3"} and their
					// order is lost.
					JSONArray breakArray = childObject.optJSONArray(FBPSE_RISK);
					HashSet<String> riskSet = new HashSet<String>();
					for (int r = 0; r < breakArray.length(); r++) {
						int level = breakArray.getInt(r);
						riskSet.add(String.valueOf(level));
					}
					String title = childObject.optString(FBPSE_TITLE);
					String desc = childObject.optString(FBPSE_DESC);
					
					JSONObject pvObj = childObject.optJSONObject(FBPSE_POSSIBLE_VALUE);
					// Keys are parsed to integers so the TreeMap orders them numerically: "10" and
					// "2" come out as 2, 10; a non-numeric key is printed and skipped.
					TreeMap<Integer, String> possibleValueMap = new TreeMap<Integer, String>();
					Iterator<String> keys = pvObj.keys();
					while(keys.hasNext()){
						String pvKey = keys.next();
						String pvValue = pvObj.optString(pvKey);
						try {
							possibleValueMap.put(Integer.parseInt(pvKey), pvValue);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					String current = childObject.optString(FBPSE_CURRENT);
					Logger.debug(String.format("[ID=%s] itemId:%s, risk:%s, title:%s, desc:%s, possibleValue:%s, current:%s", id, itemId, riskSet.toString(),title,desc,possibleValueMap.toString(),current));

					FBScanItemData item = new FBScanItemData();
					item.setItemId(itemId);
					item.setRiskSet(riskSet);
					item.setTitle(title);
					item.setDesc(desc);
					item.setPossibleValueMap(possibleValueMap);
					item.setCurrent(current);

					fbScanItemList.add(item);
				}

				// Items are ordered by numeric ID, so "9" comes before "10"; a non-numeric ID
				// throws into the outer catch before this group is added.
				Collections.sort(fbScanItemList, new Comparator<FBScanItemData>() {
					@Override
					public int compare(FBScanItemData lhs, FBScanItemData rhs) {
						return Integer.valueOf(Integer.parseInt(lhs.getItemId())).compareTo(Integer.valueOf(Integer.parseInt(rhs.getItemId())));
					}
				});

				sd.setId(id);
				sd.setTag(key);
				sd.setItemList(fbScanItemList);
				fbScanDataList.add(sd);
			}

			Collections.sort(fbScanDataList,new Comparator<FBScanData>() {
				@Override
				public int compare(FBScanData lhs, FBScanData rhs) {
					return Integer.valueOf(Integer.parseInt(lhs.getId())).compareTo(Integer.valueOf(Integer.parseInt(rhs.getId())));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fbScanDataList;
	}
	
	/**
	 * Sets Current on every item whose ID equals itemName, in every group, and returns the whole
	 * root re-serialized; a JSONException yields an empty string. putOpt leaves the item unchanged
	 * when current is null.
	 */
	public String updateScanJSON(String scanJSONString, String itemName, String current){
		String ret = "";
		try {
			JSONObject rootObject = new JSONObject(scanJSONString);
			Iterator<String> it = rootObject.keys();
			while (it.hasNext()) {
				String key = it.next();
				JSONObject focus = rootObject.optJSONObject(key);
				JSONArray jArray = focus.getJSONArray(FBPSE_ITEMS);
				
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject childObject = jArray.optJSONObject(i);
					String itemId = childObject.optString(FBPSE_ITEM_ID);
					if(itemId.equals(itemName)){
						childObject.putOpt(FBPSE_CURRENT, current);
						Logger.info("scanJson updated");
					}
				}
			}
			ret = rootObject.toString();
		} catch (JSONException e) {
			ret = "";
			e.printStackTrace();
		}
		return ret;
	}
	
}
