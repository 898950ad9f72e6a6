/*
 * Drives PPT presentation in a room. It requests whiteboard elements by page, the current
 * demonstration, interaction settings and users, and sends animation messages. It also takes in
 * pushed page turns, whiteboard changes, demonstration start and stop, and laser-pen events.
 * Interaction-setting and animation pushes arrive as a PacketBase.TGroupNotify without a room id.
 */
package com.quavivik.ralnotor.business.logic;

import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT;

import com.quavivik.ralnotor.business.tgroup.ppt.object.PPTInteractUserVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.pb.PacketBase;

public interface TGroupPptProxy {

    //活动播放ppt翻页
    public void notifyTGroupPptTurnPage(int roomId, RalteDorTGroupPPT.TGroupPptTurnPageNotify notify);

    //获取ppt白板内容
    public void getPptWbElements(int roomId, int pageIndex);

    //ppt白板推送内容
    public void responsePptWbElements(int roomId, RalteDorTGroupPPT.TGroupPptWbElementsResponse notify);

    //ppt白板新增元素
    public void notifyPptWbAddElement(int roomId, RalteDorTGroupPPT.TGroupPptWbAddElementNotify notify);

    //ppt白板删除元素
    public void notifyPptWbDelElement(int roomId, RalteDorTGroupPPT.TGroupPptWbDelElementNotify notify);

    //ppt白板清空元素
    public void notifyPptWbClearElement(int roomId, RalteDorTGroupPPT.TGroupPptWbClearElementsNotify notify);

    //活动开始演示ppt
    public void notifyPptStartDemonstrate(int roomId, RalteDorTGroupPPT.TGroupPptStartDemonstrateNotify notify);

    /**
     * Same room id plus typed RalteDorTGroupPPT packet pattern as the notifies above.
     */
    public void notifyPptStopDemonstrate(int roomId, RalteDorTGroupPPT.TGroupPptStopDemonstrateNotify notify);
    public void notifyPptWbUseLaserPen(int roomId, RalteDorTGroupPPT.TGroupPptWbUseLaserPenNotify notify);

    public void notifyPptInteractSet(PacketBase.TGroupNotify notify);

    /**
     * Like getPptWbElements, takes no callback, so the method returns nothing to the caller.
     */
    public void getPptDemonstrate(int roomId);

    /**
     * The Integer result comes through the callback; sourceType and enableType are passed on as
     * given.
     */
    public void requestPptInteractSet(int roomId, int sourceType, int enableType, ProxyCallBack<Integer> callBack);

    public void requestPptInteractUserList(int roomId, ProxyCallBack<PPTInteractUserVo> pptInteractUserVoProxyCallBack);

    //ppt动画消息推送
    public void requestSendPptAnimationMsg(int roomId, String ackStr);
    /**
     * Inbound counterpart of requestSendPptAnimationMsg, carried as a generic TGroupNotify rather
     * than a typed PPT message.
     */
    public void notifyPptAnimationMsg(PacketBase.TGroupNotify tGroupNovtify);
}
