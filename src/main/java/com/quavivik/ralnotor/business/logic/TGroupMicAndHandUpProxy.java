/*
 * Splits into request methods and notify handlers. Requests are keyed by room or activity id and
 * report an Integer or a list value object through ProxyCallBack. Notify handlers receive pushed
 * protobuf messages. Mic and hand-up handlers also get the room id. The multiple-video handlers
 * get only a PacketBase.TGroupNotify.
 */
package com.quavivik.ralnotor.business.logic;

import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList;

import com.quavivik.ralnotor.business.tgroup.object.TGroupActiveUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupHandListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoListVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;

import java.util.List;

public interface TGroupMicAndHandUpProxy {
    //上麦
    public void micUp(int roomId, ProxyCallBack<Integer> callBack);

    //下麦
    public void micDown(int roomId, ProxyCallBack<Integer> callBack);

    //强制给其他人上麦
    public void micAddOther(int activeId, int userId, ProxyCallBack<Integer> callBack);

    //强制给其他人下麦
    public void micDelOther(int activeId, int userId, ProxyCallBack<Integer> callBack);

    //获取麦上人
    public void getMicList(int roomId, ProxyCallBack<TGroupMicListVo> callBack);

    /**
     * Keyed by activeId, as are micAddOther and micDelOther, while the other mic requests take a
     * roomId.
     */
    public void getVideoList(int activeId, ProxyCallBack<TGroupVideoListVo> callBack);

    //获取举手列表
    public void getHandUpList(int roomId, ProxyCallBack<TGroupHandListVo> callBack);

    //举手
    public void handUp(int roomId, int delayStart, ProxyCallBack<Integer> callBack);

    //获取邀请列表
    public void getInviteList(int roomId, ProxyCallBack<List<TGroupActiveUserVo>> callBack);

    //邀请音视频
    public void inviteVideo(int roomId, int callCancel, ProxyCallBack<Integer> callBack);

    //取消上麦
    public void cancelMicInvite(int roomId, int callCancel, ProxyCallBack<Integer> callBack);

    //取消音视频
    public void cancelVideoInvite(int roomId, int delayStart, ProxyCallBack<Integer> callBack);

    //取消举手
    public void handDown(int roomId, ProxyCallBack<Integer> callBack);

    //同意音视频
    public void answerInviteVideo(int roomId, int agree, ProxyCallBack<Integer> callBack);

    //结束音视频
    public void finishLocalVideoAndVoice(int roomId, ProxyCallBack<Integer> callBack);

    //视频转语音
    public void convertToVoice(int roomId, ProxyCallBack<Integer> callBack);

    //请求将他人移下视频
    public void requestMoveOtherVideoOff(int roomId, int userId, ProxyCallBack<Integer> callBack);


    /**
     * The invite notify uses a PacketTGroup type, while the other mic notifies use
     * RalteDorTGroupMicList types.
     */
    public void notifyTGroupInviteMic(int roomId, PacketTGroup.TGroupMicAddInviteNtf info);
    /**
     * Takes the AddOther check-request message, a type distinct from the AddOther notify that
     * micUpOtherNotify handles.
     */
    public void micUpRequestNotify(int roomId, RalteDorTGroupMicList.TGroupMicAddOtherCheckRequestNotify info);
    public void micUpOtherNotify(int roomId, RalteDorTGroupMicList.TGroupMicAddOtherNotify info);
    /**
     * Handles the DelMe message; micDownOtherNotify below handles DelOther.
     */
    public void micDownNotify(int roomId, RalteDorTGroupMicList.TGroupMicDelMeNotify info);
    public void micDownOtherNotify(int roomId, RalteDorTGroupMicList.TGroupMicDelOtherNotify info);
    public void micChangeNotify(int roomId, RalteDorTGroupMicList.TGroupMicChangeNotify info);
    public void micClearedNotify(int roomId, RalteDorTGroupMicList.TGroupMicClearNotify info);
    public void micTimeOutNotify(int roomId, RalteDorTGroupMicList.TGroupMicTimeoutNotify info);
    public void micMoveNotify(int roomId, RalteDorTGroupMicList.TGroupMicMoveNotify info);
    /**
     * Takes the AddMe message, the counterpart of the AddOther message in micUpOtherNotify.
     */
    public void micUpNotify(int roomId, RalteDorTGroupMicList.TGroupMicAddMeNotify info);
    /**
     * The hand-up notifies take RalteDorTGroupHandUp packet types.
     */
    public void handUpNotify(int roomId, RalteDorTGroupHandUp.TGroupHandupAddNotify info);
    public void handUpClearedNotify(int roomId, RalteDorTGroupHandUp.TGroupHandupClearNotify info);
    /**
     * Takes the Del message, pairing with the Add message in handUpNotify and the Clear message in
     * handUpClearedNotify.
     */
    public void handDownNotify(int roomId, RalteDorTGroupHandUp.TGroupHandupDelNotify info);

    /**
     * The multiple-video handlers take no room id, so any room context has to come from the packet
     * itself.
     */
    public void notifyAddMultipleVideo(PacketBase.TGroupNotify ntfData);

    public void notifyMultipleVideoListResetNotify(PacketBase.TGroupNotify info);

    public void notifyDelMultipleByOtherVideo(PacketBase.TGroupNotify info);

    /**
     * Removal by self and removal by another arrive as separate handlers with the same parameter
     * type, so the caller's dispatch decides which applies.
     */
    public void notifyDelMultipleBySelfVideo(PacketBase.TGroupNotify info);

}
