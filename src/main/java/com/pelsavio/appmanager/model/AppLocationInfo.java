/*
 * Extends AppInfo with where the app is installed and a free-text impacts string, both appended to
 * the base toString output.
 */
package com.pelsavio.appmanager.model;

public class AppLocationInfo extends AppInfo{
	private InstallLocation location;
	private String impacts;

	public void setLocation(InstallLocation location) {
		this.location = location;
	}

	public void setImpacts(String impacts) {
		this.impacts = impacts;
	}

	public String getImpacts() {
		return impacts;
	}

	public InstallLocation getLocation() {
		return location;
	}

	@Override
	public String toString() {
		return super.toString() + ", install:" + location + ", impacts:" + impacts;
	}
}
