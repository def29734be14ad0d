/*
 * Times each method or constructor marked with DebugLog by wrapping the call between two
 * System.nanoTime readings. It then logs the label, the declaring class's simple name, the member
 * name and the elapsed whole milliseconds under the "DebugLog" tag.
 */
package com.lorlero.pm.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 打印 {@link DebugLog} 标记的方法或构造函数的耗时（如“启动耗时”）
 */
@Aspect
public class DebugLogAspect {

    @Around("(execution(@com.lorlero.pm.aop.DebugLog * *(..)) || execution(@com.lorlero.pm.aop.DebugLog *.new(..))) && @annotation(debugLog)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, DebugLog debugLog) throws Throwable {
        long start = System.nanoTime();
        // If the call throws, the exception goes straight to the caller and nothing is logged.
        Object result = joinPoint.proceed();
        // Converting to milliseconds truncates, so a call that takes 0.8 ms logs as 0 ms.
        long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Signature signature = joinPoint.getSignature();
        Timber.tag("DebugLog");
        // With label "启动耗时" on App.onCreate, the line reads "启动耗时 App.onCreate [120 ms]"; an empty
        // label leaves a leading space.
        Timber.d("%s %s.%s [%d ms]", debugLog.value(), signature.getDeclaringType().getSimpleName(), signature.getName(), millis);
        return result;
    }
}
