/*
 * Holds static lookup tables for blocking: string key names, two block-kind codes, three score
 * values, three lists of PC type codes and two tables of string resource ids. BlockMsgComposer
 * indexes TYPE_NAME_IDS by a type value and RISK_NAME_IDS by a risk value, and it checks an index
 * against the table's length before using it. The arrays are plain static fields with no
 * accessors, so every caller reads the same shared contents.
 */
package com.pelsavio.tmmssuite.ext.wtp.resource;

public class WtpBlockResource {
    public static String TREND_MICRO_URL = "http://www.pelsavio.com/";

    public final static String WTP_URL = "url";
    public final static String WTP_TYPE = "type";
    public final static String WTP_RISK = "risk";
    public final static String WTP_SCORE = "score";
    public final static String BLOCK_TYPE = "blocktype";
    public final static String BROWSER_APP_NAME = "browsername";

    /**
     * Block-kind codes; the composer has a separate pair of methods for the WRS pages and the PC
     * pages.
     */
    public final static int BLOCK_WRS = 0x0;
    public final static int BLOCK_PC = 0x1;

    /**
     * Three scores in rising order, 50 < 65 < 80, with a step of 15 between neighbours.
     */
    public final static int WRS_LEVEL_SCORES[] = new int[] { 50, 65, 80 };

    /**
     * The three PC lists are nested: every code in the low list is also in the medium list, and
     * every medium code is also in the high list.
     */
    public final static int PC_LOW_LEVEL_TYPES[] = new int[] { 1, 3, 4, 5, 6, 16,
            14, 39, 62, 82, 75, 74, 78, 79, 81, 84, 85 };
    /**
     * Codes are not sorted, so a membership test has to scan the list rather than use binary
     * search.
     */
    public final static int PC_MEDIUM_LEVEL_TYPES[] = new int[] { 1, 3, 4, 5, 6, 8,
            9, 11, 14, 15, 16, 25, 26, 30, 35, 39, 44, 62, 63, 76, 82, 75,
            74, 78, 79, 81, 84, 85};
    /**
     * All codes here are at most 88, so each one is a valid index into TYPE_NAME_IDS, which has 91
     * entries.
     */
    public final static int PC_HIGH_LEVEL_TYPES[] = new int[] { 1, 3, 4, 5, 6, 8,
            9, 11, 14, 15, 16, 22, 24, 23, 25, 26, 30, 33, 35, 42, 47, 39,
            43, 44, 45, 48, 50, 51, 52, 53, 55, 56, 57, 58, 59, 62, 63, 69,
            70, 71, 76, 82, 88, 75, 74, 78, 79, 81, 84, 85, 77, 80, 83 };

