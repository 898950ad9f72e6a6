/*
 * Holds the group detail that getGroupInfo returns, as a Gson-mapped bean that is also
 * Serializable. Each field takes the JSON key named in its @SerializedName, so a Java field can be
 * renamed freely but the annotation string must match the server key exactly. Keys missing from
 * the JSON leave the field at its Java default (0, false or null). Gson reads and writes the
 * fields directly, so getter and setter names play no part in parsing; they only serve code that
 * reads or edits the object after it is decoded.
 */
package com.quavivik.ralnotor.group.remote.vo;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo;

import java.io.Serializable;
import java.util.List;

public class GroupInfoVo implements Serializable{
    @SerializedName("avatar")
    private String avatar;

    @SerializedName("bannerImage")
    private String bannerImage;

    @SerializedName("category")
    private int category;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("creatorId")
    private int creatorId;

    @SerializedName("existSeries")
    private boolean existSeries;

    @SerializedName("groupComment")
    private String groupComment;

    /**
     * Typed int, so the JSON value must fit the int range for Gson to parse the object. GroupApi
     * methods take the id as long, which this value widens to without loss.
     */
    @SerializedName("groupId")
    private int groupId;

    @SerializedName("groupName")
    private String groupName;

    @SerializedName("hasTrailLesson")
    private boolean hasTrailLesson;

    @SerializedName("intro")
    private String intro;

    @SerializedName("introSummary")
    private String introSummary;

    /**
     * isActive, isCharge and isPublic are numeric flags kept as int, unlike the boolean isFull, so
     * callers compare them to numbers rather than testing them directly.
     */
    @SerializedName("isActive")
    private int isActive;

    @SerializedName("isCharge")
    private int isCharge;

    @SerializedName("isFull")
    private boolean isFull;

    @SerializedName("isPublic")
    private int isPublic;

    /**
     * Kept as long so all 64 bits of the mask survive parsing; an int field would reject values
     * past 32 bits.
     */
    @SerializedName("memberAppBitMask")
    private long memberAppBitMask;

    @SerializedName("memberCount")
    private int memberCount;

    @SerializedName("memberLive")
    private int memberLive;

    @SerializedName("openType")
    private int openType;

    @SerializedName("owner")
    private int owner;

    @SerializedName("ownerNickName")
    private String ownerNickName;

    /**
     * Parsed into a float, which holds about seven significant digits, so a price like 19.99 is
     * stored as the nearest float value; compare it with care and format it for display.
     */
    @SerializedName("price")
    private float price;

    @SerializedName("productId")
    private int productId;

    /**
     * The JSON key promote fills promoteVo; the differing field name matters only to Java code.
     */
    @SerializedName("promote")
    private PromoteVo promoteVo;

    /**
     * Decoded as SellPoint items, the same type SellPointVo lists, so a group's points and the
     * full selectable list share one shape. Unlike SellPointVo's list, this one stays null when
     * the key is absent.
     */
    @SerializedName("sellPoint")
    private List<SellPointVo.SellPoint> sellPoints;

    /**
     * tags is a single string while tagList holds GroupSaleTagVo objects. Both are read from
     * separate keys, and neither is derived from the other here.
     */
    @SerializedName("tags")
    private String tags;

    @SerializedName("userIdentity")
    private int userIdentity;

    @SerializedName("userLimit")
    private int userLimit;

    @SerializedName("userProtection")
    private int userProtection;

    @SerializedName("verifyType")
    private int verifyType;

    @SerializedName("isEditable")
    private boolean isEditable;

    /**
     * Gson builds the object through the implicit no-arg constructor, so this initializer runs
     * before parsing and a missing key leaves false.
     */
    @SerializedName("isAuditing")
    private boolean isAuditing = false;
    @SerializedName("tagList")
    private List<GroupSaleTagVo> tagList;

    @SerializedName("biCategoryId")
    private int biCategoryId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public boolean isExistSeries() {
        return existSeries;
    }

    public void setExistSeries(boolean existSeries) {
        this.existSeries = existSeries;
    }

    public String getGroupComment() {
        return groupComment;
    }

    public void setGroupComment(String groupComment) {
        this.groupComment = groupComment;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Named with a get prefix rather than is, unlike the other boolean accessors; the name has no
     * effect on JSON mapping.
     */
    public boolean getHasTrailLesson() {
        return hasTrailLesson;
    }

    public void setHasTrailLesson(boolean hasTrailLesson) {
        this.hasTrailLesson = hasTrailLesson;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public boolean isFull() {
        return isFull;
    }

    /**
     * Writes the isFull field; the setter drops the is prefix, as setPublic, setEditable and
     * setAuditing do.
     */
    public void setFull(boolean full) {
        isFull = full;
    }

    /**
     * Returns the int flag despite the is prefix, so callers must compare the number rather than
     * use it as a boolean.
     */
    public int isPublic() {
        return isPublic;
    }

    public void setPublic(int Public) {
        isPublic = Public;
    }

    public long getMemberAppBitMask() {
        return memberAppBitMask;
    }

    public void setMemberAppBitMask(long memberAppBitMask) {
        this.memberAppBitMask = memberAppBitMask;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getMemberLive() {
        return memberLive;
    }

    public void setMemberLive(int memberLive) {
        this.memberLive = memberLive;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getOwnerNickName() {
        return ownerNickName;
    }

    public void setOwnerNickName(String ownerNickName) {
        this.ownerNickName = ownerNickName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public PromoteVo getPromoteVo() {
        return promoteVo;
    }

    public void setPromoteVo(PromoteVo promoteVo) {
        this.promoteVo = promoteVo;
    }

    public List<SellPointVo.SellPoint> getSellPoints() {
        return sellPoints;
    }

    public void setSellPoints(List<SellPointVo.SellPoint> sellPoints) {
        this.sellPoints = sellPoints;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public int getUserLimit() {
        return userLimit;
    }

    public void setUserLimit(int userLimit) {
        this.userLimit = userLimit;
    }

    public int getUserProtection() {
        return userProtection;
    }

    public void setUserProtection(int userProtection) {
        this.userProtection = userProtection;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public String getIntroSummary() {
        return introSummary;
    }

    public void setIntroSummary(String introSummary) {
        this.introSummary = introSummary;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setAuditing(boolean auditing) {
        isAuditing = auditing;
    }

    public boolean isAuditing() {
        return isAuditing;
    }

    public void setBiCategoryId(int biCategoryId) {
        this.biCategoryId = biCategoryId;
    }

    public int getBiCategoryId() {
        return biCategoryId;
    }

    public void setTagList(List<GroupSaleTagVo> tagList) {
        this.tagList = tagList;
    }

    public List<GroupSaleTagVo> getTagList() {
        return tagList;
    }
}
