/*
 * Groups one scan's id and tag with its list of FBScanItemData entries and counts how many of
 * those entries are at risk.
 */
package com.pelsavio.socialprivacyscanner.data;

import java.util.Iterator;
import java.util.List;

/**
 * store FB scan data itemList is list of FBScanItemData objects
 */
public class FBScanData {
	private String id;
	private String tag;
	private List itemList;

	public String getId() {
		return id;
	}

	public List getItemList() {
		return itemList;
	}
	
	/**
	 * Asks each item's isRisk and counts the true answers. The item list must be set first, and
	 * every element must be an FBScanItemData.
	 */
	public int getPrivacyCount() {
		int count = 0;
		
		Iterator itr = itemList.iterator();
		while (itr.hasNext()) {
			FBScanItemData item = (FBScanItemData) itr.next();
			
			if (item.isRisk()) {
				count++;
			}
		}
		
		return count;
	}
	
	public String getTag() {
        return tag;
    }

    public void setId(String id) {
		this.id = id;
	}

	public void setItemList(List itemList) {
		this.itemList = itemList;
	}
	
	public void setTag(String tag) {
        this.tag = tag;
    }
}
