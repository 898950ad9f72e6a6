// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: Weibo sign-in and
// share. Here no Weibo client is installed: nothing is sent, and a call answers as without Weibo.
package com.sina.weibo.sdk.api;

/**
 * A web page in a Weibo message.
 */
public class WebpageObject extends BaseMediaObject {

    public String defaultText;
}
