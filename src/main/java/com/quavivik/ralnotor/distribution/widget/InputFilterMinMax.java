/*
 * Filters edits to a numeric field: each edit is checked on the text it would produce, which must
 * be up to ten digits, an optional dot and at most two decimals, and lie between min and max
 * inclusive. Rejected edits are reported through onFilterListener and accepted ones through
 * onInputListener.
 */
package com.quavivik.ralnotor.distribution.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterMinMax implements InputFilter {

    private double min, max;
    private OnFilterListener onFilterListener;
    Pattern mPattern;

    /**
     * 自定义规则
     * 1：必须是数字
     * 2：可以出现小数点
     * 3：小数点后面只保留两位
     */
    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
        mPattern = Pattern.compile("[0-9]{1,10}\\.{0,1}([0-9]{1,2})?");

    }

    public InputFilterMinMax(String min, String max) {
        // Both bounds must be integer strings; Integer.parseInt throws otherwise.
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
        mPattern = Pattern.compile("[0-9]{1,10}\\.{0,1}([0-9]{1,2})?");

    }

    public InputFilterMinMax(double min, double max) {
        this.min = min;
        this.max = max;
        mPattern = Pattern.compile("[0-9]{1,10}\\.{0,1}([0-9]{1,2})?");

    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    public void setInputFilterMax(double num) {
        this.max = num;
    }

    public void setInputFilterMin(double num) {
        this.min = num;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = "";
        // The text as it would read after the edit: kept prefix, inserted source, kept suffix.
        result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        Matcher matcher = mPattern.matcher(result);
        // 是否是数字
        if (!matcher.matches()) {
            if (onFilterListener != null) {
                onFilterListener.onFilterListener(result);
            }
            // Returning empty drops the inserted text; for a deletion that text is already empty,
            // so the deletion still happens while the listener hears a rejection.
            return "";
        }else {
            try {
                // 删除多余的.
                if (result.endsWith(".")) {
                    // A trailing dot is allowed while typing; dropping it lets 12. be checked as
                    // 12.
                    result = result.substring(0, result.length() - 1);
                }

                double input = Double.parseDouble(result);
                if (isInRange(min, max, input)) {
                    if (onFilterListener != null) {
                        onFilterListener.onInputListener(result);

                    }
                    // null keeps the edit exactly as typed.
                    return null;
                }

            } catch (NumberFormatException nfe) {
            }
        }
        if (onFilterListener != null) {
            onFilterListener.onFilterListener(result);
        }

        //超出范围返回空
        return "";
    }
 
    private boolean isInRange(double a, double b, double c) {
        // The bounds may come in either order; both ends are inclusive.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    private boolean isInRange(int a, int b, double c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    public interface OnFilterListener {
        void onFilterListener(String result);

        void onInputListener(String result);
    }
}
