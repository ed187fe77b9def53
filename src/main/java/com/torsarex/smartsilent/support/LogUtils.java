package com.torsarex.smartsilent.support;

import android.util.Log;

/**
 * Wrapper around the android logger
 */
public class LogUtils {
    
    /**
     * Whether the app is in debug mode
     */
    public static final boolean IS_DEBUG = false;
    
    /**
     * Whether or not logging should be printed.
     */
    public static final boolean SHOULD_PRINT_LOG = false;
    
    /**
     * Not final, so the tag used by the one-argument methods can be changed at runtime.
     */
    public static String DEFAULT_TAG = "Silent App";
    
    public LogUtils() {
    }
    
    /**
     * log an message at the INFO level
     *
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {
        // SHOULD_PRINT_LOG is a compile-time constant set to false, so every logging method in
        // this class does nothing until it is changed to true.
        if (SHOULD_PRINT_LOG) {
            Log.i(tag, msg);
        }
    }
    
    /**
     * log a message at the DEBUG level
     *
     * @param tag
     * @param msg
     */
    public static void d(String tag, String msg) {
        if (SHOULD_PRINT_LOG) {
            Log.d(tag, msg);
        }
    }
    
    /**
     * log a message at the ERROR level
     *
     * @param tag
     * @param msg
     */
    public static void e(String tag, String msg) {
        if (SHOULD_PRINT_LOG) {
            Log.e(tag, msg);
        }
    }
    
    /**
     * log a message at the INFO level using the {@link #DEFAULT_TAG}
     *
     * @param msg
     */
    public static void i(String msg) {
        // This repeats the check inside i(tag, msg). Either check alone is enough to suppress
        // output.
        if (SHOULD_PRINT_LOG) {
            i(DEFAULT_TAG, msg);
        }
    }
    
    /**
     * log a message at the DEBUG level using the {@link #DEFAULT_TAG}
     *
     * @param msg
     */
    public static void d(String msg) {
        if (SHOULD_PRINT_LOG) {
            d(DEFAULT_TAG, msg);
        }
    }
    
    /**
     * log a message at the ERROR level using the {@link #DEFAULT_TAG}
     *
     * @param msg
     */
    public static void e(String msg) {
        if (SHOULD_PRINT_LOG) {
            e(DEFAULT_TAG, msg);
        }
    }
}
