package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class CompositeExpression {

    private final String mOp;
    private final ArrayList<Expression> mExpressionListInfo;

    public CompositeExpression(String op,
            ArrayList<Expression> expressionListInfo) {
        this.mOp = op;
        this.mExpressionListInfo = expressionListInfo;
    }

    public String getOp() {
        return mOp;
    }

    public ArrayList<Expression> getExpressionListInfo() {
        return mExpressionListInfo;
    }
}
