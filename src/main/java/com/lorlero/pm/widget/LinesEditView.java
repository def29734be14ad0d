/*
 * Multi-line text field that shows at least four lines, anchors its text to the top-left, and
 * offers a getter that turns the editable content into a plain string.
 */
package com.lorlero.pm.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 多行输入框
 */
public final class LinesEditView extends AppCompatEditText {

    public LinesEditView(Context context) {
        this(context, null);
    }

    public LinesEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setGravity(Gravity.TOP | Gravity.START);
        setMinLines(4);
    }

    /** 输入的内容 */
    public String getContentText() {
        // Returns an empty string rather than null when no text has been set.
        return getText() == null ? "" : getText().toString();
    }
}
