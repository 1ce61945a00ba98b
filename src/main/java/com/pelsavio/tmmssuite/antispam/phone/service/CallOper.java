/*
 * Declares call controls: silence and restore the ringer, end a call, delete a call-log entry.
 */
package com.pelsavio.tmmssuite.antispam.phone.service;

public interface CallOper {

	public void SilentRingMode();

	public void RestoreRingMode();

	public void MakeCall(String num);

	public void EndCall(String num);

	public boolean RemoveCallLog(String phoneNum, long timeoffset, StringBuffer name);
}
