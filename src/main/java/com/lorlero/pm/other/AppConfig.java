/*
 * Both flags simply follow BuildConfig.DEBUG, so they are true in debug builds only.
 */
package com.lorlero.pm.other;

import com.lorlero.pm.BuildConfig;

/**
 * App 配置
 */
public final class AppConfig {

    /** 是否连接测试环境（调试包） */
    public static boolean isTestEnv() {
        return BuildConfig.DEBUG;
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
