/*
 * Measures, truncates, joins and serializes strings, weighing wide characters as two narrow ones.
 * The width rule differs by method: getStringByteLength and truncate count chars above 255 as two,
 * trim counts chars from 0x80 up as two, and isLongStr uses the GB2312 byte count. join walks
 * arrays and collections recursively through three private helpers, and object2String and
 * string2Object pair Java serialization with Base64.
 */
package com.quavivik.ralnotor.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.Collection;

public class StringUtils {

    /**
     * 获取字符串长度
     * @param s
     * @return
     */
    public static int getStringByteLength(String s) {
        // 错误验证
        if (s == null || s.length() == 0) {
            return 0;
        }

        int byteLength = 0;
        char[] c = s.toCharArray();
        for (int i = 0, len = c.length; i < len; i ++){
            byteLength += c[i] > 255 ? 2 : 1;
        }

        // The weights are summed and then halved by integer division, so the result is in
        // wide-character units rounded down: ab中 is 4/2 = 2 and a lone a is 0.
        return byteLength / 2;
    }
    
    public static String join(String join,Object... objects){
        StringBuilder builder =  new StringBuilder();
        
        if(objects != null){
            int length = objects.length;
            if(length > 0){
                for(int i = 0 ; i < length ; i ++){
                    appendObjectToStringBuilder(builder,join,objects[i]);
                }
            }
        }
        
        String rs = builder.toString();
        // Strips the separator left after the last item. join(",", "a", new int[]{1, 2}, null,
        // "b") builds a,1,2,b, and returns a,1,2,b. A null separator throws NullPointerException
        // here.
        if(rs.endsWith(join)){
            rs = rs.substring(0,rs.length() - join.length());
        }

        return rs;
    }

    private static void appendArrayObjectToStringBuilder(StringBuilder builder,String join,Object object){
        // Array.getLength and Array.get also work on primitive arrays, boxing each element, so an
        // int[] is joined like an Integer[].
        int length = Array.getLength(object);
        if(length > 0){
            for(int i = 0 ; i < length ; i ++){
                Object obj = Array.get(object,i);
                appendObjectToStringBuilder(builder, join, obj);
            }
        }
    }

    private static void appendCollectionObjectToStringBuilder(StringBuilder builder,String join,Collection<?> collection){
        for(Object child : collection){
            appendObjectToStringBuilder(builder, join, child);
        }
    }

    private static void appendObjectToStringBuilder(StringBuilder builder,String join,Object obj){
        if(obj == null){
            return;
        }
        Class<?> type = obj.getClass();
        if(type.isArray()){
            appendArrayObjectToStringBuilder(builder, join, obj);
        } else if(obj instanceof Collection<?>){
            appendCollectionObjectToStringBuilder(builder, join, (Collection<?>) obj);
        } else {
            String string = obj.toString();
            builder.append(string);
            // No separator is added after empty text, or after text that already ends with it, so
            // an item a, stays a, rather than becoming a,,.
            if(!TextUtils.isEmpty(string) && !string.endsWith(join)){
                builder.append(join);
            }
        }
    }


    /**
     * 验证字符串长度<br/>
     * 验证字符串长度 return maxLength - byteLength.<br/>
     * @param s
     * @param maxLength
     * @return
     */
    public static int checkByteLength(String s, int maxLength) {
        if (s != null && s.length() != 0) {
            int byteLength = getStringByteLength(s);

            // The result is negative when s is over the limit: ab中 with maxLength 1 gives -1.
            return maxLength - byteLength;
        }

        return maxLength;
    }

    /**
     * 截取字符串长度到最多一个汉字的长度
     * @param s
     * @param maxLength
     * @param macro
     * @return
     */
    public static String truncate(String s, int maxLength, String macro) {
        // Unlike trim, bad input returns s itself, null included.
        if (s == null || s.length() == 0 || maxLength < 1) {
            return s;
        }

        String string = s;
        char[] c = string.toCharArray();

        int byteLength = 0;
        int length = 0;
        for (int i = 0, len = c.length; i < len; i ++) {
            byteLength += c[i] > 255 ? 2 : 1;
            // Stops at the first char that would pass maxLength. ab中文 with maxLength 4 weighs 1,
            // 2, 4, 6, so three chars are kept.
            if (byteLength > maxLength) {
                break;
            }
            length ++;
        }

        // 字符串长度未超过最大长度，返回字符串本身
        if (length == c.length) {
            return string;
        }

        // 返回新字符串
        if (macro == null || macro.trim().length() == 0) {
            string = new String(c, 0, length);
        } else {
            // The macro is appended after the cut and is not counted in maxLength, so the result
            // can exceed the limit.
            string = new String(c, 0, length) + macro.trim();
        }

        return string;
    }

