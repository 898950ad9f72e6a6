package com.quavivik.ocs.playv5.model;

/**
 * One entry of the story stack: the story, the page the learner was on and the play time there.
 */
public class StoryHistory {

    public String storyId;

    public int pageIndex;

    public long time;

    public StoryHistory(String storyId, int pageIndex, long time) {
        this.storyId = storyId;
        this.pageIndex = pageIndex;
        this.time = time;
    }
}
