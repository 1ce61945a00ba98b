package com.pelsavio.tmmssuite.wtp.urlcheck;

/**
 * A URL check that keeps each result once more under its own name: type, score, risk, blocked,
 * block type, parental control and web reputation exception. These are also the columns of the
 * URL cache (WtpUrlDBHelper.addUrl).
 */
public class UrlCheckResult extends UrlCheckRequest {
    public int urlType;
    public int urlScore;
    public int urlRisk;
    public boolean urlBlocked;
    public int urlBlockType;
    public boolean urlPcException;
    public boolean urlWrsException;

    @Override
    public void setResult(int type, int score, int risk, boolean blocked, int blockType,
            boolean pcException, boolean wrsException) {
        super.setResult(type, score, risk, blocked, blockType, pcException, wrsException);
        urlType = type;
        urlScore = score;
        urlRisk = risk;
        urlBlocked = blocked;
        urlBlockType = blockType;
        urlPcException = pcException;
        urlWrsException = wrsException;
    }
}
