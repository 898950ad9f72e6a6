/*
 * Carries the options used to open the rich text editor: the kind of edit, the topic, comment and
 * business it targets, and the visibility and reply rules to apply. Callers set values on the
 * nested Builder, whose defaults are topic creation with public visibility and public replies,
 * then call build, which copies each field into a new option object whose only setter is for the
 * category. Three int-backed enums map visibility and reply states to numeric codes. Two of them
 * map codes back with a fallback to PUBLIC. Because the class is Serializable, every field type
 * must stay serializable; enums and String are.
 */
package com.quavivik.ralnotor.bridge.router.model;

import java.io.Serializable;

@SuppressWarnings("unused")
public final class RichTextEditorIntentOption implements Serializable {

    /**
     * Pairs create and edit variants for each kind of content: topics, assignments, comments,
     * assignment comments, three kinds of notice and group intros.
     */
    public enum RichTextEditorIntentCategory {
        CREATE_TOPIC,
        CREATE_ASSIGNMENT,
        CREATE_REPLY_SEEN, // 回复对所有人可见
        // 开发者模式中添加的新增编辑器
        CREATE_COMMENT,
        CREATE_ASSIGNMENT_COMMENT,

        EDIT_TOPIC,
        EDIT_ASSIGNMENT,
        // 开发者模式添加的编辑器
        EDIT_COMMENT,
        EDIT_ASSIGNMENT_COMMENT,

        // 创建公告
        CREATE_NOTICE,
        CREATE_NEWER_NOTICE,
        CREATE_NEWER_NOTICE_MSG,
        // 编辑公告
        EDIT_NOTICE,
        EDIT_NEWER_NOTICE,
        EDIT_NEWER_NOTICE_MSG,


        // 班级简介
        CREATE_GROUP_INTRO,
        EDIT_GROUP_INTRO,


    }

    /**
     * Visibility codes run from 1 to 4; getValue returns these numbers rather than the ordinals,
     * and getViewStatus reads them back.
     */
    public enum RichTextEditorArticleViewStatus {
        PUBLIC(1), // 公开

        PRIVATE_ONLY_MEMBERS(2), // 只对自己和班员可见

        PURCHASE(3), // 付费

        PRIVATE_ONLY_AUTHOR(4), // 只对作者可见

        ;

        private final int value;

        RichTextEditorArticleViewStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Compares the code with each constant in turn; an unknown code such as 0 or 5 falls
         * through to PUBLIC rather than returning null or throwing.
         */
        public static RichTextEditorArticleViewStatus getViewStatus(int viewStatus) {
            if (viewStatus == PUBLIC.getValue()) {
                return PUBLIC;
            } else if (viewStatus == PRIVATE_ONLY_MEMBERS.getValue()) {
                return PRIVATE_ONLY_MEMBERS;
            } else if (viewStatus == PURCHASE.getValue()) {
                return PURCHASE;
            } else if (viewStatus == PRIVATE_ONLY_AUTHOR.getValue()) {
                return PRIVATE_ONLY_AUTHOR;
            }
            return PUBLIC;
        }
    }

    /**
     * Comment visibility codes start at 0, unlike the article codes, and this enum has no method
     * that maps a number back to a constant.
     */
    public enum RichTextEditorCommentViewStatus {
        PUBLIC(0), // 公开
        SEEN_ONLY_ARTICLE_POSTER(1), // 自己，班员和帖子作者可见


        SEEN_AFTER_REPLY_ARTICLE(2) // 跟主题回复一致


        ;

        private final int value;

        RichTextEditorCommentViewStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RichTextEditorArticleReplyStatus {

        PUBLIC(1), // 公开

        UNAVAILABLE(2), // 不可回复

        MEMBERS(3); // 只对自己与班员可见

        private final int value;

        RichTextEditorArticleReplyStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Matches the code the same way as getViewStatus; for example 2 gives UNAVAILABLE, while 0
         * or 4 fall back to PUBLIC.
         */
        public static RichTextEditorArticleReplyStatus getReplyStatus(int replyStatus) {
            if (replyStatus == PUBLIC.getValue()) {
                return PUBLIC;
            } else if (replyStatus == UNAVAILABLE.getValue()) {
                return UNAVAILABLE;
            } else if (replyStatus == MEMBERS.getValue()) {
                return MEMBERS;
            }
            return PUBLIC;
        }
    }

    /**
     * Each setter stores one value and returns this so calls can be chained before build; fields
     * never set keep the defaults declared here.
     */
    public static class Builder {
        private RichTextEditorIntentCategory mIntentCategory =
                RichTextEditorIntentCategory.CREATE_TOPIC;

        /**
         * Stays 0 when never set because long fields default to zero; the other id fields behave
         * the same way.
         */
        private long mTopicId;

        private long mBusinessId;

        /**
         * Null unless set; the business type is a string here, not one of the int codes.
         */
        private String mBusinessType;

        private long mCommentParentTopicId;

        private long mCommentId;

        private boolean mNeedFetchDataByEditor;

        private String mUniqueDataId;

        private RichTextEditorArticleViewStatus mArticleViewStatus =
                RichTextEditorArticleViewStatus.PUBLIC;

        private RichTextEditorCommentViewStatus mCommentViewStatus =
                RichTextEditorCommentViewStatus.PUBLIC;

