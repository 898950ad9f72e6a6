/*
 * Holds a list of LikeTagVo entries behind a getter and setter; the list stays null until it is
 * set.
 */
package com.quavivik.ralnotor.model.business;

import java.util.List;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class LikeTagsVo {
    private List<LikeTagVo> tags;

    public List<LikeTagVo> getTags() {
        return tags;
    }

    public void setTags(List<LikeTagVo> tags) {
        this.tags = tags;
    }
}
