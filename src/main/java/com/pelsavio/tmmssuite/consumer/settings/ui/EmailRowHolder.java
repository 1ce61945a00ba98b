package com.pelsavio.tmmssuite.consumer.settings.ui;

import android.widget.Button;
import android.widget.TextView;

/**
 * Views of one SecondEmailAdapter row, kept in the row's tag.
 */
class EmailRowHolder {
	final SecondEmailAdapter owner;
	TextView text;
	Button editButton;

	EmailRowHolder(SecondEmailAdapter o) {
		owner = o;
	}
}
