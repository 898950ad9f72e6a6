/*
 * Holds one public string constant so callers share the same key value.
 */
package com.quavivik.ralnotor.evaluate.report;

public class EvaluateParameterConst {
    public static final String SETTING_RESPONSECLICK = "setting_responseclick";
}
