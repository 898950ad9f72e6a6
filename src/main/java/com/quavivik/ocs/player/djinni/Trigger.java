package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class Trigger {

    private final String mTrigerId;
    private final TriggerCondition mTriggerConditionInfo;
    private final TimeCondition mTimeConditionInfo;
    private final CompositeExpression mCompositeExpressionInfo;
    private final ArrayList<Operand> mObservables;
    private final ArrayList<Case> mCaseListInfo;
    private final ArrayList<TriggerAction> mActionList;

    public Trigger(String trigerId,
            TriggerCondition triggerConditionInfo,
            TimeCondition timeConditionInfo,
            CompositeExpression compositeExpressionInfo,
            ArrayList<Operand> observables,
            ArrayList<Case> caseListInfo,
            ArrayList<TriggerAction> actionList) {
        this.mTrigerId = trigerId;
        this.mTriggerConditionInfo = triggerConditionInfo;
        this.mTimeConditionInfo = timeConditionInfo;
        this.mCompositeExpressionInfo = compositeExpressionInfo;
        this.mObservables = observables;
        this.mCaseListInfo = caseListInfo;
        this.mActionList = actionList;
    }

    public String getTrigerId() {
        return mTrigerId;
    }

    public TriggerCondition getTriggerConditionInfo() {
        return mTriggerConditionInfo;
    }

    public TimeCondition getTimeConditionInfo() {
        return mTimeConditionInfo;
    }

    public CompositeExpression getCompositeExpressionInfo() {
        return mCompositeExpressionInfo;
    }

    public ArrayList<Operand> getObservables() {
        return mObservables;
    }

    public ArrayList<Case> getCaseListInfo() {
        return mCaseListInfo;
    }

    public ArrayList<TriggerAction> getActionList() {
        return mActionList;
    }
}
