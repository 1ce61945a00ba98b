package com.pelsavio.tmmssuite.service;

import android.util.Log;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;

/**
 * Base for jobs that GET one URL and handle the reply in processResponseBody(). Network and
 * decoding failures are retried when allowed; server errors end the job.
 */
public abstract class HTTPGetJob extends NetworkBaseJob {
    public static final String TAG = ServiceConfig.makeLogTag(HTTPGetJob.class);

    protected HttpGet request = null;
    protected String jobURL = null;

    public HTTPGetJob(Boolean isRetryWhenPossible, Boolean isSendErrorIntent,
            Boolean isSendSuccessIntent, String startJobIntentAction, String onSuccessIntentAction,
            String onErrorIntentAction, String url, String jobID) {
        super(startJobIntentAction, onSuccessIntentAction, onErrorIntentAction,
                isRetryWhenPossible, isSendErrorIntent, isSendSuccessIntent, jobID);
        jobURL = url;
        request = new HttpGet(url);
    }

    protected abstract String processResponseBody(String response)
            throws ResponseDecodingException, ServiceErrorException;

    @Override
    protected void excute() {
        try {
            checkMupJob();
            String response = HttpJobExcuter.execute(request, jobID);
            processResponseBody(response);
            NetworkJobManager.resetBackoffMs();
        } catch (ResponseDecodingException e) {
            e.printStackTrace();
            handleRecoverableError(ServiceConfig.ERROR_SERVER_RESPONSE_ERROR);
        } catch (IOException e) {
            e.printStackTrace();
            handleRecoverableError(ServiceConfig.ERROR_SERVER_RESPONSE_ERROR);
        } catch (ServiceErrorException e) {
            e.printStackTrace();
            handleUnRecoverableError(e.errno());
        } catch (Exception e) {
            Log.e(TAG, "Unknown exception in job " + jobID + " url " + jobURL + " " + e);
            handleUnRecoverableError(ServiceConfig.ERROR_UNKNOWN);
        } finally {
            request.abort();
            unLockJobWake();
        }
    }
}
