package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * Whether the schedule tab shows its red dot: the server sends "showDot" as text ("true" or not),
 * which the app turns into the flag that the tabs read.
 */
@DoNotStrip
public class UserDotStatusVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("showDot")
    private String showDot;

    private transient boolean isShowDot;

    /** The server's text, null until an answer was read. */
    public String getShowDot() {
        return showDot;
    }

    public boolean isShowDot() {
        return isShowDot;
    }

    public void setShowDot(boolean showDot) {
        this.isShowDot = showDot;
    }
}
