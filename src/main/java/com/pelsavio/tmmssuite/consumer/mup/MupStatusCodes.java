/*
 * Builds, once at class load, a static table that names each combination of three status bits. The
 * keys are sums of the level values, for example 0x5 is levelFound 4 plus levelRts 1.
 */
package com.pelsavio.tmmssuite.consumer.mup;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

import java.util.HashMap;

public class MupStatusCodes {

	private static int levelRts = 1;
	private static int levelPrivacy = 2;
	private static int levelFound = 4;
	/**
	 * Looked up from ServiceLocator when the class initializes, so the context must already be
	 * registered by then.
	 */
	private static Context context = (Context) ServiceLocator.get(AppKeys.CONTEXT);
	
	private static HashMap<Integer, String> virusStatusNames = new HashMap<Integer, String>() ;

	static {
		//from large to small in order
	    virusStatusNames.put(0x7, "TMMS_VIRUS_PRIVACY_RTS");
        virusStatusNames.put(0x6, "TMMS_VIRUS_PRIVACY");
        virusStatusNames.put(0x5, "TMMS_VIRUS_RTS");
        virusStatusNames.put(0x4, "TMMS_VIRUS_FOUND");
        
        virusStatusNames.put(0x3, "TMMS_PRIVACY_RTS");
        virusStatusNames.put(0x2, "TMMS_PRIVACY_FOUND");
        virusStatusNames.put(0x1, "TMMS_RTS_OFF");
        virusStatusNames.put(0x0, "TMMS_LOOKING_GOOD");
	}
	
		
	/**
	 * Calling this empty method forces class initialization, which runs the static block and the
	 * context lookup.
	 */
	public static void init() {
	}
}
