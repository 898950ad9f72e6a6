/*
 * Keeps the player's global variables by id, along with the current page's triggers, and decides
 * trigger conditions by writing operands into an expression string that OCSJsEngine evaluates.
 * init loads the declared variables and then lays persisted values over them; saveGlobalVariables
 * writes back only the persistent ones. put stores a new value, collects page triggers that
 * observe that variable only when its value actually changed, and returns those whose condition
 * holds. formatValue and toLiteral turn text into quoted literals while leaving numbers and
 * true/false bare, so every value drops into the script as valid expression text.
 */
package com.quavivik.ocs.playv5.core;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.djinni.CompositeExpression;
import com.quavivik.ocs.player.djinni.Expression;
import com.quavivik.ocs.player.djinni.GlobalVariable;
import com.quavivik.ocs.player.djinni.Operand;
import com.quavivik.ocs.player.djinni.OperandExtension;
import com.quavivik.ocs.player.djinni.OperandType;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.djinni.VariableType;
import com.quavivik.ocs.playv5.listener.TextLoadedCallback;
import com.quavivik.ocs.playv5.listener.VariableChangedListener;
import com.quavivik.ocs.playv5.ui.ele.EleBaseView.IBaseView;
import com.quavivik.ocs.playv5.ui.ele.EleBaseView.ITriggerView;
import com.quavivik.ocs.playv5.ui.ele.EleDynamicPanelView;
import com.quavivik.ocs.playv5.ui.ele.EleEvaluate;
import com.quavivik.ocs.playv5.ui.ele.base.ISelectabeView;
import com.quavivik.ocs.playv5.ui.ele.base.ITextView;
import com.quavivik.ocs.playv5.ui.page.ExercisePresenter;
import com.quavivik.ocs.playv5.utils.PreferenceUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared instance whose variables and triggers outlive a page until clear or
 * removePageTriggers is called.
 */
public class VariableManager {

    public static final String OBSERVER_ELE_PROPERTY_VISIBLE = "visible";
    public static final String OBSERVER_ELE_PROPERTY_STATE = "state";
    public static final String OBSERVER_ELE_PROPERTY_TEXT = "text";

    /**
     * 元素
     */
    public static final String ELEMENT_PROPERTY_VISIBLE = "visible";
    public static final String ELEMENT_PROPERTY_CHECKED = "checked";
    public static final String ELEMENT_PROPERTY_TEXT = "text";

    /**
     * 练习
     */
    public static final String EXERCISE_PROPERTY_RESULT = "result";
    public static final String EXERCISE_PROPERTY_STATE = "state";

    private static VariableManager instance;

    /**
     * Entries are replaced with new GlobalVariable objects on every update, so a reference held to
     * an old object does not see later values.
     */
    private Map<String, GlobalVariable> mGlobalVariables;

    /**
     * Starts empty, so no trigger matches until setPageTriggers supplies the page's list.
     */
    private List<Trigger> mPageTriggers;

    private VariableManager() {
        mGlobalVariables = new HashMap<>();
        mPageTriggers = new ArrayList<>();
    }

    public static VariableManager getInstance() {
        if (null == instance) {
            instance = new VariableManager();
        }

        return instance;
    }

