package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class DragdropExerciseQuestionInfo {

    private final String mAcceptElementId;
    private final ArrayList<ArrayList<String>> mCorrectInputElementList;
    private final DragdropInputAlignment mInputElementAlignment;
    private final String mInputElementPadding;
    private final String mInputElementSpacing;
    private final boolean mIsInputElementSorted;
    private final ArrayList<Trigger> mTriggerList;

    public DragdropExerciseQuestionInfo(String acceptElementId,
            ArrayList<ArrayList<String>> correctInputElementList,
            DragdropInputAlignment inputElementAlignment,
            String inputElementPadding,
            String inputElementSpacing,
            boolean isInputElementSorted,
            ArrayList<Trigger> triggerList) {
        this.mAcceptElementId = acceptElementId;
        this.mCorrectInputElementList = correctInputElementList;
        this.mInputElementAlignment = inputElementAlignment;
        this.mInputElementPadding = inputElementPadding;
        this.mInputElementSpacing = inputElementSpacing;
        this.mIsInputElementSorted = isInputElementSorted;
        this.mTriggerList = triggerList;
    }

    public String getAcceptElementId() {
        return mAcceptElementId;
    }

    public ArrayList<ArrayList<String>> getCorrectInputElementList() {
        return mCorrectInputElementList;
    }

    public DragdropInputAlignment getInputElementAlignment() {
        return mInputElementAlignment;
    }

    public String getInputElementPadding() {
        return mInputElementPadding;
    }

    public String getInputElementSpacing() {
        return mInputElementSpacing;
    }

    public boolean getIsInputElementSorted() {
        return mIsInputElementSorted;
    }

    public ArrayList<Trigger> getTriggerList() {
        return mTriggerList;
    }
}
