package com.quavivik.supermenu.client;

/**
 * Answer of a sentence translation: status 0 and the translated content.
 */
public class TranslationRspModel {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
