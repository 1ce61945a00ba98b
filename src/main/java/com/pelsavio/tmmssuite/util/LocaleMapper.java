/*
 * Converts a device language-region code into one of the codes the backend accepts. A static map
 * from uppercase "LANG-REGION" keys to backend codes is filled once when the class loads: English
 * variants are always present, other languages depend on the R.string.language_set resource, read
 * through the app context held by ServiceLocator, which must be registered before this class is
 * first used. mapLocale normalizes and looks up a code, formatLocale then applies a CaseMode and a
 * separator, and getSystemLocale only forwards to formatLocale.
 */
package com.pelsavio.tmmssuite.util;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * Map device's language setting to allowed languages which backend support.
 */
public class LocaleMapper {

    /**
     * Keys are uppercase with '-' as separator, matching what mapLocale produces from its input.
     */
    public static final Map localeMap;

    // Map locale from the locale of device to the locale of backend.
    static {
        localeMap = new HashMap();
        localeMap.put("EN-AU", "EN-US");
        localeMap.put("EN-BZ", "EN-US");
        localeMap.put("EN-CA", "EN-US");
        localeMap.put("EN-CB", "EN-US");
        localeMap.put("EN-IE", "EN-US");
        localeMap.put("EN-JM", "EN-US");
        localeMap.put("EN-NZ", "EN-US");
        localeMap.put("EN-PH", "EN-US");
        localeMap.put("EN-ZA", "EN-US");
        localeMap.put("EN-TT", "EN-US");
        localeMap.put("EN-GB", "EN-US");
        localeMap.put("EN-US", "EN-US");
        localeMap.put("EN-ZW", "EN-US");


        // Every group test ignores case; "ALL" enables each block except the last, which only
        // "CESSP" enables.
        String LANGUAGE_SET = ((Context) ServiceLocator.get(AppKeys.APP_CONTEXT)).getString(R.string.language_set);
        if (LANGUAGE_SET.equalsIgnoreCase("ALL") ||
                LANGUAGE_SET.equalsIgnoreCase("JP") ||
                LANGUAGE_SET.equalsIgnoreCase("CESSP")) {
            localeMap.put("JA-JP", "JA-JP");
        }
        if (LANGUAGE_SET.equalsIgnoreCase("ALL") ||
                LANGUAGE_SET.equalsIgnoreCase("NABU") ||
                LANGUAGE_SET.equalsIgnoreCase("EMEA") ||
                LANGUAGE_SET.equalsIgnoreCase("CESSP")) {
            localeMap.put("FR-FR", "FR-FR");
            localeMap.put("FR-BE", "FR-FR");
            localeMap.put("FR-LU", "FR-FR");
            localeMap.put("FR-CH", "FR-FR");
            localeMap.put("FR-MC", "FR-FR");
            localeMap.put("FR-CA", "FR-FR");
            localeMap.put("ES-US", "ES-ES");
            localeMap.put("ES-ES", "ES-ES");
            localeMap.put("ES-AR", "ES-ES");
            localeMap.put("ES-BO", "ES-ES");
            localeMap.put("ES-CL", "ES-ES");
            localeMap.put("ES-CO", "ES-ES");
            localeMap.put("ES-CR", "ES-ES");
            localeMap.put("ES-DO", "ES-ES");
            localeMap.put("ES-EC", "ES-ES");
            localeMap.put("ES-GT", "ES-ES");
            localeMap.put("ES-HN", "ES-ES");
            localeMap.put("ES-MX", "ES-ES");
            localeMap.put("ES-NI", "ES-ES");
            localeMap.put("ES-PA", "ES-ES");
            localeMap.put("ES-PE", "ES-ES");
            localeMap.put("ES-PR", "ES-ES");
            localeMap.put("ES-PY", "ES-ES");
            localeMap.put("ES-SV", "ES-ES");
            localeMap.put("ES-UY", "ES-ES");
            localeMap.put("ES-VE", "ES-ES");
        }
        if (LANGUAGE_SET.equalsIgnoreCase("ALL") ||
                LANGUAGE_SET.equalsIgnoreCase("EMEA") ||
                LANGUAGE_SET.equalsIgnoreCase("CESSP")) {
            localeMap.put("DE-DE", "DE-DE");
            localeMap.put("DE-AT", "DE-DE");
            localeMap.put("DE-LI", "DE-DE");
            localeMap.put("DE-LU", "DE-DE");
            localeMap.put("DE-CH", "DE-DE");
            localeMap.put("IT-IT", "IT-IT");
            localeMap.put("IT-CH", "IT-IT");
            localeMap.put("NL-NL", "NL-NL");
            localeMap.put("NL-BE", "NL-NL");
            // Both Portuguese variants map to PT-BR.
            localeMap.put("PT-PT", "PT-BR");
            localeMap.put("PT-BR", "PT-BR");
            localeMap.put("TR-TR", "TR-TR");
        }
        if (LANGUAGE_SET.equalsIgnoreCase("ALL") ||
                LANGUAGE_SET.equalsIgnoreCase("EMEA")) {
            localeMap.put("RU-RU", "RU-RU");
            localeMap.put("RU-MO", "RU-RU");
        }
        if (LANGUAGE_SET.equalsIgnoreCase("ALL") ||
                LANGUAGE_SET.equalsIgnoreCase("APAC")) {
            localeMap.put("ZH-CN", "ZH-CN");
            localeMap.put("ZH-SG", "ZH-CN");
            localeMap.put("ZH-HK", "ZH-TW");
            localeMap.put("ZH-MO", "ZH-TW");
            localeMap.put("ZH-TW", "ZH-TW");
            localeMap.put("KO-KR", "KO-KR");
        }
        if (LANGUAGE_SET.equalsIgnoreCase("ALL") ||
                LANGUAGE_SET.equalsIgnoreCase("APAC") ||
                LANGUAGE_SET.equalsIgnoreCase("CESSP")) {
            localeMap.put("VI-VN", "VI-VN");
        }
        if (LANGUAGE_SET.equalsIgnoreCase("CESSP")) {
            localeMap.put("ID-ID", "ID-ID");
            localeMap.put("IN-ID", "ID-ID");
            // Bare "IN" and "TH" cover locales that carry no region; "IN" is the legacy code Java
            // uses for Indonesian.
            localeMap.put("IN", "ID-ID");
            localeMap.put("TH-TH", "TH-TH");
            localeMap.put("TH", "TH-TH");
        }
    }

