/*
 * Converts Chinese text to pinyin with the pinyin4j library and measures mixed text in half-width
 * units. getPinYin and checkIsHanzi treat only U+4E00 to U+9FA5 as Chinese. The head-letter
 * methods keep any character for which pinyin4j gives no reading. Polyphonic characters take their
 * first listed reading.
 */
package com.quavivik.ralnotor.common.utils;

import android.text.TextUtils;
import android.util.Log;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYin4JUtils {
	
	
    /**
     * 获取拼音<br>
     * @param src 汉字
     * @return 拼音
     */
    public static String getPinYin(String src) {
		if (TextUtils.isEmpty(src)) {
			return "";
		}
        char[] chars = src.toCharArray();
        String[] pinyins = new String[chars.length];
        // Output format is lowercase, with tones dropped and ü written as v.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        String result = "";
        try {
            for (char element : chars) {
                if (Character.toString(element).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(element, format);
                    if (pinyins != null && pinyins.length > 0) {
                        // For example, 中国A1 builds zhongguoA1 and is returned as zhongguoa1.
                        result += pinyins[0];
                    }
                } else {
                    result += Character.toString(element);
                }
            }
            return result.toLowerCase();
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            Log.i("pinyin", e.toString());
            e.printStackTrace();
        } catch (Throwable e) {
        	e.printStackTrace();
		}
        // Reached only after an exception; returns whatever was converted before the failing
        // character, lowercased.
        return result.toLowerCase();
    }
    
    /**
     * [判断传入的字符加中文]<br/>
     * @param src
     * @return true 包含中文。 false 都是非中文
     */
    public static boolean checkIsHanzi(String src) {
        boolean hasHanzi = false;
    	if (TextUtils.isEmpty(src)) {
    		return false;
    	}
        char[] chars = src.toCharArray();
        for (char element : chars) {
            if (Character.toString(element).matches("[\\u4E00-\\u9FA5]+")) {
            	return true;
            }
        }
        // hasHanzi never changes, so reaching the end means no Chinese character was found.
        return hasHanzi;
    }
    

    /**
     * 获取拼音简写<br>
     * @param src 汉字
     * @return 拼音简写
     */
    public static String getPinYinHeadChar(String src) {
    	if (TextUtils.isEmpty(src)) {
			return "";
		}
        String convert = "";
        for (int j = 0; j < src.length(); j++) {
            char word = src.charAt(j);
            String[] pinyins = null;
			try {
				// The default format includes tone numbers, which is harmless here because only
				// the first letter is used: 中国a gives zga.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(word);
			} catch (Throwable e) {
				e.printStackTrace();
			}
            if (pinyins != null) {
                convert += pinyins[0].charAt(0);
            } else {
                convert += word;
            }
        }
        return convert.toLowerCase();
    }
    
    /**
     * 获取第一个字符拼音简写<br>
     * @param src 汉字
     * @return 拼音简写
     */
    public static String getPinYinFirstHeadChar(String src) {
    	if (TextUtils.isEmpty(src)) {
			return "";
		}
        String convert = "";
            char word = src.charAt(0);
            String[] pinyins = null;
			try {
				// Unlike getPinYinHeadChar, this returns the whole first reading in the default
				// format, tone number included: 国 gives guo2.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(word);
			} catch (Throwable e) {
				e.printStackTrace();
			}
            if (pinyins != null) {
                convert += pinyins[0];
            } else {
                convert += word;
            }
        return convert;
    }
    
    /**
     * [获取汉字对应的ascill码]<br/>
     * @param value
     * @return
     */
    public static String getCnASCII(String value) {
        StringBuffer sbu = new StringBuffer();
        // Encodes with the platform default charset and writes each byte as unpadded hex, so bytes
        // below 0x10 give one digit: A gives 41 and a tab gives 9. A null value throws
        // NullPointerException.
        byte[] bs = value.getBytes();
        for (int i = 0; i < bs.length; i++) {
            sbu.append(Integer.toHexString(bs[i] & 0xff));
        }
        return sbu.toString();
    }
    
    public static long calculateLength(CharSequence c) {  
        double len = 0;  
        for (int i = 0; i < c.length(); i++) {  
            int tmp = (int) c.charAt(i);  
            // Example: abc sums to 1.5 and Math.round gives 2, while ab中 sums to exactly 2.
            if (tmp > 0 && tmp < 127) {  
                len += 0.5;  
            } else {  
                len++;  
            }  
        }  
        return Math.round(len);  
    }
    
    public static int substringZh(CharSequence value, int len) {
        double charLen = 0;
        int stop = 0;
        for (int i = 0; i < value.length(); i ++) {
            int c = (int) value.charAt(i);
            charLen += (c > 0 && c < 127 ? 0.5 : 1);
            // The result is how many leading characters fit within len units. For ab中c with len 1,
            // a and b reach 1.0 and 中 pushes the sum to 2.0, so the result is 2.
            if (charLen > len) {
                stop = i;
                break;
            }
        }
        // True only when no break happened, since a break leaves charLen above len. In that case
        // the whole text fits and its full length is returned, 0 for empty input.
        if (charLen <= len) {
            stop = value.length();
        }
        return stop;
    }
}
