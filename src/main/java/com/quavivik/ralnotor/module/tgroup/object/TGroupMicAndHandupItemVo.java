/*
 * Describes one entry in a list of microphone and hand-up users, bundling the user, an item type,
 * display flags, an optional external View, a voice volume level and a content type. equals and
 * hashCode treat two entries as the same when they hold equal users with the same content type, so
 * hash-based collections and list lookups match entries on that pair. The user type comes from the
 * model.business.group package, not from this package's TGroupUserVo.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import android.view.View;

import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.module.tgroup.live.model.ContentInfo;

public class TGroupMicAndHandupItemVo {

    private TGroupUserVo userVo;
    private int itemType;
    private boolean isSwitched;
    /**
     * Holds a live Android View, so the entry keeps that view reachable for as long as the entry
     * itself is referenced.
     */
    private View externalView;
    // 语音音量大小值
    private int voiceVolumeValue;

    private boolean willShowFollow;

    private ContentInfo.Type contentInfoType;
    private boolean hasSmallVideo;

    private boolean hasWBAuthority;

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
        isSwitched = switched;
    }

    public View getExternalView() {
        return externalView;
    }

    public void setExternalView(View externalView) {
        this.externalView = externalView;
    }

    public int getVoiceVolumeValue() {
        return voiceVolumeValue;
    }

    public void setVoiceVolumeValue(int voiceVolumeValue) {
        this.voiceVolumeValue = voiceVolumeValue;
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

    public boolean hasWBAuthority() {
        return hasWBAuthority;
    }

    public void setWBAuthority(boolean wbAuthority) {
        this.hasWBAuthority = wbAuthority;
    }

    @Override
    public boolean equals(Object obj) {
        // An entry is equal only when its own userVo is non-null, equals the other's userVo, and
        // both content types are the same reference; when this userVo is null the result is false
        // whatever the other entry holds.
        if (obj instanceof TGroupMicAndHandupItemVo) {
            TGroupMicAndHandupItemVo otherObj = (TGroupMicAndHandupItemVo) obj;
            if (userVo != null) {
                return userVo.equals(otherObj.getUserVo()) && contentInfoType == otherObj.contentInfoType;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the content type, so entries that equals treats as equal always share a
        // hash, while entries for different users with the same type land in the same bucket.
        return contentInfoType != null ? contentInfoType.hashCode() : 0;
    }
}
