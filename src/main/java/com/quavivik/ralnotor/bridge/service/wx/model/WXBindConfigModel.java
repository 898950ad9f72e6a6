/*
 * Serializable bean for a bind configuration, exposing each field through a plain getter and
 * setter with no checks. The static int constants are named for subscribe types and scenes, but
 * the class never checks the fields against them. No serialVersionUID is declared, so Java derives
 * one from the class structure. Adding or removing fields therefore changes that id, and instances
 * serialized earlier may fail to deserialize.
 */
package com.quavivik.ralnotor.bridge.service.wx.model;

import java.io.Serializable;

/**
 * 绑定modal
 * replyNum 留言数
 * replyContent 留言内容
 * sceneId  业务场景值
 * subscribeType  1.小程序订阅 0公众号订阅
 * popupButton 公众号订阅弹窗按钮
 * popupImage  公众号订阅弹窗图片
 * miniAccountId 引导关注小程序的公众号的ID
 * miniAppId   引导关注小程序的小程序APPID
 * pagePath 小程序页面地址
 */
public class WXBindConfigModel implements Serializable {

    private int replyNum;
    private String replyContent;
    /**
     * Defaults to 0, which matches none of the SCENE_ constants, since they run from 100 to 114.
     */
    private int sceneId;
    /**
     * The only field not described in the class comment; it stays null until set.
     */
    private String sceneName;
    /**
     * Defaults to 0, which equals SUBSCRIBE_TYPE_WECHAT, so an unset model reads as a
     * public-account subscription under the class comment's meaning.
     */
    private int subscribeType;
    private String popupButton;
    private String popupImage;
    private String miniAccountId;
    private String miniAppId;
    private String pagePath;

    public static int SUBSCRIBE_TYPE_WECHAT = 0;
    public static int SUBSCRIBE_TYPE_MINI_PROGRAM = 1;

    public static int SCENE_TOPIC = 100;
    public static int SCENE_TRAILER = 101;
    public static int SCENE_REVIEW = 102;
    public static int SCENE_GROUP_IM = 103;
    public static int SCENE_LIVE_FINISH = 104;
    public static int SCENE_AUTH = 105;
    public static int SCENE_PERSONAL = 106;
    public static int SCENE_SETTING = 107;
    public static int SCENE_GROUP_LIVE = 108;
    public static int SCENE_GROUP_CONTENT = 109;
    /**
     * The values jump from 109 to 112, so 110 and 111 have no constant in this class.
     */
    public static int SCENE_GROUP_HOME = 112;
    public static int SCENE_PROGRAM_RESERVED = 113;
    public static int SCENE_GROUP_HOME_LIVE_DIALOG = 114;

    public String getMiniAccountId() {
        return miniAccountId;
    }

    public void setMiniAccountId(String miniAccountId) {
        this.miniAccountId = miniAccountId;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getPopupButton() {
        return popupButton;
    }

    public void setPopupButton(String popupButton) {
        this.popupButton = popupButton;
    }

    public String getPopupImage() {
        return popupImage;
    }

    public void setPopupImage(String popupImage) {
        this.popupImage = popupImage;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public void setSubscribeType(int subscribeType) {
        this.subscribeType = subscribeType;
    }
}
