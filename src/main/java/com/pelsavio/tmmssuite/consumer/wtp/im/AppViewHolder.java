package com.pelsavio.tmmssuite.consumer.wtp.im;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
    ImageView icon;
    TextView name;
    CheckBox checkBox;
    String packageName;
}
