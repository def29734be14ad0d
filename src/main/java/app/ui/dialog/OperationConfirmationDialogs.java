/*
 * Builds a non-cancelable confirmation dialog with a title, cancel and confirm buttons and a rule
 * area, and throttles its clicks through SingleClickAspect. The static initializer builds
 * joinPointSignature before any click; onClick wraps the click in a join point and hands it, the
 * aspect instance and the cached SingleClick annotation to handleSingleClick. That method drops a
 * repeated identical click within the annotation's interval and otherwise forwards to handleClick,
 * which dismisses and notifies the optional listener or opens the rule page.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lorlero.pm.R;
import com.lorlero.pm.aop.SingleClickAspect;
import com.lorlero.pm.ui.activity.RichTextActivity;

import app.aop.SingleClick;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import timber.log.Timber;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;

public class OperationConfirmationDialogs {

    public interface OperationListener {
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public static final class OperationConfirmationDialog extends BaseDialog.Builder<OperationConfirmationDialog>
    {
        public final LinearLayout ruleLayout;
        public final TextView titleText;
        public final TextView cancelButton;
        public final TextView confirmButton;

        /**
         * Optional; handleClick checks for null, so a dialog without a listener just closes.
         */
        public OperationListener listener;

        public OperationConfirmationDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_operation_confirmation);
            setAnimStyle(AnimAction.ANIM_CONFIRM);
            setCancelable(false);
            titleText = (TextView) findViewById(R.id.tv_title);
            ruleLayout = (LinearLayout) findViewById(R.id.ly_rule);
            cancelButton = (TextView) findViewById(R.id.bt_cancel);
            confirmButton = (TextView) findViewById(R.id.bt_confirm);
            // Registers the three views that handleClick later compares by identity.
            setOnClickListener(new View[] { cancelButton, confirmButton, ruleLayout });
        }

        public OperationConfirmationDialog setTitleRes(@StringRes int id) {
            return setTitle(getString(id));
        }

        public OperationConfirmationDialog setTitle(CharSequence text) {
            titleText.setText(text);
            return this;
        }

        public OperationConfirmationDialog setListener(OperationListener l) {
            listener = l;
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            try {
                JoinPoint joinPointQualifier = Factory.makeJP(joinPointSignature, this, this, view);
                SingleClickAspect singleClickAspect = SingleClickAspect.aspectOf();
                ProceedingJoinPoint singleClickJoinPoint = (ProceedingJoinPoint) joinPointQualifier;
                // The SingleClick annotation is looked up by reflection once and cached in the
                // static field, so later clicks skip getDeclaredMethod.
                Annotation annotation = ajc$anno$0;
                if (annotation == null) {
                    annotation = OperationConfirmationDialog.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                    ajc$anno$0 = annotation;
                }
                handleSingleClick(this, view, joinPointQualifier, singleClickAspect, singleClickJoinPoint, (SingleClick) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        public static final void handleClick(OperationConfirmationDialog outerClass, View view, JoinPoint joinPoint) {
            // Both buttons dismiss before notifying, so the listener receives the dialog after it
            // has been told to close; the rule area opens RichTextActivity and leaves the dialog
            // open.
            if (view == outerClass.confirmButton) {
                outerClass.dismiss();
                if (outerClass.listener != null) {
                    outerClass.listener.onConfirm(outerClass.getDialog());
                }
            } else if (view == outerClass.cancelButton) {
                outerClass.dismiss();
                if (outerClass.listener != null) {
                    outerClass.listener.onCancel(outerClass.getDialog());
                }
            } else if (view == outerClass.ruleLayout) {
                RichTextActivity.Companion.start(outerClass.getContext(), 8);
            }
        }

        static {
            // Must run before any onClick, since onClick builds its join point from
            // joinPointSignature.
            initJoinPoint();
        }

        public static void initJoinPoint() {
            Factory factory = new Factory("OperationConfirmationDialog.java", OperationConfirmationDialog.class);
            joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "d.i.a.i.c.i0$a", "android.view.View", "v", "", "void"), 62);
        }

        // Ignores a repeated click on the same target within the configured interval.
        public static final void handleSingleClick(OperationConfirmationDialog outerClass, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint singleClickJoinPoint, SingleClick singleClick) {
            Signature signature = singleClickJoinPoint.getSignature();
            // The tag is the declaring type and method name plus the string form of each argument,
            // here just the clicked view, as in Type.onClick(viewString).
            String s = signature.getDeclaringType().getName() + "." + signature.getName();

            StringBuilder sb = new StringBuilder(s);
            sb.append("(");

            final Object[] args = singleClickJoinPoint.getArgs();
            for (int i = 0; i < args.length; i++) {
                Object obj = args[i];
                if (i == 0) {
                    sb.append(obj);
                } else {
                    sb.append(", ");
                    sb.append(obj);
                }
            }

            String s2 = sb.append(")").toString();
            long currentTimeMillis = System.currentTimeMillis();

            // Example with value() of 1000 ms: an accepted click at 5000 records time and tag; the
            // same tag at 5600 is only logged, at 6100 it passes. A dropped click leaves the
            // recorded time alone, so the window counts from the last accepted click, and a
            // different tag always passes.
            if (currentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTime(singleClickAspect) < singleClick.value()
                    && s2.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTag(singleClickAspect))) {
                Timber.tag("SingleClick");
                Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), s2);
            } else {
                // Time and tag are stored in the aspect instance from aspectOf() before
                // dispatching, so every click handled through that instance shares them.
                SingleClickAspect.ajc$inlineAccessFieldSet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTime(singleClickAspect, currentTimeMillis);
                SingleClickAspect.ajc$inlineAccessFieldSet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTag(singleClickAspect, s2);
                handleClick(outerClass, view, singleClickJoinPoint);
            }
        }

        public static Annotation ajc$anno$0;
        public static JoinPoint.StaticPart joinPointSignature;

        /**
         * The unchecked cast to the generic T lets any Throwable escape without a throws clause;
         * the RuntimeException return type only lets callers write throw rethrow(x).
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
            throw (T) x;
        }
    }

}
