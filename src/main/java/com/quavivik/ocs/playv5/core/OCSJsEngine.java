/*
 * Runs a JavaScript snippet with Rhino against the courseware's global variables. For each call it
 * builds a fresh scope and evaluates each variable's formatted value into it. It then runs the
 * script and compares each variable's new text form with its stored value. Changed variables
 * replace their map entry under their id, and the listener, if one is given, receives the id and
 * the new value. Errors are logged and give an empty result.
 */
package com.quavivik.ocs.playv5.core;

import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.player.djinni.GlobalVariable;
import com.quavivik.ocs.playv5.listener.VariableChangedListener;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.ScriptableObject;

/**
 * 脚本 执行引擎
 */
public class OCSJsEngine {

    private Map<String, GlobalVariable> mGlobalVariables;

    /**
     * Keeps a reference to the caller's map rather than a copy, so updates made in evaluate show
     * up in that map; null starts an empty one.
     */
    public OCSJsEngine(Map<String, GlobalVariable> globalVariables) {
        if (globalVariables == null) {
            mGlobalVariables = new HashMap<>();
        } else {
            mGlobalVariables = globalVariables;
        }
    }

    /**
     * 执行
     *
     * @param script   脚本
     * @param listener 变量改变监听
     * @return 运行结果
     */
    public String evaluate(String script, VariableChangedListener listener) {
        String result = "";
        try {
            Context context = Context.enter();
            // Level -1 makes Rhino interpret scripts instead of compiling them to JVM classes.
            context.setOptimizationLevel(-1);
            // Safe standard objects give the usual JavaScript built-ins without access to Java
            // classes and packages.
            ScriptableObject scope = context.initSafeStandardObjects();

            Collection<GlobalVariable> variables = mGlobalVariables.values();
            for (GlobalVariable variable : variables) {
                // Each value is run as an expression, so "5" becomes a number and "true" a
                // boolean. Other text goes through formatValue first so that it becomes a string
                // literal.
                Object obj = context.evaluateString(scope, formatValue(variable.getValue()), null, 1, null);
                scope.put(variable.getName(), scope, obj);
            }
            LogUtils.d(OCSJsEngine.class.getSimpleName(), "script:" + script);
            Object evaluate = context.evaluateString(scope, script, null, 1, null);
            result = Context.toString(evaluate);
            // 获取变量更新值，刷新变量缓存
            for (GlobalVariable variable : variables) {
                String newValue = Context.toString(scope.get(variable.getName(), scope));
                // The check compares text, so if a script turns x from "5" into 6 the new value
                // "6" is stored and reported.
                if (!variable.getValue().equals(newValue)) {
                    // 发生变化
                    String id = variable.getVarId();
                    mGlobalVariables.put(id, new GlobalVariable(id,variable.getName(),newValue,variable.getPersistent(),variable.getType()));
                    if (listener != null) {
                        listener.onVariableChanged(id, newValue);
                    }
                }
            }
            LogUtils.d(OCSJsEngine.class.getSimpleName(), "script result:" + result);
        } catch (EcmaError e) {
            LogUtils.e("script error: " + e.getErrorMessage());
        } catch (EvaluatorException e) {
            LogUtils.e("script error: " + e.getMessage());
        } finally {
            // Pairs with Context.enter so the thread's Context is released even when the script
            // fails.
            Context.exit();
        }
        return result;
    }

    /**
     * 获取值格式化
     *
     * @param value 变量原始值
     * @return 格式化后的值
     */
    private String formatValue(String value) {
        // Empty or null becomes the empty string literal. Text already wrapped in quotes and
        // longer than one character is kept as is. Numbers and true/false are kept bare, and
        // anything else goes through VariableManager.toLiteral.
        if (!TextUtils.isEmpty(value)) {
            if ((value.length() > 1 && value.startsWith("\"") && value.endsWith("\""))) {
                return value;
            }
            if (!isNumeric(value) && !isBoolean(value)) {
                return VariableManager.toLiteral(value);
            }
        } else {
            return "\"\"";
        }
        return value;
    }

    /**
     * Uses BigDecimal parsing, so "3.5", "-2" and "1e3" count as numbers, while "NaN", "Infinity",
     * hex and text padded with spaces do not.
     */
    private boolean isNumeric(String number) {
        boolean isNumeric = true;
        try {
            new BigDecimal(number);
        } catch (Exception ex) {
            isNumeric = false;
        }
        return isNumeric;
    }

    /**
     * Case-sensitive, so "True" is treated as text.
     */
    private boolean isBoolean(String value) {
        return value.equals("true") || value.equals("false");
    }
}
