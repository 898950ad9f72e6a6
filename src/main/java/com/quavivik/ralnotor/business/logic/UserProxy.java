/*
 * Declares the user contract of this client: reading and writing locally stored user info, sending
 * requests to the server, and taking pushed packets. Request methods return void. Some hand their
 * result to a ProxyCallBack; others take none, so their caller gets no direct answer. Methods
 * named notify accept incoming packets, either the shared PacketBase.UserInfoNotify or a specific
 * PacketUser or RalteDorIMUserInfo type. Store methods return a boolean for the write, or else the
 * found UserInfoVo, id set or map.
 */
package com.quavivik.ralnotor.business.logic;

import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.quavivik.ralnotor.business.logic.object.RecentListItemVo;
import com.quavivik.ralnotor.business.logic.object.UserRecentListVo;
import com.quavivik.ralnotor.business.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.business.tgroup.object.PatchGroupVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.user.PacketUser;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户信息
 * 
 */
public interface UserProxy
{
    /**
     * 用户基本信息本地表进库
     */
    boolean insertUser(UserInfoVo param);

    /**
     * 用户基本信息批量入库
     * 
     * @param param
     * @return
     */
    boolean insertOrUpdateUser(List<UserSimpleInfo> param);

    /**
     * 用户基本信息列表批量入库
     * 
     * @param vos
     * @return
     */
    boolean batchInsertUserInfoVoList(List<UserInfoVo> vos);

    /**
     * 用户基本信息本地表更新
     */
    boolean updateUser(UserInfoVo param);

    /**
     * 用户基本信息表查询单个用户
     */
    UserInfoVo findUser(int id);

    /**
     * 用户基本信息表进库或更新
     */
    boolean insertOrUpdateUser(UserInfoVo userInfoVo);

    /**
     * 用户基本信息表进库或更新
     */
    boolean insertOrUpdateUser(int userId, String nickName, String signature);

    /**
     * 用户ID set
     * 
     * @return
     */
    public Set<Long> getUserIdSet();
    
    /**
     * 根据多个账号查询UserInfoVo
     * 
     * @param accounts
     */
    Map<Integer, UserInfoVo> queryUserList(List<String> accounts);
    
    /**
     * 获取用户的nickName
     */
    public String getUserNickName(long userId);
    
    /**
     * 获取用户的nickName
     */
    public String getUserNickName(String userId);
    
    /**
     * 修改用户昵称
     * @param newNickName
     * @param callback
     */
    public void modifyUserNickName(String newNickName, ProxyCallBack<Boolean> callback);

    /**
     * 消息通知-订阅节目变更
     * 
     * @param packet
     */
    void notifyMySubscribeChange(PacketBase.UserInfoNotify packet);
    
    /**
     * 请求mysop
     */
    void requestMyCourseSubscribeChange();
    
    /**
     * 请求点播变更
     */
    void requestMyProgramSubscribeChange();

    /**
     * 拉取群禁言列表
     */
    void requestGroupMuteList();

    /**
     * 群禁言推送的回调
     * 
     * @param response
     */
    void notifySetGroupMute(RalteDorIMUserInfo.SetMuteGroupResponse response);

    /**
     * 群禁言设置
     * 
     * @param groupId
     */
    void setGroupMute(int muteStatus, long groupId);

    /**
     * Turns the group's message notifications off (isMute) or on at the server; the answer comes
     * through the callback and the mute setting's observers.
     */
    void requestGroupSetMute(long groupId, boolean isMute, ProxyCallBack<Boolean> callBack);

    /**
     * 请求flower计数
     */
    void requestUserFlowerCount(final ProxyCallBack<Integer> callback);

    /**
     * flower计数变更通知
     * 
     * @param packet
     */
    void userFlowerChangedNotify(RalteDorIMUserInfo.FlowerChnageNotify packet);

    /**
     * 设置是否接受消息
     * 
     * @param enable
     * @param callback
     */
    void setMessageReceive(boolean enable, ProxyCallBack<Boolean> callback);

    /**
     * 请求用户个人信息
     */
    public void requestUserInfo(int userId, ProxyCallBack<Boolean> callback);

    /**
     * 获取消息流水列表
     */
    public void requestGetRecentList(boolean notifyUi, ProxyCallBack<UserRecentListVo> callback);
    
