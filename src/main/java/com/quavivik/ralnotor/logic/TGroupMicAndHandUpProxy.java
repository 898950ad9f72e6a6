/*
 * Declares the room's mic queue, hand-up list and multi-video list. Mic and hand-up handlers each
 * take a room id and the matching protobuf message. Requests to join or leave the mic queue, or to
 * raise or lower a hand, answer with an Integer through a callback. List fetches deliver view
 * objects through callbacks.
 */
package com.quavivik.ralnotor.logic;

import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.module.tgroup.object.TGroupHandListVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMicListVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupVideoListVo;
import com.quavivik.pb.PacketBase;

public interface TGroupMicAndHandUpProxy {

	// 麦序变化通知//
	public void micChangeNotify(int roomId, RalteDorTGroupMicList.TGroupMicChangeNotify mTGroupMicChangeNotify);

	// 上下麦通知//
	public void micUpNotify(int groudId, RalteDorTGroupMicList.TGroupMicAddMeNotify mTGroupMicAddMeNotify);

	/**
	 * Counterpart of micUpNotify; takes the room id and the TGroupMicDelMeNotify message.
	 */
	public void micDownNotify(int groudId, RalteDorTGroupMicList.TGroupMicDelMeNotify mTGroupMicDelMeNotify);

	/**
	 * This handler and micDownOtherNotify take the AddOther and DelOther messages, as opposed to
	 * the AddMe and DelMe pair above.
	 */
	public void micUpOtherNotify(int groudId, RalteDorTGroupMicList.TGroupMicAddOtherNotify mTGroupMicAddOtherNotify);

	public void micDownOtherNotify(int groudId, RalteDorTGroupMicList.TGroupMicDelOtherNotify mTGroupMicDelOtherNotify);

	/**
	 * Takes the TGroupMicMoveNotify message for the given room id.
	 */
	public void micMoveNotify(int groudId, RalteDorTGroupMicList.TGroupMicMoveNotify mTGroupMicMoveNotify);

	// 管理员清空麦序通知//
	public void micClearedNotify(int groudId, RalteDorTGroupMicList.TGroupMicClearNotify mTGroupMicClearNotify);

	// 超时下麦通知//
	public void micTimeOutNotify(int groudId, RalteDorTGroupMicList.TGroupMicTimeoutNotify mTGroupMicTimeoutNotify);

	// 被抱麦请求上麦通知//
	public void micUpRequestNotify(int groudId, RalteDorTGroupMicList.TGroupMicAddOtherCheckRequestNotify mTGroupMicAddOtherCheckRequestNotify);

	// 举手列表发生变化//
	public void handUpNotify(int groudId, RalteDorTGroupHandUp.TGroupHandupAddNotify mTGroupHandupAddNotify);

	/**
	 * Counterpart of handUpNotify; takes the TGroupHandupDelNotify message.
	 */
	public void handDownNotify(int groudId, RalteDorTGroupHandUp.TGroupHandupDelNotify mTGroupHandupDelNotify);

	// 教师清空举手通知//
	public void handUpClearedNotify(int groudId, RalteDorTGroupHandUp.TGroupHandupClearNotify mTGroupHandupClearNotify);

	// 举手
	/**
	 * 网络请求举手
	 * @param groupId 房间id
	 * @param proxyCallBack 举手成功回调
	 */
	public void handUp(final int groupId, final int teacherId, ProxyCallBack<Integer> proxyCallBack);

	/**
	 * 网络请求放下举手
	 * @param groupId 房间id
	 * @param proxyCallBack 取消举手成功回调
	 */
	public void handDown(final int groupId, ProxyCallBack<Integer> proxyCallBack);

	// 上麦
	public void micUp(int groupId, ProxyCallBack<Integer> proxyCallBack);
	
	// 下麦
	public void micDown(int groupId, ProxyCallBack<Integer> proxyCallBack);

	// 多视频
	public void notifyAddMultipleVideo(PacketBase.TGroupNotify vPacket);

	/**
	 * Like notifyAddMultipleVideo, this handler and the two below receive the outer
	 * PacketBase.TGroupNotify packet rather than an already extracted message, so no room id is
	 * passed separately.
	 */
	public void notifyDelMultipleByOtherVideo(PacketBase.TGroupNotify vPacket);

	/**
	 * Distinguished from the previous handler only by name, "BySelf" versus "ByOther"; both take
	 * the same packet type.
	 */
	public void notifyDelMultipleBySelfVideo(PacketBase.TGroupNotify vPacket);

	/**
	 * Takes the same packet type as the other multi-video handlers, for the list-reset
	 * notification.
	 */
	public void notifyMultipleVideoListResetNotify(PacketBase.TGroupNotify vPacket);

	/**
	 * 获得麦序列表
	 * @param groupId 私人直播间id
	 * @param proxyCallBack 获取列表成功回调
	 */
	public void getMicList(final int groupId, ProxyCallBack<TGroupMicListVo> proxyCallBack);
	
	/**
	 * 获得举手列表
	 * @param groupId 私人直播间id
	 * @param proxyCallBack 获取列表成功回调
	 */
	public void getHandUpList(final int groupId, ProxyCallBack<TGroupHandListVo> proxyCallBack);
	
	/**
	 * 获得视频列表
	 * @param groupId 私人直播间id
	 * @param proxyCallBack 获取列表成功回调
	 */
	public void getVideoList(final int groupId, ProxyCallBack<TGroupVideoListVo> proxyCallBack);

}
