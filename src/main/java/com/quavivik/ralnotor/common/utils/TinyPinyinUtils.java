/*
 * Builds a pinyin string with the TinyPinyin library: Chinese characters become their reading,
 * other characters are copied, and input spaces are dropped.
 */
package com.quavivik.ralnotor.common.utils;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;

public class TinyPinyinUtils {
	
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
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chars.length; i ++) {
            if (Pinyin.isChinese(chars[i])) {
                String pinyin = Pinyin.toPinyin(chars[i]);
                // Empty or single-space readings are skipped, and unlike the pinyin4j version the
                // result is not lowercased.
                if (pinyin != null && !"".equals(pinyin) && !" ".equals(pinyin)) {
                    builder.append(pinyin);
                }
            } else if(chars[i] != ' '){
                builder.append(chars[i]);
            }
        }
        return builder.toString();
    }
}
