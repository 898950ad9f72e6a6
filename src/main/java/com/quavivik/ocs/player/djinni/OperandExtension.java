package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class OperandExtension {

    private final String mExerciseId;
    private final int mQuestionIndex;

    public OperandExtension(String exerciseId,
            int questionIndex) {
        this.mExerciseId = exerciseId;
        this.mQuestionIndex = questionIndex;
    }

    public String getExerciseId() {
        return mExerciseId;
    }

    public int getQuestionIndex() {
        return mQuestionIndex;
    }
}
