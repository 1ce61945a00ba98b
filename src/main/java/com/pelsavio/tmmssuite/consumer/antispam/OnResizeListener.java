package com.pelsavio.tmmssuite.consumer.antispam;

import android.widget.TextView;

/**
 * Told by AutoResizeTextView after each auto-size pass, with the text sizes in pixels before and
 * after it.
 */
public interface OnResizeListener {
    void onResize(TextView textView, float oldSize, float newSize);
}
