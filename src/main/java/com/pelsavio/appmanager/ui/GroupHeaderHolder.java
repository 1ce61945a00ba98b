/*
 * Holds the header view found once in a group row, so getGroupView can reattach its click listener
 * when the row is reused.
 */
package com.pelsavio.appmanager.ui;

import android.view.View;

class GroupHeaderHolder {

    View headerView;

}
