/*
 * Plain holder for a user's numeric id, user name and nickname, all as public fields.
 */
package com.quavivik.ralnotor.model;

/**
 * 用户VO
 */
public class CTUserInfo {
    public int userID;
    
    public String userName; 
    
    public String userNickName;
}
