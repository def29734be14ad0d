/*
 * Shows an about screen with four entries and opens a different screen for each tap, while
 * ignoring rapid repeated taps. onClick builds an AspectJ join point for its own call, looks up
 * the SingleClickAspect instance and the SingleClick annotation on onClick, and passes them to
 * checkSingleClick. That method compares a tag for the call and the current time against the last
 * tag and time stored on the aspect. It returns early on a repeat; otherwise it stores the new
 * values and calls handleClick.
 */
package com.lorlero.pm.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.lorlero.pm.R;
import com.lorlero.pm.aop.SingleClickAspect;
import com.lorlero.pm.ui.activity.RichTextActivity;

import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.app.AppActivity;

import org.aspectj.lang.Aspects;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

import java.lang.annotation.Annotation;

public final class AboutActivity extends AppActivity {
    /**
     * Describes the execution of onClick; initJoinPoints builds it once and every click reuses it.
     */
    public static JoinPoint.StaticPart clickJoinPoint = null;
    /**
     * Cached SingleClick annotation of onClick; it stays null until the first click reads it by
     * reflection.
     */
    public static Annotation onClickAnnotation;

    static {
        // Runs at class load, so clickJoinPoint is set before any click arrives.
        initJoinPoints();
    }

    /**
     * Only the four ids registered in initView open a screen; any other id falls through and does
     * nothing.
     */
    public static final void handleClick(AboutActivity aboutActivity, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.sb_about_about) {
            aboutActivity.startActivity(AboutAppActivity.class);
        } else if (id == R.id.sb_about_registration) {
            RichTextActivity.Companion.start(aboutActivity, 6);
        } else if (id == R.id.sb_about_privacy) {
            RichTextActivity.Companion.start(aboutActivity, 2);
        } else if (id == R.id.sb_about_auction) {
            RichTextActivity.Companion.start(aboutActivity, 4);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    public void initView(Bundle bundle) {
        // To add an entry, put its id both in this array and in a branch of handleClick.
        setOnClickListener(new int[]{R.id.sb_about_about, R.id.sb_about_registration, R.id.sb_about_privacy, R.id.sb_about_auction});
    }

    @Override
    public void initData() {
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("AboutActivity.java", AboutActivity.class);
        // The signature names the class, the method name and the single View argument, and
        // checkSingleClick builds its tag from it.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.lorlero.pm.ui.activity.user.AboutActivity", "android.view.View", "view", "", "void"), 34);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            // The activity is passed as both this and target, and view is the only argument, so
            // getArgs later returns one element.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            SingleClickAspect aspectOf = Aspects.aspectOf(SingleClickAspect.class);
            ProceedingJoinPoint linkClosureAndJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                // Reflection runs only on the first click; any later click reuses the cached
                // value.
                annotation = AboutActivity.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                onClickAnnotation = annotation;
            }
            checkSingleClick(this, view, joinPoint, aspectOf, linkClosureAndJoinPoint, (SingleClick) annotation);
        } catch (Throwable th) {
            // Rethrows any Throwable unchanged, checked exceptions such as a failed method lookup
            // included, without wrapping it.
            throw sneakyThrow(th);
        }
    }

    // Ignores a repeated click on the same method within the annotated interval
    public static final void checkSingleClick(AboutActivity aboutActivity, View view, JoinPoint joinPoint,
            SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint,
            SingleClick singleClick) {
        Signature signature = proceedingJoinPoint.getSignature();
        StringBuilder stringBuilder;
        // For example, for a view whose toString is V, the tag becomes
        // com.lorlero.pm.ui.activity.user.AboutActivity.onClick(V), so views with different
        // toString values get different tags.
        stringBuilder = new StringBuilder(signature.getDeclaringType().getName() + "." + signature.getName());
        stringBuilder.append("(");
        Object[] args = proceedingJoinPoint.getArgs();
        int i=0;
        for (int length = args.length; i < length; i++) {
            Object arg = args[i];
            if (i != 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(arg);
        }
        stringBuilder.append(")");
        String tag = stringBuilder.toString();
        long currentTimeMillis = System.currentTimeMillis();
        // Both conditions must hold. With a value of 500, a second tap 300 ms later on the same
        // view is dropped, but a tap on a view with a different tag goes through. A dropped tap
        // does not update the stored time, so the interval always counts from the last accepted
        // tap.
        if (currentTimeMillis
                - SingleClickAspect.ajc$inlineAccessFieldGet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTime(singleClickAspect)
                < singleClick.value()
                && tag.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTag(singleClickAspect))) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", Long.valueOf(singleClick.value()), tag);
            return;
        }
        // The time and tag are stored before handleClick runs, so the next check compares against
        // this tap even if handleClick starts a new screen.
        SingleClickAspect.ajc$inlineAccessFieldSet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTime(singleClickAspect,
                currentTimeMillis);
        SingleClickAspect.ajc$inlineAccessFieldSet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTag(singleClickAspect,
                tag);
        handleClick(aboutActivity, view, proceedingJoinPoint);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable escape a method that declares none. The
        // RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
