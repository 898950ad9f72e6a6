/*
 * Measures review length: chars with a code above 255 count 2, all others count 1, and the sum is
 * halved.
 */
package com.quavivik.hsrating.create;

/**
 * Package: com.quavivik.hsrating.create
 * Description: 点评长度工具类
 *
 */
public class RatingLengthUtils {


    public static int getStringByteLength(String str) {

        int n = 0;

        if (str == null || str.length() == 0) {
            return n;
        }

        char [] ch = str.toCharArray();
        for (char c : ch) {
            n += c > 255? 2 : 1;
        }

        // Integer division floors the result. For example, "ab" gives 1, "a" gives 0, two chars
        // above 255 give 2, and null or empty gives 0.
        return n / 2;

    }


}
