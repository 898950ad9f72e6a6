package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The cards of a lesson to save.
 */
public class CreateCardRequestVo implements Serializable {
    private long lessonId;
    private List<CardVo> cardList;

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setCardList(List<CardVo> cardList) {
        this.cardList = cardList;
    }
}
