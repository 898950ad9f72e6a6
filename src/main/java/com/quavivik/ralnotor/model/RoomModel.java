package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class RoomModel implements Serializable {

    private String roomData;

    public String getRoomData() {
        return roomData;
    }

    public void setRoomData(String roomData) {
        this.roomData = roomData;
    }
}
