package com.pelsavio.tmmssuite.antispam.call;

/**
 * Call operations used by the call-blocking tasks: silencing the ringer, ending the call and
 * removing its call-log entry.
 */
public interface CallController {

    /** Saves the ringer mode and volume, then silences the ringer. */
    public void muteRinger();

    /** Puts back the ringer mode and volume saved by muteRinger. */
    public void restoreRingMode();

    public void endCall(String phoneNumber);

    /**
     * Deletes the incoming or missed call-log entry of phoneNumber dated at or after now, and
     * appends its cached name to name. True when an entry was deleted.
     */
    public boolean removeCallLog(String phoneNumber, long now, StringBuffer name);

    public default void silenceRinger() {
        muteRinger();
    }

    public default void restoreRinger() {
        restoreRingMode();
    }

    /** Readies the controller for a silenced call: the ringer is muted. */
    public default void prepare() {
        muteRinger();
    }
}
