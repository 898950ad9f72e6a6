/*
 * Extends a group user, through TGroupUserVo, with four independent flags: hand, mic, video and
 * invite video. A mutable holder: each flag has its own getter and setter, and no method links one
 * flag to another.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

@DoNotStrip
public class TGroupActiveUserVo extends TGroupUserVo {

    /**
     * All four flags default to false until their setters run. The setters drop the "is" prefix
     * from the field names: setHand, setMic, setVideo and setInviteVideo.
     */
    private boolean isHand;
    private boolean isMic;
    private boolean isVideo;
    private boolean isInviteVideo;

    public TGroupActiveUserVo() {
        super();
    }

    public boolean isHand() {
        return isHand;
    }

    public void setHand(boolean isHand) {
        this.isHand = isHand;
    }

    public boolean isMic() {
        return isMic;
    }

    public void setMic(boolean isMic) {
        this.isMic = isMic;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public boolean isInviteVideo() {
        return isInviteVideo;
    }

    public void setInviteVideo(boolean isInviteVideo) {
        this.isInviteVideo = isInviteVideo;
    }
}
