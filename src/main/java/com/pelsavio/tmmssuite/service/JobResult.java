package com.pelsavio.tmmssuite.service;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Serializable holder for a job's result object and its jobID, read back from a Bundle under the
 * key job_result.
 */
public class JobResult implements Serializable{

    private static final long serialVersionUID = -9208771810272561455L;
    
    public Object result;
    public String jobID;
    
    
    public static JobResult getJobResult(Bundle extras){
        if(extras==null)
            return null;
        // Null extras or a missing key give null; a stored value of another type throws
        // ClassCastException.
        return (JobResult) extras.get("job_result");
                
    }
}
