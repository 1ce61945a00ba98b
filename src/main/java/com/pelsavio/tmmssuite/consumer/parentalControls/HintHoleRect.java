package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

import java.io.Serializable;

/**
 * Screen rectangle left clear by the hint overlay, passed to HintLockSettingActivity as an extra.
 * holeType 0 means not measured yet.
 */
class HintHoleRect implements Serializable {

    private static final long serialVersionUID = 1L;

    int holeType = 0;
    int x = 0;
    int y = 0;
    int top = 0;
    int width = 0;
    int height = 0;

    void set(int holeType, int x, int y, int width, int height) {
        this.holeType = holeType;
        this.x = x;
        this.y = y;
        this.top = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Takes the view's area, in window coordinates, as a hole of the given type once it has a size.
     */
    void measure(View view, int type) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            set(type, location[0], location[1], view.getWidth(), view.getHeight());
        }
    }
}
