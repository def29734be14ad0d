// Stands in for the EasyHttp library's class EasyLog.
package com.hjq.http;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/** Prints to android.util.Log (or System.out off-device) when logging is enabled. */
public final class EasyLog {

    private static final String TAG = "EasyHttp";
    private static boolean sNoAndroidLog;

    private EasyLog() {}

    public static void print(String text) {
        EasyConfig config;
        try {
            config = EasyConfig.getInstance();
        } catch (IllegalStateException e) {
            return;
        }
        if (!config.isLogEnabled() || text == null) return;
        // logcat cuts long lines, so print in chunks
        for (int i = 0; i < text.length(); i += 3000) {
            String part = text.substring(i, Math.min(text.length(), i + 3000));
            if (!sNoAndroidLog) {
                try {
                    android.util.Log.d(TAG, part);
                    continue;
                } catch (Throwable t) { // plain JVM: no logcat
                    sNoAndroidLog = true;
                }
            }
            System.out.println(TAG + ": " + part);
        }
    }

    /** Pretty-prints a JSON string, or prints it as is when it is not JSON. */
    public static void json(String json) {
        String text = json;
        try {
            text = new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (RuntimeException ignored) {
        }
        print(text);
    }
}
