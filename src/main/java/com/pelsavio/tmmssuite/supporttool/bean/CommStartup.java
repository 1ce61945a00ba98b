/*
 * Names the three transports; each name matches a CommunicationFactory lookup key.
 */
package com.pelsavio.tmmssuite.supporttool.bean;

/**
 * support protocol
 */
public enum CommStartup {
	Mail, Http, FTP;
}
