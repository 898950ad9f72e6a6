/*
 * Declares profile and follow-relation requests that all return void and deliver a typed result
 * through a ProxyCallBack. The requesting user is a String userId in most methods but an int in
 * getFollowAndFansCount, getReverseAlert, getUserHead and searchFans. Target users are int
 * targetUserId everywhere except getReverseAlert, which takes the target as a String, so callers
 * must convert ids to match each signature.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.module.content.vo.ContentBaseListVo;
import com.quavivik.ralnotor.module.person.object.ClassToRemindVo;
import com.quavivik.ralnotor.module.person.object.FocusFansVo;
import com.quavivik.ralnotor.module.person.object.FullFocusVo;
import com.quavivik.ralnotor.module.person.object.PersonCardVo;
import com.quavivik.ralnotor.module.person.object.PersonFollowCountVo;
import com.quavivik.ralnotor.module.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.module.person.object.ReverseAlertVo;
import com.quavivik.ralnotor.module.person.object.SearchFansVo;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;

import java.util.List;

public interface PersonProxy {

    // 获取个人卡片信息
    public void getPersonCardInfo(String userId, int realTimeFlag, ProxyCallBack<PersonCardVo> callBack);

    //获取关注列表
    public void getFocusList(String userId,int pageIndex,String followParams,int pageSize, ProxyCallBack<FocusFansVo> callBack);

    //获取粉丝列表
    public void getFansList(String userId,int pageIndex, String followParams,int pageSize, ProxyCallBack<FocusFansVo> callBack);

    //获取粉丝和关注数量
    public void getFollowAndFansCount(int userId, ProxyCallBack<PersonFollowCountVo> callBack);

    //关注用户
    public void requestFollow(String userId,int targetUserId, ProxyCallBack<PersonFollowResVo> callBack);

    //取消关注用户
    public void requestUnFollow(String userId,int targetUserId, ProxyCallBack<Integer> callBack);

    //获取两个人之间的关注关系 （互相 单向）
    public void getRelationWithSinglePerson(String userId, int targetUserId, ProxyCallBack<Integer> callBack);

    //旁敲通道 开启或者关闭
    public void getReverseAlert(int userId,String taggetUserId, ProxyCallBack<ReverseAlertVo> callBack);

    // 获取个人消息列表
    public void getUserMsgContentList(String userId, int type, long msgId, int count, ProxyCallBack<ContentBaseListVo> callBack);

    //打开课程开课提醒
    public void openRemind(String userId,int classId, ProxyCallBack<ClassToRemindVo> callBack);

    //关闭课程开课提醒
    public void closeRemind(String userId,int classId, ProxyCallBack<ClassToRemindVo> callBack);

    // 获取个人和我的关注关系列表
    public void getFullFocusInfo(String userId, ProxyCallBack<FullFocusVo> callBack);

    /**
     * Single-user form: one int userId yields one UserHeadInfoVo through the callback.
     */
    public void getUserHead(int userId,int type,ProxyCallBack<UserHeadInfoVo> callBack);

    /**
     * List form of getUserHead: a List of Integer ids yields a List of UserHeadInfoVo, with the
     * same int type argument as the single-user overload.
     */
    public void getUserHead(List< Integer > userIds,int type, ProxyCallBack<List<UserHeadInfoVo>> callBack);

    /**
     * The int userId, the key string, and the page and num ints are passed together; the matches
     * come back as one SearchFansVo.
     */
    public void searchFans(int userId, String key, int page, int num, ProxyCallBack<SearchFansVo> callBack);

}
