package qsi.android.a;

import android.app.Activity;

/**
 * Stand-in for an obfuscated third-party SDK that GameActivity starts; it cannot be had here and
 * does nothing.
 */
public class a {

    public static void b(Activity activity) {
    }

}
