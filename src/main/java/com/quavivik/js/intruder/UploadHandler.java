package com.quavivik.js.intruder;

/**
 * Supplies the app key and user token that uploads send as headers; NULL is a ready implementation
 * that returns empty strings for both.
 */
public interface UploadHandler {

    /**
     * 获取上传app key
     */
    String getUploadAppKey();

    /**
     * 获取用户token
     */
    String getUserToken();

    UploadHandler NULL = new UploadHandler() {

        @Override
        public String getUploadAppKey() {
            return "";
        }

        @Override
        public String getUserToken() {
            return "";
        }
    };
}
