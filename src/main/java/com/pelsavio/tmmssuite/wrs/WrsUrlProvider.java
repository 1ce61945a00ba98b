/*
 * Provides the server URL from the wrs_url string resource, read through the Context registered in
 * ServiceLocator.
 */
package com.pelsavio.tmmssuite.wrs;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlProvider;

public class WrsUrlProvider implements UrlProvider {

    @Override
    public String getUrl() {
        Context context = (Context) ServiceLocator.get(AppKeys.CONTEXT_KEY);
        // Returns null instead of throwing when no Context has been registered.
        return null == context ? null : context.getString(R.string.wrs_url);
    }
}
