/*
 * Runs one drag-and-drop exercise on a page. It binds the exercise's submit, reset and redo
 * buttons to their triggers, treats each registered drop layout as a question, judges the answers
 * and locks or unlocks the exercise. Submitted answers are stored as a JSON map in preferences
 * under keys of the form "<pageId>_<exerciseId>". The caller registers layouts with addDropLayout
 * and must call initExercise (or a resume that finds saved data) before any view lookup, because
 * only then is mChildrenView set. The shared flag mExerciseEnable decides button states and
 * whether dropped items get a touch listener.
 */
package com.quavivik.ocs.playv5.ui.page;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.djinni.DragdropExerciseInfo;
import com.quavivik.ocs.player.djinni.DragdropExerciseQuestionInfo;
import com.quavivik.ocs.player.djinni.ExerciseObjectInfo;
import com.quavivik.ocs.player.djinni.ExerciseType;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.playv5.core.StorylineManager;
import com.quavivik.ocs.playv5.model.OCSExerciseResult;
import com.quavivik.ocs.playv5.model.OCSQuestionResult;
import com.quavivik.ocs.playv5.ui.ele.EleBaseView.IBaseView;
import com.quavivik.ocs.playv5.ui.ele.EleBaseView.ITriggerView;
import com.quavivik.ocs.playv5.ui.ele.EleDragDropLayout;
import com.quavivik.ocs.playv5.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ExercisePresenter {

    /**
     * Separator between page id and exercise id in saved-result keys; the static
     * clearSavedSubmitExercise splits keys on it and only removes keys that split into exactly two
     * parts.
     */
    public static final String KEY_QUESTION_SPLIT = "_";

    private ExerciseObjectInfo mExerciseInfo;
    
    /**
     * Read once in the constructor; most methods dereference it without a null check.
     */
    private DragdropExerciseInfo mDragdropExerciseInfo;
    
    /**
     * Resolved from mChildrenView during the one-time binding; stays null when the configured id
     * is not among the page's children, and each button check then treats it as absent.
     */
    private ITriggerView mSubmitButton;
    
    private ITriggerView mResetButton;
    
    private ITriggerView mRedoButton;
    
    /**
     * The trigger appended to the submit button; kept so callers can fetch it through
     * getExerciseSubmitTrigger.
     */
    private Trigger mExerciseSubmitTrigger;
    
    /**
     * One layout per question, matched to a question by comparing the layout's attId with the
     * question's accept element id; every lookup scans the list in registration order.
     */
    private List<EleDragDropLayout> mDropLayouts;
    
    /**
     * Map from view id to view, supplied by the page and replaced on every initExercise call.
     */
    private LinkedHashMap<String, ITriggerView> mChildrenView;
    
    /**
     * Set on the first initExercise call so the button triggers are appended only once; a later
     * call (for example from resume) would otherwise add the same trigger to a button a second
     * time.
     */
    private boolean mInitialized;
    
    /**
     * True while answers may still be changed; false after a submit or when a locked saved state
     * is restored.
     */
    private boolean mExerciseEnable = true;
    
    /**
     * exerciseInfo must be non-null, since its drag-drop info is fetched here.
     */
    public ExercisePresenter(ExerciseObjectInfo exerciseInfo) {
        this.mExerciseInfo = exerciseInfo;
        this.mDragdropExerciseInfo = exerciseInfo.getDragdropExerciseInfo();
        this.mDropLayouts = new ArrayList<EleDragDropLayout>();
    }
    
    /**
     * Always stores the new view map, but binds buttons and triggers only on the first call, and
     * only for DRAGDROP exercises.
     */
    public void initExercise(LinkedHashMap<String, ITriggerView> childrenView) {
        this.mChildrenView = childrenView;
        if (!mInitialized) {
            mInitialized = true;
            if (mExerciseInfo.getType() == ExerciseType.DRAGDROP) {
                initDragDropExercise();
            }
        }
    }
    
    /**
     * Returns null for any exercise type other than DRAGDROP.
     */
    public String getExerciseId() {
        if (mExerciseInfo.getType() == ExerciseType.DRAGDROP) {
            return mDragdropExerciseInfo.getExerciseId();
        }
        return null;
    }
    
    public DragdropExerciseInfo getDragdropExerciseInfo() {
    	return mDragdropExerciseInfo;
    }
    
    /**
     * For each of submit, reset and redo, looks up the button view and its trigger by id, then
     * appends the trigger to the button's trigger list. The trigger ids must be non-null, since
     * getTriggerById calls equals on them.
     */
    private void initDragDropExercise() {
        String submitButtonId = mDragdropExerciseInfo.getSubmitButtonId();
        String resetButton = mDragdropExerciseInfo.getResetButtonId();
        String redoButton = mDragdropExerciseInfo.getRedoButtonId();
        String exerciseTrigerId = mDragdropExerciseInfo.getSubmitTriggerId();
        String exerciseResetTrigerId = mDragdropExerciseInfo.getResetTriggerId();
        String exerciseRedoTrigerId = mDragdropExerciseInfo.getRedoTriggerId();
    	ArrayList<Trigger> triggers = mDragdropExerciseInfo.getTriggerList();
    	mSubmitButton = getTriggerViewById(submitButtonId);
    	mResetButton = getTriggerViewById(resetButton);
    	mRedoButton = getTriggerViewById(redoButton);
        Trigger exerciseTrigger = getTriggerById(triggers, exerciseTrigerId);
        mExerciseSubmitTrigger = exerciseTrigger;
        // A button with no trigger list gets a new one holding just this trigger; otherwise the
        // trigger is added to the existing list.
        if (mSubmitButton != null && exerciseTrigger != null) {
            if (mSubmitButton.getTriggers() == null) {
            	ArrayList<Trigger> buttonTriggers = new ArrayList<Trigger>();
            	buttonTriggers.add(mExerciseSubmitTrigger);
            	mSubmitButton.setTriggers(buttonTriggers);
            } else {
                mSubmitButton.getTriggers().add(mExerciseSubmitTrigger);
            }
        }
        Trigger resetExerciseTrigger = getTriggerById(triggers, exerciseResetTrigerId);
        if (mResetButton != null && resetExerciseTrigger != null) {
            if (mResetButton.getTriggers() == null) {
            	ArrayList<Trigger> buttonTriggers = new ArrayList<Trigger>();
            	buttonTriggers.add(resetExerciseTrigger);
            	mResetButton.setTriggers(buttonTriggers);
            } else {
            	mResetButton.getTriggers().add(resetExerciseTrigger);
            }
        }
        Trigger redoExerciseTrigger = getTriggerById(triggers, exerciseRedoTrigerId);
        if (mRedoButton != null && redoExerciseTrigger != null) {
            if (mRedoButton.getTriggers() == null) {
            	ArrayList<Trigger> buttonTriggers = new ArrayList<Trigger>();
            	buttonTriggers.add(redoExerciseTrigger);
            	mRedoButton.setTriggers(buttonTriggers);
            } else {
            	mRedoButton.getTriggers().add(redoExerciseTrigger);
            }
        }
        // Applies the current lock state at once: submit and reset follow mExerciseEnable and redo
        // gets the opposite.
        setSubmitButtonEnable(mExerciseEnable);
    }
    
    /**
     * Only true when every question has a registered drop layout whose own result is true. A
     * question without a layout counts as wrong, and an empty question list gives true.
     */
    public boolean getResult() {
        List<DragdropExerciseQuestionInfo> questions = mDragdropExerciseInfo.getQuestionList();
        EleDragDropLayout question = null;
        for (int i = 0; i < questions.size(); i++) {
            question = getDropLayout(questions.get(i).getAcceptElementId());
            if (question == null || question.getResult() == false) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Used only when there is no submit button: true once every question that has correct inputs
     * holds as many items as its first correct group. For example, a first group of 3 ids and a
     * layout with 2 children gives false. Each such question's layout must be registered, because
     * getChildCount is called on the lookup result directly.
     */
    public boolean canSubmitByQuestion() {
        if (mSubmitButton != null) {
            return false;
        }
        List<DragdropExerciseQuestionInfo> questions = mDragdropExerciseInfo.getQuestionList();
        for (int i = 0; i < questions.size(); i++) {
            DragdropExerciseQuestionInfo questionInfo = questions.get(i);
            if (questionInfo.getCorrectInputElementList() != null && questionInfo.getCorrectInputElementList().size() > 0) {
                int needDrop = questionInfo.getCorrectInputElementList().get(0).size();
                EleDragDropLayout question = getDropLayout(questionInfo.getAcceptElementId());
                if (question.getChildCount() != needDrop) {
                    return false;
                }
            }
        }
        return true;
    }
    
    public Trigger getExerciseSubmitTrigger() {
        return mExerciseSubmitTrigger;
    }
    
    /**
     * Matches on the accept element id, which is the same id the drop layouts carry as attId;
     * questionId must be non-null.
     */
    public DragdropExerciseQuestionInfo getQuestionInfo(String questionId) {
        List<DragdropExerciseQuestionInfo> questions = mDragdropExerciseInfo.getQuestionList();
        for (int i = 0; i < questions.size(); i++) {
            DragdropExerciseQuestionInfo question = questions.get(i);
            if (questionId.equals(question.getAcceptElementId())) {
                return question;
            }
        }
        return null;
    }
    
    /**
     * Compares view ids rather than references, so a different view object with the same id also
     * counts as the submit button.
     */
    public boolean isSubmitButton(ITriggerView button) {
        return mSubmitButton != null && mSubmitButton.getViewId().equals(button.getViewId());
    }

    public boolean isResetButton(ITriggerView button) {
        return mResetButton != null && mResetButton.getViewId().equals(button.getViewId());
    }

    public boolean isRedoButton(ITriggerView button) {
        return mRedoButton != null && mRedoButton.getViewId().equals(button.getViewId());
    }


    /**
     * Returns the first registered layout whose attId equals layoutId, or null if there is none;
     * layoutId must be non-null.
     */
    public EleDragDropLayout getDropLayout(String layoutId) {
        for (int i = 0; i < mDropLayouts.size(); i++) {
            EleDragDropLayout drop = mDropLayouts.get(i);
            if (layoutId.equals(drop.getLayoutAttributes().attId)) {
                return drop;
            }
        }
        return null;
    }
    
    /**
     * Requires a prior initExercise call; before it mChildrenView is null.
     */
    public ITriggerView getTriggerViewById(String viewId) {
        return mChildrenView.get(viewId);
    }
    
    /**
     * Linear search on trigger id; the first match wins.
     */
    private Trigger getTriggerById(List<Trigger> triggers, String triggerId) {
        for (int i = 0; i < triggers.size(); i++) {
            Trigger trigger = triggers.get(i);
            if (triggerId.equals(trigger.getTrigerId())) {
                return trigger;
            }
        }
        return null;
    }
    
    public void addDropLayout(EleDragDropLayout dropLayout) {
        mDropLayouts.add(dropLayout);
    }
    
    /**
     * Moves the item view into the layout. While the exercise is enabled the layout becomes the
     * item's touch listener so the item can still be dragged; while it is locked the listener is
     * cleared. Unknown item ids are ignored.
     */
    public void addDropLayoutItem(EleDragDropLayout dropLayout, String itemId) {
        View item = (View) getTriggerViewById(itemId);
        if (item != null) {
            dropLayout.addChild(item);
            item.setOnTouchListener(!mExerciseEnable ? null : dropLayout);
        }
    }
    
    /**
     * Only the key "result" is supported, giving "true" or "false"; any other key yields an empty
     * string.
     */
    public String getExercisePropertyValue(String key) {
        String value = "";
        if (key.equals("result")) {
            value = String.valueOf(getResult());
        }
        return value;
    }
    
    /**
     * questionIndex is a position in the question list. The result is an empty string for a
     * negative or out-of-range index, a key other than "result", or a question with no registered
     * layout.
     */
    public String getQuestionPropertyValue(int questionIndex, String key) {
        String value = "";
        if (mDropLayouts == null || questionIndex < 0) {
            return value;
        }
        if (key.equals("result")) {
            if (questionIndex < 0 || mDragdropExerciseInfo == null) {
                return String.valueOf(getResult());
            }
            List<DragdropExerciseQuestionInfo> questions = mDragdropExerciseInfo.getQuestionList();
            if (questions == null || questionIndex >= questions.size()) {
                return value;
            }
            DragdropExerciseQuestionInfo questionInfo = questions.get(questionIndex);
            String dragLayoutId = questionInfo.getAcceptElementId();
            EleDragDropLayout dragLayout = null;
            // Same attId match as getDropLayout, but stops at the first match and records its
            // result as text.
            for (int i = 0; i < mDropLayouts.size(); i++) {
                dragLayout = mDropLayouts.get(i);
                if (dragLayout.getLayoutAttributes().attId.equals(dragLayoutId)) {
                    value = String.valueOf(dragLayout.getResult());
                    break;
                }
            }
        }
        return value;
    }
    
    /**
     * Returns every dropped item to the page view and unlocks the exercise. It always takes child
     * 0 until the layout is empty, because each removal shifts the remaining children down. Items
     * that are IBaseView get widgetLayout(true) after being re-added. It always returns true.
     */
    public boolean resetQuestion(BasePageView pageView) {
        mExerciseEnable = true;
        for (int i = 0; i < mDropLayouts.size(); i++) {
            EleDragDropLayout drop = mDropLayouts.get(i);
            while (drop.getChildCount() > 0) {
                View questionCandidate = drop.getChildAt(0);
                drop.removeView(questionCandidate);
                pageView.addView(questionCandidate);
                if (questionCandidate instanceof IBaseView) {
            		((IBaseView) questionCandidate).widgetLayout(true);
            	}
            }
            // Sets redo on each layout to true, then enables submit and reset and disables the
            // redo button.
            drop.setRedoEnable(true);
        }
        setSubmitButtonEnable(mExerciseEnable);
        return true;
    }

    /**
     * Same reset as the BasePageView overload, but the items go back into any given ViewGroup.
     */
    public boolean resetQuestion(ViewGroup viewGroup) {
        mExerciseEnable = true;
        for (int i = 0; i < mDropLayouts.size(); i++) {
            EleDragDropLayout drop = mDropLayouts.get(i);
            while (drop.getChildCount() > 0) {
                View questionCandidate = drop.getChildAt(0);
                drop.removeView(questionCandidate);
                viewGroup.addView(questionCandidate);
                if (questionCandidate instanceof IBaseView) {
                    ((IBaseView) questionCandidate).widgetLayout(true);
                }
            }
            drop.setRedoEnable(true);
        }
        setSubmitButtonEnable(mExerciseEnable);
        return true;
    }

    /**
     * Runs on submit. It locks the exercise when drag-drop info exists and passes that state to
     * every layout. Then it disables submit and reset, enables redo, refreshes the skip-page
     * prohibition if one is active, and persists the answers.
     */
    public void setSubmitRedoEnable() {
        if (mDragdropExerciseInfo != null) {
            mExerciseEnable = false;
        }
        for (int i = 0; i < mDropLayouts.size(); i++) {
            EleDragDropLayout drop = mDropLayouts.get(i);
            drop.setRedoEnable(mExerciseEnable);
        }
        setSubmitButtonEnable(mExerciseEnable);
        if (OCSPlayerBusiness.instance().isProhibitSkipPage()) {
        	if (mDragdropExerciseInfo != null) {
        		OCSPlayerBusiness.instance().updateProhibitSkipPage();
        	}
        }
        saveSubmitExercise();
    }
    
    /**
     * Snapshots each question's current answer: the ids of its child views in their current order,
     * 1 or 0 for correctness, and the correct input groups. Every question's layout must be
     * registered and every child must be an ITriggerView, because neither is checked here.
     */
    private void saveSubmitExercise() {
        String exerciseId = mDragdropExerciseInfo.getExerciseId();
        OCSExerciseResult exerciseResult = new OCSExerciseResult();
        exerciseResult.exerciseId = exerciseId;
        
        List<OCSQuestionResult> questionResultList = new ArrayList<OCSQuestionResult>();
        List<DragdropExerciseQuestionInfo> questions = mDragdropExerciseInfo.getQuestionList();
        for (int i = 0; i < questions.size(); i++) {
            OCSQuestionResult questionResult = new OCSQuestionResult();
            List<String> itemIds = new ArrayList<String>();
            
            DragdropExerciseQuestionInfo questionInfo = questions.get(i);
            String questionId = questionInfo.getAcceptElementId();
            questionResult.questionId = (questionId);
            
            EleDragDropLayout questionView = getDropLayout(questionId);
            int childCount = questionView.getChildCount();
            for (int j = 0; j < childCount; j++) {
                ITriggerView item = (ITriggerView) questionView.getChildAt(j);
                itemIds.add(item.getViewId());
            }
            questionResult.items = (itemIds);
            questionResult.isCorrect = questionView.getResult() ? 1 : 0;
            questionResult.corrects = (questionInfo.getCorrectInputElementList());
            questionResultList.add(questionResult);
        }
        
        exerciseResult.questions = (questionResultList);
        exerciseResult.exerciseEnable = (mExerciseEnable);
        
        Map<String, OCSExerciseResult> exerciseInfoMap = new HashMap<String, OCSExerciseResult>();
        // Read-modify-write of the shared preference map, so results saved for other exercises and
        // pages are kept. Empty or unparsable content falls back to an empty map.
        String exerciseInfoContent = PreferenceUtils.get(OCSPlayerBusiness.instance().getSubmitQuestionKey(), "");
        if (!TextUtils.isEmpty(exerciseInfoContent)) {
            exerciseInfoMap = JSONUtils.optFromJsonString(exerciseInfoContent, 
                    new TypeToken<Map<String, OCSExerciseResult>>(){}.getType());
            if (exerciseInfoMap == null) {
                exerciseInfoMap = new HashMap<String, OCSExerciseResult>();
            }
        }
        // For example, page "p3" and exercise "ex1" are stored under "p3_ex1", replacing any
        // earlier result for that pair.
        exerciseInfoMap.put(getExerciseKey(exerciseId), exerciseResult);
        exerciseInfoContent = JSONUtils.optToJsonString(exerciseInfoMap);
        PreferenceUtils.put(OCSPlayerBusiness.instance().getSubmitQuestionKey(), exerciseInfoContent);
    }
    
    /**
     * Uses the current page's id, or an empty string when there is no current page, so the key
     * then becomes "_ex1".
     */
    private String getExerciseKey(String exerciseId) {
        PageInfo pageInfo = OCSPlayerBusiness.instance().getCurrentPageInfo();
        return getExerciseKey(exerciseId, pageInfo != null ? pageInfo.getPageId() : "");
    }
    
    // Saved results are keyed as "<pageId>_<exerciseId>"
    private String getExerciseKey(String exerciseId, String pageId) {
        return pageId + KEY_QUESTION_SPLIT + exerciseId;
    }
    
    /**
     * Uses the given pageId rather than the current page, so resume can look up the saved result
     * for a specific page. Returns null when nothing is stored, the content can't be parsed, or
     * there is no entry for the key.
     */
    private OCSExerciseResult getSavedSubmitExercise(String pageId) {
        String exerciseInfoContent = PreferenceUtils.get(OCSPlayerBusiness.instance().getSubmitQuestionKey(), "");
        if (!TextUtils.isEmpty(exerciseInfoContent)) {
            Map<String, OCSExerciseResult> exerciseInfoMap = JSONUtils.optFromJsonString(exerciseInfoContent, 
                    new TypeToken<Map<String, OCSExerciseResult>>(){}.getType());
            if (exerciseInfoMap != null && mExerciseInfo.getDragdropExerciseInfo() != null) {
                return exerciseInfoMap.get(getExerciseKey(mExerciseInfo.getDragdropExerciseInfo().getExerciseId(), pageId));
            }
        }         
        return null;
    }
    
    /**
     * Removes only this exercise's entry for the current page. Nothing is written when the stored
     * content is empty or can't be parsed.
     */
    public void clearSavedSubmitExercise() {
        String key = OCSPlayerBusiness.instance().getSubmitQuestionKey();
        String exerciseInfoContent = PreferenceUtils.get(key, "");
        if (!TextUtils.isEmpty(exerciseInfoContent)) {
        	Map<String, OCSExerciseResult> exerciseInfoMap = JSONUtils.optFromJsonString(exerciseInfoContent, 
        			new TypeToken<Map<String, OCSExerciseResult>>(){}.getType());
        	if (exerciseInfoMap != null && mExerciseInfo.getDragdropExerciseInfo() != null) {
        		exerciseInfoMap.remove(getExerciseKey(mExerciseInfo.getDragdropExerciseInfo().getExerciseId()));
        		exerciseInfoContent = JSONUtils.optToJsonString(exerciseInfoMap);
        		PreferenceUtils.put(key, exerciseInfoContent);
        	}
        }
    }
    
    /**
     * Removes every saved exercise of one page. For example, with pageId "p3", "p3_ex1" splits
     * into ["p3","ex1"] and is removed, while "p3_ex_1" splits into three parts and is kept.
     * Removing through the iterator avoids a ConcurrentModificationException while the map is
     * being traversed.
     */
    public static void clearSavedSubmitExercise(String pageId) {
        String key = OCSPlayerBusiness.instance().getSubmitQuestionKey();
        String exerciseInfoContent = PreferenceUtils.get(key, "");
        if (!TextUtils.isEmpty(exerciseInfoContent)) {
        	Map<String, OCSExerciseResult> exerciseInfoMap = JSONUtils.optFromJsonString(exerciseInfoContent, 
                    new TypeToken<Map<String, OCSExerciseResult>>(){}.getType());
            if (exerciseInfoMap != null) {
                Set<Entry<String, OCSExerciseResult>> entries = exerciseInfoMap.entrySet();
                Iterator<Entry<String, OCSExerciseResult>> it = entries.iterator();
                while (it.hasNext()) {
                	Entry<String, OCSExerciseResult> entry = it.next();
                	String[] exerciseKeyValue = entry.getKey().split(KEY_QUESTION_SPLIT);
                	if (exerciseKeyValue.length == 2 && exerciseKeyValue[0].equals(pageId)) {
                		it.remove();
                	}
                }
                exerciseInfoContent = JSONUtils.optToJsonString(exerciseInfoMap);
                PreferenceUtils.put(key, exerciseInfoContent);
            }
        }
    }
    
    /**
     * Does nothing, and does not even store childrenView, when no saved result exists for pageId.
     * Otherwise it binds the buttons, restores the saved lock state, refreshes the skip-page
     * prohibition for this page's position in the current story, and rebuilds each layout from the
     * saved item ids.
     */
    public void resume(LinkedHashMap<String, ITriggerView> childrenView, String pageId) {
        OCSExerciseResult exerciseResult = getSavedSubmitExercise(pageId);
        if (exerciseResult != null) {
            initExercise(childrenView); 
            setExerciseEnable(exerciseResult.exerciseEnable);
            List<OCSQuestionResult> questionResultList = exerciseResult.questions;
            String storyLineId = StorylineManager.getInstance().getCurrentStory().storyId;
            int position = OCSPlayerBusiness.instance().getPageIndexByPageId(pageId);
            OCSPlayerBusiness.instance().updateProhibitSkipPage(storyLineId, position);
            
            for (int i = 0; i < questionResultList.size(); i++) {
                OCSQuestionResult questionResult = questionResultList.get(i);
                EleDragDropLayout dropLayout = getDropLayout(questionResult.questionId);
                if (dropLayout != null) {
                    // Clears the layout before re-adding the saved items so they are not added
                    // twice. The removed views are not put back into the page.
                    dropLayout.removeAllViews();
                    List<String> items = questionResult.items;
                    // addDropLayoutItem sees the lock state restored above, so in a locked
                    // exercise restored items get no touch listener.
                    for (int j = 0; j < items.size(); j++) {
                        addDropLayoutItem(dropLayout, items.get(j));
                    }
                }
                // For a question saved as wrong in a locked exercise, the touch listener is also
                // cleared on every item listed in any of its correct groups, wherever that item
                // currently sits.
                if (questionResult.isCorrect != 1) {
                    List<ArrayList<String>> correctInputs = questionResult.corrects;
                    for (int m = 0; m < correctInputs.size(); m++) {
                    	ArrayList<String> correctInput = correctInputs.get(m);
		                for (int n = 0; n < correctInput.size(); n++) {
		                    View itemView = (View) getTriggerViewById(correctInput.get(n));
		                    if (itemView != null && !mExerciseEnable) {
		                        itemView.setOnTouchListener(null);
		                    }
		                }
                    }
                }
            }
        }
    }
    
    /**
     * Submit and reset follow the flag and redo gets the opposite, so redo is usable only once the
     * exercise is locked. Each button must be an Android View, because it is cast to one.
     */
    private void setSubmitButtonEnable(boolean enable) {
        if (mSubmitButton != null) {
        	View submitView = (View) mSubmitButton;
        	submitView.setEnabled(enable);
        }
        if (mResetButton != null) {
        	View resetView = (View) mResetButton;
        	resetView.setEnabled(enable);
        }
        if (mRedoButton != null) {
        	View redoView = (View) mRedoButton;
        	redoView.setEnabled(!enable);
        }
    }

    public boolean isExerciseEnable() {
        return mExerciseEnable;
    }
    
    /**
     * Updates the flag and the buttons only; touch listeners already set on dropped items stay as
     * they are.
     */
    public void setExerciseEnable(boolean enable) {
        mExerciseEnable = enable;
        setSubmitButtonEnable(enable);
    }
    
    /**
     * True only when the element is a candidate input and the exercise is not locked.
     */
    public boolean isCandidateInputEnable(String elementId) {
        return isInCandidateInput(elementId) && mExerciseEnable;
    }
    
    /**
     * Membership is tested against the candidate input id list; with no drag-drop info or no list
     * the result is false.
     */
    public boolean isInCandidateInput(String elementId) {
        if (mDragdropExerciseInfo != null) {
        	List<String> inputs = mDragdropExerciseInfo.getCandidateInputList();
        	if (inputs != null && inputs.contains(elementId)) {
        		return true;
        	}
        }
        return false;
    }

    /**
     * True for any view whose id matches the reset, redo or submit button; null is never an
     * operate button.
     */
    public boolean isOperateButton(ITriggerView triggerView) {
        if (triggerView == null) {
            return false;
        }
        return isResetButton(triggerView) || isRedoButton(triggerView) || isSubmitButton(triggerView);
    }
    
    /**
     * With forceTop set, each drop layout is brought to the front of its parent, in registration
     * order, so it draws above sibling views.
     */
    public void setDropLayoutOrder(boolean forceTop) {
    	if (mDropLayouts != null) {
    		for (int i = 0; i < mDropLayouts.size(); i++) {
    			EleDragDropLayout question = mDropLayouts.get(i);
    			if (forceTop) {
    				question.bringToFront();
    			} else {
    				ITriggerView itemView = getTriggerViewById(question.getLayoutAttributes().attId);
    				ViewGroup vg = (ViewGroup) ((View) itemView).getParent();
    				if (vg != null) {
    					vg.indexOfChild((View) itemView);
        				vg.indexOfChild(question);
    				}
    			}
    		}
    	}
    }
}
