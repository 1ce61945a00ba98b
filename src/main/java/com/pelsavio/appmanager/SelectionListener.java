package com.pelsavio.appmanager;

/**
 * Told when the user checks or unchecks a row of a selectable list.
 */
public interface SelectionListener {
    public void onSelectionChanged();
}
