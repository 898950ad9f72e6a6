/*
 * Immutable pair of strings, a content id and a sign text, set once in the constructor and
 * returned as is by the getters; toString prints both.
 */
package com.ralnotor.module.misc;

/** 用户签名信息 **/
public final class UserSignInfo {

    /*package*/ final String contentId;

    /*package*/ final String userSign;

    public UserSignInfo(
            String contentId,
            String userSign) {
        this.contentId = contentId;
        this.userSign = userSign;
    }

    public String getContentId() {
        return contentId;
    }

    public String getUserSign() {
        return userSign;
    }

    @Override
    public String toString() {
        return "UserSignInfo{" +
                "contentId=" + contentId + "," +
                "userSign=" + userSign +
        "}";
    }

}
