/*
 * Static helpers that build pinyin-based strings from text and measure text. getPinYin,
 * getPinYinHeadChar and getPinYinFirstHeadChar pass characters to atl.ˊ and keep the first element
 * of each returned array; the other methods test for CJK ideographs, hex-dump bytes or weigh
 * characters for a display length. No state is shared between calls, so the methods can be called
 * in any order.
 */
package com.quavivik.ralnotor.utils;

import android.text.TextUtils;
import android.util.Log;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import o.atl;

public class PinYin4JUtils {

	/**
	 * 将字符串中的中文汉字转换为拼音，其他字符不变
	 */
	public static String getPinYin(String word) {

		if (TextUtils.isEmpty(word)) {
			return "";
		}

		char[] chars = word.toCharArray();
		String[] strings = new String[chars.length];
		String pinYin = "";

		HanyuPinyinOutputFormat hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
		hanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		hanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		hanyuPinyinOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

		// Any exception thrown inside the loop stops it, but the pinyin built up to that character
		// is still returned, lowercased.
		try {
			for (char c : chars) {
				// Only chars in U+4E00..U+9FA5 go to atl.ˊ. Other chars are appended unchanged,
				// and a null or empty returned array adds nothing for that char.
				if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
					strings = atl.ˊ(c, hanyuPinyinOutputFormat);
					if (strings != null && strings.length > 0) {
						pinYin += strings[0];
					}
				}
				else {
					pinYin += Character.toString(c);
				}
			}
		}
		catch (BadHanyuPinyinOutputFormatCombination e) {
			Log.i("pinyin", e.toString());
			e.printStackTrace();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}

		return pinYin.toLowerCase();
	}

	/**
	 * 判断是否包含中文汉字
	 * 
	 * @return true:包含中文汉字 false:不包含中文汉字
	 */
	public static boolean checkIsHanzi(String input) {

		if (TextUtils.isEmpty(input)) {
			return false;
		}

		char[] chars = input.toCharArray();

		for (char c : chars) {
			if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 提取每个汉字的首字母
	 */
	public static String getPinYinHeadChar(String str) {

		if (TextUtils.isEmpty(str)) {
			return "";
		}

		String result = "";
		for (int i = 0; i < str.length(); i++) {
			char word = str.charAt(i);
			String[] pinyinArray = null;
			try {
				pinyinArray = atl.ˊ(word);
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
			// A null array keeps the original char. Otherwise only the first letter of the first
			// element is appended.
			if (pinyinArray != null) {
				result += pinyinArray[0].charAt(0);
			}
			else {
				result += word;
			}
		}
		return result.toLowerCase();
	}

	/**
	 * 获取首个字符的拼音，非汉字字符原样返回
	 */
	public static String getPinYinFirstHeadChar(String nameStr) {
		if (TextUtils.isEmpty(nameStr)) {
			return "";
		}
		char word = nameStr.charAt(0);
		String[] pinyinArray = null;
		try {
			pinyinArray = atl.ˊ(word);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		if (pinyinArray != null) {
			// Unlike getPinYinHeadChar, this returns the whole first element, not just its first
			// letter, and does not lowercase it.
			return "" + pinyinArray[0];
		}
		else {
			return "" + word;
		}
	}

	/**
	 * @category 获得中文汉字的编码
	 */
	public static String getCnASCII(String cn) {
		StringBuffer strBuf = new StringBuffer();

		// getBytes() uses the platform default charset, and each byte is written as lowercase hex
		// without zero padding, so a byte 0x0A becomes "a".
		byte[] bGBK = cn.getBytes();
		for (int i = 0; i < bGBK.length; i++) {
			strBuf.append(Integer.toHexString(bGBK[i] & 0xff));
		}

		return strBuf.toString();
	}

	/**
	 * 计算字符长度，单字节字符占0.5个字符长度，其他字符占1个字符长度，最后得到的字符长度四舍五入处理
	 */
	public static long calculateLength(CharSequence s) {
		double len = 0;
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			// 单字节加0.5，双字节加1
			if (c > 0 && c < 127) {
				len += 0.5;
			}
			else {
				len += 1;
			}
		}
		// Chars 1..126 add 0.5, and everything else, including 0 and 127, adds 1. Math.round
		// rounds halves up, so "ab中" gives 2 and "a" gives 1.
		return Math.round(len);
	}

}
