/*
 * Contract for a named unit that takes CheckPoints per sub-module and Actions per extension name.
 */
package com.pelsavio.tmmssuite.core.app;

import com.pelsavio.tmmssuite.core.base.Action;

public interface Module {
	String getName();
    
	void setCheckPoint(String subModule, CheckPoint cp);
	void setExtension(String extension, Action action);	
	
}
