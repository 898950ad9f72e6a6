package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * What a post or a homework is shared with: its title, link, default picture and brief
 * (simpleContent, the JSON of a BriefVO), its kind (threadType 1 post, 2 test paper, 3 homework)
 * and the homework details (extend).
 */
public class ArticleShareVO implements Serializable {

    private String title;
    private String url;
    private String defaultPic;
    private String simpleContent;
    private int threadType;
    private TopicExtendVO extend;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDefaultPic() {
        return defaultPic;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public int getThreadType() {
        return threadType;
    }

    public TopicExtendVO getExtend() {
        return extend;
    }

    /**
     * One finished homework in a homework's list and leader board: who handed it in and when, and
     * its mark (correctStatus 1 when marked, rightAccuracy the percentage right).
     */
    public static class AssignmentVO implements Serializable {

        private long id;
        private int createdUserId;
        private UserVO createdUser;
        private String createdTime;
        private int correctStatus;
        private String rightAccuracy;

        public long getId() {
            return id;
        }

        public int getCreatedUserId() {
            return createdUserId;
        }

        public UserVO getCreatedUser() {
            return createdUser;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public int getCorrectStatus() {
            return correctStatus;
        }

        public String getRightAccuracy() {
            return rightAccuracy;
        }

        /**
         * True while the homework is not marked yet (correctStatus 0), as in PaperWorkExtendVO.
         */
        public boolean isCorrectStatus() {
            return correctStatus == 0;
        }
    }

    /**
     * One page of finished homework: start is where the next page starts, totalCount how many
     * there are in all.
     */
    public static class AssignmentListVO implements Serializable {

        private List<AssignmentVO> items;
        private boolean nextPage;
        private int start;
        private int totalCount;

        public List<AssignmentVO> getItems() {
            return items;
        }

        public boolean isNextPage() {
            return nextPage;
        }

        public int getStart() {
            return start;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
