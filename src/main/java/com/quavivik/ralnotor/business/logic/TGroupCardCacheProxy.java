package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.model.business.GroupUserVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;

import java.util.List;

public interface TGroupCardCacheProxy {

    /**
     * 获取群名片缓存
     * @param courseId 课程ID
     * @return
     */
    public String getGroupCardCache(long courseId, int groupId);

    /**
     * The list overload returns nothing. The single-user overload is keyed by courseId and reports
     * success as a boolean.
     */
    public void setGroupCardCache(List<GroupUserVo> groupUserList);

    /**
     * 设置个人配置信息，包含名称、头像、描述
     * @param courseId 课程ID
     * @param userInfoVo
     * @return true 成功 ；false 失败
     */
    public boolean setGroupCardCache(long courseId, UserInfoVo userInfoVo, String cardGuid);

    /**
     * 清除群名片缓存
     * @param courseId 课程ID
     * @param userId
     */
    public void clearGroupCardCache(long courseId, int userId);

}
