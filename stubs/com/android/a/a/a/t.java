// Stand-in for the Google Play in-app billing helper library: the result of a billing operation
// (com.android.a.a.a.t). Code 0 is success, 1 user cancelled, 3 billing unavailable.
package com.android.a.a.a;

public class t {
    private final int response;
    private final String message;

    public t(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /** The response code. */
    public int a() {
        return response;
    }

    /** True when the operation succeeded. */
    public boolean c() {
        return response == 0;
    }

    /** True when the operation failed. */
    public boolean d() {
        return !c();
    }

    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
