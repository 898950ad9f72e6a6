package com.quavivik.ralnotor.square.ui;

/**
 * One video of the "more videos" list under a video post: the post it opens, its cover, title and
 * author, its counts and the viewer's like and collect state (changed in place when the viewer
 * taps them), and the video that plays.
 */
public class VideoRelatedItem {
    private final String dynamicId;
    private final String thumbnailUrl;
    private final String title;
    private final String authorName;
    private final String authorAvatarUrl;
    private int likeCount;
    private int starCount;
    private final int commentCount;
    private boolean liked;
    private boolean collected;
    private final int type;
    private final String userId;
    private String videoUrl;
    private String videoId;
    private int duration;

    public VideoRelatedItem(String dynamicId, String thumbnailUrl, String title, String authorName,
                            String authorAvatarUrl, int likeCount, int starCount, int commentCount,
                            boolean liked, boolean collected, int type, String userId) {
        this.dynamicId = dynamicId;
        this.thumbnailUrl = thumbnailUrl == null ? "" : thumbnailUrl;
        this.title = title;
        this.authorName = authorName;
        this.authorAvatarUrl = authorAvatarUrl == null ? "" : authorAvatarUrl;
        this.likeCount = likeCount;
        this.starCount = starCount;
        this.commentCount = commentCount;
        this.liked = liked;
        this.collected = collected;
        this.type = type;
        this.userId = userId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorAvatarUrl() {
        return authorAvatarUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
