package com.quavivik.ralnotor.model.business.group;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import java.io.Serializable;

/**
 * One size of a member's avatar: its url and its size in pixels.
 */
@DoNotStrip
public class UserAvatarVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String avatar;
    private int size;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
