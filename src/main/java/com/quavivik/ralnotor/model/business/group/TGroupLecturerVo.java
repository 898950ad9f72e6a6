package com.quavivik.ralnotor.model.business.group;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import java.io.Serializable;

/**
 * The teacher of a small class ("lecturer" of the active info), with the short server keys.
 */
@DoNotStrip
public class TGroupLecturerVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("uid")
    private long id;
    @SerializedName("acc")
    private String loginName;
    @SerializedName("nick")
    private String userNick;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
}
