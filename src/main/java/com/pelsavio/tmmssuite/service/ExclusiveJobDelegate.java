package com.pelsavio.tmmssuite.service;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Lets only one exclusive job (or login-info update) run at a time: beforeExcution() waits for
 * the shared lock and afterExcution() releases it.
 */
public class ExclusiveJobDelegate implements ExcutionDelegate {
    private static final ReentrantLock LOCK = new ReentrantLock();

    private boolean locked = false;

    @Override
    public void beforeExcution() {
        LOCK.lock();
        locked = true;
    }

    @Override
    public void afterExcution() {
        if (locked) {
            locked = false;
            LOCK.unlock();
        }
    }
}
