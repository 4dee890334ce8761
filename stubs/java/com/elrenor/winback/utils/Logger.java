// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. Logger writes to android.util.Log, formatting the message with the args given.
package com.elrenor.winback.utils;

import android.util.Log;

public class Logger {

    private static String format(String iMessage, Object... iArgs) {
        return iArgs.length == 0 ? iMessage : String.format(iMessage, iArgs);
    }

    public static void verbose(String iTag, String iMessage, Object... iArgs) {
        Log.v(iTag, format(iMessage, iArgs));
    }

    public static void debug(String iTag, String iMessage, Object... iArgs) {
        Log.d(iTag, format(iMessage, iArgs));
    }

    public static void info(String iTag, String iMessage, Object... iArgs) {
        Log.i(iTag, format(iMessage, iArgs));
    }

    public static void warn(String iTag, String iMessage, Object... iArgs) {
        Log.w(iTag, format(iMessage, iArgs));
    }
}
