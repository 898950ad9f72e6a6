/*
 * Holds the string names and values used for BI reporting of comment and evaluation actions: event
 * names for the comment panel, the evaluation dialogue, and the list and detail screens, plus
 * parameter keys and values such as result, star, user and content ids, and mixed-case category
 * values. Each member is a plain val, not const, so Java callers read it through
 * RatingBIKey.INSTANCE getters.
 */
package com.quavivik.hsrating

/**
 * 描述：评论的相关BI数据字段
 */
object RatingBIKey {
    /**拉起评论发送pannel*/
    val COMMENT_COMMIT = "comment_commit"
    /**
     * Holds the same string as WORD below, so either constant names the same parameter.
     */
    val COMMENT_COMMIT_WORD_KEY = "word"

    /**评论列表发送评论icon*/
    val TASKLIST_COMMENT = "tasklist_comment"

    val EVALUATION_DIALOGUE_FEEDBACK = "evaluation_dialogue_feedback"

    val EVALUATION_DIALOGUE_SUBMIT = "evaluation_dialogue_submit"

    val EVALUATIONLIST_START = "evaluationlist_start"

    val EVALUATIONLIST_LABEL_EXPANSION = "evaluationlist_label_expansion"

    val EVALUATIONLIST_REPLY_START = "evaluationlist_reply_start"

    val EVALUATIONLIST_REPLY_SEND = "evaluationlist_reply_send"

    val EVALUATIONLIST_MORE = "evaluationlist_more"

    val EVALUATIONLIST_MORE_REPLY = "evaluationlist_more_reply"

    val EVALUATIONLIST_MORE_STICK = "evaluationlist_more_stick"

    val EVALUATIONLIST_MORE_APPEAL = "evaluationlist_more_appeal"

    /**
     * Detail event values use the prefix evaluationdetails, unlike the constant names.
     */
    val EVALUATION_DETAIL_MORE = "evaluationdetails_more"

    val EVALUATION_DETAIL_MORE_REPLY = "evaluationdetails_more_reply"

    val EVALUATION_DETAIL_MORE_STICK = "evaluationdetails_more_stick"

    val EVALUATION_DETAIL_MORE_APPEAL = "evaluationdetails_more_appeal"

    val SUCCESS = "success"

    val FAIL = "fail"

    val RESULT = "result"

    val ACTION = "action"

    val WORD = "word"

    val LABEL = "label"

    val LABEL_WORD = "labelword"

    val STAR = "star"

    val START = "start"

    val EDIT = "edit"

    val MODIFY = "modify"

    val OFF = "off"

    val ON = "on"

    val YES = "yes"

    val NO = "no"

    val USER_ID = "userid"

    val CONTENT_ID = "contentid"

    val TYPE = "type"

    val DEFENDANT_ID = "DefendantID"

    val CANCEL = "cancel"

    val STICK = "stick"

    val ADVERTISING_INSTIGATION = "AdvertisingInstigation"

    val PORNOGRAPHY_FRAUD = "PornographyFraud"

    val ABUSE = "Abuse"

    val OTHER = "Other"
}
