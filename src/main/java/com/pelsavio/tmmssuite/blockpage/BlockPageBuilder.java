/*
 * Builds HTML block pages by choosing a localized asset template if one exists, else the default
 * name, then filling its format placeholders with the escaped URL, resource strings and an
 * optional exit-site label. Every public builder picks the name the same way, reads it through
 * readAsset and passes it to String.format, and returns "" for a null context or an out-of-range
 * index.
 */
package com.pelsavio.tmmssuite.blockpage;

import android.content.Context;
import android.text.TextUtils;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.CheckAssertsFileExist;
import com.pelsavio.tmmssuite.util.CaseMode;
import com.pelsavio.tmmssuite.util.LocaleMapper;

import java.io.IOException;
import java.io.InputStream;

public class BlockPageBuilder {

	/**
	 * Reads a whole asset into a String, sized by available() and filled by one read; an empty
	 * asset, a short read or an IOException all give "", and bytes are decoded with the platform
	 * default charset.
	 */
	private static String readAsset(Context ctx, String fileName) {
		String resp = "";
		try {
			InputStream inputStream = ctx.getAssets().open(fileName);
			if (inputStream != null) {
				int length = inputStream.available();
				if (length <= 0) {
					inputStream.close();
				} else {
					byte[] buf = new byte[length];
					if (buf == null || inputStream.read(buf) != length)
						resp = "";
					else
						resp = new String(buf);
					inputStream.close();
				}
			}
		} catch (IOException e) {
		}
		return resp;
	}

	/**
	 * Escapes HTML special characters in the URL before it goes into the template; null passes
	 * through as null.
	 */
	private static String htmlText(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	public static final String buildWrsBlockPage(Context ctx, String url, int type, int risk, int severity,
			String sasAssetPath, boolean allowCancel) {
		String baseHtml = "";
		String resp = "";
		// Guards the index into typeNameIds used below; a null context or an out-of-range type
		// skips all work and returns "".
		if (ctx != null && type >= 0 && type < BlockPageConfig.typeNameIds.length) {
			// Same range guard for the riskTypeNameIds lookup.
			if (risk >= 0 && risk < BlockPageConfig.riskTypeNameIds.length) {
				String fileName = "WrsBlockPage.html";
				String lang = LocaleMapper.formatLocale(ctx.getResources().getConfiguration().locale.toString(), "_",
						CaseMode.LOWER_UPPER);
				if (!lang.isEmpty()) {
					// For example, a formatted locale "fr_FR" gives "WrsBlockPage_fr_FR.html";
					// existence is checked under sasAssetPath, while readAsset opens the chosen
					// name from the app assets.
					String fileNameAppd = "WrsBlockPage" + "_" + lang + ".html";
					if (new CheckAssertsFileExist().checkExist(sasAssetPath, fileNameAppd))
						fileName = fileNameAppd;
				}
				baseHtml = readAsset(ctx, fileName);
				// Argument order must match the template's placeholders: URL, category name, risk
				// name, then the exit label or "" when cancel is not allowed; an empty template
				// formats to "".
				resp = String.format(baseHtml, htmlText(url), ctx.getResources().getString(BlockPageConfig.typeNameIds[type]),
						ctx.getResources().getString(BlockPageConfig.riskTypeNameIds[risk]),
						allowCancel ? ctx.getString(R.string.exit_site) : "");
			}
		}
		return resp;
	}

	public static final String buildPcBlockPage(Context ctx, String url, int type, int severity, String sasAssetPath,
			boolean allowCancel) {
		String baseHtml = "";
		String resp = "";
		// Same flow as the WRS page without the risk index, so this template takes three
		// arguments.
		if (ctx != null && type >= 0 && type < BlockPageConfig.typeNameIds.length) {
			String fileName = "PcBlockPage.html";
			String lang = LocaleMapper.formatLocale(ctx.getResources().getConfiguration().locale.toString(), "_",
					CaseMode.LOWER_UPPER);
			if (!lang.isEmpty()) {
				String fileNameAppd = "PcBlockPage" + "_" + lang + ".html";
				if (new CheckAssertsFileExist().checkExist(sasAssetPath, fileNameAppd))
					fileName = fileNameAppd;
			}
			baseHtml = readAsset(ctx, fileName);
			resp = String.format(baseHtml, htmlText(url), ctx.getResources().getString(BlockPageConfig.typeNameIds[type]),
					allowCancel ? ctx.getString(R.string.exit_site) : "");
		}
		return resp;
	}

	public static final String buildWrsBlackBlockPage(Context ctx, String url, String sasAssetPath, boolean allowCancel) {
		String baseHtml = "";
		String resp = "";
		String fileName = "WrsBlackBlockPage.html";
		// Black-list pages carry no category or risk, so only the context is checked.
		if (null == ctx)
			return resp;
		String lang = LocaleMapper.formatLocale(ctx.getResources().getConfiguration().locale.toString(), "_",
				CaseMode.LOWER_UPPER);
		if (!lang.isEmpty()) {
			String fileNameAppd = "WrsBlackBlockPage" + "_" + lang + ".html";
			if (new CheckAssertsFileExist().checkExist(sasAssetPath, fileNameAppd))
				fileName = fileNameAppd;
		}
		baseHtml = readAsset(ctx, fileName);
		// Two arguments only: the escaped URL and the optional exit-site label.
		resp = String.format(baseHtml, htmlText(url), allowCancel ? ctx.getString(R.string.exit_site) : "");
		return resp;
	}

	public static final String buildPcBlackBlockPage(Context ctx, String url, String sasAssetPath, boolean allowCancel) {
		String baseHtml = "";
		String resp = "";
		String fileName = "PcBlackBlockPage.html";
		if (null == ctx)
			return resp;
		String lang = LocaleMapper.formatLocale(ctx.getResources().getConfiguration().locale.toString(), "_",
				CaseMode.LOWER_UPPER);
		if (!lang.isEmpty()) {
			String fileNameAppd = "PcBlackBlockPage" + "_" + lang + ".html";
			if (new CheckAssertsFileExist().checkExist(sasAssetPath, fileNameAppd))
				fileName = fileNameAppd;
		}
		baseHtml = readAsset(ctx, fileName);
		resp = String.format(baseHtml, htmlText(url), allowCancel ? ctx.getString(R.string.exit_site) : "");
		return resp;
	}

}
