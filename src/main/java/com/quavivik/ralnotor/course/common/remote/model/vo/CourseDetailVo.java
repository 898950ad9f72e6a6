package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A course as its detail page, the study page and the teacher's edit page show it.
 * courseStatus 10 is published; userCourseStatus 1 means the user has the course.
 */
public class CourseDetailVo extends BaseCourseVo implements Serializable {
    private int courseType;
    private Long categoryId;
    private CategoryVo category;
    private String courseIntro;
    private String courseTarget;
    private String suitableCrowds;
    private int courseProgress;
    private int createUserId;
    private CreateUserInfo createUserInfo;
    private String coursePrice;
    private boolean charge;
    private String sellPoint;
    private int effectiveType;
    private String effectiveEndTime;
    private String userExpiredTime;
    private int anytimeLearnDays;
    private int entryCount;
    private int lessonCount;
    private int finishLessonCount;
    private double lessonMinDuration;
    private int uvCount;
    private int userCourseStatus;
    private boolean enableCache;
    private boolean hasSubscribe;
    private List<TagVo> tags;
    private List<GroupRecommendVo> recommendation;

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public CategoryVo getCategory() {
        return category;
    }

    public String getCourseIntro() {
        return courseIntro;
    }

    public String getCourseTarget() {
        return courseTarget;
    }

    public void setCourseTarget(String courseTarget) {
        this.courseTarget = courseTarget;
    }

    public String getSuitableCrowds() {
        return suitableCrowds;
    }

    public void setSuitableCrowds(String suitableCrowds) {
        this.suitableCrowds = suitableCrowds;
    }

    public int getCourseProgress() {
        return courseProgress;
    }

    public void setCourseProgress(int courseProgress) {
        this.courseProgress = courseProgress;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public CreateUserInfo getCreateUserInfo() {
        return createUserInfo;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public boolean isCharge() {
        return charge;
    }

    public String getSellPoint() {
        return sellPoint;
    }

    public int getEffectiveType() {
        return effectiveType;
    }

    public String getEffectiveEndTime() {
        return effectiveEndTime;
    }

    public String getUserExpiredTime() {
        return userExpiredTime;
    }

    public int getAnytimeLearnDays() {
        return anytimeLearnDays;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public int getFinishLessonCount() {
        return finishLessonCount;
    }

    public double getLessonMinDuration() {
        return lessonMinDuration;
    }

    public int getUvCount() {
        return uvCount;
    }

    public int getUserCourseStatus() {
        return userCourseStatus;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public boolean isHasSubscribe() {
        return hasSubscribe;
    }

    public void setHasSubscribe(boolean hasSubscribe) {
        this.hasSubscribe = hasSubscribe;
    }

    public List<TagVo> getTags() {
        return tags;
    }

    public void setTags(List<TagVo> tags) {
        this.tags = tags;
    }

    public List<GroupRecommendVo> getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(List<GroupRecommendVo> recommendation) {
        this.recommendation = recommendation;
    }

    /**
     * The course's creator as the detail page shows it.
     */
    public static class CreateUserInfo implements Serializable {
        private long userId;
        private String userName;
        private String nickName;
        private String avatar;

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
