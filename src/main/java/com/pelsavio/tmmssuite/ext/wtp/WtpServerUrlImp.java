package com.pelsavio.tmmssuite.ext.wtp;

import com.pelsavio.tmmssuite.wrs.WrsUrlProvider;

/**
 * The rating server address as InitialAction registers it; the same as WrsUrlProvider (the
 * string resource wrs_url).
 */
public class WtpServerUrlImp extends WrsUrlProvider {
}
