/*
 * Checked exception type that declares no fields or constructors of its own.
 */
package com.pelsavio.tmmssuite.featurelocker;

public class FeatureLockerException extends Exception {
}
