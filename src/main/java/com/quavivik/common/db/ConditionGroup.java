package com.quavivik.common.db;

/** Conditions joined with and() or or(), each in brackets, so that their own ORs stay inside. */
public class ConditionGroup extends Condition<Object> {

    public ConditionGroup add(Condition<?> condition) {
        addGroup(condition);
        return this;
    }

    @Override
    public ConditionGroup and() {
        super.and();
        return this;
    }

    @Override
    public ConditionGroup or() {
        super.or();
        return this;
    }
}
