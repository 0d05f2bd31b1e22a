/*
 * Writes library messages to the Android log, gated by OmidConfig.debugMode.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public final class OmidLogger {

    private static final String TAG = "OMIDLIB";

    public static void logInfo(String str) {
        if (OmidConfig.debugMode && !TextUtils.isEmpty(str)) {
            Log.i(TAG, str);
        }
    }

    public static void logError(String str, Exception e) {
        // An exception is logged even when debug mode is off or the message is empty.
        if ((OmidConfig.debugMode && !TextUtils.isEmpty(str)) || e != null) {
            Log.e(TAG, str, e);
        }
    }
}
