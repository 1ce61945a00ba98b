package com.pelsavio.tmmssuite.service;

import java.io.Serializable;

/**
 * Result of extending a licence with an activation key: whether the key's seats were already
 * all taken.
 */
public class EnterAKResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean isOverSeat = false;
}
