package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.support.v4.app.DialogFragment;

/**
 * Base of the scanner's dialog fragments.
 */
public class DialogFragmentBase extends DialogFragment {
}
