package com.qualanex.common.net;

public class StatusFlags {

    public static final int REQUEST_OK = 0;
    public static final int REQUEST_FAILED = 1;
    
    /**
     * Public and non-final, so any class may change it; starts at REQUEST_OK.
     */
    public static int requestState = REQUEST_OK;
}
