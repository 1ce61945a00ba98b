// Stand-in for the Google Play in-app billing helper library: listener for the end of an
// inventory query (com.android.a.a.a.s).
package com.android.a.a.a;

public interface s {
    void a(t result, u inventory);
}