    /**
     * Map locale of device to locale of backend
     * @param appLangRegion Language and region in format [lang-region], such as "en-US"
     * @return Such as "EN-US", "JA-JP", "FR-FR" and so on...
     */
    public static String mapLocale(String appLangRegion) {
        // Normalizes input, e.g. "en_gb" becomes "EN-GB", which maps to "EN-US".
        String device_locale = appLangRegion.toUpperCase().replaceAll("_", "-");
        String result = (String)localeMap.get(device_locale);
        String def = "EN-US";

        // Status 1 overrides the lookup, so every input yields "JA-JP".
        if (AntiSpamConfig.getStatus() == 1) {
            result = "JA-JP";
            def = "JA-JP";
        }

        // Codes not in the map fall back to the default, e.g. "sw-KE" gives "EN-US".
        return (result != null) ? result : def;
    }

    public static String formatLocale(String appLangRegion, String c, CaseMode mode) {
        String s;
        switch (mode) {
            case UPPER:
                s = mapLocale(appLangRegion).toUpperCase();
                break;
            case LOWER:
                s = mapLocale(appLangRegion).toLowerCase();
                break;
            case LOWER_UPPER:
                // The region part keeps its dash, e.g. "ZH-TW" becomes "zh" + "-TW" = "zh-TW".
                s = mapLocale(appLangRegion).substring(0, 2).toLowerCase() +
                        mapLocale(appLangRegion).substring(2).toUpperCase();
                break;
            default:
                s = mapLocale(appLangRegion);
                break;
        }
        // The separator is used as a regex replacement string, so "$" or "\" in it are treated
        // specially; with "_" the result is e.g. "zh_TW".
        return s.replaceAll("-", c);
    }


    public static String getSystemLocale(String appLangRegion, String c, CaseMode mode) {
        return formatLocale(appLangRegion, c, mode);
    }
}
