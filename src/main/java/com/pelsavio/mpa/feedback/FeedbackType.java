package com.pelsavio.mpa.feedback;

/**
 * Kind of a queued feedback item: a text sent by the app, or a data collection record.
 */
public enum FeedbackType {
    Text,
    Data;
}
