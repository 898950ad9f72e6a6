package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The cards of a lesson.
 */
public class CardListVo implements Serializable {
    private List<CardVo> items;

    public List<CardVo> getItems() {
        return items;
    }
}
