package com.ralnotor.module.newwidget;

/** A user's answer to the quiz **/
public final class GroupNewWidgetQuizSelectedUserItem {

    public GroupNewWidgetQuizSelectedUserItem() {
    }

    @Override
    public String toString() {
        return "GroupNewWidgetQuizSelectedUserItem{}";
    }
}
