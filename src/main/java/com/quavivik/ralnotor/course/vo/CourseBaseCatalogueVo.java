/*
 * Catalogue group for the expandable course list: it carries a catalogue id, name, index and shelf
 * flag and exposes its lessons as the group's children. The adapter reads getChildCount and
 * getChildAt to lay out lesson rows under the group.
 */
package com.quavivik.ralnotor.course.vo;

import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;
import com.quavivik.common.util.ArrayUtils;

import java.util.List;

/**
 * 课程目录基类
 */
public class CourseBaseCatalogueVo extends CourseBaseGroupVo {

    private long               courseCatalogueId;  //课程目录id
    private String             courseCatalogueName;    //课程目录name
    private List<LessonInfoVo> lessonInfoVos;    //课时
    /**
     * Defaults to true and is read only through getExpandable, while the overridden isExpandable
     * below answers true for every catalogue.
     */
    private boolean            isExpandable = true;      //是否可展开
    private boolean            isOnShelf;     //是否上架

    private int catalogueIndex; //目录索引

    public long getCourseCatalogueId() {
        return courseCatalogueId;
    }

    public void setCourseCatalogueId(long courseCatalogueId) {
        this.courseCatalogueId = courseCatalogueId;
    }

    public String getCourseCatalogueName() {
        return courseCatalogueName;
    }

    public void setCourseCatalogueName(String courseCatalogueName) {
        this.courseCatalogueName = courseCatalogueName;
    }

    public List<LessonInfoVo> getLessonInfoVos() {
        return lessonInfoVos;
    }

    public void setLessonInfoVos(List<LessonInfoVo> lessonInfoVos) {
        this.lessonInfoVos = lessonInfoVos;
    }

    @Override
    public int getChildCount() {
        // A list that ArrayUtils.isEmpty reports as empty counts as zero children; three lessons
        // give 3.
        return ArrayUtils.isEmpty(lessonInfoVos) ? 0 : lessonInfoVos.size();
    }

    @Override
    public LessonInfoVo getChildAt(int i) {
        // The index must lie between 0 and getChildCount() minus one; with no lesson list there is
        // no valid index.
        return lessonInfoVos.get(i);
    }

    public void setExpandable(boolean isExpandable) {
        this.isExpandable = isExpandable;
    }

    public boolean getExpandable() {
        return isExpandable;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    public boolean isOnShelf() {
        return isOnShelf;
    }

    public void setOnShelf(boolean onShelf) {
        isOnShelf = onShelf;
    }

    public int getCatalogueIndex() {
        return catalogueIndex;
    }

    public void setCatalogueIndex(int catalogueIndex) {
        this.catalogueIndex = catalogueIndex;
    }
}