    // String resource ids of the type names, indexed by type
    public static int[] TYPE_NAME_IDS = new int[91];
    static {

        // The static block fills every index from 0 through 90 in order, so any type that passes
        // the composer's range check has an entry. Adding a type means growing the array and
        // adding its entry here.
        TYPE_NAME_IDS[0] = 2131165539;
        TYPE_NAME_IDS[1] = 2131165540;
        TYPE_NAME_IDS[2] = 2131165541;
        TYPE_NAME_IDS[3] = 2131165542;
        TYPE_NAME_IDS[4] = 2131165543;
        TYPE_NAME_IDS[5] = 2131165544;
        TYPE_NAME_IDS[6] = 2131165545;
        TYPE_NAME_IDS[7] = 2131165546;
        TYPE_NAME_IDS[8] = 2131165547;
        TYPE_NAME_IDS[9] = 2131165548;
        TYPE_NAME_IDS[10] = 2131165549;
        TYPE_NAME_IDS[11] = 2131165550;
        TYPE_NAME_IDS[12] = 2131165551;
        TYPE_NAME_IDS[13] = 2131165552;
        TYPE_NAME_IDS[14] = 2131165553;
        TYPE_NAME_IDS[15] = 2131165554;
        TYPE_NAME_IDS[16] = 2131165555;
        TYPE_NAME_IDS[17] = 2131165556;
        TYPE_NAME_IDS[18] = 2131165557;
        TYPE_NAME_IDS[19] = 2131165558;
        TYPE_NAME_IDS[20] = 2131165559;
        TYPE_NAME_IDS[21] = 2131165560;
        TYPE_NAME_IDS[22] = 2131165561;
        TYPE_NAME_IDS[23] = 2131165562;
        TYPE_NAME_IDS[24] = 2131165563;
        TYPE_NAME_IDS[25] = 2131165564;
        TYPE_NAME_IDS[26] = 2131165565;
        TYPE_NAME_IDS[27] = 2131165566;
        TYPE_NAME_IDS[28] = 2131165567;
        TYPE_NAME_IDS[29] = 2131165568;
        TYPE_NAME_IDS[30] = 2131165569;
        TYPE_NAME_IDS[31] = 2131165570;
        TYPE_NAME_IDS[32] = 2131165571;
        TYPE_NAME_IDS[33] = 2131165572;
        TYPE_NAME_IDS[34] = 2131165573;
        TYPE_NAME_IDS[35] = 2131165574;
        TYPE_NAME_IDS[36] = 2131165575;
        TYPE_NAME_IDS[37] = 2131165576;
        TYPE_NAME_IDS[38] = 2131165577;
        TYPE_NAME_IDS[39] = 2131165578;
        TYPE_NAME_IDS[40] = 2131165579;
        TYPE_NAME_IDS[41] = 2131165580;
        TYPE_NAME_IDS[42] = 2131165581;
        TYPE_NAME_IDS[43] = 2131165582;
        TYPE_NAME_IDS[44] = 2131165583;
        TYPE_NAME_IDS[45] = 2131165584;
        TYPE_NAME_IDS[46] = 2131165585;
        TYPE_NAME_IDS[47] = 2131165586;
        TYPE_NAME_IDS[48] = 2131165587;
        TYPE_NAME_IDS[49] = 2131165588;
        TYPE_NAME_IDS[50] = 2131165589;
        TYPE_NAME_IDS[51] = 2131165590;
        TYPE_NAME_IDS[52] = 2131165591;
        TYPE_NAME_IDS[53] = 2131165592;
        TYPE_NAME_IDS[54] = 2131165593;
        TYPE_NAME_IDS[55] = 2131165594;
        TYPE_NAME_IDS[56] = 2131165595;
        TYPE_NAME_IDS[57] = 2131165596;
        TYPE_NAME_IDS[58] = 2131165597;
        TYPE_NAME_IDS[59] = 2131165598;
        TYPE_NAME_IDS[60] = 2131165599;
        TYPE_NAME_IDS[61] = 2131165600;
        TYPE_NAME_IDS[62] = 2131165601;
        TYPE_NAME_IDS[63] = 2131165602;
        TYPE_NAME_IDS[64] = 2131165603;
        TYPE_NAME_IDS[65] = 2131165604;
        TYPE_NAME_IDS[66] = 2131165605;
        TYPE_NAME_IDS[67] = 2131165606;
        TYPE_NAME_IDS[68] = 2131165607;
        TYPE_NAME_IDS[69] = 2131165608;
        TYPE_NAME_IDS[70] = 2131165609;
        TYPE_NAME_IDS[71] = 2131165610;
        TYPE_NAME_IDS[72] = 2131165611;
        TYPE_NAME_IDS[73] = 2131165612;
        TYPE_NAME_IDS[74] = 2131165613;
        TYPE_NAME_IDS[75] = 2131165614;
        TYPE_NAME_IDS[76] = 2131165615;
        TYPE_NAME_IDS[77] = 2131165616;
        TYPE_NAME_IDS[78] = 2131165617;
        TYPE_NAME_IDS[79] = 2131165618;
        TYPE_NAME_IDS[80] = 2131165619;
        TYPE_NAME_IDS[81] = 2131165620;
        TYPE_NAME_IDS[82] = 2131165621;
        TYPE_NAME_IDS[83] = 2131165622;
        TYPE_NAME_IDS[84] = 2131165623;
        TYPE_NAME_IDS[85] = 2131165624;
        TYPE_NAME_IDS[86] = 2131165625;
        TYPE_NAME_IDS[87] = 2131165626;
        TYPE_NAME_IDS[88] = 2131165627;
        TYPE_NAME_IDS[89] = 2131165628;
        // Index 90 is the last slot, so the array size of 91 and this list must change together.
        TYPE_NAME_IDS[90] = 2131165629;
    }

    // String resource ids of the risk names, indexed by risk level
    public static int[] RISK_NAME_IDS = new int[4];
    static {
        // Four entries, at indexes 0 through 3; getWRSBlockedMsg returns "" for any risk outside
        // that range.
        RISK_NAME_IDS[0] = 2131165630;
        RISK_NAME_IDS[1] = 2131165631;
        RISK_NAME_IDS[2] = 2131165632;
        RISK_NAME_IDS[3] = 2131165633;
    }
}
