// Stand-in for the MUP SDK (com.pelsavio.androidmup), an outside library of the maker that is not
// in this tree. Thrown by MupAgent calls that need the MUP app, which the stand-in treats as not
// installed.
package com.pelsavio.androidmup;

public class MupNotInstalledException extends Exception {
    public MupNotInstalledException() {
        super("MUP app is not installed");
    }
}
