/*
 * Marks methods and constructors whose run time DebugLogAspect writes to the log.
 */
package com.lorlero.pm.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记要打印耗时日志的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface DebugLog {
    // Label printed in front of the class and method names; empty by default.
    String value() default "";
}
