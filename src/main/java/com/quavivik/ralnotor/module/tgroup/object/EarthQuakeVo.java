package com.quavivik.ralnotor.module.tgroup.object;

/**
 * 直播间收到的地震预警（通用变更通知类型 20 的 JSON）：标题、发布单位、时间与内容
 */
public class EarthQuakeVo {

    private String title;
    private String publisher;
    private String date;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
