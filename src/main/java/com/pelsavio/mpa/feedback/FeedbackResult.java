package com.pelsavio.mpa.feedback;

/**
 * Outcome of one upload. code is the HTTP status, or -1 when the server could not be reached.
 */
public class FeedbackResult {
    public boolean success;
    public int code;

    public FeedbackResult(boolean success, int code) {
        this.success = success;
        this.code = code;
    }
}