    /**
     * 截取字符串长度到最多一个汉字的长度
     * @param string
     * @param maxByteLength
     * @return 截取后的字符串
     */
    public static String trim(String string, int maxByteLength) {
        // 错误验证
        if (string == null || "".equals(string) || maxByteLength < 1)
            return "";

        // 输入到匹配为止
        String subStr = null;
        char[] c = string.toCharArray();
        // Chars from 0x80 up count as two here, so é weighs 2 in trim but 1 in truncate.
        int counter = getCharsLength(c, maxByteLength);
        subStr = new String(c, 0, counter);

        return subStr;
    }

    /**
     * 计算总长度
     * @param c
     * @param maxByteLength
     * @return
     */
    private static int getCharsLength(char[] c, int maxByteLength) {

        int len = 0;
        int counter = 0;

        for (int i = 0; i < c.length; i ++) {

            int delta = getSpecialCharLength(c[i]);

            // Equivalent to len + delta > maxByteLength, which stops before the char that would
            // pass the limit: a中b with max 2 keeps only a.
            if (len > maxByteLength - delta)
                break;

            len += delta;

            counter ++;
        }

        return counter;
    }

    /**
     * 获取字符长度
     * @param c
     * @return
     */
    private static int getSpecialCharLength(char c) {
        return isLetter(c) ? 1 : 2;
    }

    /**
     * 判断是否是英文字符
     * @param c
     * @return
     */
    private static boolean isLetter(char c) {

        int k = 0x80;
        // Integer division by 0x80 is zero exactly for chars below 128.
        return c / k == 0 ? true : false;
    }
    
    /**
     * 判断输入的字符串是否超过指定的长度的包括中文
     *@param str,String类型，需要进行判断的字符串
     *@param strlen,int类型，传入需要判断的字符串长度
     *@return true是超过 , false是没超过
     */
    public static boolean isLongStr(String str , int strlen) {
        boolean b = false;
        String newStr = new String(str);
        try {
            // Encoding to GB2312 and decoding as ISO-8859-1 maps each byte to one char, so the
            // length is the GB2312 byte count. Equality also returns true, and a charset failure
            // is caught and yields false.
            if(new String(newStr.getBytes("gb2312"),"iso8859_1").length()>=strlen){
                b = true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return b;
    }
    

    
    
    public static long calculateLength(CharSequence c) {  
        double len = 0;  
        for (int i = 0; i < c.length(); i++) {  
            int tmp = (int) c.charAt(i);  
            if (tmp > 0 && tmp < 127) {  
                len += 0.5;  
            } else {  
                len++;  
            }  
        }  
        return Math.round(len);  
    }  
    
    public static String object2String(Object obj){ 
        ByteArrayOutputStream out = new ByteArrayOutputStream(); 
         ObjectOutputStream objOut; 
        try { 
            objOut = new ObjectOutputStream(out); 
            // obj must be Serializable; otherwise the IOException is caught and null is returned.
            // Base64.DEFAULT output contains line breaks.
            objOut.writeObject(obj); 
            String string = new String(Base64.encode(out.toByteArray(), Base64.DEFAULT)); 
            objOut.close(); 
            return string; 
        } catch (IOException e) { 
            e.printStackTrace(); 
             return null; 
        } 

         
    } 

    public static Object string2Object(String str){ 
          // Decoding runs before the try, so a null or malformed Base64 string throws instead of
          // returning null. Failures while reading the object, such as an unknown class, return
          // null.
          byte[] bytes = Base64.decode(str.getBytes(), Base64.DEFAULT); 
          ByteArrayInputStream stream = new ByteArrayInputStream(bytes); 
      
          try { 
               ObjectInputStream inputStream = new ObjectInputStream(stream); 
               Object obj = inputStream.readObject(); 
               inputStream.close(); 
               return obj; 
         } catch (Exception e) { 
                 e.printStackTrace(); 
                 return null; 
         } 
    } 
    
}
