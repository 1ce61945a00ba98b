package com.pelsavio.tmmssuite.consumer.parentalControls;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

/**
 * Orders app entries by their shown name.
 */
class AppNameComparator implements Comparator {

    final APPLockPageFragment fragment;

    private final Collator collator = Collator.getInstance();

    AppNameComparator(APPLockPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return collator.compare((String) ((Map) lhs).get("app_name"),
                (String) ((Map) rhs).get("app_name"));
    }
}
