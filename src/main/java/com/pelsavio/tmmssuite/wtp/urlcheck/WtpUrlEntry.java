package com.pelsavio.tmmssuite.wtp.urlcheck;

/**
 * Result of one URL check, read by the block actions. The checker fills it through setResult,
 * which also fills the other names that UrlCheckRequest and UrlCheckResult give the same values.
 */
public class WtpUrlEntry {
    /** category of the site, an index of BlockPageConfig.blockTypeNameIds */
    public int type;
    /** reputation score; lower is more dangerous */
    public int score;
    /** risk level, an index of BlockPageConfig.riskTypeNameIds */
    public int risk;
    /** 0 web reputation, 1 parental control, 2 safe surfing blocked list, 3 parental control blocked list */
    public int blockType;
    public boolean blocked;
    public boolean pcException;
    public boolean wrsException;

    public void setResult(int type, int score, int risk, boolean blocked, int blockType,
            boolean pcException, boolean wrsException) {
        this.type = type;
        this.score = score;
        this.risk = risk;
        this.blocked = blocked;
        this.blockType = blockType;
        this.pcException = pcException;
        this.wrsException = wrsException;
    }

    @Override
    public String toString() {
        return "type=" + type + ", score=" + score + ", risk=" + risk + ", blocked=" + blocked
                + ", blockType=" + blockType + ", pcException=" + pcException
                + ", wrsException=" + wrsException;
    }
}
