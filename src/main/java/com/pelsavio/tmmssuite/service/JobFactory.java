/*
 * Builds a job from an action string by reflection. extractFactoryNameFromAction turns the action
 * into a class name in this package or its mup subpackage. createJobContext then finds a declared
 * constructor whose parameter types match the runtime classes of the arguments and invokes it.
 */
package com.pelsavio.tmmssuite.service;

import java.lang.reflect.Constructor;

public class JobFactory {
	
	public static final String TAG = ServiceConfig.makeLogTag(JobFactory.class);
	
	/**
	 * Any failure, such as an unknown class, no constructor with exactly those types, a null
	 * argument, or a constructor that throws, is printed and yields null, so callers must check
	 * the result.
	 */
	public static NetworkBaseJob createJobContext(String actionString, Object...args) {
		NetworkBaseJob baseJob = null;
		// The last part of the action string is the class name
		String className = extractFactoryNameFromAction(actionString);
		try {
			@SuppressWarnings("unchecked")
			Class<NetworkBaseJob> c = null;
			c = (Class<NetworkBaseJob>) Class.forName(JobFactory.class.getPackage().getName() 
					+ "." + className);
			// Parameter types come from getClass, so they must match the declared types exactly,
			// for example boxed Boolean parameters as in HTTPPostJob; a primitive or supertype
			// parameter is not found.
			Class[] argsClass =new Class[args.length];
			for (int i = 0, j = args.length; i < j; i++) {
				argsClass[i] = args[i].getClass();
			}
			
			
			Constructor c2 = c.getDeclaredConstructor(argsClass);
			baseJob = (NetworkBaseJob) c2.newInstance(args);
			return baseJob;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseJob;
	}
	
	/**
	 * For example, "com.pelsavio.mup.tellus.UpdateProtectionStatusRequest" gives
	 * "mup.UpdateProtectionStatusRequest". A string without a '.' is returned whole.
	 */
	static String extractFactoryNameFromAction(String actionString) {
		String className = actionString.substring(actionString
				.lastIndexOf('.') + 1);
		if (actionString.startsWith("com.pelsavio.mup")) {
			className = "mup." + className;
		}
		return className;
	}
}
