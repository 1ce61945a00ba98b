/*
 * Holds one scanned setting: its id, title, description, current value, the map of possible
 * values, and the set of values that count as risky.
 */
package com.pelsavio.socialprivacyscanner.data;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Facebook scanning item
 */
public class FBScanItemData implements Serializable {

    private static final long serialVersionUID = 6569423408248445343L;
    
    private String current;
	private String desc;
	private String itemId;
	private String title;
	private Map possibleValueMap;
	private Set riskSet;

	public String getCurrent() {
		return current;
	}

	public String getDesc() {
		return desc;
	}

	public String getItemId() {
		return itemId;
	}
	
	public Map getPossibleValueMap() {
		return possibleValueMap;
	}

	public Set getRiskSet() {
		return riskSet;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * An item is at risk when its current value is one of the values in riskSet. For example, with
	 * riskSet {"a"}, a current value of "a" gives true and "b" gives false. riskSet must be set
	 * before this is called.
	 */
	public boolean isRisk() {
		return riskSet.contains(current);
	}
	
	public void setCurrent(String current) {
		this.current = current;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setPossibleValueMap(Map possibleValueMap) {
		this.possibleValueMap = possibleValueMap;
	}

	public void setRiskSet(Set riskSet) {
		this.riskSet = riskSet;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
