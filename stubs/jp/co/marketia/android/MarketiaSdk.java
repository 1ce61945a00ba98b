// Stand-in for the Marketia conversion SDK (jp.co.marketia.android); sends nothing over a network.
package jp.co.marketia.android;

import android.content.Context;
import android.util.Log;

public class MarketiaSdk {
    private final Context context;

    public MarketiaSdk(Context context) {
        this.context = context;
    }

    public void sendConversion() {
        Log.d("MarketiaSdk", "conversion not sent (stand-in)");
    }
}