    /**
     * 添加消息流水
     * @param items
     * @param callBack
     */
    public void requestAddUserInfo2RecentList(List<RecentListItemVo> items, ProxyCallBack<Boolean> callBack);
    
    /**
     * 删除消息流水
     */
    public void requestDelRecentItem(int cat, int channelId, int channelSubId);

    
    /**
     * Takes a pushed PacketBase.UserInfoNotify, the same packet type that notifyMySubscribeChange,
     * notifyAddTopMessage and notifyDelTopMessage accept, and returns nothing to the caller.
     */
    public void notifyGetRecentList(PacketBase.UserInfoNotify packet);
    /**
     * Has the same signature shape as notifyGetRecentList, so the two differ only in how an
     * implementation reads the packet.
     */
    public void notifyDelRecentItem(PacketBase.UserInfoNotify packet);

    /**
     * 增加置顶消息
     * 
     * @param category
     * @param itemId
     * @param callback
     */
    public void requestAddTopMessage(MessageVo.CATEGORY category, long itemId, ProxyCallBack<Boolean> callback);

    /**
     * 删除置顶消息
     * 
     * @param category
     * @param itemId
     * @param callback 
     */
    public void requestDelTopMessage(MessageVo.CATEGORY category, long itemId, ProxyCallBack<Boolean> callback);

    /**
     * 消息通知-增加置顶消息
     * 
     * @param packet
     */
    public void notifyAddTopMessage(PacketBase.UserInfoNotify packet);
    
    /**
     * 消息通知-删除置顶消息
     * 
     * @param packet
     */
    public void notifyDelTopMessage(PacketBase.UserInfoNotify packet);
    /**
     * 拉取离线消息包
     */
    public void requestOfflineMessage();
    
    /**
     * 拉取置顶列表
     */
    void requestTopMessageInfo();
    
    /**
     * Pages the favorite stickers with three values, pageNo, pageIndex and pageSize. The callback
     * gets the raw PacketUser.UserInfoMyStickersRsp rather than a converted value object, so
     * callers read the protobuf fields themselves.
     */
    public void requestMyFavoriteStickers(final int pageNo, final int pageIndex, int pageSize, 
    		final ProxyCallBack<PacketUser.UserInfoMyStickersRsp> callback);
    
    /**
     * Accepts the shared PacketBase.UserInfoNotify, whereas the add and delete sticker pushes
     * below arrive as their own PacketUser types.
     */
    public void notifyStickerMessage(PacketBase.UserInfoNotify notify);
    
    /**
     * Takes a PacketUser.UserInfoAddStickerNtf directly, with no wrapping UserInfoNotify.
     */
    public void notifyStickerAdd(PacketUser.UserInfoAddStickerNtf notify);
    
    /**
     * Takes a PacketUser.UserInfoDelStickerNtf directly, in the same way that notifyStickerAdd
     * takes its own notify type.
     */
    public void notifyStickerDelete(PacketUser.UserInfoDelStickerNtf notify);
    
    /**
     * Identifies the sticker by kindId and stickerId and also passes its URL; the callback reports
     * the outcome only as a Boolean.
     */
    public void addFavoriteSticker(int kindId, int stickerId, String stickerUrl,
    		final ProxyCallBack<Boolean> callback);
    
    /**
     * Removes several stickers in one call, given their ids. A single Boolean in the callback
     * covers the whole list, so results for each id are not reported.
     */
    public void deleteMyFavoriteStickers(List<Integer> stickerIds, 
    		final ProxyCallBack<Boolean> callback);
    
	/**
	 * 获取同步免提模式状态
	 */
	public void synchronizeAudioMode(ProxyCallBack<Integer> callback);
	
	/**
	 * 获取同步免提模式状态
	 */
	public void synchronizeAudioMode(int userId, ProxyCallBack<Integer> callback);
	
	/** 更新心情
	 */
	void updateMood(int userId, String mood);
	
	/** 更新用户昵称
	 */
	@Deprecated
	void updateNickName(int userId, String nickName);
	
	/** 更新群组最近联系人信息
	 */
	void getUserRecentGuestGroup(ProxyCallBack<List<PatchGroupVo>> callback);
	
	/**
	 * 获取最近联系人信息
	 */
	void getUserRecentGuestGroupVo(ProxyCallBack<List<GroupVo>> callback);
	
	/** 获取最近联系和群组信息
	 */
	void getUserRecentAndUserGroup(boolean requestNet, ProxyCallBack<Boolean> callback);
	
}
