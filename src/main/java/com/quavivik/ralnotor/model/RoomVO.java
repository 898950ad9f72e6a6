package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class RoomVO implements Serializable {

    private int eventID;
    private String langs;
    private int roomID;
    private String eventStartTime;
    private int online;
    private String roomName;
    private String eventName;
    private String descripton;
    private java.util.Map<String, String> imgCoverDic;
    private String imgCoverBase;
    private int iD;
    private boolean collect;
    private boolean hot;
    private String icon;
    private String summary;
    private boolean top;
    private String eventEndTime;
    private String webUrl;
    private boolean grary;

    public int getEventID() {
        return eventID;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public String getLangs() {
        return langs;
    }

    public void setLangs(String langs) {
        this.langs = langs;
    }

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public String getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getDescripton() {
        return descripton;
    }

    public void setDescripton(String descripton) {
        this.descripton = descripton;
    }

    public java.util.Map<String, String> getImgCoverDic() {
        return imgCoverDic;
    }

    public void setImgCoverDic(java.util.Map<String, String> imgCoverDic) {
        this.imgCoverDic = imgCoverDic;
    }

    public String getImgCoverBase() {
        return imgCoverBase;
    }

    public void setImgCoverBase(String imgCoverBase) {
        this.imgCoverBase = imgCoverBase;
    }

    public int getID() {
        return iD;
    }

    public void setID(int iD) {
        this.iD = iD;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public boolean isGrary() {
        return grary;
    }

    public void setGrary(boolean grary) {
        this.grary = grary;
    }
}
