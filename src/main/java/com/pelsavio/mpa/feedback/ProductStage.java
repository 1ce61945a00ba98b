package com.pelsavio.mpa.feedback;

/**
 * Release stage of the product that sends feedback.
 */
public enum ProductStage {
    INTEGRATION,
    BETA,
    PRODUCTION;
}
