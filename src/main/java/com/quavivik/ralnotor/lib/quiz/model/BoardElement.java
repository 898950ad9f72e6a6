package com.quavivik.ralnotor.lib.quiz.model;

import java.io.Serializable;

/**
 * An element of a class room's board as the native engine reports it (added, sent with the board,
 * or deleted): the room, the board page, the element's id and its JSON (none for a deletion).
 * It goes with the "event_blackboard_view" broadcast.
 */
public class BoardElement implements Serializable {
    private static final long serialVersionUID = 1L;

    private int roomID;
    private int pageIndex;
    private int elementID;
    private String elementContent;

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getElementID() {
        return elementID;
    }

    public void setElementID(int elementID) {
        this.elementID = elementID;
    }

    public String getElementContent() {
        return elementContent;
    }

    public void setElementContent(String elementContent) {
        this.elementContent = elementContent;
    }
}
