package com.quavivik.ralnotor.business.group.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

/**
 * The head of a group's content page, as the server answers it (im/v1.1/group/{groupId}/content_list):
 * the board's items, the recommended video, the user's last study record, the course tag, the
 * punch-in (daka) activity, the group's seller and whether the group's lessons may be cached.
 */
@DoNotStrip
public class GroupContentBoardVo {

    private List<BoardItem> boardList;
    private RecommendItem recommendVideo;
    private RecordItem recordHistory;
    private BoardCourseItem boardCourseItem;
    private BoardPunchItem dakaInfo;
    private Seller seller;
    /** 1 when the group's lessons may be downloaded */
    private int enableCache = 1;

    public List<BoardItem> getBoardList() {
        return boardList;
    }

    public RecommendItem getRecommendVideo() {
        return recommendVideo;
    }

    public void setRecommendVideo(RecommendItem recommendVideo) {
        this.recommendVideo = recommendVideo;
    }

    public RecordItem getRecordHistory() {
        return recordHistory;
    }

    public void setRecordHistory(RecordItem recordHistory) {
        this.recordHistory = recordHistory;
    }

    public BoardCourseItem getBoardCourseItem() {
        return boardCourseItem;
    }

    public void setBoardCourseItem(BoardCourseItem boardCourseItem) {
        this.boardCourseItem = boardCourseItem;
    }

    public BoardPunchItem getDakaInfo() {
        return dakaInfo;
    }

    public Seller getSeller() {
        return seller;
    }

    public int getEnableCache() {
        return enableCache;
    }

    /** An item on the board: a content of the group (its type says which) or a web page. */
    @DoNotStrip
    public static class BoardItem {
        /** -1 for a row that holds no content (a hint or a filler) */
        private long contentId;
        private String contentName;
        private int contentType;
        private String url;

        public long getContentId() {
            return contentId;
        }

        public void setContentId(long contentId) {
            this.contentId = contentId;
        }

        public String getContentName() {
            return contentName;
        }

        public void setContentName(String contentName) {
            this.contentName = contentName;
        }

        public int getContentType() {
            return contentType;
        }

        public String getUrl() {
            return url;
        }
    }

    /** The recommended video: a live program before, during or after its live. */
    @DoNotStrip
    public static class RecommendItem {
        public static final int LIVE_STATUS_FORECAST = 0;
        public static final int LIVE_STATUS_LIVING = 10;

        private long contentId;
        private String contentName;
        private String coverUrl;
        private int liveStatus;
        private int liveCount;
        /** 0 before the live, 1 once its time is past */
        private int blockStatus;
        private String forecastStartDate;
        private String forecastEndDate;
        /** 1 when the user has reserved the live */
        private int reserveStatus;
        private long createUserId;

        public long getContentId() {
            return contentId;
        }

        public void setContentId(long contentId) {
            this.contentId = contentId;
        }

        public String getContentName() {
            return contentName;
        }

        public void setContentName(String contentName) {
            this.contentName = contentName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public boolean isInLiving() {
            return liveStatus == LIVE_STATUS_LIVING;
        }

        public int getLiveCount() {
            return liveCount;
        }

        public int getBlockStatus() {
            return blockStatus;
        }

        public String getForecastStartDate() {
            return forecastStartDate;
        }

        public void setForecastStartDate(String forecastStartDate) {
            this.forecastStartDate = forecastStartDate;
        }

        public String getForecastEndDate() {
            return forecastEndDate;
        }

        public void setForecastEndDate(String forecastEndDate) {
            this.forecastEndDate = forecastEndDate;
        }

        public boolean isReserved() {
            return reserveStatus == 1;
        }

        public void setReserveStatus(int reserveStatus) {
            this.reserveStatus = reserveStatus;
        }

        public long getCreateUserId() {
            return createUserId;
        }
    }

    /** The content the user studied last. */
    @DoNotStrip
    public static class RecordItem {
        private long contentId;
        private String contentName;
        /** 1 a program, else an article */
        private int contentType;

        public long getContentId() {
            return contentId;
        }

        public void setContentId(long contentId) {
            this.contentId = contentId;
        }

        public String getContentName() {
            return contentName;
        }

        public void setContentName(String contentName) {
            this.contentName = contentName;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }
    }

    /** The course tag: how many series the group's course has, and whether all are shown. */
    @DoNotStrip
    public static class BoardCourseItem {
        private int seriesCount;
        private boolean showAllSeries;

        public int getSeriesCount() {
            return seriesCount;
        }

        public void setSeriesCount(int seriesCount) {
            this.seriesCount = seriesCount;
        }

        public boolean isShowAllSeries() {
            return showAllSeries;
        }

        public void setShowAllSeries(boolean showAllSeries) {
            this.showAllSeries = showAllSeries;
        }
    }

    /** The group's punch-in activity, run in a WeChat mini program. */
    @DoNotStrip
    public static class BoardPunchItem {
        private long dakaId;
        private String dakaName;
        /** the mini program's account and the activity's page in it */
        private String accountId;
        private String pagePath;
        /** 0 when the user has not joined the activity */
        private int enter;
        /** 1 when the activity is over */
        private int overTime;
        private int enterCount;
        private int dakaCount;
        private TaskInfo taskInfo;

        public long getDakaId() {
            return dakaId;
        }

        public String getDakaName() {
            return dakaName;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getPagePath() {
            return pagePath;
        }

        public int getEnter() {
            return enter;
        }

        public int getOverTime() {
            return overTime;
        }

        public int getEnterCount() {
            return enterCount;
        }

        public int getDakaCount() {
            return dakaCount;
        }

        public TaskInfo getTaskInfo() {
            return taskInfo;
        }
    }

    /** Today's task of the punch-in activity. */
    @DoNotStrip
    public static class TaskInfo {
        private String taskName;

        public String getTaskName() {
            return taskName;
        }
    }

    /** The user who sells the group's course. */
    @DoNotStrip
    public static class Seller {
        private long sellerUserId;

        public long getSellerUserId() {
            return sellerUserId;
        }
    }
}
