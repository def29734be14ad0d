// Stand-in for TitleBar TitleBar: code-built bar with left ("返回"), centred title and right text views.
package com.hjq.bar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {

    private static ITitleBarStyle sDefaultStyle = new ITitleBarStyle() { };

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public static void setDefaultStyle(ITitleBarStyle style) {
        sDefaultStyle = style != null ? style : new ITitleBarStyle() { };
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ITitleBarStyle style = sDefaultStyle;
        int padding = dp(12);
        mLeftView = newText(style.getLeftTitleColor(), style.getChildSize(), padding);
        mTitleView = newText(style.getTitleColor(), style.getTitleSize(), 0);
        mRightView = newText(style.getRightTitleColor(), style.getChildSize(), padding);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);

        addView(mLeftView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mRightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        if (getBackground() == null) {
            setBackgroundColor(style.getBackgroundColor());
        }
        setMinimumHeight(dp(style.getTitleBarHeight()));

        // Only the leftTitle, title and rightTitle text attributes are read here; the library's
        // TitleBar also takes icons, colours and sizes from its XML attributes.
        CharSequence left = attrText(attrs, "leftTitle");
        mLeftView.setText(left != null ? left : "\u8fd4\u56de");
        CharSequence title = attrText(attrs, "title");
        if (title != null) {
            mTitleView.setText(title);
        }
        CharSequence right = attrText(attrs, "rightTitle");
        if (right != null) {
            mRightView.setText(right);
        }

        mLeftView.setOnClickListener(v -> { if (mListener != null) mListener.onLeftClick(v); });
        mTitleView.setOnClickListener(v -> { if (mListener != null) mListener.onTitleClick(v); });
        mRightView.setOnClickListener(v -> { if (mListener != null) mListener.onRightClick(v); });
    }

    private TextView newText(int color, float sizeSp, int horizontalPadding) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** A text attribute from the layout, matched by local name (no declared styleable needed). */
    private CharSequence attrText(AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                int res = attrs.getAttributeResourceValue(i, 0);
                return res != 0 ? getContext().getText(res) : attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }
}
