package com.quavivik.ralnotor.group.space.remote.model.vo;

import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import java.io.Serializable;

/**
 * One topic a user published.
 */
public class TopicListItemVO implements Serializable {

    private long threadId;
    private int type;
    private String title;
    private String simpleContent;
    private String createdTime;
    private StatisticsVO statistics;
    private BriefVO briefTopicVO;

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public StatisticsVO getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsVO statistics) {
        this.statistics = statistics;
    }

    public BriefVO getBriefTopicVO() {
        return briefTopicVO;
    }

    public void setBriefTopicVO(BriefVO briefTopicVO) {
        this.briefTopicVO = briefTopicVO;
    }
}
