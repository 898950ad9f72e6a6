package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class DragdropExerciseInfo {

    private final String mExerciseId;
    private final ArrayList<DragdropExerciseQuestionInfo> mQuestionList;
    private final ArrayList<String> mCandidateInputList;
    private final boolean mPlaceErrorRebound;
    private final boolean mPlaceOverflowRebound;
    private final String mSubmitButtonId;
    private final String mResetButtonId;
    private final String mRedoButtonId;
    private final String mSubmitTriggerId;
    private final String mResetTriggerId;
    private final String mRedoTriggerId;
    private final ArrayList<Trigger> mTriggerList;

    public DragdropExerciseInfo(String exerciseId,
            ArrayList<DragdropExerciseQuestionInfo> questionList,
            ArrayList<String> candidateInputList,
            boolean placeErrorRebound,
            boolean placeOverflowRebound,
            String submitButtonId,
            String resetButtonId,
            String redoButtonId,
            String submitTriggerId,
            String resetTriggerId,
            String redoTriggerId,
            ArrayList<Trigger> triggerList) {
        this.mExerciseId = exerciseId;
        this.mQuestionList = questionList;
        this.mCandidateInputList = candidateInputList;
        this.mPlaceErrorRebound = placeErrorRebound;
        this.mPlaceOverflowRebound = placeOverflowRebound;
        this.mSubmitButtonId = submitButtonId;
        this.mResetButtonId = resetButtonId;
        this.mRedoButtonId = redoButtonId;
        this.mSubmitTriggerId = submitTriggerId;
        this.mResetTriggerId = resetTriggerId;
        this.mRedoTriggerId = redoTriggerId;
        this.mTriggerList = triggerList;
    }

    public String getExerciseId() {
        return mExerciseId;
    }

    public ArrayList<DragdropExerciseQuestionInfo> getQuestionList() {
        return mQuestionList;
    }

    public ArrayList<String> getCandidateInputList() {
        return mCandidateInputList;
    }

    public boolean getPlaceErrorRebound() {
        return mPlaceErrorRebound;
    }

    public boolean getPlaceOverflowRebound() {
        return mPlaceOverflowRebound;
    }

    public String getSubmitButtonId() {
        return mSubmitButtonId;
    }

    public String getResetButtonId() {
        return mResetButtonId;
    }

    public String getRedoButtonId() {
        return mRedoButtonId;
    }

    public String getSubmitTriggerId() {
        return mSubmitTriggerId;
    }

    public String getResetTriggerId() {
        return mResetTriggerId;
    }

    public String getRedoTriggerId() {
        return mRedoTriggerId;
    }

    public ArrayList<Trigger> getTriggerList() {
        return mTriggerList;
    }
}
