/*
 * Holds one transferable license entry as public fields and supports Java serialization.
 * makeSureStringNotNull turns null or "null" text into empty strings, and DisplayComparator uses
 * it together with isTiLicense to order entries for display. Non-Ti entries come first, sorted by
 * product name, and Ti entries come after, sorted by serial number; when these values are equal,
 * an entry with an available seat comes first.
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;

public class TransferableDeviceInfo implements Serializable {

	private static final long serialVersionUID = 914504423707983087L;
	public boolean IsAvailbleSeat;
	public String TransferType;
	public String DisplayName;
	public String Serial;
	public String ExpirationDate;
	public String UniqueID;
	public String LicenseGUID;
	public String PID;
	public String VID;
	public String UsedSeatNo;
	public String PSSRemainDays;
	public String URL;
	public String SalesItemSubID;
	public String ProductName;

	/**
	 * A real null counts as missing, and so does the text "null" in any mix of upper and lower
	 * case.
	 */
	private boolean isNull(String p_str){
		return p_str == null || p_str.equalsIgnoreCase("null");
	}

	public boolean isMobileDevice() {
		// Only types "1" and "4" count as mobile, and the value is not trimmed, so " 1" does not
		// match.
		return !TextUtils.isEmpty(TransferType) && (TransferType.equals("1") || TransferType.equals("4")) ? true : false;
	}

	public boolean isTiLicense() {
		// After trimming, only "0" and "1" are non-Ti types; a null or empty type counts as Ti,
		// and "4" is both Ti and mobile.
		if (!TextUtils.isEmpty(TransferType)) {
			String transferType = TransferType.trim();
			return !(transferType.equals("0") || transferType.equals("1"));
		}

		return true;
	}

	public void makeSureStringNotNull(){
		if(isNull(TransferType)) {
			TransferType = "";
		}
		if(isNull(DisplayName)) {
			DisplayName = "";
		}
		if(isNull(Serial)) {
			Serial = "";
		}
		if(isNull(ExpirationDate)) {
			ExpirationDate = "";
		}
		if(isNull(UniqueID)) {
			UniqueID = "";
		}
		if(isNull(LicenseGUID)) {
			LicenseGUID = "";
		}
		if(isNull(PID)) {
			PID = "";
		}
		if(isNull(VID)) {
			VID = "";
		}
		if(isNull(UsedSeatNo)) {
			UsedSeatNo = "";
		}
		if(isNull(PSSRemainDays)) {
			PSSRemainDays = "";
		}
		if(isNull(URL)) {
			URL = "";
		}
		if(isNull(SalesItemSubID)) {
			SalesItemSubID = "";
		}
		if(isNull(ProductName)) {
			ProductName = "";
		}
	}

    public static final class DisplayComparator implements Comparator<TransferableDeviceInfo> {
		@Override
		public int compare(TransferableDeviceInfo lhs, TransferableDeviceInfo rhs) {
			int compareResult = 0;
			Collator collator = Collator.getInstance();
			// Both arguments are changed in place, so sorting a list rewrites its entries' null
			// fields to empty strings.
			lhs.makeSureStringNotNull();
			rhs.makeSureStringNotNull();
			if (lhs.isTiLicense() && rhs.isTiLicense()) {
				compareResult = collator.compare(lhs.Serial, rhs.Serial);
				if (compareResult == 0) {
					if (lhs.IsAvailbleSeat == rhs.IsAvailbleSeat) {
						compareResult = 0;
					} else if (lhs.IsAvailbleSeat) {
						compareResult = -1;
					} else {
						compareResult = 1;
					}
				}
			} else if (lhs.isTiLicense()) {
				// In a mixed pair the Ti entry goes last: with types "2" and "1", the "1" entry
				// sorts first.
				compareResult = 1;
			} else if (rhs.isTiLicense()) {
				compareResult = -1;
			} else {
				compareResult = collator.compare(lhs.ProductName, rhs.ProductName);
				if (compareResult == 0) {
					if (lhs.IsAvailbleSeat == rhs.IsAvailbleSeat) {
						compareResult = 0;
					} else if (lhs.IsAvailbleSeat) {
						compareResult = -1;
					} else {
						compareResult = 1;
					}
				}
			}
			return compareResult;
		}
	}

	@Override
	public String toString() {
		return "TransferableDeviceInfo [IsAvailbleSeat=" + IsAvailbleSeat + ", TransferType="
				+ TransferType + ", DisplayName=" + DisplayName + ", Serial=" + Serial
				+ ", ExpirationDate=" + ExpirationDate + ", UniqueID=" + UniqueID
				+ ", LicenseGUID=" + LicenseGUID + ", PID=" + PID + ", VID=" + VID
				+ ", UsedSeatNo=" + UsedSeatNo + ", PSSRemainDays=" + PSSRemainDays
				+ ", URL=" + URL + ", SalesItemSubID=" + SalesItemSubID
				+ ", ProductName=" + ProductName + "]";
	}
}
