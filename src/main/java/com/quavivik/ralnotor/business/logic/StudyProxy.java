/*
 * Mixes synchronous reads of joined study data, which return values directly, with server calls
 * answered through ProxyCallBack or ServiceCallBack. Handlers take PacketBase.PublicAccountNotify
 * pushes. Read position and disturb settings are written through their own update methods.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.StudyVo;
import com.quavivik.pb.PacketBase;

import java.util.List;
import java.util.Set;

public interface StudyProxy {
    /**
     * 获取已加入的study
     * @return
     */
    public List<StudyVo> listStudy();

    /**
     * 根据studyId获取对应的study
     * @param studyID
     * @return
     */
    public StudyVo getStudyVoById(long studyID);

    /**
     * 获取已加入的停留的studyId的列表
     * @return
     */
    public List<Integer> getStudyIdList();

    public void getOfficialAccountList(boolean isTop, Set<Integer> typeSet, ProxyCallBack<Boolean> callBack);

    public void getAcquireOfficialAccountFirstUse();

    public void handleRecentStudy(boolean search, Set<Integer> typeSet, ProxyCallBack<Boolean> callback);

    /**
     * Uses ServiceCallBack instead of ProxyCallBack; paging is set by lastReadMsgId, flag and
     * pageSize.
     */
    public void getStudyMessageFromServer(long studyAccountId, long lastReadMsgId, int flag, int pageSize, ServiceCallBack<List<MessageVo>> callBack);
    
    public void updateLastReadMsgId(int studyId, long msgId);
    
    public void updateDisturbSetting(boolean accept, long studyId, ProxyCallBack<Boolean> callBack);
    
    public void handleDisturbSettingNotify(PacketBase.PublicAccountNotify notify);

    /**
     * Both notify handlers take the same PublicAccountNotify type, so the caller's dispatch alone
     * decides which one a packet reaches.
     */
    public void handleMessageResponseNotify(PacketBase.PublicAccountNotify notify);

}
