/*
 * Intent action and extra keys for the quiz flow, plus integer codes for operator types and for
 * quiz status, including the "already begun" value 2.
 */
package com.quavivik.ralnotor.business.tgroup.quiz.constant;

public class Constant {

	public static final String INTENT_ACTION_SHOW_BAR = "show_bar";
	public static final String INTENT_ACTION_SKIP_QUIZ = "action_skip_quiz";
	public static final String INTENT_ACTION_CLOSE_QUIZ = "action_close_quiz";
	public static final String EXTRA_GROUP_ID = "extra_group_id";
	
	/**
	 * Operator types are numbered 0 to 2.
	 */
	public static final int OPERATOR_TYPE_QUIZ_INFO = 0;
	public static final int OPERATOR_TYPE_OTHER_ANSWER = 1;
	public static final int OPERATOR_TYPE_PUBLISH_ANSWER = 2;

	/**
	 * The open status is 1 and closed is 0.
	 */
	public static final int STATUS_OPEN_QUIZ = 1;
	public static final int STATUS_CLOSE_QUIZ = 0;
	
	/**
	 * 答题当前状态
	 */
	public static final int QUIZ_ALREADY_BEGAIN = 2;
}
