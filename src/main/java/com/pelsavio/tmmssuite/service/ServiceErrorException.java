package com.pelsavio.tmmssuite.service;

/**
 * A failed job step. errno is the job error code (a 4-digit local code or the server's code);
 * statusCode is the HTTP status of the reply that caused it, or 0 when there was none.
 */
public class ServiceErrorException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int errno;
    private final int statusCode;

    public ServiceErrorException(int errno) {
        this(errno, 0);
    }

    public ServiceErrorException(int errno, int statusCode) {
        super("service error " + errno + (statusCode != 0 ? " (HTTP " + statusCode + ")" : ""));
        this.errno = errno;
        this.statusCode = statusCode;
    }

    public int errno() {
        return errno;
    }

    public int statusCode() {
        return statusCode;
    }
}
