package com.quavivik.ralnotor.model;

/**
 * 群对象
 */
public class GroupVO {
    /** 群ID */
    public int      groupID;
    
    /** 群名称 */
    public String   groupName;
    
    /** 群人数 */
    public int      total; 
    
    /** 几角 */
    public int      isGroup; // 1 - 是一角，2 - 两角，3 - 三角，5 - 五角，表情
    
    /** 官方圈子标志 */
    public boolean  isGovGroup      = false;
    
    /** 加入时间 */
    public long     date;
    
    /** 是否免打扰 */
    public boolean  isNotify        = true; // 默认接收通知
    
    /** 圈子简介*/
    public String intro;
}
