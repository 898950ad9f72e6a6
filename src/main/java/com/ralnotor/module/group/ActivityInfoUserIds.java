package com.ralnotor.module.group;

/** The users on the activity's relay, sale, white board, courseware, video and answer card **/
public final class ActivityInfoUserIds {

    /*package*/ final long relay;

    /*package*/ final long liveSeller;

    /*package*/ final long whiteBoard;

    /*package*/ final long ppt;

    /*package*/ final long video;

    /*package*/ final long answerCard;

    public ActivityInfoUserIds(
            long relay,
            long liveSeller,
            long whiteBoard,
            long ppt,
            long video) {
        this(relay, liveSeller, whiteBoard, ppt, video, 0);
    }

    public ActivityInfoUserIds(
            long relay,
            long liveSeller,
            long whiteBoard,
            long ppt,
            long video,
            long answerCard) {
        this.relay = relay;
        this.liveSeller = liveSeller;
        this.whiteBoard = whiteBoard;
        this.ppt = ppt;
        this.video = video;
        this.answerCard = answerCard;
    }

    public long getRelay() {
        return relay;
    }

    public long getLiveSeller() {
        return liveSeller;
    }

    public long getWhiteBoard() {
        return whiteBoard;
    }

    public long getPpt() {
        return ppt;
    }

    public long getVideo() {
        return video;
    }

    /** The user whose answer card is open; 0 when none is. */
    public long getAnswerCard() {
        return answerCard;
    }

    @Override
    public String toString() {
        return "ActivityInfoUserIds{" + "relay=" + relay + "," + "liveSeller=" + liveSeller + "," + "whiteBoard=" + whiteBoard + "," + "ppt=" + ppt + "," + "video=" + video + "," + "answerCard=" + answerCard + "}";
    }
}
