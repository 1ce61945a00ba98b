package com.pelsavio.mpa;

import android.content.Context;

import com.pelsavio.mpa.feedback.FeedbackFrequency;
import com.pelsavio.mpa.feedback.FeedbackInfo;
import com.pelsavio.mpa.feedback.FeedbackOptions;
import com.pelsavio.mpa.feedback.SpnSetting;

/**
 * Public entry point. getInstance always returns the single MpaControllerImpl, created from the
 * first context passed.
 */
public abstract class MpaController {

    public static synchronized MpaController getInstance(Context context) {
        return MpaControllerImpl.getInstance(context);
    }

    /**
     * Sends a text feedback built from both messages.
     *
     * @return the result of the feedback, or null if MPA is not started.
     */
    public abstract String sendFeedback(String longMsg, String shortMsg, FeedbackOptions feedbackOptions);

    public abstract void start();

    /**
     * Ignored while MPA is started, as is setSpnSetting; call both before start().
     */
    public abstract void setFeedbackFrequency(FeedbackFrequency freq);

    public abstract void setFeedbackInfo(FeedbackInfo info);

    public abstract void setSpnSetting(SpnSetting settings);

    public abstract void setLogEnabled(boolean enable);

    public abstract void stop();

    public abstract FeedbackInfo getFeedbackInfo();

    public abstract void flush();

}
