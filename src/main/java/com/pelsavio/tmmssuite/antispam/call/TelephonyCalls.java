package com.pelsavio.tmmssuite.antispam.call;

import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * endCall, isRinging and cancelMissedCallsNotification of the hidden telephony interface, reached
 * by name because newer platforms no longer declare them. A method the object lacks does nothing
 * and answers false.
 */
public class TelephonyCalls {

    private static Object invoke(Object telephony, String name) throws RemoteException {
        if (telephony == null) {
            return null;
        }
        try {
            Method method = telephony.getClass().getMethod(name);
            return method.invoke(telephony);
        } catch (NoSuchMethodException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RemoteException) {
                throw (RemoteException) e.getCause();
            }
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            return null;
        }
    }

    /** Whether telephony is there and still declares endCall (newer platforms dropped it). */
    public static boolean canEndCall(Object telephony) {
        try {
            return telephony != null && telephony.getClass().getMethod("endCall") != null;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public static boolean endCall(Object telephony) throws RemoteException {
        return Boolean.TRUE.equals(invoke(telephony, "endCall"));
    }

    public static boolean isRinging(Object telephony) throws RemoteException {
        return Boolean.TRUE.equals(invoke(telephony, "isRinging"));
    }

    public static void cancelMissedCallsNotification(Object telephony) throws RemoteException {
        invoke(telephony, "cancelMissedCallsNotification");
    }
}
