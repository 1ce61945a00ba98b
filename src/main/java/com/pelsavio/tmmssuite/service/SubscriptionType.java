/*
 * Length of the subscription plan, with NONE when no known plan is stored.
 */
package com.pelsavio.tmmssuite.service;

public enum SubscriptionType {
    NONE,
    MONTH,
    YEAR
}
