/*
 * Serializable data holder that pairs a like type with a list of LikeTagVo tags. The type is a
 * plain int that is expected to match one of the four LIKE_TYPE constants declared below.
 */
package com.quavivik.ralnotor.model.business;

import java.io.Serializable;
import java.util.List;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class UserLikeTagsVo implements Serializable {

    private static final long serialVersionUID = 2864127764212408422L;

    /**
     * 学生
     */
    public static final int LIKE_TYPE_STUDENT = 1;
    /**
     * 工作人士
     */
    public static final int LIKE_TYPE_WORKER = 2;
    /**
     * 家长
     */
    public static final int LIKE_TYPE_PARENT = 3;
    /**
     * 自由人
     */
    public static final int LIKE_TYPE_FREE_PERSON = 4;

    /**
     * The type is kept as a raw int, so setLikeType accepts any value; nothing in this class
     * checks it against the constants 1 to 4.
     */
    private int likeType;

    private List<LikeTagVo> tags;


    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public List<LikeTagVo> getTags() {
        return tags;
    }

    public void setTags(List<LikeTagVo> tags) {
        this.tags = tags;
    }
}
