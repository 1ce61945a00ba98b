/*
 * Joins two checkpoints so both must pass for the same carrier id and app version; a null second
 * checkpoint is rejected at construction.
 */
package com.pelsavio.tmmssuite.core.app;

class AndCheckPoint extends CheckPoint {
    final CheckPoint point;
    private CheckPoint mNext = null;

    public boolean canPass(String carrierId, String appVersion) {
        // Short-circuits: when the first check fails, mNext is never called.
        if(point.canPass(carrierId, appVersion) == false) {
            return false;
        }
        return mNext.canPass(carrierId, appVersion);
    }

    AndCheckPoint(CheckPoint a, CheckPoint b) {
        point = a;
        if (b == null) {
            throw new IllegalArgumentException("Can't initialize a AndCheckPoint with null argument");
        }
        mNext = b;
    }
}
