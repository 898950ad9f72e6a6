/*
 * Holds a lesson count and a reverse flag for the course catalogue; the flag stays false unless it
 * is set through the two-argument constructor or setReverse.
 */
package com.quavivik.ralnotor.weike.vo;

public class CourseCatalogueVo {

    private int lessonCount;
    private boolean isReverse=false;

    public CourseCatalogueVo(){}

    public CourseCatalogueVo(int lessonCount, boolean isReverse) {
        this.lessonCount = lessonCount;
        this.isReverse = isReverse;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public boolean isReverse() {
        return isReverse;
    }

    public void setReverse(boolean reverse) {
        isReverse = reverse;
    }
}
