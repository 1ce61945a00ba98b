package com.pelsavio.appmanager.model;

/**
 * Adds enabled and updated flags. AppStatusComparator orders these objects by the external flag,
 * data size and name.
 */
public class AppStatusInfo extends AppInfo {
	private boolean enabled;
	private boolean updated;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isUpdated() {
		return updated;
	}

	@Override
	public String toString() {
		return super.toString() + ", enabled:" + enabled + ", isUpdated:" + updated;
	}
}
