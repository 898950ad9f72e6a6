/*
 * Carries the inputs for the rating section of the course list as one leaf group: the rated
 * business id and type, the creator id, a title, a source, the subscription flag and the rating
 * data model. Every field is set and read back as is, with no checks or defaults beyond the Java
 * zero values.
 */
package com.quavivik.ralnotor.course.vo;

import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;
import com.quavivik.hsrating.limited.RatingLimitedModel;

/**
 * 评价
 */
public class CourseDetailRateVo extends CourseBaseGroupVo {

    private long businessID; //业务ID
    private int  businessType;   //评价业务类型
    private int  createUserId;   //创建者id
    private String title;    //评价标题
    private String sourceUrl;    //来源
    private boolean isCourseSubscribe;  //是否订阅
    /**
     * Null until setRatingLimitedModel is called; the setter keeps the passed object itself, so
     * later changes to that model show through here.
     */
    private RatingLimitedModel ratingLimitedModel;   //评价数据

    public long getBusinessID() {
        return businessID;
    }

    public void setBusinessID(long businessID) {
        this.businessID = businessID;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public boolean isCourseSubscribe() {
        return isCourseSubscribe;
    }

    public void setCourseSubscribe(boolean subscribe) {
        isCourseSubscribe = subscribe;
    }

    public RatingLimitedModel getRatingLimitedModel() {
        return ratingLimitedModel;
    }

    public void setRatingLimitedModel(RatingLimitedModel ratingLimitedModel) {
        this.ratingLimitedModel = ratingLimitedModel;
    }

    /**
     * Leaf group with zero children that cannot expand, so no child index is in range and this
     * method yields null for any index.
     */
    @Override
    public LessonInfoVo getChildAt(int i) {
        return null;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }
}
