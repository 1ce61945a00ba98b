/*
 * Receives the outcome of an update check: true when the agent found a new version.
 */
package com.pelsavio.tmmssuite.updateproduct;

public interface UpdateListener {
	void onCheckResult(boolean updatable);
}
