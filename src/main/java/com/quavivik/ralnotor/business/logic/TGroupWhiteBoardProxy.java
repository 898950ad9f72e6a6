/*
 * Declares whiteboard and Ppt element requests plus handlers for whiteboard pushes. Element adds
 * and deletes take a type and deliver a TGroupWBDrawInfo through the callback, with separate Wb
 * and Ppt methods for each. requestWBElements takes no callback, and responseWBElements is the
 * member that accepts the decoded TGroupWbElementsResponse.
 */
package com.quavivik.ralnotor.business.logic;

import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard;

import com.quavivik.ralnotor.business.logic.object.TGroupWBAuthorizedInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupWBDrawInfo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.pb.PacketBase;

import java.util.List;

public interface TGroupWhiteBoardProxy {
    // 请求白板内容
    void requestWBElements(int groupId, int type);

    // 白板授权
    void requestWBAuthorized(int groupId, ProxyCallBack<TGroupWBAuthorizedInfo> callback);

    // 白板演示
    void requestWBDemonstrate(int groupId);

    // 请求添加圈
    void requestWbAddElement(int groupId, int type, String content, ProxyCallBack<TGroupWBDrawInfo> callback);

    /**
     * Deletes one whiteboard element, chosen by type and int id; the add counterpart takes content
     * instead of an id.
     */
    void requestWbDelElement(int groupId, int type, int id, ProxyCallBack<TGroupWBDrawInfo> callback);

    /**
     * Fetches the ids of the current whiteboard elements as a List of Integer.
     */
    void requestWbElementIds(int groupId, ProxyCallBack<List<Integer>> callback);

    /**
     * Ppt counterpart of requestWbElementIds, delivering element ids as a List of Integer.
     */
    void requestPptElementIds(int groupId, ProxyCallBack<List<Integer>> callback);

    // 请求添加圈
    void requestPptAddElement(int groupId, int type, String content, ProxyCallBack<TGroupWBDrawInfo> callback);

    /**
     * Ppt counterpart of requestWbDelElement, with the same type and id parameters.
     */
    void requestPptDelElement(int groupId, int type, int id, ProxyCallBack<TGroupWBDrawInfo> callback);

    // 白板授权通知
    void notifyWBAuthorize(final PacketBase.TGroupNotify notify);

    // id是  userId 。
    // 白板取消授权通知
    void notifyWBDeAuthorize(final PacketBase.TGroupNotify notify);

    // 回复白板内容
    void responseWBElements(int groupId, RalteDorTGroupWhiteBoard.TGroupWbElementsResponse notify);

    /**
     * Handles the decoded add-element push with an int group id; notifyWBDelElement below handles
     * removals.
     */
    void notifyWBAddElement(int groupId, RalteDorTGroupWhiteBoard.TGroupWbAddElementNotify notify);

    // 删除 白板 通知
    void notifyWBDelElement(int groupId, RalteDorTGroupWhiteBoard.TGroupWbDelElementNotify notify);

    // 白板清除
    void notifyWBClearElements(int groupId, RalteDorTGroupWhiteBoard.TGroupWbClearElementsNotify notify);

    // 开始 教师 讲解
    void notifyWBStartDemonstrate(int groupId, RalteDorTGroupWhiteBoard.TGroupWbStartDemonstrateNotify notify);

    // 结束 教师 讲解
    void notifyWBStopDemonstrate(int groupId, RalteDorTGroupWhiteBoard.TGroupWbStopDemonstrateNotify notify);

    // 白板新增页 通知
    void notifyWBAddPage(int groupId, RalteDorTGroupWhiteBoard.TGroupWbAddPageNotify notify);

    // 删除 白板 页 通知
    void notifyWBDelPage(int groupId, RalteDorTGroupWhiteBoard.TGroupWbDelPageNotify notify);

    // 白板翻页
    void notifyWBTurnPage(int groupId, RalteDorTGroupWhiteBoard.TGroupWbTurnPageNotify notify);

    // 使用白板激光笔
    void notifyWBUseLaserPen(int groupId, RalteDorTGroupWhiteBoard.TGroupWbUseLaserPenNotify notify);

}
