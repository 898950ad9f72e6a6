/*
 * Profile and session data for one user, filled through setters with no validation. A new instance
 * starts as a visitor (USER_TYPE_VISITORUSER) with empty name and token strings, online status 6
 * and the unknown token-source value. Nickname, mood, avatar, gender, remark and pinyin start
 * null, so callers must handle both null and empty strings.
 */
package com.quavivik.ralnotor.model;

import com.quavivik.icek.NativeEnumType;

import java.io.Serializable;

/**
 * 用户基本信息
 * 
 */
public class UserVO implements Serializable {

    private static final long serialVersionUID = 6576289942292143092L;
    
    /**
     * 登录用户
     */
    public static final int USER_TYPE_LOGINUSER = 0x01;
    
    /**
     * 游客用户
     */
    public static final int USER_TYPE_VISITORUSER = 0x02;

    /**
     * 用户类型
     */
    private int userType = USER_TYPE_VISITORUSER;
    
    /**
     * 用户ID
     */
    private int userID;
    
    /**
     * 用户名.
     */
    private String userName = "";
    
    /**
     * 用户在线状态.
     */
    private int onLineStatus = 6;
    
    /**
     * 用户token.
     */
    private String userToken = "";
    
    /**
     * 用户refreshToken.
     */
    private String refreshToken = "";
    
    /**
     * token来自哪里
     */
    private int tokenType = NativeEnumType.LoginTokenFromType.UUNKOWN_TOKEN_TYPE.value(); 
    
    /**
     * 备注信息
     */
    private String remark;
    
    /**
     * 用户昵称.
     */
    private String userNickName;

    /**
     * 用户心情.
     */
    private String userMood;

    /**
     * 用户头像.
     */
    private String userAvatar;

    /**
     * 用户性别.
     */
    private String userGender;

    /**
     * 用户密码.
     */
    @Deprecated
    private String userPassword = "";

    /**
     * 用户获赠花.
     */
    private int userFlowers;

    /**
     * 登录用户名
     */
    @Deprecated
    private String loginUserName ;
    
    /**
     * 是否是教师
     */
    private boolean isTeacher;
    
    /**
     * 用户名拼音.
     */
    private String pinyin;

    
    /**
     * Holds the int from a NativeEnumType.LoginTokenFromType value; until setTokenType runs it is
     * UUNKOWN_TOKEN_TYPE's value.
     */
    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Defaults to "" rather than null, so an unset refresh token is detected by checking for an
     * empty string.
     */
    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Returns USER_TYPE_VISITORUSER (0x02) until setUserType is called, e.g. 0x01 after a login
     * sets USER_TYPE_LOGINUSER.
     */
    public int getUserType() {
        return userType;
    }

    /**
     * Stores any int; nothing limits it to the two USER_TYPE constants.
     */
    public void setUserType(int _userType) {
        userType = _userType;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Like the refresh token, this is "" until set.
     */
    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Null until set, unlike userName, which starts as "".
     */
    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserMood() {
        return userMood;
    }

    public void setUserMood(String userMood) {
        this.userMood = userMood;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    /**
     * Defaults to "".
     */
    @Deprecated
    public String getUserPassword() {
        return userPassword;
    }

    @Deprecated
    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserFlowers() {
        return userFlowers;
    }

    public void setUserFlowers(int userFlowers) {
        this.userFlowers = userFlowers;
    }

    /**
     * Null until set, since loginUserName has no initializer.
     */
    public String getLoginUserName() {
        return loginUserName;
    }

    @Deprecated
    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    /**
     * Named in the boolean bean form, so bean-based tools see the property as "teacher".
     */
    public boolean isTeacher() {
        return isTeacher;
    }

    public void setTeacher(boolean isTeacher) {
        this.isTeacher = isTeacher;
    }

    /**
     * Returns 6 until setOnLineStatus is called; the setter accepts any int.
     */
    public int getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(int onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    /**
     * @return the pinyin
     */
    public String getPinyin() {
        // Null until setPinyin is called.
        return pinyin;
    }

    /**
     * @param pinyin the pinyin to set
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

   
}
