/*
 * Caches the four child views of one pre-installed app row, so rebinding a recycled row skips
 * findViewById.
 */
package com.pelsavio.appmanager.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AppItemViewHolder {
    TextView nameText;
    ImageView iconView;
    TextView statusText;
    Button actionButton;
}
