// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: Weibo sign-in and
// share. Here no Weibo client is installed: nothing is sent, and a call answers as without Weibo.
package com.sina.weibo.sdk.api;

/**
 * The part of a Weibo message that every kind has.
 */
public abstract class BaseMediaObject {

    public String identify;

    public String title;

    public String description;

    public byte[] thumbData;

    public String actionUrl;
}
