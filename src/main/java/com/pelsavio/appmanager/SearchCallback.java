/*
 * Callbacks through which AppListTask reports converted apps and completion.
 */
package com.pelsavio.appmanager;

import com.pelsavio.appmanager.model.RecentAppInfo;

public interface SearchCallback {
    void onItemFound(RecentAppInfo appInfo);

    void onFinished();
}
