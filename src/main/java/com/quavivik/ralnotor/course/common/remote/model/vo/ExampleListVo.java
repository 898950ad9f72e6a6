package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of example courses.
 */
public class ExampleListVo implements Serializable {
    private List<ExampleVo> items;
    private boolean nextPage;

    public List<ExampleVo> getItems() {
        return items;
    }

    public boolean isNextPage() {
        return nextPage;
    }
}
