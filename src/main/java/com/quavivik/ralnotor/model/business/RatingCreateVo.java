package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class RatingCreateVo implements Serializable {

    private int status;
    private String message;
    private String contentId;
    private RatingCreateInfo data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public RatingCreateInfo getData() {
        return data;
    }

    public void setData(RatingCreateInfo data) {
        this.data = data;
    }

    /** The created rating: when it was made and the score it added. */
    public static class RatingCreateInfo implements Serializable {

        private String createTime;
        private int addScore;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getAddScore() {
            return addScore;
        }

        public void setAddScore(int addScore) {
            this.addScore = addScore;
        }
    }
}
