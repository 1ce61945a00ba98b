/*
 * Empty public class with no members or behaviour.
 */
package com.pelsavio.tmmssuite.consumer.license.billing;

public class BillingStub
{
}
