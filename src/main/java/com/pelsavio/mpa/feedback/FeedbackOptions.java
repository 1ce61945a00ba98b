package com.pelsavio.mpa.feedback;

/**
 * Passed with a feedback; told the outcome once its upload has been tried.
 */
public interface FeedbackOptions {
    void onFeedbackResult(FeedbackResult result);
}
