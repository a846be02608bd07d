/*
 * Logs errors through android.util.Log, filtered by a static level chosen with setLevel.
 */
package com.evnolio.test;

import android.util.Log;

public class Debug {

    public static final int LEVEL_ALL = 3;
    public static final int LEVEL_D = 2;
    public static final int LEVEL_E = 1;
    private static final String TAG = "AFGL";
    /**
     * Every method here logs only at LEVEL_ALL or LEVEL_E; LEVEL_D or any other value silences all
     * of them.
     */
    private static int debug_level = LEVEL_ALL;

    public static void setLevel(int level) {
        debug_level = level;
    }

    public static void e(String tag, Throwable throwable) {
        if(debug_level == LEVEL_ALL || debug_level == LEVEL_E) {
            // The throwable must be non-null; a message that is null is logged as "null".
            Log.e(tag, String.valueOf(throwable.getMessage()));
        }
    }

    public static void e(Throwable throwable) {
        if(debug_level == LEVEL_ALL || debug_level == LEVEL_E) {
            Log.e(TAG, String.valueOf(throwable.getMessage()));
        }
    }

    public static void e(String tag, String msg) {
        if(debug_level == LEVEL_ALL || debug_level == LEVEL_E) {
            // A null message is logged as the text "null", since Log.e does not accept a null
            // message.
            Log.e(tag, msg == null ? "null" : msg);
        }
    }

    public static void e(String msg) {
        if(debug_level == LEVEL_ALL || debug_level == LEVEL_E) {
            Log.e(TAG, msg == null ? "null" : msg);
        }
    }

    /**
     * Prints the stack trace to standard error rather than to Log; a null throwable is ignored.
     */
    public static void print(Throwable throwable) {
        if(debug_level == LEVEL_ALL || debug_level == LEVEL_E) {
            if(throwable != null) {
                throwable.printStackTrace();
            }
        }
    }

}
