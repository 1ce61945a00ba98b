/*
 * Decides whether a URL check request is blocked, using two rules driven by WtpSettings. Parent
 * control blocks when the request's category is in the unwanted list for the configured type. Web
 * reputation blocks when the score is at or below the configured level's threshold. Parent control
 * is tried first and a hit skips web reputation; a block is written into the request as blocked
 * with blockReason 1 or 0.
 */
package com.pelsavio.tmmssuite.wtp.urlpattern;

import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.wtp.settings.WtpSettings;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlCheckRequest;

public class WtpBlockChecker {
    public boolean isParentControlBlocked(int nPCType, int nCategory) {

        boolean isBlocked = false;
        // Types outside 0 to 2 never block; type 3, for example, returns false without any lookup.
        if (nPCType == 0 || nPCType == 1 || nPCType == 2) {

            int[] naUnwantedCat;
            if (nPCType == 0)
                naUnwantedCat = WtpBlockConfig.UNWANTED_CATEGORIES_TYPE0;
            else if (nPCType == 1)
                naUnwantedCat = WtpBlockConfig.UNWANTED_CATEGORIES_TYPE1;
            else
                naUnwantedCat = WtpBlockConfig.UNWANTED_CATEGORIES_TYPE2;

            Logger.debug("In checkParentControl, nType = " + nCategory);

            for (int i = 0; i < naUnwantedCat.length; ++i)
                if (naUnwantedCat[i] == nCategory) {
                    isBlocked = true;
                    break;
                }
        }

        return isBlocked;
    }

    public boolean checkUrlBlocked(UrlCheckRequest urlRequest) {

        WtpSettings settings = WtpSettings.getInstance();
        boolean isBlocked = false;

        // Each rule also honours a per-request ignore flag, so one request can bypass a rule that
        // is enabled globally.
        if ((Boolean) settings.get(WtpSettings.PARENT_CONTROL_ENABLED_KEY)
                && !urlRequest.ignoreParentControl) {

            int nPCType = (Integer) settings.get(WtpSettings.PARENT_CONTROL_TYPE_KEY);

            if (isParentControlBlocked(nPCType, urlRequest.category)) {
                isBlocked = true;
                urlRequest.blocked = true;
                urlRequest.blockReason = 1;
            }
        }

        if ((!isBlocked)
                && ((Boolean) settings.get(WtpSettings.WEB_REPUTATION_ENABLED_KEY))
                && (!urlRequest.ignoreWebReputation)) {

            int nWRSLevel = (Integer) settings.get(WtpSettings.WEB_REPUTATION_LEVEL_KEY);
            if (isWebReputationBlocked(nWRSLevel, urlRequest.score)) {
                isBlocked = true;
                urlRequest.blocked = true;
                urlRequest.blockReason = 0;
            }
        }

        return isBlocked;
    }

    public boolean isWebReputationBlocked(int nWRSLevel, int nScore) {
        boolean isBlocked = false;

        // Levels outside 0 to 2 return false before WRS_LEVEL_SCORES is indexed, which keeps the
        // lookup within those three entries.
        if (nWRSLevel == 0 || nWRSLevel == 1 || nWRSLevel == 2) {
            Logger.debug("In checkWebReputation, nScore = " + nScore
                    + " WtpBlockConfig.WRS_LEVEL_SCORES[nWRSLevel] = " + WtpBlockConfig.WRS_LEVEL_SCORES[nWRSLevel]);

            // Lower scores block: with a level threshold of 60, a score of 60 blocks and 61
            // passes.
            if (nScore <= WtpBlockConfig.WRS_LEVEL_SCORES[nWRSLevel]) {
                isBlocked = true;
            }
        }

        return isBlocked;
    }
}
