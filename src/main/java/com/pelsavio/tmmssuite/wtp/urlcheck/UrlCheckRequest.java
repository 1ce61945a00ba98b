package com.pelsavio.tmmssuite.wtp.urlcheck;

/**
 * A URL check under the names HistoryChecker, WtpBlockChecker and BlockPageHandler use:
 * category is type, rating is risk, shouldBlock is blocked, blockReason is blockType.
 */
public class UrlCheckRequest extends WtpUrlEntry {
    public int category;
    public int rating;
    public boolean shouldBlock;
    public int blockReason;
    /** set when the URL is on the approved list of that protection */
    public boolean ignoreParentControl;
    public boolean ignoreWebReputation;

    @Override
    public void setResult(int type, int score, int risk, boolean blocked, int blockType,
            boolean pcException, boolean wrsException) {
        super.setResult(type, score, risk, blocked, blockType, pcException, wrsException);
        category = type;
        rating = risk;
        shouldBlock = blocked;
        blockReason = blockType;
        ignoreParentControl = pcException;
        ignoreWebReputation = wrsException;
    }
}
