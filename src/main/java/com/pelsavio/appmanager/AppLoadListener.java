package com.pelsavio.appmanager;

import com.pelsavio.appmanager.model.AppLocationInfo;

/**
 * Told by AppLocationLoader about each app it loads, and once when the load is over.
 */
public interface AppLoadListener {
    void onItemUpdated(AppLocationInfo info);

    void refreshList();
}
