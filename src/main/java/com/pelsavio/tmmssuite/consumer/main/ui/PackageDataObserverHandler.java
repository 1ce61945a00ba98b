/*
 * Invocation handler behind the proxy observer that AppDataClearTask passes to the reflective
 * clearApplicationUserData call; every call on it returns null.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class PackageDataObserverHandler implements InvocationHandler {
    final AppDataClearTask task;

    PackageDataObserverHandler(AppDataClearTask task2) {
        task = task2;
    }

    // Observer callbacks are ignored.
    @Override
    public Object invoke(Object obj, Method m, Object[] args) {
        return null;
    }
}
