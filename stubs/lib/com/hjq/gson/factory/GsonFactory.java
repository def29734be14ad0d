// Stands in for the GsonFactory library's class GsonFactory.
package com.hjq.gson.factory;

import com.google.gson.Gson;

public final class GsonFactory {

    private static volatile Gson sGson;

    private GsonFactory() {}

    /** One shared Gson for the whole app. */
    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                // Plain Gson, without GsonFactory's tolerant type adapters.
                if (sGson == null) sGson = new Gson();
            }
        }
        return sGson;
    }
}
