package com.lorlero.pm.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import timber.log.Timber;

/**
 * Drops a repeated call of a {@link SingleClick} method (same method, same arguments) that comes
 * within {@link SingleClick#value()} ms of the last call that went through. Woven in by build/weave.sh.
 */
@Aspect
public class SingleClickAspect {

    /** Time and tag of the last call that went through. */
    private long mLastTime;
    private String mLastTag;

    @Around("execution(@com.lorlero.pm.aop.SingleClick * *(..)) && @annotation(singleClick)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        Signature signature = joinPoint.getSignature();
        // The tag is the full method name plus each argument's toString; arguments whose strings
        // match count as the same call.
        StringBuilder builder = new StringBuilder(signature.getDeclaringType().getName() + "." + signature.getName()).append("(");
        Object[] args = joinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            builder.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String tag = builder.append(")").toString();
        long now = System.currentTimeMillis();
        // One window shared by all annotated methods: a call to another method or with other
        // arguments replaces the tag and goes through. With value 1000 and calls at 0, 500 and
        // 1200 ms, the 500 ms call is dropped and the 1200 ms one runs.
        if (now - mLastTime < singleClick.value() && tag.equals(mLastTag)) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return null;
        }
        // Only calls that go through restart the window, so rapid tapping cannot stretch it.
        mLastTime = now;
        mLastTag = tag;
        return joinPoint.proceed();
    }

    // Accessors in ajc's names for its inlined advice: classes whose own code carries the woven check
    // (AboutActivity) reach the aspect's state through these.
    public static long ajc$inlineAccessFieldGet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void ajc$inlineAccessFieldSet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long value) {
        aspect.mLastTime = value;
    }

    public static String ajc$inlineAccessFieldGet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void ajc$inlineAccessFieldSet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect, String value) {
        aspect.mLastTag = value;
    }
}
