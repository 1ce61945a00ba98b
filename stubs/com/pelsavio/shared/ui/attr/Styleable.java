// Stand-in for the attribute table of the maker's shared UI library (com.pelsavio.shared.ui.attr),
// which is not in this project nor in any registry. Only the Switcher table that Switcher reads is
// here. The app declares no Switcher attributes of its own and its layouts set none, so platform
// attributes take the four places (ascending, as obtainStyledAttributes needs); Switcher then uses
// its defaults unless a layout sets them.
package com.pelsavio.shared.ui.attr;

public final class Styleable {

    /**
     * Switcher attributes by index: 0 initial state (android:checked), 1 on thumb image
     * (android:thumb), 2 off thumb image (android:drawable), 3 track (android:track).
     */
    public static final int[] Switcher = {
            android.R.attr.checked,
            android.R.attr.thumb,
            android.R.attr.drawable,
            android.R.attr.track
    };

    private Styleable() {
    }
}
