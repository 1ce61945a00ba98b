/*
 * Caches the row views of contact_item so that bindView does not repeat findViewById on recycled
 * rows.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView icon;
	TextView firstLine;
	TextView firstLineExtra;
	TextView secondLine;
	ImageView checkMark;
}
