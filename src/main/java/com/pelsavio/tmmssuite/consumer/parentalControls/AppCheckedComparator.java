package com.pelsavio.tmmssuite.consumer.parentalControls;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders locked apps (app_check_state 1) before the others, each group by name.
 */
class AppCheckedComparator implements Comparator {

    final APPLockPageFragment fragment;

    private final AppNameComparator byName;

    AppCheckedComparator(APPLockPageFragment fragment) {
        this.fragment = fragment;
        this.byName = new AppNameComparator(fragment);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        int left = ((Integer) ((Map) lhs).get("app_check_state")).intValue();
        int right = ((Integer) ((Map) rhs).get("app_check_state")).intValue();
        if (left != right) {
            return left == 1 ? -1 : (right == 1 ? 1 : 0);
        }
        return byName.compare(lhs, rhs);
    }
}
