package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;
import java.util.HashMap;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class QuestionElementInfo {

    private final String mQuestionId;
    private final short mMode;
    private final String mAnswer;
    private final HashMap<String, ArrayList<QuestionItemElementInfo>> mQuestionItemsMap;

    public QuestionElementInfo(String questionId,
            short mode,
            String answer,
            HashMap<String, ArrayList<QuestionItemElementInfo>> questionItemsMap) {
        this.mQuestionId = questionId;
        this.mMode = mode;
        this.mAnswer = answer;
        this.mQuestionItemsMap = questionItemsMap;
    }

    public String getQuestionId() {
        return mQuestionId;
    }

    public short getMode() {
        return mMode;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public HashMap<String, ArrayList<QuestionItemElementInfo>> getQuestionItemsMap() {
        return mQuestionItemsMap;
    }
}
