/*
 * Timber debug tree whose tag is the caller's source file and line, e.g. "(Foo.java:42)".
 */
package com.lorlero.pm.other;

import timber.log.Timber;

/**
 * 调试日志：标签带上调用位置
 */
public final class AppLogger extends Timber.DebugTree {

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        return "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
    }
}
