package com.lanvenor.dpr_ri.viewmodel;

/**
 * Logging settings held as static fields. DEVICE_ID starts empty and can be reassigned.
 */
public class LogConfiguration {
    public static String DEVICE_ID = "";
    public static final String DEVICE_ID_MESSAGE = "Device ID = ";

    /**
     * Customer token identifying this app's Loggly input.
     */
    public static final String LOGGLY_TOKEN = "YOUR_LOGGLY_TOKEN";
}
