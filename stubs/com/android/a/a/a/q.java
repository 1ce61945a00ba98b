// Stand-in for the Google Play in-app billing helper library: listener for the end of a purchase
// flow (com.android.a.a.a.q). The purchase is null when the result is a failure.
package com.android.a.a.a;

public interface q {
    void a(t result, v purchase);
}
