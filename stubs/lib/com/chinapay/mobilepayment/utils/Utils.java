// Stand-in for the ChinaPay mobile-payment SDK's Utils: remembers the calling app's package.
package com.chinapay.mobilepayment.utils;

public class Utils {

    private static String sPackageName;

    private Utils() {
    }

    public static void setPackageName(String packageName) {
        sPackageName = packageName;
    }
}
