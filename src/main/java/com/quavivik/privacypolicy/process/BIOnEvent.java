/*
 * Holds the six analytics event ids for one launch flow, each built by appending one suffix to a
 * fixed prefix. The factory reports show, agree and refused for first-step dialogs, and the
 * second-prefixed ids for second-step dialogs.
 */
package com.quavivik.privacypolicy.process;

/**
 * Title: BIOnEvent
 * <p>
 * Description: 用来存储当前弹框需要上传的打点事件
 */
public class BIOnEvent {

    /**
     * Suffixes passed to the constructor: ProcessHandler picks one per launch type, and for the
     * not-logged-in flow it appends an optional trimmed extra to UNLOGIN_OTHER.
     */
    public static final String CALL_LOGIN_EXTRA = "Signin";
    public static final String REGISTER_EXTRA = "Signup";
    public static final String UNLOGIN_OTHER = "Other";
    public static final String LOGINED_EXTRA = "Runtime";

    private static final String TYPE_SHOW = "PrivacyDisplayTimesBy";
    private static final String TYPE_AGREE_CLICK = "PrivacyAgreedTimesByBtnClickOf";
    private static final String TYPE_REFUSED_CLICK = "PrivacyRefusedTimesByBtnClickOf";
    private static final String TYPE_SECOND_SHOW = "PrivacyMultiDisplayTimesBy";
    private static final String TYPE_SECOND_AGREE_CLICK = "PrivacyAgreedTimesByMultiDisplaysOf";
    private static final String TYPE_SECOND_REFUSED_CLICK = "PrivacyRefusedTimesByMultiDisplaysOf";

    public String show;
    public String agree;
    public String refused;
    public String secondShow;
    public String secondAgree;
    public String secondRefused;

    /**
     * Example: new BIOnEvent("Signin") gives agree "PrivacyAgreedTimesByBtnClickOfSignin" and
     * secondAgree "PrivacyAgreedTimesByMultiDisplaysOfSignin".
     */
    public BIOnEvent(String extra) {
        show = TYPE_SHOW + extra;
        agree = TYPE_AGREE_CLICK + extra;
        refused = TYPE_REFUSED_CLICK + extra;
        secondShow = TYPE_SECOND_SHOW + extra;
        secondAgree = TYPE_SECOND_AGREE_CLICK + extra;
        secondRefused = TYPE_SECOND_REFUSED_CLICK + extra;
    }
}
