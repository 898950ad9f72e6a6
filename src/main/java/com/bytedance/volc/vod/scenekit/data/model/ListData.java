/*
 * Holds one feed entry decoded from JSON. Gson's @SerializedName ties each field to the JSON key
 * of the same name, and the class is exposed both through plain getters and setters and as an
 * adapter Item. Nested data lives in UserInfo, SmallGroupInfo and three lists of other model
 * types. These are held by reference, so a getter hands out the stored object itself. Serializable
 * lets an instance travel whole through Java serialization, which works only while every non-null
 * nested object is serializable too.
 */
package com.bytedance.volc.vod.scenekit.data.model;

import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListData implements Serializable, Item {

    /**
     * Gson fills fields by reflection, so a key missing from the JSON leaves its field at the Java
     * default: null for strings, lists and objects, 0 for counts, false for flags.
     */
    @SerializedName("content")
    private String content;
    @SerializedName("collectCount")
    private long collectCount;
    /**
     * Unlike id, collectId is read as a double, so a whole JSON number such as 42 arrives as 42.0.
     */
    @SerializedName("collectId")
    private double collectId;
    @SerializedName("commentCount")
    private long commentCount;
    @SerializedName("cover")
    private String cover;
    @SerializedName("createUserInfo")
    private UserInfo createUserInfo;
    @SerializedName("follow")
    private long follow;
    @SerializedName("id")
    private long id;
    @SerializedName("imageList")
    private List<ImageList> imageList;
    /**
     * Gson binds this key to the field directly, so the isCollect()/setCollect(...) accessor names
     * play no part in parsing; the same holds for isFollowed and isPraise.
     */
    @SerializedName("isCollect")
    private boolean isCollect;
    @SerializedName("isFollowed")
    private boolean isFollowed;
    @SerializedName("isPraise")
    private boolean isPraise;
    @SerializedName("praiseCount")
    private long praiseCount;
    @SerializedName("shareCount")
    private long shareCount;
    @SerializedName("smallGroupInfo")
    private SmallGroupInfo smallGroupInfo;
    @SerializedName("spuList")
    private List<SpuList> spuList;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private long type;
    @SerializedName("videoRspList")
    private List<VideoRspList> videoRspList;
    @SerializedName("videoType")
    private long videoType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(long collectCount) {
        this.collectCount = collectCount;
    }

    public double getCollectId() {
        return collectId;
    }

    public void setCollectId(double collectId) {
        this.collectId = collectId;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public UserInfo getCreateUserInfo() {
        return createUserInfo;
    }

    public void setCreateUserInfo(UserInfo createUserInfo) {
        this.createUserInfo = createUserInfo;
    }

    public long getFollow() {
        return follow;
    }

    public void setFollow(long follow) {
        this.follow = follow;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through it
     * changes this entry; it is null when the key was absent.
     */
    public List<ImageList> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageList> imageList) {
        this.imageList = imageList;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public long getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public SmallGroupInfo getSmallGroupInfo() {
        return smallGroupInfo;
    }

    public void setSmallGroupInfo(SmallGroupInfo smallGroupInfo) {
        this.smallGroupInfo = smallGroupInfo;
    }

    public List<SpuList> getSpuList() {
        return spuList;
    }

    public void setSpuList(List<SpuList> spuList) {
        this.spuList = spuList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public List<VideoRspList> getVideoRspList() {
        return videoRspList;
    }

    public void setVideoRspList(List<VideoRspList> videoRspList) {
        this.videoRspList = videoRspList;
    }

    public long getVideoType() {
        return videoType;
    }

    public void setVideoType(long videoType) {
        this.videoType = videoType;
    }

    /**
     * Reports 0 for every instance whatever its type or videoType, so code choosing a layout by
     * itemType() treats all ListData entries alike.
     */
    @Override
    public int itemType() {
        return 0;
    }


}