        private RichTextEditorArticleReplyStatus mReplyStatus =
                RichTextEditorArticleReplyStatus.PUBLIC;
        // 需要根据业务区分type
        private int mBusinessInfoType = 0;

        //0: 不设置；1：全部隐藏; 2: 只隐藏我（我回复了就不隐藏）; 3: 只隐藏别人（别人回复了就不隐藏）
        private int mNeedReplyStatus;

        /**
         * A null argument is stored as is and replaces the CREATE_TOPIC default; the status
         * setters behave the same way.
         */
        public Builder setIntentCategory(RichTextEditorIntentCategory intentCategory) {
            mIntentCategory = intentCategory;
            return this;
        }

        public Builder setBusinessId(long businessId) {
            mBusinessId = businessId;
            return this;
        }

        public Builder setBusinessType(String businessType) {
            mBusinessType = businessType;
            return this;
        }

        public Builder setCommentParentTopicId(long parentTopicId) {
            mCommentParentTopicId = parentTopicId;
            return this;
        }

        public Builder setTopicId(long topicId) {
            mTopicId = topicId;
            return this;
        }

        public Builder setCommentId(long commentId) {
            mCommentId = commentId;
            return this;
        }

        public Builder setArticleViewStatus(RichTextEditorArticleViewStatus viewStatus) {
            mArticleViewStatus = viewStatus;
            return this;
        }

        public Builder setCommentViewStatus(RichTextEditorCommentViewStatus viewStatus) {
            mCommentViewStatus = viewStatus;
            return this;
        }

        public Builder setNeedFetchDataByEditor(boolean needFetchDataByEditor) {
            mNeedFetchDataByEditor = needFetchDataByEditor;
            return this;
        }

        public Builder setUniqueDataId(String uniqueDataId) {
            mUniqueDataId = uniqueDataId;
            return this;
        }

        public Builder setReplyStatus(RichTextEditorArticleReplyStatus mReplyStatus) {
            this.mReplyStatus = mReplyStatus;
            return this;
        }

        public Builder setBusinessInfoType(int mBusinessInfoType) {
            this.mBusinessInfoType = mBusinessInfoType;
            return this;
        }

        public Builder setNeedReplyStatus(int mNeedReplyStatus) {
            this.mNeedReplyStatus = mNeedReplyStatus;
            return this;
        }

        /**
         * Each call creates a new option from the builder's current values, so one builder can
         * produce several options, and later setter calls do not change options already built.
         */
        public RichTextEditorIntentOption build() {
            return new RichTextEditorIntentOption(this);
        }
    }

    /**
     * The constructor overwrites this initialiser with the builder's value.
     */
    private int mBusinessInfoType = 0;

    private RichTextEditorIntentCategory mIntentCategory;

    private long mTopicId;

    private long mBusinessId;

    private String mBusinessType;

    private long mCommentParentTopicId;

    private long mCommentId;

    private boolean mNeedFetchDataByEditor;

    private String mUniqueDataId;

    private RichTextEditorArticleViewStatus mArticleViewStatus;

    private RichTextEditorCommentViewStatus mCommentViewStatus;

    private RichTextEditorArticleReplyStatus mReplyStatus;

    private int mNeedReplyStatus;

    /**
     * Private so that instances come only from Builder.build. It copies field by field, so any
     * field added to both classes must also be copied here or it stays at its default.
     */
    private RichTextEditorIntentOption(Builder builder) {
        mIntentCategory = builder.mIntentCategory;
        mTopicId = builder.mTopicId;
        mBusinessId = builder.mBusinessId;
        mBusinessType = builder.mBusinessType;
        mCommentParentTopicId = builder.mCommentParentTopicId;
        mCommentId = builder.mCommentId;
        mNeedFetchDataByEditor = builder.mNeedFetchDataByEditor;
        mUniqueDataId = builder.mUniqueDataId;
        mArticleViewStatus = builder.mArticleViewStatus;
        mCommentViewStatus = builder.mCommentViewStatus;
        mReplyStatus = builder.mReplyStatus;
        mBusinessInfoType = builder.mBusinessInfoType;
        mNeedReplyStatus = builder.mNeedReplyStatus;
    }

    public RichTextEditorIntentCategory getIntentCategory() {
        return mIntentCategory;
    }

    public long getTopicId() {
        return mTopicId;
    }

    public long getBusinessId() {
        return mBusinessId;
    }

    public String getBusinessType() {
        return mBusinessType;
    }

    public long getCommentParentTopicId() {
        return mCommentParentTopicId;
    }

    public long getCommentId() {
        return mCommentId;
    }

    public RichTextEditorArticleViewStatus getArticleViewStatus() {
        return mArticleViewStatus;
    }

    public RichTextEditorCommentViewStatus getCommentViewStatus() {
        return mCommentViewStatus;
    }

    public RichTextEditorArticleReplyStatus getReplyStatus() {
        return mReplyStatus;
    }

    public boolean isNeedFetchDataByEditor() {
        return mNeedFetchDataByEditor;
    }

    public String getUniqueDataId() {
        return mUniqueDataId;
    }

    public int getBusinessInfoType() {
        return mBusinessInfoType;
    }

    public int getNeedReplyStatus() {
        return mNeedReplyStatus;
    }

    /**
     * Lets the category change after build, while every other field keeps the value copied from
     * the builder.
     */
    public void setIntentCategory(RichTextEditorIntentCategory intentCategory) {
        this.mIntentCategory = intentCategory;
    }
}
