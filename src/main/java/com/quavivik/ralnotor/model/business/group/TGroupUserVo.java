package com.quavivik.ralnotor.model.business.group;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.UserAvatarVo;
import java.io.Serializable;
import java.util.List;

/**
 * A member of a class room, with the server's short keys: uid, account, nick name, the nick name
 * in the group, identity (role) and title, avatars and status.
 */
@DoNotStrip
public class TGroupUserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int uid;
    private String acc;
    private String nick;
    private String gnick;
    private int identity;
    private String title;
    private int status;
    private List<UserAvatarVo> avatars;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getGnick() {
        return gnick;
    }

    public void setGnick(String gnick) {
        this.gnick = gnick;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<UserAvatarVo> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<UserAvatarVo> avatars) {
        this.avatars = avatars;
    }
}
