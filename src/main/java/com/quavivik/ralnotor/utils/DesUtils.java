/*
 * Shifts every character of a string up or down by a fixed offset, and builds lowercase hex MD5
 * digests of strings.
 */
package com.quavivik.ralnotor.utils;

import java.security.MessageDigest;

public class DesUtils
{
    /**
     * Offset added to each UTF-16 code unit by encrypt and removed by decrypt.
     */
    private static final int EXP = 4367;

    public static String encrypt(String str)
    {
        StringBuffer stringBuffer = new StringBuffer();
        char strTemp[] = str.toCharArray();

        for (int i = 0; i < strTemp.length; i++)
        {
            int c = strTemp[i];
            // The cast to char wraps the sum modulo 65536, and decrypt undoes the same wrap, so
            // decrypt(encrypt(s)) returns s for any s.
            c = c + EXP;
            stringBuffer.append((char)c);
        }

        return stringBuffer.toString();
    }

    public static String decrypt(String str)
    {
        StringBuffer stringBuffer = new StringBuffer();
        char strTemp[] = str.toCharArray();

        for (int i = 0; i < strTemp.length; i++)
        {
            int c = strTemp[i];
            c = c - EXP;
            stringBuffer.append((char)c);
        }

        return stringBuffer.toString();
    }

    public static String Md5(String password)
    {
        // Null or empty input gives null rather than the digest of nothing.
        if (password == null || "".equals(password))
        {
            return null;
        }

        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can digest
            // differently on platforms whose charsets differ.
            md5.update(password.getBytes());
            byte[] bytes = md5.digest();
            int i = 0;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < bytes.length; offset++)
            {
                i = bytes[offset];
                // Java bytes are signed; a byte of -1 becomes 255 and is written "ff", while 10
                // gets a leading zero, giving "0a", so the result is always 32 hex characters.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

}
