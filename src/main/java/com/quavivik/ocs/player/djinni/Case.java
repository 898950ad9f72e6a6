package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class Case {

    private final boolean mElseEnabled;
    private final CompositeExpression mCompositeExpressionInfo;
    private final ArrayList<TriggerAction> mActionList;

    public Case(boolean elseEnabled,
            CompositeExpression compositeExpressionInfo,
            ArrayList<TriggerAction> actionList) {
        this.mElseEnabled = elseEnabled;
        this.mCompositeExpressionInfo = compositeExpressionInfo;
        this.mActionList = actionList;
    }

    public boolean getElseEnabled() {
        return mElseEnabled;
    }

    public CompositeExpression getCompositeExpressionInfo() {
        return mCompositeExpressionInfo;
    }

    public ArrayList<TriggerAction> getActionList() {
        return mActionList;
    }
}
