/*
 * A single callback that lets a dialog ask its host to redraw after a setting changes.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

public interface Refreshable {
	void refresh();
}
