package com.quavivik.ralnotor.model.business;

import java.io.Serializable;
import java.util.List;

public class RatingVo implements Serializable {

    private int status;
    private String message;
    private RatingInfo data;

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

    public RatingInfo getData() {
        return data;
    }

    public void setData(RatingInfo data) {
        this.data = data;
    }

    /**
     * The rating summary of a content: average and sum of stars, how many rated it, the signed-in
     * user's own rating, its tags and the rated video. Created through a RatingVo
     * ({@code ratingVo.new RatingInfo()}).
     */
    public class RatingInfo implements Serializable {

        private float starAvg;
        private float starSum;
        private int ratingCount;
        private boolean rated;
        private int score;
        private UserRatingInfo userRatingInfo;
        private List<RatingTagInfo> tags;
        private List<RatingTagInfo> allTags;
        private RatingVideoInfo ratingVideo;

        public float getStarAvg() {
            return starAvg;
        }

        public void setStarAvg(float starAvg) {
            this.starAvg = starAvg;
        }

        public float getStarSum() {
            return starSum;
        }

        public void setStarSum(float starSum) {
            this.starSum = starSum;
        }

        public int getRatingCount() {
            return ratingCount;
        }

        public void setRatingCount(int ratingCount) {
            this.ratingCount = ratingCount;
        }

        public boolean isRated() {
            return rated;
        }

        public void setRated(boolean rated) {
            this.rated = rated;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public UserRatingInfo getUserRatingInfo() {
            return userRatingInfo;
        }

        public void setUserRatingInfo(UserRatingInfo userRatingInfo) {
            this.userRatingInfo = userRatingInfo;
        }

        public List<RatingTagInfo> getTags() {
            return tags;
        }

        public void setTags(List<RatingTagInfo> tags) {
            this.tags = tags;
        }

        public List<RatingTagInfo> getAllTags() {
            return allTags;
        }

        public void setAllTags(List<RatingTagInfo> allTags) {
            this.allTags = allTags;
        }

        public RatingVideoInfo getRatingVideo() {
            return ratingVideo;
        }

        public void setRatingVideo(RatingVideoInfo ratingVideo) {
            this.ratingVideo = ratingVideo;
        }
    }

    /** The rated video: its id, name and the id of the user who made it. */
    public static class RatingVideoInfo implements Serializable {

        private String videoId;
        private String videoName;
        private long videoUserId;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public long getVideoUserId() {
            return videoUserId;
        }

        public void setVideoUserId(long videoUserId) {
            this.videoUserId = videoUserId;
        }
    }
}
