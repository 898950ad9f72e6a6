/*
 * Intent extra and action keys, quiz status codes and operator type codes shared by the quiz
 * screens.
 */
package com.quavivik.ralnotor.module.tgroup.quiz.constant;

public class Constant {

    public static final String EXTRA_GROUP_ID = "extra_group_id";

    public static final String INTENT_ACTION_CLOSE_QUIZ = "action_close_quiz";

    public static final String INTENT_ACTION_SKIP_QUIZ = "action_skip_quiz";

    public static final String INTENT_ACTION_SHOW_BAR = "show_bar";

    /**
     * QUIZ_ALREADY_BEGAIN shares the 0 to 2 range with the two status codes. The operator types
     * reuse 0 to 2 in a separate set of values.
     */
    public static final int STATUS_CLOSE_QUIZ = 0;

    public static final int STATUS_OPEN_QUIZ = 1;

    public static final int QUIZ_ALREADY_BEGAIN = 2;

    public static final int OPERATOR_TYPE_QUIZ_INFO = 0;

    public static final int OPERATOR_TYPE_OTHER_ANSWER = 1;

    public static final int OPERATOR_TYPE_PUBLISH_ANSWER = 2;

}
