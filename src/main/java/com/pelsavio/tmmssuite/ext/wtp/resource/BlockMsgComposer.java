/*
 * Builds the HTML text of a block page by loading a template from the app's assets and filling its
 * format placeholders with the HTML-escaped URL, optional type and risk names, and an optional
 * link string. Each public method first picks a file name: a locale-specific variant of its page
 * when the mapped locale does not contain "en" and CheckAssertsFileExist reports it present, else
 * the default page. getHtmlFormat then reads that asset, and String.format fills it in the fixed
 * argument order of that method. A null Context, an out-of-range index or an unreadable asset all
 * end in an empty string.
 */
package com.pelsavio.tmmssuite.ext.wtp.resource;

import android.content.Context;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.core.util.CheckAssertsFileExist;
import com.pelsavio.tmmssuite.util.LangMapping;
import com.pelsavio.tmmssuite.util.LangMapping.LangMapFormat;

import java.io.IOException;
import java.io.InputStream;

public class BlockMsgComposer {
    
    /**
     * Reads the whole asset as one string, decoded with the platform default charset. The buffer
     * is sized by available(), and the text is kept only if one read fills it exactly; otherwise,
     * or on an IOException, the result is "". Because String.format("") returns "", a missing
     * template makes the public methods return "" as well.
     */
    private static String getHtmlFormat( Context ctx, String filename ){
        String ret = "";
        InputStream in = null;
        try {
            in = ctx.getAssets().open( filename );
            if (in != null) {
                int bufferSize = in.available();
                byte[] buffer = new byte[bufferSize];
                
                if(buffer != null 
                        && in.read(buffer) == bufferSize ) {
                    ret = new String(buffer);
                }
                in.close();
            }
        } catch(IOException e) {
        }
        
        return ret;
    }
    
    /**
     * Escapes HTML special characters so the URL is inserted as text; for example a<b&c becomes
     * a&lt;b&amp;c. A null passes through unchanged.
     */
    private static String htmlText( String text ) {
        return (text == null) ? null : TextUtils.htmlEncode(text);
    }
    
    public static final String getWRSBlackBlockedMsg(Context ctx, String url, String CTAS_URL, boolean showCTASLink) {
        if ( null == ctx ) {
            return "";
        }

        final String PAGE_NAME = "WrsBlackBlockPage.html";

        // Check the specific locale's page is exist
        String local = LangMapping.getMapLang(ctx.getResources()
                .getConfiguration().locale.toString(), "_", LangMapping.LangMapFormat.LOWER_UPPER);
        String filename;

        // contains() matches "en" anywhere in the mapped value, not only as a prefix, so any such
        // value takes the default page. If the mapped value were zh_TW, the file tried would be
        // WrsBlackBlockPage_zh_TW.html.
        if( !local.contains("en") ) {
            filename = "WrsBlackBlockPage" + "_" + local + ".html";
            CheckAssertsFileExist fe = new CheckAssertsFileExist();
            // file does not exist in assets, using default English file.
            if( !fe.checkExist( CTAS_URL,  filename) ){
                filename = PAGE_NAME;
            }
        } else {
            filename = PAGE_NAME;
        }

        // The template's placeholders are filled in this order: escaped URL, then the link text,
        // or "" when showCTASLink is false.
        return String.format( getHtmlFormat(ctx, filename), htmlText(url),
                (showCTASLink ? ctx.getString(R.string.pc_show_online_data) : ""));
    }

    public static final String getWRSBlockedMsg(Context ctx, String url, int type, 
            int risk, int score, String CTAS_URL, boolean showCTASLink) {
        if ( null == ctx ) {
            return "";
        }
        // type and risk index TYPE_NAME_IDS and RISK_NAME_IDS below, so values outside 0..length-1
        // (0..90 and 0..3 with the current tables) return "" instead of throwing.
        if( type < 0 || type >= WtpBlockResource.TYPE_NAME_IDS.length ) {
            return "";
        }
        if( risk < 0 || risk >= WtpBlockResource.RISK_NAME_IDS.length ) {
            return "";
        }
        
        final String PAGE_NAME = "WrsBlockPage.html";

        // Check the specific locale's page is exist
        String local = LangMapping.getMapLang(ctx.getResources()
                .getConfiguration().locale.toString(), "_", LangMapping.LangMapFormat.LOWER_UPPER);
        String filename;

        if( !local.contains("en") ) {
            filename = "WrsBlockPage" + "_" + local + ".html";
            CheckAssertsFileExist fe = new CheckAssertsFileExist();
            // file does not exist in assets, using default English file.
            if( !fe.checkExist( CTAS_URL,  filename) ){
                filename = PAGE_NAME;
            }
        } else {
            filename = PAGE_NAME;
        }

        // Four placeholders in order: escaped URL, type name, risk name, then link text or "".
        return String.format( getHtmlFormat(ctx, filename), htmlText(url),
                ctx.getResources().getString(WtpBlockResource.TYPE_NAME_IDS[type]),
                ctx.getResources().getString(WtpBlockResource.RISK_NAME_IDS[risk]),
                (showCTASLink ? ctx.getString(R.string.pc_show_online_data) : ""));
    }
    
    public static final String getPCBlackBlockedMsg(Context ctx, String url, String CTAS_URL, boolean showCTASLink) {
        if ( null == ctx ) {
            return "";
        }

        final String PAGE_NAME = "PcBlackBlockPage.html";

        // Check the specific locale's page is exist
        String local = LangMapping.getMapLang(ctx.getResources()
                .getConfiguration().locale.toString(), "_", LangMapping.LangMapFormat.LOWER_UPPER);
        String filename;

        // Same locale choice as the WRS pages, with the PcBlackBlockPage prefix and default.
        if( !local.contains("en") ) {
            filename = "PcBlackBlockPage" + "_" + local + ".html";
            CheckAssertsFileExist fe = new CheckAssertsFileExist();
            // file does not exist in assets, using default English file.
            if( !fe.checkExist( CTAS_URL,  filename) ){
                filename = PAGE_NAME;
            }
        } else {
            filename = PAGE_NAME;
        }

        return String.format( getHtmlFormat(ctx, filename), htmlText(url),
                (showCTASLink ? ctx.getString(R.string.pc_show_online_data) : ""));
    }
    
    public static final String getPCBlockedMsg(Context ctx, String url, int type, int risk, String CTAS_URL, boolean showCTASLink) {
        if ( null == ctx ) {
            return "";
        }
        // Only type is range-checked, because TYPE_NAME_IDS is the only table indexed below.
        if( type < 0 || type >= WtpBlockResource.TYPE_NAME_IDS.length ) {
            return "";
        }
        
        final String PAGE_NAME = "PcBlockPage.html";

        // Check the specific locale's page is exist
        String local = LangMapping.getMapLang(ctx.getResources()
                .getConfiguration().locale.toString(), "_", LangMapping.LangMapFormat.LOWER_UPPER);
        String filename;

        if( !local.contains("en") ) {
            filename = "PcBlockPage" + "_" + local + ".html";
            CheckAssertsFileExist fe = new CheckAssertsFileExist();
            // file does not exist in assets, using default English file.
            if( !fe.checkExist( CTAS_URL,  filename) ){
                filename = PAGE_NAME;
            }
        } else {
            filename = PAGE_NAME;
        }

        // Three placeholders in order: escaped URL, type name, then link text or "".
        return String.format( getHtmlFormat(ctx, filename), htmlText(url),
                ctx.getResources().getString(WtpBlockResource.TYPE_NAME_IDS[type]),
                (showCTASLink ? ctx.getString(R.string.pc_show_online_data) : ""));
    }
}
