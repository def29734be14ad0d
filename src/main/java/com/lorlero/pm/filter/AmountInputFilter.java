/*
 * Limits an amount field to at most one decimal point and two decimal places. It checks the text
 * as it would be after the edit. A leading point is allowed only when the inserted text itself
 * starts at the front with a point, and then "0" is put before it.
 */
package com.lorlero.pm.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只保留一个小数点，小数点后最多两位；以小数点开头时补成 "0."
 */
public final class AmountInputFilter implements InputFilter {

    /** 小数点后的位数 */
    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // The field's text as it would be after the edit: the text before the change, then the
        // inserted text, then the text after the replaced range.
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        if (result.startsWith(".")) {
            // For example, typing "." into an empty field inserts "0."; typing "." before "5"
            // gives "0.5"; any other edit that leaves a leading point is rejected.
            return dstart == 0 && input.startsWith(".") ? "0" + input : "";
        }
        int dot = result.indexOf('.');
        // For example, typing "4" after "1.23" would leave three decimals, and a second "." would
        // make two points, so both edits are rejected.
        if (dot >= 0 && (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > DECIMAL_DIGITS)) {
            return "";
        }
        // Returning null keeps the edit exactly as typed.
        return null;
    }
}
