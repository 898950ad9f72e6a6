package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class QuestionInfo {

    private final QuestionElementInfo mOcs3Info;
    private final ExerciseObjectInfo mOcs5Info;

    public QuestionInfo(QuestionElementInfo ocs3Info,
            ExerciseObjectInfo ocs5Info) {
        this.mOcs3Info = ocs3Info;
        this.mOcs5Info = ocs5Info;
    }

    public QuestionElementInfo getOcs3Info() {
        return mOcs3Info;
    }

    public ExerciseObjectInfo getOcs5Info() {
        return mOcs5Info;
    }
}
