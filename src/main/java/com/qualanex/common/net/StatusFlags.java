package com.qualanex.common.net;

public class StatusFlags {

    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    
    /**
     * Public and non-final, so any class may change it; starts at MODE_ZERO.
     */
    public static int currentMode = MODE_ZERO;
}
