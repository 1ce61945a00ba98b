package com.pelsavio.tmmssuite.core.app;

/**
 * Names the modules, monitors and tasks to set up. Extensions and callback actions may differ per
 * carrier.
 */
public interface Contract {

	String[] getModules();
	String[] getMonitors();
	String[] getTasks();
	/*
	 * @return an array of <Tag, Extensions> mapping arrays
	 */
	String[][] getModuleExtensions(String carrierId);
	
	String[] getGlobalCallbackActions(String carrierId);

}
