package com.pelsavio.tmmssuite.supporttool.bean;

/**
 * Settings of the "Http" way of sending. HTTPCommImpl does not send yet, so nothing is held.
 */
public class HttpDataObject {
}
