/*
 * Contract for pools that run actions submitted to named queues between start and shutdown.
 */
package com.pelsavio.tmmssuite.core.base;

public interface ActionPool {
	
	public static final String Cleanup = "**Cleanup**";
	public static final String Default = "**Default**";
	public static final String Finalize = "**Finalize**";
	
	public void start();

	public void shutdown();
	
	public void submit(String queue, Action act);
	
}
