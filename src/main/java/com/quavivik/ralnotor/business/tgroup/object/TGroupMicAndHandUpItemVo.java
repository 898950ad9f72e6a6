/*
 * Models one entry in the on-mic area, pairing a group user with the kind of content they share
 * and UI state such as volume, the follow button, and the mic and small-window flags. Two entries
 * count as the same when they hold equal users and the same content type, so in a set or a lookup
 * that uses equals and hashCode one user can appear once for each content type. It is
 * Serializable, but the attached View is transient and does not survive serialization.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import android.view.View;

import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import java.io.Serializable;

/**
 * @Description: 上麦/摄像头/屏幕共享item model
 */
@DoNotStrip
public class TGroupMicAndHandUpItemVo implements Serializable {
    private int voiceVolumeValue;                       //声音大小值
    private TGroupUserVo userVo;                        //用户信息
    private ContentInfo.Type contentInfoType;   // 用户上麦类型（音频、视频、共享屏幕）
    /**
     * itemType is a plain int set by callers; this class gives its values no meaning.
     */
    private int itemType;                               //item类型
    private boolean isSwitched = false;         // 他人上麦后，是否处于互动式
    private boolean isSilent = false;           // 被禁麦
    private boolean willShowFollow = false;     // 是否需要显示关注按钮
    private boolean hasMic = false;             // 是否有麦
    private boolean hasSmallVideo = false;      // 是否存在小窗
    /**
     * Has no initializer but, as a boolean field, still starts false like the flags above.
     */
    private boolean hasAuthority;               // 是否有权限
    /**
     * Marked transient so Java serialization skips it; a deserialized item has externalView null
     * and needs a view set again.
     */
    private transient View externalView = null; // 渲染该item的界面（如果有的话），非java层数据字段
    private String avatar;

    public TGroupUserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(TGroupUserVo userVo) {
        this.userVo = userVo;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isSwitched() {
        return isSwitched;
    }

    public void setSwitched(boolean switched) {
        this.isSwitched = switched;
    }

    public View getExternalView() {
        return externalView;
    }

    public void setExternalView(View externalView) {
        this.externalView = externalView;
    }

    /**
     * 获取音量大小值
     */
    public int getVoiceVolumeValue() {
        return voiceVolumeValue;
    }

    public void setVoiceVolumeValue(int volumeValue) {
        this.voiceVolumeValue = volumeValue;
    }

    public boolean isWillShowFollow() {
        return willShowFollow;
    }

    public void setWillShowFollow(boolean willShowFollow) {
        this.willShowFollow = willShowFollow;
    }

    public ContentInfo.Type getContentInfoType() {
        return contentInfoType;
    }

    public void setContentInfoType(ContentInfo.Type contentInfoType) {
        this.contentInfoType = contentInfoType;
    }

    public boolean isHasSmallVideo() {
        return hasSmallVideo;
    }

    public void setHasSmallVideo(boolean hasSmallVideo) {
        this.hasSmallVideo = hasSmallVideo;
    }

    public boolean hasAuthority() {
        return hasAuthority;
    }

    public void setAuthority(boolean authority) {
        hasAuthority = authority;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Equality needs a non-null userVo on this side that equals the other's user by
     * TGroupUserVo.equals, and the same contentInfoType compared with ==; an item whose userVo is
     * null compares unequal to every object. For example, the same user on audio and on video
     * gives two unequal items, while two video items for that user are equal even when their
     * volume or flags differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TGroupMicAndHandUpItemVo) {
            TGroupMicAndHandUpItemVo other = (TGroupMicAndHandUpItemVo) obj;
            if (userVo != null && userVo.equals(other.getUserVo()) && contentInfoType == other.contentInfoType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only contentInfoType is hashed, so the result agrees with equals whatever TGroupUserVo defines.
        return contentInfoType != null ? contentInfoType.hashCode() : 0;
    }

    public boolean isHasMic() {
        return hasMic;
    }

    public void setHasMic(boolean hasMic) {
        this.hasMic = hasMic;
    }

    public boolean isSilent() {
        return isSilent;
    }

    public void setSilent(boolean silent) {
        isSilent = silent;
    }
}
