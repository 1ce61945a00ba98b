package com.pelsavio.tmmssuite.service;

import java.io.Serializable;

/**
 * Positional constructor arguments of a queued job, carried in the "job_run" extra and kept in
 * the job store. The last element is the job ID.
 */
public class JobArguments implements Serializable {
    private static final long serialVersionUID = 1L;

    public Object[] arguments;
}
