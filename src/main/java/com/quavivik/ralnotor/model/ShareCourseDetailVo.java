/*
 * Serializable holder for five text values about a shareable course (title, content, image link,
 * share link and detail), each read and written through a plain getter and setter with no checks,
 * so null and empty strings pass through unchanged.
 */
package com.quavivik.ralnotor.model;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

@DoNotStrip
public class ShareCourseDetailVo implements Serializable {

    /**
     * Fixed stream id; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -8306000535089287721L;

    String Title;
    String Content;
    String ImgUrl;
    String ShareUrl;
    String Detail;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }
}
