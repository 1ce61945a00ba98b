package com.pelsavio.appmanager.model;

/**
 * Adds enabled and updated flags. AppStatusComparator orders these objects by the external flag,
 * data size and name.
 */
public class AppStatusInfo extends AppInfo {
	private boolean enabled;
	private boolean updated;
	private boolean running;
	private long memoryUsage;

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

	public void setRunning(boolean running) {
		this.running = running;
	}

	/** True while the app has a running process. */
	public boolean isInUse() {
		return running;
	}

	public void setMemoryUsage(long memoryUsage) {
		this.memoryUsage = memoryUsage;
	}

	/** Memory of the app's running process in bytes, 0 when it is not running. */
	public long getSize() {
		return memoryUsage;
	}

	@Override
	public String toString() {
		return super.toString() + ", enabled:" + enabled + ", isUpdated:" + updated;
	}
}
