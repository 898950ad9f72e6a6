/*
 * Handles gifts in a group room: the props list, sending and receiving flowers, a user's flower
 * count, and payment order parameters. Video reward info, statistics and reward user lists are
 * keyed by video id and group id strings. Flower requests sit beside handlers for
 * RalteDorTGroupFlower messages, and gift receipt also arrives as a PacketBase.TGroupNotify.
 */
package com.quavivik.ralnotor.business.logic;

import raltedor.pb.tgroup.flower.RalteDorTGroupFlower;

import com.quavivik.ralnotor.business.tgroup.flower.object.TGroupRecvResVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.PayOrderParamVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.PropsVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.RewardUserListVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.VideoRewordInfoVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.VideoStatisticsVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.pb.PacketBase;

import java.util.List;

public interface TGroupPropsProxy {

    /**
     * 获取礼物列表
     * @param callBack
     */
    public void getPropsList(ProxyCallBack<List<PropsVo>> callBack);

    /**
     * Takes no callback, unlike requestPresentFlower and requestReceiveFlower.
     */
    public void requestIncSend(int roomId, int index);

    /**
     * Despite the notify name, the parameter is the TGroupFlowerIncSendResponse message type.
     */
    public void receiveIncSendFlowerNotify(int roomId, RalteDorTGroupFlower.TGroupFlowerIncSendResponse notify);

    /**
     * 连续送礼
     * @param roomId        房间号
     * @param goodId        礼物id
     * @param callBack
     */
    public void requestPresentFlower(int roomId, int goodId, int isInc, ProxyCallBack<Integer> callBack);

    /**
     * Notify for a presented flower, typed by its RalteDorTGroupFlower packet.
     */
    public void presentedFlowerNotify(int roomId, RalteDorTGroupFlower.TGroupFlowerPResponseentNotify notify);

    /**
     * extInt is passed on as given; the result arrives as a TGroupRecvResVo.
     */
    public void requestReceiveFlower(int roomId, int extInt, ProxyCallBack<TGroupRecvResVo> callBack);

    public void recieveFlowerNotify(int roomId, RalteDorTGroupFlower.TGroupFlowerRecvNotify notify);

    public void getUserFlower(int roomId, ProxyCallBack<Integer> callBack);

    public void getVideoRewardInfo(String videoId, String groupId, ProxyCallBack<VideoRewordInfoVo> callBack);

    public void getVideoStatistics(String videoId, String groupId, ProxyCallBack<VideoStatisticsVo> callBack);

    public void getRewardUserList(String videoId, String groupId, ProxyCallBack<RewardUserListVo> callBack);

    /**
     * Looks up payment parameters by channel key, order id and product name.
     */
    public void queryOrderPayParam(String channelKey, String orderId, String productName, ProxyCallBack<PayOrderParamVo> callBack);

    public void notifyReceiveGift(PacketBase.TGroupNotify notify);
}
