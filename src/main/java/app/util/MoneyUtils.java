/*
 * Does money arithmetic by turning each double into a BigDecimal through its decimal string form,
 * computing exactly, then converting back to double.
 */
package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算：经 BigDecimal 计算，避免 double 直接相加相乘的误差
 */
public final class MoneyUtils {

    /**
     * Digits kept after the point by div before HALF_UP rounding; for example, div(1, 3) gives
     * 0.3333333333.
     */
    private static final int DEF_DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double multiply(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return multiply(v1, v2);
    }

    public static double div(double v1, double v2) {
        // A zero divisor makes BigDecimal.divide throw ArithmeticException; nothing here catches
        // it.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double v) {
        return round(v, 2);
    }

    public static double round(double v, int scale) {
        // BigDecimal.valueOf(2.345) holds exactly 2.345, so HALF_UP at scale 2 gives 2.35.
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