    /**
     * A null list skips the persisted load as well. Declared variables go in first and saved
     * entries overwrite them by id, so a saved value wins over the declared default, and saved ids
     * that are not declared are added too. Existing entries are kept, so call clear first to drop
     * a previous set.
     */
    public void init(List<GlobalVariable> globalVariables) {
        if (null != globalVariables) {
            for (GlobalVariable variable: globalVariables) {
                mGlobalVariables.put(variable.getVarId(), variable);
            }

            String persisKey = OCSPlayerBusiness.instance().getGlobalVariablesKey();
            String persist = PreferenceUtils.get(persisKey, "");
            if (!TextUtils.isEmpty(persist)) {
                Type type = new TypeToken<HashMap<String, GlobalVariable>>() {
                }.getType();
                HashMap<String, GlobalVariable> persisVariables =
                        (HashMap<String, GlobalVariable>) JSONUtils.optFromJsonString(persist, type);

                // An empty or null parse leaves the declared values as they are.
                if (null != persisVariables && persisVariables.size() > 0) {
                    for (Map.Entry<String, GlobalVariable> entry: persisVariables.entrySet()) {
                        mGlobalVariables.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * When the map is empty nothing is written and any earlier saved string stays. When the map
     * has entries but none is persistent, an empty map is written, which replaces the earlier
     * save.
     */
    public void saveGlobalVariables() {
        if (null != mGlobalVariables && mGlobalVariables.size() > 0) {
            String persisKey = OCSPlayerBusiness.instance().getGlobalVariablesKey();
            Map<String, GlobalVariable> persisVariables = new HashMap<>();
            for (Map.Entry<String, GlobalVariable> entry: mGlobalVariables.entrySet()) {
                GlobalVariable variable = entry.getValue();
                if (variable.getPersistent()) {
                    persisVariables.put(entry.getKey(), variable);
                }
            }

            String persist = JSONUtils.optToJsonString(persisVariables);
            PreferenceUtils.put(persisKey, persist);
        }
    }

    /**
     * Returns true when there are no expressions. Otherwise each expression becomes a
     * parenthesised group: its operands are joined by its op, and the groups are joined by the
     * composite op, both inserted verbatim. For example, "&&" over a group of variable 5 "=="
     * value 5 and a group of element text hi "==" value "hi" gives (5==5)&&("hi"=="hi"). The
     * result is true only when the engine returns text that Boolean.parseBoolean reads as true.
     */
    public boolean execute(LinkedHashMap<String, ITriggerView> triggerViewMap,
                           CompositeExpression cExpression,
                           ExercisePresenter presenter) {
        String cOp = cExpression.getOp();
        StringBuffer buffer = new StringBuffer();
        List<Expression> expressions = cExpression.getExpressionListInfo();
        if (expressions != null && expressions.size() != 0) {
            for (int expreIndex = 0; expreIndex < expressions.size(); expreIndex++) {
                if (expreIndex > 0) {
                    buffer.append(cOp);
                }

                Expression expression = expressions.get(expreIndex);
                String op = expression.getOp();
                List<Operand> operands = expression.getOperandListInfo();
                buffer.append("(");
                for (int oprIndex = 0; oprIndex < operands.size(); oprIndex++) {
                    Operand operand = operands.get(oprIndex);
                    OperandType type = operand.getType();
                    if (oprIndex > 0) {
                        buffer.append(op);
                    }

                    switch (type) {
                        case ELEMENT:
                            // A missing view or an unknown property reads as "", which toLiteral
                            // turns into an empty string literal.
                            View view = (View) getTriggerViewById(triggerViewMap, operand.getSourceId());
                            String elementValue = getPropertyValue(view, operand.getProperty());
                            buffer.append(toLiteral(elementValue));
                            break;
                        case EXERCISE:
                            String exerciseId = operand.getSourceId();
                            // Without this exercise's presenter the operand reads as "", as an
                            // element without its view does.
                            String exerciseValue = "";
                            if (null != presenter && exerciseId.equals(presenter.getExerciseId())) {
                                exerciseValue = presenter.getExercisePropertyValue(operand.getProperty());
                            }
                            buffer.append(formatValue(exerciseValue));
                            break;
                        // Needs an extension whose exercise id matches the presenter; otherwise
                        // the operand reads as "".
                        case QUESTION:
                            OperandExtension extension = operand.getExtension();
                            String questionValue = "";
                            if (null != extension) {
                                String eid = extension.getExerciseId();
                                if (null != presenter && eid.equals(presenter.getExerciseId())) {
                                    int index = extension.getQuestionIndex();
                                    questionValue = presenter.getQuestionPropertyValue(index, operand.getProperty());
                                }
                            }
                            buffer.append(formatValue(questionValue));
                            break;
                        case LAYER:
                            View lView = (View) getTriggerViewById(triggerViewMap, operand.getSourceId());
                            String lValue = getPropertyValue(lView, operand.getProperty());
                            buffer.append(toLiteral(lValue));
                            break;
                        case VALUE:
                            // Appended raw, so the stored value must already be valid expression
                            // text, with strings quoted.
                            buffer.append(operand.getValue());
                            break;
                        case VARIABLE:
                            String varId = operand.getSourceId();
                            GlobalVariable variable = mGlobalVariables.get(varId);
                            // An unknown id reads as "", which formatValue turns into an empty
                            // string literal.
                            String varValue = null == variable ? "" : variable.getValue();
                            buffer.append(formatValue(varValue));
                            break;
                        default:
                            break;
                    }
                }

                buffer.append(")");
            }
        } else {
            return true;
        }

        // The engine receives the live variable map and is created anew on each evaluation.
        OCSJsEngine jsEngine = new OCSJsEngine(mGlobalVariables);
        String result = jsEngine.evaluate(buffer.toString(), null);
        if (!TextUtils.isEmpty(result)) {
            return Boolean.parseBoolean(result);
        } else {
            return false;
        }
    }

    /**
     * A null map, as put passes, or an empty id yields null. Element and layer operands then read
     * "".
     */
    private ITriggerView getTriggerViewById(LinkedHashMap<String, ITriggerView> triggerViewMap,
                                            String viewId) {
        if (null != triggerViewMap && !TextUtils.isEmpty(viewId)) {
            return triggerViewMap.get(viewId);
        } else {
            return null;
        }
    }

    /**
     * Returns "" when the view is null, when it is not the type that the property needs, or when
     * the property is not one of the five handled names.
     */
    public String getPropertyValue(View view, String property) {
        String value = "";
        switch (property) {
            case ELEMENT_PROPERTY_VISIBLE:
                if (view instanceof IBaseView) {
                    value = String.valueOf(((IBaseView) view).isVisible());
                }
                break;
            case ELEMENT_PROPERTY_TEXT:
                if (view instanceof ITextView) {
                    value = ((ITextView) view).getText().toString();
                }
                break;
            case ELEMENT_PROPERTY_CHECKED:
                if (view instanceof ISelectabeView) {
                    value = String.valueOf(((ISelectabeView) view).isChecked());
                }
                break;
            case EXERCISE_PROPERTY_STATE:
                if (view instanceof EleDynamicPanelView) {
                    value = String.valueOf(((EleDynamicPanelView) view).getCurrentStatus());
                }
                break;
            case EXERCISE_PROPERTY_RESULT:
                if (view instanceof EleEvaluate) {
                    value = String.valueOf(((EleEvaluate) view).getEvaluationData().getScore());
                }
                break;
        }

        return value;
    }

    /**
     * The value is formatted and then evaluated, and the engine's result is applied rather than
     * the raw input; for example, "true" stays bare and evaluates to a boolean. Only visible, text
     * and checked are settable, and other properties are ignored. For visible and checked, an
     * empty result or anything other than true means false.
     */
    public void setPropertyValue(View view, String property,
                                 String value,
                                 TextLoadedCallback listener) {
        OCSJsEngine engine = new OCSJsEngine(mGlobalVariables);
        value = engine.evaluate(formatValue(value), null);
        switch (property) {
            case ELEMENT_PROPERTY_VISIBLE:
                if (view instanceof IBaseView) {
                    ((IBaseView) view).setVisible(TextUtils.isEmpty(value) ? false :
                            Boolean.parseBoolean(value));
                }
                break;
            case ELEMENT_PROPERTY_TEXT:
                if (view instanceof ITextView) {
                    ((ITextView) view).updateText(value, listener);
                }
                break;
            case ELEMENT_PROPERTY_CHECKED:
                if (view instanceof ISelectabeView) {
                    ((ISelectabeView) view).setChecked(TextUtils.isEmpty(value) ? false :
                            Boolean.parseBoolean(value));
                }
                break;
        }
    }

    /**
     * Returns "" for unknown ids. Values stored through put are in formatted form, so text comes
     * back with its quotes.
     */
    public String getVariableValueById(String varId) {
        GlobalVariable variable = mGlobalVariables.get(varId);
        return variable == null ? "" : variable.getValue();
    }

    /**
     * The only path that hands a change listener to the engine; an empty script returns "" without
     * creating an engine.
     */
    public String getVariableValueByScript(String script, VariableChangedListener listener) {
        if (TextUtils.isEmpty(script)) {
            return "";
        } else {
            OCSJsEngine engine = new OCSJsEngine(mGlobalVariables);
            return engine.evaluate(script, listener);
        }
    }

    /**
     * When scripted is false the value is plain data and is turned into a literal first; when true
     * it is treated as expression text. Matching runs before the update because the check compares
     * the new value with the stored old one, and after the update that comparison would always
     * find them equal. Conditions are evaluated after the update, so they see the new value. Since
     * no view map or presenter is passed, only value and variable operands carry real data there.
     */
    public List<Trigger> put(String id, String value, boolean scripted) {
        if (!scripted) {
            value = formatValue(value);
        }

        List<Trigger> resultTriggers = new ArrayList<>();
        List<Trigger> triggers = getTriggerByVariable(id, value);
        updateVariable(id, value);
        if (null != triggers && triggers.size() > 0) {
            for (int i = 0; i < triggers.size(); i++) {
                Trigger trigger = triggers.get(i);
                CompositeExpression cExpression = trigger.getCompositeExpressionInfo();
                if (null != cExpression) {
                    if(execute(null, cExpression, null)) {
                        resultTriggers.add(trigger);
                    }
                } else {
                    // A trigger without a condition fires whenever its variable changes.
                    resultTriggers.add(trigger);
                }
            }
        }

        return resultTriggers;
    }

    /**
     * Stores the engine's result in formatted form. An id not seen before is created as a
     * persistent TEXT variable with an empty name, so saveGlobalVariables will keep it.
     */
    private void updateVariable(String id, String script) {
        OCSJsEngine engine = new OCSJsEngine(mGlobalVariables);
        String value = engine.evaluate(script, null);
        value = formatValue(value);

        GlobalVariable variable = mGlobalVariables.get(id);
        if (null != variable) {
            mGlobalVariables.put(id, new GlobalVariable(id, variable.getName(),
                    value, variable.getPersistent(), variable.getType()));
        } else {
            mGlobalVariables.put(id, new GlobalVariable(id, "", value, true,
                    VariableType.TEXT));
        }
    }

    /**
     * Unknown ids return no triggers, so the first put of a new variable fires nothing. For
     * example, an old value 5 and a new value 6 give the formula (6) != (5), which evaluates to
     * true. An empty engine result counts as unchanged. A trigger that lists the same variable in
     * two observables is added twice.
     */
    private List<Trigger> getTriggerByVariable(String id, String newValue) {
        List<Trigger> resultTriggers = new ArrayList<>();
        if (mGlobalVariables.containsKey(id)) {
            String formula = "(" + newValue + ") != (" + formatValue(mGlobalVariables.get(id).getValue()) + ")";
            OCSJsEngine engine = new OCSJsEngine(mGlobalVariables);
            String result = engine.evaluate(formula, null);
            boolean changed = !TextUtils.isEmpty(result) && Boolean.parseBoolean(result);
            if (changed) {
                for (Trigger trigger : mPageTriggers) {
                    List<Operand> observables = trigger.getObservables();
                    if (null == observables) continue;
                    for (Operand operand : observables) {
                        if (operand.getType() == OperandType.VARIABLE && id.equals(operand.getSourceId())) {
                            resultTriggers.add(trigger);
                        }
                    }
                }
            }
        }

        return resultTriggers;
    }

    /**
     * Returns only the first trigger whose observables include an element operand with this id and
     * property, or null when there is none.
     */
    public Trigger getTriggerByElement(String eleId, String property) {
        for (Trigger trigger : mPageTriggers) {
            List<Operand> observables = trigger.getObservables();
            if (null == observables) continue;
            for (Operand operand : observables) {
                if (operand.getType() == OperandType.ELEMENT && eleId.equals(operand.getSourceId())
                        && property.equals(operand.getProperty())) {
                    return trigger;
                }
            }
        }
        return null;
    }

    /**
     * Clears only the variables; page triggers stay.
     */
    public void clear() {
        mGlobalVariables.clear();
    }

    public void setPageTriggers(List<Trigger> Triggers) {
        this.mPageTriggers = Triggers;
    }

    /**
     * Clears the list in place, which is the same list object that was passed to setPageTriggers.
     */
    public void removePageTriggers() {
        mPageTriggers.clear();
    }

    /**
     * Null or empty becomes an empty string literal. Text already wrapped in double quotes, with a
     * length above 1, is returned unchanged, and its inner quotes are not escaped. Numbers and
     * lowercase true/false stay bare, and anything else goes to toLiteral. For example, Ann
     * becomes "Ann", 3.5 stays 3.5, and a lone double-quote character is escaped inside quotes.
     */
    private String formatValue(String value) {
        String formatted = value;
        if (!TextUtils.isEmpty(formatted)) {
            if (formatted.length() > 1 && formatted.startsWith("\"") && formatted.endsWith("\""))
                return formatted;
            if (!isNumeric(formatted) && !isBoolean(formatted)) {
                formatted = toLiteral(formatted);
            }
        } else {
            formatted = "\"\"";
        }

        return formatted;
    }

    /**
     * Unlike formatValue, this always escapes text that is not numeric or boolean, even when it is
     * already quoted. Backslash, quote, CR, LF, U+2028 and U+2029 are escaped because each would
     * otherwise end or break a string literal in script source. For example, He said "hi" becomes
     * "He said \"hi\"".
     */
    static String toLiteral(String value) {
        if (TextUtils.isEmpty(value)) {
            return "\"\"";
        }
        if (isNumeric(value) || isBoolean(value)) {
            return value;
        }
        StringBuilder builder = new StringBuilder("\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': builder.append("\\\\"); break;
                case '"': builder.append("\\\""); break;
                case '\n': builder.append("\\n"); break;
                case '\r': builder.append("\\r"); break;
                case '\u2028': builder.append("\\u2028"); break;
                case '\u2029': builder.append("\\u2029"); break;
                default: builder.append(c); break;
            }
        }
        return builder.append('"').toString();
    }

    /**
     * Follows the BigDecimal grammar, so 1e3, -0.5 and +2 count as numeric, while values with
     * spaces, NaN or hex do not. Numeric text is placed in the script bare.
     */
    private static boolean isNumeric(String value) {
        boolean result = true;
        try {
            BigDecimal decimal = new BigDecimal(value);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    private static boolean isBoolean(String value) {
        // Exact lowercase match only, so True is treated as text and quoted.
        return value.equals("true") || value.equals("false");
    }

    public boolean hasVariable(String veriableId) {
        // Null-safe: a null id returns false instead of querying the map.
        return null != veriableId && mGlobalVariables.containsKey(veriableId);
    }
}
