package com.pelsavio.tmmssuite.wtp.urlcheck;

/**
 * A URL check under its short names: a type, b score, c risk, d blocked, e block type,
 * f parental control exception, g web reputation exception. These are also the columns of the
 * URL cache (WtpUrlDBHelper.addUrl).
 */
public class c extends UrlCheckRequest {
    public int a;
    public int b;
    public int c;
    public boolean d;
    public int e;
    public boolean f;
    public boolean g;

    @Override
    public void setResult(int type, int score, int risk, boolean blocked, int blockType,
            boolean pcException, boolean wrsException) {
        super.setResult(type, score, risk, blocked, blockType, pcException, wrsException);
        a = type;
        b = score;
        c = risk;
        d = blocked;
        e = blockType;
        f = pcException;
        g = wrsException;
    }
}
