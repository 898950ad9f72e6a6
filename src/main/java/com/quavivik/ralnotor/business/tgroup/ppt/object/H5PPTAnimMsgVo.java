package com.quavivik.ralnotor.business.tgroup.ppt.object;

/**
 * An animation step of an H5 courseware that the teacher played.
 */
public class H5PPTAnimMsgVo {

    private int operatorId;
    private String msg;

    public H5PPTAnimMsgVo(int operatorId, String msg) {
        this.operatorId = operatorId;
        this.msg = msg;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public String getMsg() {
        return msg;
    }
}
