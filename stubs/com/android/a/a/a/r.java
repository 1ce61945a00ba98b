// Stand-in for the Google Play in-app billing helper library: listener for the end of the helper
// setup (com.android.a.a.a.r).
package com.android.a.a.a;

public interface r {
    void a(t result);
}
