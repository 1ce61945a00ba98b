package com.pelsavio.tmmssuite.service;

/**
 * A server reply that could not be decoded into the expected response.
 */
public class ResponseDecodingException extends Exception {
    private static final long serialVersionUID = 1L;

    public ResponseDecodingException(String message) {
        super(message);
    }

    public ResponseDecodingException(Throwable cause) {
        super(cause);
    }
}
