package com.quavivik.hsrating.model;

import java.io.Serializable;
import java.util.List;

/**
 * One user's rating of a content: stars, comment, tags, the replies to it and whether it is stuck
 * to the top of the list. Dates are UTC strings ("yyyy-MM-dd'T'HH:mm:ss...").
 */
public class Rating implements Serializable {
    private long id;
    private float star;
    private String comment;
    private String createDate;
    private String lastUpdateDate;
    private boolean stick;
    private Creator creator;
    private List<RatingReply> replies;
    private List<RatingTag> tags;
    /** Whether the list shows all of its tags; view state, not sent. */
    private transient boolean expanded;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public boolean isStick() {
        return stick;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public List<RatingReply> getReplies() {
        return replies;
    }

    public void setReplies(List<RatingReply> replies) {
        this.replies = replies;
    }

    public List<RatingTag> getTags() {
        return tags;
    }

    public void setTags(List<RatingTag> tags) {
        this.tags = tags;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * A reply to this rating, by hujiangid (the content's creator when it is the teacher's reply).
     */
    public class RatingReply implements Serializable {
        private String content;
        private long hujiangid;
        private String createDate;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getHujiangid() {
            return hujiangid;
        }

        public void setHujiangid(long hujiangid) {
            this.hujiangid = hujiangid;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
