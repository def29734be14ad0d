package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.pm.R;
import com.lorlero.pm.aop.SingleClickAspect;

import app.aop.SingleClick;
import app.other.image.ImageLoader;
import base.BaseDialog;
import base.action.AnimAction;
import k.a.b_2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;

public class UpgradeVipDialogs {

    public interface UpgradeVipListener {
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public static final class UpgradeVipDialog extends BaseDialog.Builder<UpgradeVipDialog> {

        public final TextView titleText;
        public final TextView phoneText;
        public final TextView nameText;
        public final ImageView headImage;
        public final TextView cancelButton;
        public final TextView confirmButton;

        public UpgradeVipListener listener;

        public UpgradeVipDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_upgrade_vip);
            setAnimStyle(AnimAction.ANIM_NOTICE);
            titleText = (TextView) findViewById(R.id.tv_title);
            phoneText = (TextView) findViewById(R.id.tv_phone);
            nameText = (TextView) findViewById(R.id.tv_name);
            headImage = (ImageView) findViewById(R.id.img_head);
            cancelButton = (TextView) findViewById(R.id.bt_cancel);
            confirmButton = (TextView) findViewById(R.id.bt_confirm);
            setOnClickListener(new View[] { cancelButton, confirmButton });

            // Placeholder name and phone until setName and setPhone overwrite them.
            nameText.setText("张三");
            phoneText.setText("199999999");
        }

        public UpgradeVipDialog setTitle(String title) {
            titleText.setText(title);
            return this;
        }

        public UpgradeVipDialog setName(String name) {
            nameText.setText(name);
            return this;
        }

        public UpgradeVipDialog setPhone(String phone) {
            phoneText.setText(phone);
            return this;
        }

        public UpgradeVipDialog setHeadImage(String url) {
            ImageLoader.load(getContext(), url, headImage);
            return this;
        }

        public UpgradeVipDialog setListener(UpgradeVipListener l) {
            listener = l;
            return this;
        }

        /**
         * Confirm leaves the dialog open for the listener to close; cancel dismisses first, then
         * notifies. Other views are ignored.
         */
        public static final void handleClick(UpgradeVipDialog outerClass, View view, JoinPoint joinPoint) {
            if (view == outerClass.confirmButton) {
                if (outerClass.listener != null) {
                    outerClass.listener.onConfirm(outerClass.getDialog());
                }
            } else {
                if (view == outerClass.cancelButton) {
                    outerClass.dismiss();
                    if (outerClass.listener != null) {
                        outerClass.listener.onCancel(outerClass.getDialog());
                    }
                }
            }
        }

        public static void initJoinPoint() {
            Factory factory = new Factory("UpgradeVipDialog.java", UpgradeVipDialog.class);
            // The signature names the declaring type and source line as given here; the click
            // debounce builds its tag from this name.
            joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "d.i.a.i.c.h1$a", "android.view.View", "v", "", "void"), 74);
        }

        // Ignores a repeated click on the same target within the configured interval.
        public static final void handleSingleClick(UpgradeVipDialog outerClass, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint singleClickJoinPoint, SingleClick singleClick) {
            // The tag is the declaring type, method name and arguments, so only a click with the
            // same view counts as a repeat.
            Signature signature = (i.a.b.k.g_2) singleClickJoinPoint.getSignature();
            String s = signature.getDeclaringType().getName() + "." + signature.getName();

            StringBuilder sb = new StringBuilder(s);
            sb.append("(");

            final Object[] args = singleClickJoinPoint.getArgs();
            // Arguments are comma-separated with no leading separator, e.g. "T.onClick(v1)".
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

            // A click is dropped only when it comes within singleClick.value() ms of the last
            // accepted click and has the same tag.
            if (currentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTime(singleClickAspect) < singleClick.value()
                    && s2.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTag(singleClickAspect))) {
                b_2.a("SingleClick");
                b_2.c("%s 毫秒内发生快速点击：%s", singleClick.value(), s2);
            } else {
                // Only accepted clicks update the time and tag, so a dropped click does not extend
                // the window.
                SingleClickAspect.ajc$inlineAccessFieldSet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTime(singleClickAspect, currentTimeMillis);
                SingleClickAspect.ajc$inlineAccessFieldSet$com_lorlero_pm_aop_SingleClickAspect$com_lorlero_pm_aop_SingleClickAspect$mLastTag(singleClickAspect, s2);
                handleClick(outerClass, view, singleClickJoinPoint);
            }
        }

        public static Annotation ajc$anno$0;
        public static JoinPoint.StaticPart joinPointSignature;

        @Override
        @SingleClick
        public void onClick(View view) {
            try {
                // Every click goes through the debounce before handleClick runs.
                JoinPoint joinPointQualifier = Factory.makeJP(joinPointSignature, this, this, view);
                SingleClickAspect singleClickAspect = SingleClickAspect.aspectOf();
                ProceedingJoinPoint singleClickJoinPoint = (ProceedingJoinPoint) joinPointQualifier;
                Annotation annotation = ajc$anno$0;
                if (annotation == null) {
                    annotation = UpgradeVipDialog.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                    ajc$anno$0 = annotation;
                }
                handleSingleClick(this, view, joinPointQualifier, singleClickAspect, singleClickJoinPoint, (SingleClick) annotation);
            } catch (Throwable throwable) {
                // Rethrows checked throwables unchanged without declaring them.
                throw rethrow(throwable);
            }
        }

        static {
            initJoinPoint();
        }

        /**
         * The generic cast lets a checked exception pass as unchecked; the return value is never
         * produced.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
            throw (T) x;
        }
    }
}
