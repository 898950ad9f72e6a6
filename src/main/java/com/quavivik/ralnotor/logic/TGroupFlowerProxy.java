/*
 * Declares flower exchange within a room: requests that send, present or receive flowers; handlers
 * for the matching protobuf responses and notifications; and a per-room check of whether sending
 * is allowed.
 */
package com.quavivik.ralnotor.logic;

import raltedor.pb.tgroup.flower.RalteDorTGroupFlower;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.module.tgroup.flower.object.TGroupRecvResVo;

public interface TGroupFlowerProxy {

	public void requestIncSend(int roomId, int public_id);

	void getUserFlower(int roomId, ProxyCallBack<Integer> proxyCallBack);

	/**
	 * Takes the target id, the flower count and the room id, in that order; the Integer outcome
	 * comes back through the callback.
	 */
	public void requestPresentFlower(int targetId, int flowerNumber, int roomId, ProxyCallBack<Integer> proxyCallBack);

	public void requestReceiveFlower(int flowerId, int roomId, ProxyCallBack<TGroupRecvResVo> proxyCallBack);

	public void receiveIncSendFlowerNotify(int roomId, RalteDorTGroupFlower.TGroupFlowerIncSendResponse response);

	public void presentedFlowerNotify(int roomId, RalteDorTGroupFlower.TGroupFlowerPResponseentNotify response);

	public void recieveFlowerNotify(int roomId, RalteDorTGroupFlower.TGroupFlowerRecvNotify response);
	
	/**
	 * 是否允许发花
	 */
	public boolean isAllowSendFlower(int roomID);

}
