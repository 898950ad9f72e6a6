/*
 * Restricts a text field to decimal numbers inside a range. filter builds the text as it would
 * look after the edit. It rejects that text unless it matches the digit pattern and its value lies
 * between min and max, and it reports each rejected text to an optional listener. Returning null
 * keeps the edit and returning an empty string replaces the typed text with nothing. min and max
 * can be changed after construction through the setters, are read on every filter call, and may be
 * given in either order.
 */
package com.quavivik.ralnotor.utils;

import android.text.InputFilter;
import android.text.Spanned;

import com.quavivik.ralnotor.listener.OnFilterListener;

import java.util.regex.Pattern;

/**
 * 对话框中输入框只能输入数字
 */
public class InputFilterMinMax implements InputFilter {

	private double min, max;
	private OnFilterListener onFilterListener;	// 输入框超限提示监听
	Pattern mPattern;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
        // Matches digits, an optional point, then at most two decimals: "12.5" and "12." match,
        // while ".5" and "1.234" do not.
        mPattern = Pattern.compile("[0-9]{1,10}\\.{0,1}([0-9]{1,2})?");
    }
    public InputFilterMinMax(String min, String max) {
        // String bounds must be whole numbers, because parseInt throws NumberFormatException for
        // text such as "1.5".
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
        mPattern = Pattern.compile("[0-9]{1,10}\\.{0,1}([0-9]{1,2})?");
    }
    public InputFilterMinMax(double min, double max) {
        this.min = min;
        this.max = max;
        mPattern = Pattern.compile("[0-9]{1,10}\\.{0,1}([0-9]{1,2})?");
    }
    
    /**
     * 输入框超限提示
     */
    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
	}
    
    /**
     * 自定义最大值
     */
    public void setInputFilterMax(double max) {
        this.max = max;
    }
    /**
     * 自定义最小值
     */
    public void setInputFilterMin(double min) {
        this.min = min;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
    	
    	String destString = dest.toString();	// 输入框原始文本
    	// The candidate text is the existing text with the edit applied, e.g. dest "12" plus
    	// source "3" typed at the end gives "123".
    	String value = destString.substring(0, dstart) + source.subSequence(start, end)
    			+ destString.substring(dend);	// 输入框现文本
    	
    	// Text failing the pattern is passed to the listener before an empty string is returned.
    	if (!mPattern.matcher(value).matches()) {
    		if (null != onFilterListener) {
        		onFilterListener.onFilterListener(value);
    		}
    		return "";
    	}
    	
        try {
        	
        	// Dropping the trailing point lets partial input such as "5." be checked as 5, so a
        	// decimal can still be typed.
        	if (value.endsWith(".")) {	// 以点结尾，去除点继续判断
        		value = value.substring(0, value.length() - 1); 
        	}
        	
        	double input = Double.parseDouble(value);
        	// With min 0 and max 100, input 100.5 fails here and falls through to the rejection
        	// below.
        	if (isInRange(min, max, input))
        		return null;
        	
        } catch (NumberFormatException nfe) { }
        // Reached for an out-of-range or unparsable value; the listener receives the value with
        // any trailing point already removed.
        if (null != onFilterListener) {
        	onFilterListener.onFilterListener(value);
        }
        // 不在范围内
        return "";
    }

    /**
     * 判断数字是否在范围内
     */
    private boolean isInRange(int a, int b, double c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
    
    /**
     * 判断数字是否在范围内
     */
    private boolean isInRange(double a, double b, double c) {
        // Bounds are inclusive and their order does not matter: with a=10 and b=1, b>a is false,
        // so c must satisfy 1 <= c <= 10.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
