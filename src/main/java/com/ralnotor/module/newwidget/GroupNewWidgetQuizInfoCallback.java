package com.ralnotor.module.newwidget;

/** 小站问答回调: the quiz's operator, type, options, state and the user's own answer **/
public abstract class GroupNewWidgetQuizInfoCallback {
    public abstract void invoke(int errNo, long retCode, long operatorId, int quizType, int quizSubtype, int optionNum, int rightOption, int quizStatus, int mineSelectedOption, int mineUsedTime, java.util.ArrayList<GroupNewWidgetUserInfo> userInfos);

}
