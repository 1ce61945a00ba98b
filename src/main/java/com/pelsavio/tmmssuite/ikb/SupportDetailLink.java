/*
 * Text view that shows one clickable HTML anchor built from a string resource and a URL, and can
 * be hidden or shown.
 */
package com.pelsavio.tmmssuite.ikb;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

public class SupportDetailLink extends TextView {

	private Context context = null;

	public SupportDetailLink(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without LinkMovementMethod the anchor renders but does not react to taps.
		setMovementMethod(LinkMovementMethod.getInstance());
		this.context = context;
	}

	/**
	 * The resource text becomes the visible anchor label and the link becomes its href.
	 */
	public void setLinkText(int strId, String link) {
		setText(Html.fromHtml("<a href='" + link + "'>"
				+ context.getString(strId) + "</a>"));
	}

	/**
	 * GONE also frees the view's layout space, unlike INVISIBLE.
	 */
	public void setHide(boolean var) {
		if (var == true) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}
	}

	public void setSupportURL(String url) {
		setLinkText(R.string.privacyscan_more_info, url);
	}

}
