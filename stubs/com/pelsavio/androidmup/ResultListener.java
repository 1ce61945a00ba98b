// Stand-in for the MUP SDK (com.pelsavio.androidmup). Callback for results sent back by the MUP
// app; with the stand-in the MUP app is never installed, so it is never called.
package com.pelsavio.androidmup;

import java.util.HashMap;

public interface ResultListener {
    void onResult(HashMap result);
}
