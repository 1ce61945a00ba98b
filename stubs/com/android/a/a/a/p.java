// Stand-in for the Google Play in-app billing helper library: listener for a batch consume
// (com.android.a.a.a.p). results.get(i) is the result for purchases.get(i).
package com.android.a.a.a;

import java.util.List;

public interface p {
    void a(List purchases, List results);
}
