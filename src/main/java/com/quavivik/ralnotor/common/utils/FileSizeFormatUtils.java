/*
 * Turns a byte count into short readable text by choosing the smallest of KB, MB, GB or TB whose
 * truncated integer quotient stays under a limit. It then formats the fraction with DecimalFormat.
 * formatFileSize always prints one decimal and a two-letter unit. The other two public methods
 * raise precision with the unit and drop trailing zeros through revertZeroAndDot;
 * getFormatFileSize omits the unit.
 */
package com.quavivik.ralnotor.common.utils;

import java.text.DecimalFormat;

public class FileSizeFormatUtils {

    public static String formatFileSize(long fileSize) {
        String fileSizeString = "";
        // The limit is 1000 of the lower unit, so 1,024,000 bytes moves to MB and prints
        // 1000/1024.0 as "1.0MB".
        if (fileSize / 1024 < 1000) {
            fileSizeString = keepOneDecimals(fileSize / 1024.0) + "KB";
        } else if (fileSize / 1024 / 1024 < 1000) {
            // Integer division truncates the leftover bytes before the final 1024.0 division, so
            // only whole KB count toward the MB figure.
            fileSizeString = keepOneDecimals(fileSize / 1024 / 1024.0) + "MB";
        } else if (fileSize / 1024 / 1024 / 1024 < 1000) {
            fileSizeString = keepOneDecimals(Double.valueOf(fileSize / 1024 / 1024 / 1024.0)) + "GB";
        } else {
            fileSizeString = keepOneDecimals(Double.valueOf(fileSize / 1024 / 1024 / 1024 / 1024.0)) + "TB";
        }
        return fileSizeString;
    }
    
    /**
     * 注意：小于1M不保留小数位
     * @param fileSize 文件大小（b）
     * @return 格式化后的文件大小
     */
    public static String newFormatFileSize(long fileSize) {
        String fileSizeString = "";
        // Half-even rounding to whole KB: 1536 bytes gives "2K", and 512 bytes gives "0K".
        if (fileSize / 1024 < 1024) {
        	String oldFileSize = keepNoDecimals(fileSize / 1024.0);
  	      	String newFileSize = revertZeroAndDot(oldFileSize);//并验证是否带0移除（例:13.00变成13）
            fileSizeString = newFileSize + "K";
        } else if (fileSize / 1024 / 1024 < 1024) {
        	// 2,097,152 bytes formats as "2.0", which is stripped to "2M", while 1,572,864 bytes
        	// stays "1.5M".
        	String oldFileSize = keepOneDecimals(fileSize / 1024 / 1024.0);
  	      	String newFileSize = revertZeroAndDot(oldFileSize);//并验证是否带0移除（例:13.00变成13）
            fileSizeString = newFileSize + "M";
        } else if (fileSize / 1024 / 1024 / 1024 < 1024) {
        	String oldFileSize = keepTwoDecimals(Double.valueOf(fileSize / 1024 / 1024 / 1024.0));
  	      	String newFileSize = revertZeroAndDot(oldFileSize);//并验证是否带0移除（例:13.00变成13）
            fileSizeString = newFileSize + "G";
        } else {
        	String oldFileSize = keepTwoDecimals(Double.valueOf(fileSize / 1024 / 1024 / 1024 / 1024.0));
  	      	String newFileSize = revertZeroAndDot(oldFileSize);//并验证是否带0移除（例:13.00变成13）
            fileSizeString = newFileSize + "T";
        }
        return fileSizeString;
    }

    /**
     * 注意：返回值不带任何单位
     * @param fileSize 文件大小（b）
     * @return 格式化后的文件大小
     */
    public static String getFormatFileSize(long fileSize) {
        // The caller must infer the unit from the size range: 3 GB returns just "3".
        String fileSizeString = "";
        if (fileSize / 1024 < 1024) {
        	String oldFileSize = keepNoDecimals(fileSize / 1024.0);
  	      	fileSizeString = revertZeroAndDot(oldFileSize);//并验证是否带0移除（例:13.00变成13）
        } else if (fileSize / 1024 / 1024 < 1024) {
        	String oldFileSize = keepOneDecimals(fileSize / 1024 / 1024.0);
  	      	fileSizeString = revertZeroAndDot(oldFileSize);//并验证是否带0移除（例:13.00变成13）
        } else if (fileSize / 1024 / 1024 / 1024 < 1024) {
        	String oldFileSize = keepTwoDecimals(Double.valueOf(fileSize / 1024 / 1024 / 1024.0));
  	      	fileSizeString = revertZeroAndDot(oldFileSize);//并验证是否带0移除（例:13.00变成13）
        } else {
        	String oldFileSize = keepTwoDecimals(Double.valueOf(fileSize / 1024 / 1024 / 1024 / 1024.0));
  	      	fileSizeString = revertZeroAndDot(oldFileSize);//并验证是否带0移除（例:13.00变成13）
        }
        return fileSizeString;
    }
    
    /**
     * These patterns have no grouping, so the only possible comma is a locale decimal separator.
     */
    private static String keepOneDecimals(Object value) {
        return new DecimalFormat("0.0").format(value);
    }
    
    //不保留任何小数位
    private static String keepNoDecimals(Object value) {
        return new DecimalFormat("0").format(value);
    }
    
    //保留两位小数位数
    private static String keepTwoDecimals(Object value) {
        return new DecimalFormat("0.00").format(value);
    }
    
    /**
     * 如果数值以0结尾且有小数点，移除0和小数点且保留左值字符串
     * 例如：2.0移除0和小数点后为2
     * @param s 字符串
     * @return 处理结果
     */
    public static String revertZeroAndDot(String s) {
        if (s.isEmpty()) {
            return "0";
        }
        // Strips only when a '.' or ',' appears after the first character; s must not be null.
        if (s.indexOf(".") > 0 || s.indexOf(",") > 0) {
            // The reluctant match must still reach the end, so every trailing zero goes: "2.50"
            // becomes "2.5" and "3.00" becomes "3.".
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.,]$", "");//如最后一位是.则去掉
        }
        return s;
    }
}
