/*
 * Inverts another checkpoint's result on each call, so a.reverse().reverse() gives a's result
 * again.
 */
package com.pelsavio.tmmssuite.core.app;

class ReverseCheckPoint extends CheckPoint {
    final CheckPoint point;

    public boolean canPass(String carrierId, String appVersion) {
        return !point.canPass(carrierId, appVersion);
    }

    ReverseCheckPoint(CheckPoint a) {
        point = a;
    }
}
