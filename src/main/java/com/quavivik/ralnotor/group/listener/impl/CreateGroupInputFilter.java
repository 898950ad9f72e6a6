/*
 * Restricts an amount field to at most two decimals within a range. For every edit, filter builds
 * the text the field would hold afterwards, then rejects it if it fails the pattern, falls outside
 * the bounds or cannot be parsed. Every rejection returns "" so the edit is dropped, and passes
 * the full text to the optional listener. An accepted edit returns null, which leaves the typed
 * text unchanged. The min and max setters take effect on the next edit.
 */
package com.quavivik.ralnotor.group.listener.impl;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.quavivik.ralnotor.group.listener.OnFilterListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 设置输入框保留两位小数，金额输入限制
 */
public class CreateGroupInputFilter implements InputFilter {
    private double max;
    private double min;
    Pattern mPattern;

    private OnFilterListener onFilterListener;

    public CreateGroupInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
        // Up to ten integer digits, an optional point, then up to two decimals: "12.34" and "12."
        // match, while "12.345" and ".5" do not.
        mPattern = Pattern.compile("[0-9]{1,10}\\.{0,1}([0-9]{1,2})?");
    }

    public CreateGroupInputFilter(String min, String max) {
        // Integer.parseInt throws NumberFormatException for values such as "1.5", so pass only
        // whole numbers to this constructor.
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
        mPattern = Pattern.compile("[0-9]{1,10}\\.{0,1}([0-9]{1,2})?");
    }

    public CreateGroupInputFilter(double min, double max) {

        this.min = min;
        this.max = max;
        mPattern = Pattern.compile("[0-9]{1,10}\\.{0,1}([0-9]{1,2})?");
    }

    public void setOnFilterListener(OnFilterListener listener){
        onFilterListener = listener;
    }

    public void setInputFilterMax(double max){
        this.max=max;
    }

    public void setInputFilterMin(double min){
        this.min=min;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 拼出本次输入后的完整文本
        StringBuilder strBuilder = new StringBuilder(dest.toString());
        // An empty source means a deletion, so the replaced span is removed.
        if (TextUtils.isEmpty(source)) {
            strBuilder.delete(dstart, dend);
        } else {
            strBuilder.replace(dstart, dend, source.subSequence(start, end).toString());
        }
        String inputStr = strBuilder.toString();
        Matcher matcher = mPattern.matcher(inputStr);
        if (!matcher.matches()) {
            if (onFilterListener != null) {
                onFilterListener.onFilterListener(inputStr);
            }
            return "";
        }
        try {
            // A trailing point is dropped, so "12." is range-checked as 12.
            if (inputStr.endsWith(".")) {
                inputStr = inputStr.substring(0, inputStr.length() - 1);
            }
            double input = Double.parseDouble(inputStr);
            // Bounds are inclusive: with min 0 and max 100, "100" passes and "100.5" is rejected.
            if (!isInRange(min, max, input)) {
                if (onFilterListener != null) {
                    onFilterListener.onFilterListener(inputStr);
                }
                return "";
            }
        } catch (NumberFormatException nfe) {
            if (onFilterListener != null) {
                onFilterListener.onFilterListener(inputStr);
            }
            return "";
        }
        return null;
    }

    /**
     * Either bound may be the larger one, so (0, 100) and (100, 0) test the same range.
     */
    private boolean isInRange(double a, double b, double c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
    private boolean isInRange(int a, int b, double c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }


}
