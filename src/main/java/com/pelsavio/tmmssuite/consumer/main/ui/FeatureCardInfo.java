/*
 * Holds the display data of one feature card: id, title, icon, visibility, enabled state and click
 * listener, all set once in the constructor. It also has a shared ITEMS list of item ids in
 * display order.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FeatureCardInfo {
    public static final List ITEMS;
    private static final Integer[] ORDER_A = { 0, 1, 8, 7, 2, 3, 4, 6 };
    private static final Integer[] ORDER_B = { 0, 1, 8, 2, 3, 4, 6, 7 };
    private static final Integer[] ORDER_C = { 0, 1, 8, 2, 3, 4, 5, 6, 7 };

    static {
        // Runs once when the class loads, so ITEMS keeps whatever order AntiSpamConfig selected at
        // that moment: ORDER_A when the status is 0, otherwise ORDER_C in debug mode, otherwise
        // ORDER_B. Only ORDER_C contains 5.
        Integer[] orderArray = null;
        if (AntiSpamConfig.getStatus() == 0) {
            orderArray = ORDER_A;
        } else if (AntiSpamConfig.isDebugMode()) {
            orderArray = ORDER_C;
        } else {
            orderArray = ORDER_B;
        }

        // Wrapped as unmodifiable, so callers cannot reorder or change the shared list.
        ITEMS = Collections.unmodifiableList(Arrays.asList(orderArray));
    }

    private int itemId;
    private String title;
    private int iconRes;
    private boolean visible;
    private boolean enabled;
    private View.OnClickListener clickListener;

    public FeatureCardInfo(int itemId, String title, int iconRes, boolean visible, boolean enabled, View.OnClickListener clickListener) {
        this.itemId = itemId;
        this.title = title;
        this.iconRes = iconRes;
        this.visible = visible;
        this.enabled = enabled;
        this.clickListener = clickListener;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
