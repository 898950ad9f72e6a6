/*
 * Holds the event name and parameter key strings that the comment module adds to the shared
 * BIConstant set, for reporting a thread comment submission with its assignment, thread, media
 * counts, contest flag, source and type.
 */
package com.quavivik.ralnotor.comment.constant;

import com.quavivik.ralnotor.common.report.BIConstant;

public class CommentBIConstant extends BIConstant {
    // 话题评论提交
    public static final String EVENT_THREAD_ADDCOMMENT_SUBMIT = "thread_addcomment_submit";
    // 作业ID
    public static final String KEY_ASSIGNMENT_ID = "assignmentid";
    // 作业类型
    public static final String KEY_ASSIGNMENT_TYPE = "assignment_type";
    // 音频数量
    public static final String KEY_AUDIO_NUM = "audio_num";
    // 图片数量
    public static final String KEY_IMAGE_NUM = "image_num";
    // 话题ID
    public static final String KEY_THREAD_ID = "threadid";
    // 是否参与试卷
    public static final String KEY_ISCONTEST = "iscontest";
    // 回复来源
    public static final String KEY_SUBMIT_SOURCE = "submit_source";
    // 回复评论
    public static final String KEY_TYPE = "type";


}
