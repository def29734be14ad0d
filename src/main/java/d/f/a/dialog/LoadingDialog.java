/*
 * Builds a loading dialog. It inflates a layout found by resource name, starts an animation on its
 * image and shows the given message. It then puts the inner layout into a new Dialog that uses a
 * named style. LoadingDialog adds nothing to Dialog; callers use the static factory, which returns
 * a plain Dialog that is not yet shown.
 */
package d.f.a.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.util.PayUtils;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Every resource id is looked up by name through PayUtils.getR with PayUtils.appContext,
        // while inflation, the animation and the dialog use the passed context.
        View v = inflater.inflate(PayUtils.getR(PayUtils.appContext, "layout", "loading_dialog_view"), null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(PayUtils.getR(PayUtils.appContext, "id", "dialog_view"));// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(PayUtils.getR(PayUtils.appContext, "id", "img"));
        TextView tipTextView = (TextView) v.findViewById(PayUtils.getR(PayUtils.appContext, "id", "tipTextView"));// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, PayUtils.getR(PayUtils.appContext, "anim", "dialog_load_animation"));
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context,
                PayUtils.getR(PayUtils.appContext, "style", "loading_dialog"));// 创建自定义样式dialog

        // Only outside touches are blocked; cancelling with the back button stays at Dialog's
        // default.
        loadingDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
        // The inner LinearLayout becomes the content, not the inflated root v, and it fills the
        // dialog window in both directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }
}
