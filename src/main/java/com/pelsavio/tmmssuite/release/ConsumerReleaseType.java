/*
 * Fixed release-type codes, plus a getter for the build's chosen type.
 */
package com.pelsavio.tmmssuite.release;

public class ConsumerReleaseType {

    public final static int GLOBAL_VERSION = 0;
    public final static int JP_VERSION = 1;
    public final static int ISP_GLOBAL_VERSION = 2 ;
    public final static int ISP_JP_VERSION = 3;
    public final static int ISP_HINET_VERSION = 4;

    public static int getReleaseType(){
        return ReleaseType;
    }
    
    /**
     * Chosen at compile time as the ISP global code, 2, which getReleaseType always returns.
     */
    public static final int ReleaseType = ConsumerReleaseType.ISP_GLOBAL_VERSION; // for ISP ReleaseType
}
