/*
 * Static helpers for WeChat payment requests that share no state. decodeXml flattens an XML
 * response into a map of element names to text. genNonceStr hashes 16 random bytes into a nonce
 * string, and genTimeStamp gives the current time in whole seconds. Nothing here calls another
 * member, so the helpers can be used in any order.
 */
package com.quavivik.pay.method.weixin;

import android.util.Xml;

import java.io.StringReader;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

@Deprecated
public class WeixinPayAPI {

    private static final String TAG = "WeixinPayAPI";

    public static final String WEIXIN_MAIN_URL_2 = "https://api.mch.weixin.qq.com/pay/unifiedorder";

    private static final String WEIXIN_MAIN_URL = "https://api.weixin.qq.com";

    private static final String PATH_ACCESS_TOKEN = "cgi-bin/token";

    /** 使用Genprepay API 需要 access token */
    private static final String PARAM_ACCESS_TOKEN = "access_token";

    private static final String PARAM_APPID = "appid";

    private static final String PARAM_SECRET = "secret";

    private static final String PARAM_GRANT_TYPE = "grant_type";

    private static final String PATH_GEN_PREPAY = "pay/genprepay";

    /**
     * The %s placeholder is where the access token value goes.
     */
    private static final String WEIXIN_GEN_PREPAY_URL = WEIXIN_MAIN_URL + "/" + PATH_GEN_PREPAY + "?" + PARAM_ACCESS_TOKEN
            + "=%s";

    /**
     * Returns null instead of throwing if parsing fails for any reason. An element that contains
     * child elements makes nextText fail, which also leads to null.
     */
    public static Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                // getName is null for text and document events, but it is only read when the event
                // is START_TAG.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:

                        // The root "xml" element is skipped, so "<xml><a>1</a><b>2</b></xml>"
                        // gives {a=1, b=2}. If a tag name repeats, its later value overwrites the
                        // earlier one.
                        if (!"xml".equals(nodeName)) {
                            // nextText leaves the parser on the matching END_TAG, and the next()
                            // below moves it past that tag.
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String genNonceStr() {
        SecureRandom random = new SecureRandom();
        byte[] seed = new byte[16];
        random.nextBytes(seed);
        // The nonce is whatever MD5.getMessageDigest returns for the random seed bytes.
        return MD5.getMessageDigest(seed);
    }

    public static long genTimeStamp() {
        // Integer division drops the milliseconds, so 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

}
