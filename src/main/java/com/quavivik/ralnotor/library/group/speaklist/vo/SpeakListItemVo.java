package com.quavivik.ralnotor.library.group.speaklist.vo;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * One entry of the class room's speak list, or one change of it: the user, how the user may speak
 * (speakType, bit flags of audio and video) and, in a notification, the operation (1 add, 2
 * remove, 3 set, 4 clear). The JSON names are those of the room's speak notifications
 * (SpeakChangeNotify).
 */
@DoNotStrip
public class SpeakListItemVo {

    @SerializedName("operate_type")
    private int operateType;

    @SerializedName("speak_type")
    private int speakType;

    @SerializedName("userid")
    private int userId;

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getSpeakType() {
        return speakType;
    }

    public void setSpeakType(int speakType) {
        this.speakType = speakType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
