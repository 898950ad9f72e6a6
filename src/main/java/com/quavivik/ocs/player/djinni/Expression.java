package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class Expression {

    private final String mOp;
    private final ArrayList<Operand> mOperandListInfo;

    public Expression(String op,
            ArrayList<Operand> operandListInfo) {
        this.mOp = op;
        this.mOperandListInfo = operandListInfo;
    }

    public String getOp() {
        return mOp;
    }

    public ArrayList<Operand> getOperandListInfo() {
        return mOperandListInfo;
    }
}
