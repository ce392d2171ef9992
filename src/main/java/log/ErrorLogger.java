/*
 * Logs a throwable at error level with its stack trace; a null message is logged as "null".
 */
package log;

import android.util.Log;

/**
 * 错误上报：写入 Android 日志，附带堆栈。
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void report(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
