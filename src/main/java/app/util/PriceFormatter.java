/*
 * Turns an amount into display text with exactly two decimals, rounded half-up, optionally
 * prefixed with the yuan sign.
 */
package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额显示格式：两位小数，价格前加 ¥
 */
public final class PriceFormatter {

    public static String formatNumber(double value) {
        // For example, 3.0 gives "3.00" and 2.345 gives "2.35"; toPlainString keeps large or tiny
        // values out of exponent notation.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatPrice(double value) {
        return "¥" + formatNumber(value);
    }

    public static String format(double value) {
        return formatNumber(value);
    }

    public static String formatAmount(double value) {
        return formatNumber(value);
    }
}
