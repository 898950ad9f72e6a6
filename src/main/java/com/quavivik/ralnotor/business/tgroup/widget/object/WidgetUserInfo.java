package com.quavivik.ralnotor.business.tgroup.widget.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A user as a widget page gets it.
 */
@DoNotStrip
public class WidgetUserInfo {

    private int id;
    private String name;
    private String nickName;
    private String avatar;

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

    public void setAvater(String avatar) {
        this.avatar = avatar;
    }
}
