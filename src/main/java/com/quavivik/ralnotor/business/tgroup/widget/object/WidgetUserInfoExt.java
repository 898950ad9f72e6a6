package com.quavivik.ralnotor.business.tgroup.widget.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A user of the live as a widget page gets it, with the hand and microphone state.
 */
@DoNotStrip
public class WidgetUserInfoExt {

    private int id;
    private String name;
    private String nickName;
    private String displayName;
    private String avatar;
    private boolean handUp;
    private boolean onMic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHandUp(boolean handUp) {
        this.handUp = handUp;
    }

    public void setOnMic(boolean onMic) {
        this.onMic = onMic;
    }
}
