package com.quavivik.ralnotor.logic;

import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.vo.UserInfoVo;
import com.quavivik.pb.PacketBase;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * UserProxy
 */
public interface UserProxy {

    /**
     * 根据用户UserId查找对应的user对象
     * 
     * @param userId 用户user的主键userId
     * @return 返回对应的user对象
     */
    public UserInfoVo findUser(final int userId);

    /**
     * 更新用户的资料信息
     * 
     * @param user
     * @return
     */
    public boolean updateUser(final UserInfoVo user);

    /**
     * 更新或插入用户的基本信息
     * 
     * @param userId
     * @param name
     * @param iconUrl
     * @return
     */
    public boolean insertOrUpdateUser(final int userId, final String name, final String iconUrl);

    /**
     * 更新或插入用户的信息
     * 
     * @param user
     * @return
     */
    public boolean insertOrUpdateUser(final UserInfoVo user);

    /**
     * 更新或插入用户的信息
     * 
     * @param listAll
     * @return
     */
    public boolean insertOrUpdateUser(final List<UserSimpleInfo> listAll);

    /**
     * 保持用户的信息入本地数据库
     * 
     * @param user
     * @return 插入成功返回true,否则为false
     */
    public boolean insertUser(final UserInfoVo user);

    /**
     * 根据用户UserId查找对应的User对象
     * 
     * @param accountList
     * @return
     */
    public Map<Integer, UserInfoVo> queryUserList(final List<String> accountList);

    /**
     * 批量插入用户信息
     * 
     * @param lst
     * @return
     */
    public boolean batchInsertUserInfoVoList(final List<UserInfoVo> lst);

    /**
     * 修改用户昵称
     * 
     * @param nickname 新的昵称
     * @param callback 回调
     */
    public void modifyUserNickName(String nickname, ProxyCallBack<Boolean> callback);

    /**
     * 查询用户的鲜花数目
     * 
     * @param callBack
     */
    public void requestUserFlowerCount(ProxyCallBack<Integer> callBack);

    /**
     * 服务器通知鲜花改变
     * 
     * @param notify
     */
    public void userFlowerChangedNotify(final RalteDorIMUserInfo.FlowerChnageNotify notify);

    /**
     * 请求离线消息
     */
    public void requestOfflineMessage();

    /**
     * 请求用户信息
     * 
     * @param buddyId
     * @param callBack
     */
    public void requestUserInfo(final int buddyId, final ProxyCallBack<Boolean> callBack);

    /***
     * 请求学习圈变化
     */
    public void requestStudyCircleChange();

    /**
     * 服务器通知
     * 
     * @param responsePacket
     */
    public void notifyStudyCircleChange(PacketBase.UserInfoNotify responsePacket);

    /**
     * 设置群组禁言
     * 
     * @param flag
     * @param groupId
     */
    public void setGroupMute(final int flag, final long groupId);

    /**
     * 在用户进入自己所在的组时，请求组禁言的信息
     */
    public void requestGroupMuteList();

    /**
     * 服务器通知禁言
     * 
     * @param response
     */
    public void notifySetGroupMute(RalteDorIMUserInfo.SetMuteGroupResponse response);

    /**
     * 获取所有用户的uid
     * 
     * @return
     */
    public Set<Long> getUserIdSet();

    /**
     * 修改用户信息的昵称字段
     * 
     * @param userId
     * @param nickName
     */
    @Deprecated
    public void updateNickName(int userId, String nickName);
    
    /**
     * 根据用户id获取对应的昵称
     * @param userId
     * @return
     */
    String getUserNickName(long userId);
    /**
     * 根据用户account获取对应的昵称
     * @param account
     * @return
     */
    String getUserNickName(String account);
    
    /**
     * 更新用户本地的mood
     * @param userId
     * @param mood
     */
    public void updateMood(int userId, String mood);
}
