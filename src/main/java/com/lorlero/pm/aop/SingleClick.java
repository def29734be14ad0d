/*
 * Marks methods whose repeated calls within a short interval should be dropped.
 */
package com.lorlero.pm.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记防重复点击的方法，value 为间隔毫秒
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
    /**
     * Length of the interval in milliseconds; the default of 1000 means a repeat within one second
     * is ignored.
     */
    long value() default 1000;
}
