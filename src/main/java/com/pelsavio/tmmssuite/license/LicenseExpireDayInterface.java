package com.pelsavio.tmmssuite.license;

import android.content.Context;

/**
 * The class is designed to provide info-display glue.<br>
 * 
 * For those have info-view showing expire day, they can release their own local-expired-day view to
 * replace the one in platform.
 */
public interface LicenseExpireDayInterface {
	
	/**
	 * Get local expired day.
	 * 
	 * @param c Context
	 * @return local expired day.
	 */
	public String getACExpireDate(Context c);
	
}
