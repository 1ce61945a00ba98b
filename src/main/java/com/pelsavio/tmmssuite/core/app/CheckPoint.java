/*
 * Predicate on carrier id and app version; reverse, and and or wrap this instance in composed
 * checkpoints, evaluated on each canPass call, so chains such as a.and(b).reverse() nest. and and
 * or throw IllegalArgumentException for a null argument.
 */
package com.pelsavio.tmmssuite.core.app;

public abstract class CheckPoint {
    public abstract boolean canPass(String carrierId, String appVersion);
    public CheckPoint reverse() {
        return new ReverseCheckPoint(this);
    }
    public CheckPoint and(CheckPoint cp) {
        return new AndCheckPoint(this, cp);
    }
    public CheckPoint or(CheckPoint cp) {
        return new OrCheckPoint(this, cp);
    }
}
