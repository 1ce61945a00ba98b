package com.pelsavio.mpa.feedback;

/**
 * How often feedback is sent.
 */
public enum FeedbackFrequency {
    Daily,
    Weekly,
    Monthly;
}
