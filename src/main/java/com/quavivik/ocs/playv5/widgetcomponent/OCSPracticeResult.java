/*
 * Holds one widget's practice outcome: its courseware, its widget key and its question counts.
 * OCSPracticeWidgetModule builds it from the JSON a widget submits, and OCSPracticeAnswer stores
 * it under its courseware.
 */
package com.quavivik.ocs.playv5.widgetcomponent;

import java.io.Serializable;

public class OCSPracticeResult implements Serializable
{
    /**
     * 课件ID
     */
    private String coursewareId;

    /**
     * Widget组件标识
     */
    private String widgetKey;

    /**
     * 题目数
     */
    private int totalQuestionNum;

    /**
     * 正确题目数
     */
    private int successQuestionNum;

    /**
     * 错误题目数
     */
    private int failQuestionNum;

    public String getCourseWareId()
    {
        return coursewareId;
    }

    public void setCourseWareId(String courseWareId)
    {
        this.coursewareId = courseWareId;
    }

    public String getWidgetKey()
    {
        return widgetKey;
    }

    public void setWidgetKey(String widgetKey)
    {
        this.widgetKey = widgetKey;
    }

    public int getTotalQuestionNum()
    {
        return totalQuestionNum;
    }

    public void setTotalQuestionNum(int totalQuestionNum)
    {
        this.totalQuestionNum = totalQuestionNum;
    }

    public int getSuccesQuestionNum()
    {
        return successQuestionNum;
    }

    public void setSuccessQuestionNum(int successQuestionNum)
    {
        this.successQuestionNum = successQuestionNum;
    }

    /**
     * Only the widget key decides equality and hash, with null matching null, so two submissions
     * from one widget are equal whatever their counts; OCSPracticeAnswer.addPracticeResults relies
     * on this to update an entry instead of adding a second one.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        OCSPracticeResult that = (OCSPracticeResult) o;
        return widgetKey != null ? widgetKey.equals(that.widgetKey) : that.widgetKey == null;

    }

    @Override
    public int hashCode()
    {
        return widgetKey != null ? widgetKey.hashCode() : 0;
    }

    public int getFailQuestionNum()
    {
        return failQuestionNum;
    }

    public void setFailQuestionNum(int failQuestionNum)
    {
        this.failQuestionNum = failQuestionNum;
    }
}
