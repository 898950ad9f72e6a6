package com.quavivik.ralnotor.bridge.service.wx.model;

import java.io.Serializable;

/**
 * The WeChat entrance a page shows (the web API's custom status): whether there is one, how it
 * shows, its name, the user's score and the mini program it
 * opens.
 */
public class WXCustomStatusModel implements Serializable {

    private Boolean success;
    private Integer showType;
    private Integer score;
    private String entranceName;
    private MiniInfo miniInfo;

    public Boolean isSuccess() {
        return success;
    }

    public Integer getShowType() {
        return showType;
    }

    public Integer getScore() {
        return score;
    }

    public String getEntranceName() {
        return entranceName;
    }

    public MiniInfo getMiniInfo() {
        return miniInfo;
    }

    /** The mini program the entrance opens: its account id and page. */
    public static class MiniInfo implements Serializable {

        private String miniAccountId;
        private String pagePath;

        public String getMiniAccountId() {
            return miniAccountId;
        }

        public String getPagePath() {
            return pagePath;
        }
    }
}
