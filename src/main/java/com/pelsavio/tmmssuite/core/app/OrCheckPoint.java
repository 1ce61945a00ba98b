/*
 * Passes when either checkpoint passes for the same carrier id and app version; the second is
 * asked only when the first fails. A null second argument is rejected at construction.
 */
package com.pelsavio.tmmssuite.core.app;

class OrCheckPoint extends CheckPoint {
    final CheckPoint point;
    private CheckPoint mNext = null;

    public boolean canPass(String carrierId, String appVersion) {
        if(point.canPass(carrierId, appVersion) == true) {
            return true;
        }
        return mNext.canPass(carrierId, appVersion);
    }

    OrCheckPoint(CheckPoint a, CheckPoint b) {
        point = a;
        if (b == null) {
            throw new IllegalArgumentException("Can't initialize a OrCheckPoint with null argument");
        }
        mNext = b;
    }
}
