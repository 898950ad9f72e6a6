package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class ShareVO implements Serializable {

    private com.quavivik.browse.model.ShareModel shareModel;
    private String webviewtitle;
    private String uI;
    private String roomname;
    private int roomid;
    private String classname;
    private int classid;

    public com.quavivik.browse.model.ShareModel getShareModel() {
        return shareModel;
    }

    public void setShareModel(com.quavivik.browse.model.ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    public String getWebviewtitle() {
        return webviewtitle;
    }

    public void setWebviewtitle(String webviewtitle) {
        this.webviewtitle = webviewtitle;
    }

    public String getUI() {
        return uI;
    }

    public void setUI(String uI) {
        this.uI = uI;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }
}
