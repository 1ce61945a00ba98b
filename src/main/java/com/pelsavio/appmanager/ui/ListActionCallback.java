/*
 * Callback that a list host implements to learn which group index was toggled and to supply its
 * content view.
 */
package com.pelsavio.appmanager.ui;

import android.view.View;

public interface ListActionCallback {
    void onGroupToggled(int groupIndex);

    View getContentView();
}
