/*
 * Maps a locale code to one of the language codes the app supports, falling back to EN-US.
 * getMapLang normalises the input to upper case with hyphens, looks it up in the static langMap,
 * then applies the release-type override. The three-argument overload reformats that result's case
 * and separator as LangMapFormat asks.
 */
package com.pelsavio.tmmssuite.util;

import com.pelsavio.tmmssuite.consumer.antispam.GlobalConstraints;

import java.util.HashMap;
import java.util.Map;

public class LangMapping {

    /**
     * Keys are upper-case hyphenated codes and values are the supported language they collapse to,
     * so regional variants share one target: "ES-MX" and "ES-AR" both give "ES-ES". Bare "IN" and
     * "TH" cover codes without a region. The map is public and mutable, so an outside put changes
     * every later lookup.
     */
    public final static Map langMap = new HashMap();
    static {
        langMap.put("ZH-CN", "ZH-CN");
        langMap.put("ZH-SG", "ZH-CN");
        langMap.put("ZH-HK", "ZH-TW");
        langMap.put("ZH-MO", "ZH-TW");
        langMap.put("ZH-TW", "ZH-TW");
        langMap.put("JA-JP", "JA-JP");
        langMap.put("NL-NL", "NL-NL");
        langMap.put("NL-BE", "NL-NL");
        langMap.put("EN-AU", "EN-US");
        langMap.put("EN-BZ", "EN-US");
        langMap.put("EN-CA", "EN-US");
        langMap.put("EN-CB", "EN-US");
        langMap.put("EN-IE", "EN-US");
        langMap.put("EN-JM", "EN-US");
        langMap.put("EN-NZ", "EN-US");
        langMap.put("EN-PH", "EN-US");
        langMap.put("EN-ZA", "EN-US");
        langMap.put("EN-TT", "EN-US");
        langMap.put("EN-GB", "EN-US");
        langMap.put("EN-US", "EN-US");
        langMap.put("EN-ZW", "EN-US");
        langMap.put("FR-FR", "FR-FR");
        langMap.put("FR-BE", "FR-FR");
        langMap.put("FR-LU", "FR-FR");
        langMap.put("FR-CH", "FR-FR");
        langMap.put("FR-MC", "FR-FR");
        langMap.put("FR-CA", "FR-FR");
        langMap.put("DE-DE", "DE-DE");
        langMap.put("DE-AT", "DE-DE");
        langMap.put("DE-LI", "DE-DE");
        langMap.put("DE-LU", "DE-DE");
        langMap.put("DE-CH", "DE-DE");
        langMap.put("IT-IT", "IT-IT");
        langMap.put("IT-CH", "IT-IT");
        langMap.put("KO-KR", "KO-KR");

        langMap.put("PT-PT", "PT-BR");
        langMap.put("PT-BR", "PT-BR");
        langMap.put("RU-RU", "RU-RU");
        langMap.put("RU-MO", "RU-RU");
        langMap.put("ES-ES", "ES-ES");
        langMap.put("ES-AR", "ES-ES");
        langMap.put("ES-BO", "ES-ES");
        langMap.put("ES-CL", "ES-ES");
        langMap.put("ES-CO", "ES-ES");
        langMap.put("ES-CR", "ES-ES");
        langMap.put("ES-DO", "ES-ES");
        langMap.put("ES-EC", "ES-ES");
        langMap.put("ES-GT", "ES-ES");
        langMap.put("ES-HN", "ES-ES");
        langMap.put("ES-MX", "ES-ES");
        langMap.put("ES-NI", "ES-ES");
        langMap.put("ES-PA", "ES-ES");
        langMap.put("ES-PE", "ES-ES");
        langMap.put("ES-PR", "ES-ES");
        langMap.put("ES-PY", "ES-ES");
        langMap.put("ES-SV", "ES-ES");
        langMap.put("ES-UY", "ES-ES");
        langMap.put("ES-VE", "ES-ES");
        langMap.put("TR-TR", "TR-TR");
        langMap.put("VI-VN", "VI-VN");

        langMap.put("ID-ID", "ID-ID");
        langMap.put("IN-ID", "ID-ID");
        langMap.put("IN", "ID-ID");
        langMap.put("TH-TH", "TH-TH");
        langMap.put("TH", "TH-TH");
    }

    public static String getMapLang(String lang) {
        // Input "zh_hk" becomes "ZH-HK" and maps to "ZH-TW". An unlisted code such as "SV-SE" gets
        // null from the map and then the EN-US default. A null lang throws NullPointerException
        // here.
        lang = lang.toUpperCase().replaceAll("_", "-");

        String mapLang = (String) langMap.get(lang);
        String defaultLang = "EN-US";
        // release type 1 always maps to Japanese
        if (GlobalConstraints.getConsumerReleaseType() == 1) {
            defaultLang = "JA-JP";
            mapLang = defaultLang;
        }
        return (mapLang != null) ? mapLang : defaultLang;
    }

    /**
     * Case changes act on the mapped code, then every hyphen becomes separator. With LOWER_UPPER
     * and "_", "zh_cn" maps to "ZH-CN", splits into "zh" plus "-CN", and ends as "zh_CN". Because
     * replaceAll treats separator as a replacement pattern, a "$" or backslash in it is
     * interpreted rather than copied.
     */
    public static String getMapLang(String lang, String separator, LangMapFormat type) {
        String mapLang;
        switch (type) {
            case UPPER:
                mapLang = getMapLang(lang).toUpperCase();
                break;
            case LOWER:
                mapLang = getMapLang(lang).toLowerCase();
                break;
            case LOWER_UPPER:
                mapLang = getMapLang(lang).substring(0, 2).toLowerCase()
                        + getMapLang(lang).substring(2).toUpperCase();
                break;
            default:
                mapLang = getMapLang(lang);
        }
        return mapLang.replaceAll("-", separator);
    }

    public static enum LangMapFormat {
        UPPER, LOWER, LOWER_UPPER
    }
}
