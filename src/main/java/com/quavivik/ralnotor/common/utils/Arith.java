package com.quavivik.ralnotor.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles (through BigDecimal), for shares and percentages.
 */
public class Arith {

    /** Digits kept after the point by a division. */
    private static final int DIV_SCALE = 10;

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /** v1 / v2 rounded half up to ten places; a division by zero gives 0. */
    public static double div(double v1, double v2) {
        if (v2 == 0) {
            return 0;
        }
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
