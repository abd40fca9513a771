/*
 * Sends exceptions, with their stack traces, to Android's error log.
 */
package common;

import android.util.Log;

public class Logger {

    private static final String TAG = "MyBabyBubbles";

    public static void logException(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}
