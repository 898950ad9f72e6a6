package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class ExerciseObjectInfo {

    private final ExerciseType mType;
    private final DragdropExerciseInfo mDragdropExerciseInfo;

    public ExerciseObjectInfo(ExerciseType type,
            DragdropExerciseInfo dragdropExerciseInfo) {
        this.mType = type;
        this.mDragdropExerciseInfo = dragdropExerciseInfo;
    }

    public ExerciseType getType() {
        return mType;
    }

    public DragdropExerciseInfo getDragdropExerciseInfo() {
        return mDragdropExerciseInfo;
    }
}
