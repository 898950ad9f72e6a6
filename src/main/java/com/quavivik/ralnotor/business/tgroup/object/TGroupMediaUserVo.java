/*
 * Extends the group user model with one member's media state: the kind of content shown, who made
 * the change, an overlay type for the small window and whether that window was blocked. The
 * two-argument constructor is the short way to build an entry for a given user and content type.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

@DoNotStrip
public class TGroupMediaUserVo extends TGroupUserVo {

    private int operateId;  // 操作者id 只有操作字段升起才会有值
    @Deprecated
    private int playStatus;
    private int relayVideoType; // 只有小窗中叠加需要 不然一律为0
    private int reason;    // 0 不是被禁播放小窗 ， 1 被禁播放小窗
    private ContentInfo.Type type;

    /**
     * Leaves type null and every int at 0.
     */
    public TGroupMediaUserVo() {
    }

    public TGroupMediaUserVo(ContentInfo.Type type, int userId) {
        this.type = type;
        // The user id belongs to the TGroupUserVo base, so it is set through the inherited setUid
        // because this class has no field for it.
        setUid(userId);
    }

    public int getOperateId() {
        return operateId;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getRelayVideoType() {
        return relayVideoType;
    }

    public void setRelayVideoType(int relayVideoType) {
        this.relayVideoType = relayVideoType;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public ContentInfo.Type getType() {
        return type;
    }

    public void setType(ContentInfo.Type type) {
        this.type = type;
    }
}
