// Stand-in for the attribute tables of the maker's shared UI library (com.pelsavio.shared), which is
// not in this project nor in any registry. Only the AutoResizeTextView table that AutoResizeTextView
// reads is here. The app declares no attributes of its own for it, so the platform text size takes
// its one place; AutoResizeTextView then starts from android:textSize when a layout or style sets it.
package com.pelsavio.shared;

public final class Attrs {

    /**
     * AutoResizeTextView attributes by index: 0 base text size (android:textSize).
     */
    public static final int[] AutoResizeTextView = {
            android.R.attr.textSize
    };

    private Attrs() {
    }
}
