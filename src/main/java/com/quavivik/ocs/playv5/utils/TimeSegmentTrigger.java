/*
 * Keeps a timeline of state-change trigger actions for one view on one page, keyed by playback
 * time in milliseconds, so the view's state at a given moment can be recovered after an
 * interruption or seek. Actions are recorded at the adjusted player progress or at an explicit
 * time, and updateExecutedTriggers drops entries after a seek point. Lookups walk the map from its
 * last inserted entry backwards; because it is a LinkedHashMap, "last" means insertion order, not
 * time order. A default action set by addDefaultTriggerAction is recorded again at the page start
 * time by resume.
 */
package com.quavivik.ocs.playv5.utils;

import com.quavivik.ocs.player.djinni.Case;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.TimeCondition;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.djinni.TriggerAction;
import com.quavivik.ocs.player.djinni.TriggerActionType;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class TimeSegmentTrigger {
    private PageInfo mPageInfo;
    private String mViewId;
    /**
     * Maps a time in ms to the actions recorded at that time, in insertion order; each list starts
     * with one element and holds a given action at most once.
     */
    private Map<Integer, List<TriggerAction>> mExecutedTriggers;
    /**
     * Set by addDefaultTriggerAction and recorded by resume; it stays null until the former has
     * run.
     */
    private TriggerAction mDefaultAction;
    
    public TimeSegmentTrigger(PageInfo pageInfo, String viewId) {
        mPageInfo = pageInfo;
        mViewId = viewId;
        mExecutedTriggers = new LinkedHashMap<>();
    }
    
    public void addPageTriggerActions(TriggerAction action) {
        updateTriggerActions(action, getTime());
    }

    /**
     * Subtracts 500 ms from player progress and clamps the result to the page start. For example,
     * with a page start of 2.0 s, progress 2300 gives 1800, which is raised to 2000, while
     * progress 5000 gives 4500.
     */
    private int getTime() {
        int progress = OCSPlayerManager.getInstance().getProgress() - 500;

        int time;
        if(progress < mPageInfo.getStartTime()*1000){
            time = (int) (mPageInfo.getStartTime()*1000);
        }else{
            time = progress;
        }
        return time;
    }

    public void updateTriggerActions(TriggerAction action) {
        updateTriggerActions(action, getTime());
    }
    
    public void updateTriggerActions(TriggerAction action, int time) {
        if (mExecutedTriggers != null) {
            List<TriggerAction> actions = mExecutedTriggers.get(time);
            if (actions != null) {
                // contains uses TriggerAction.equals, so an equal action already recorded at this
                // time is not added a second time.
                if (!actions.contains(action))
                    actions.add(action);
            } else {
                List<TriggerAction> list = new ArrayList<TriggerAction>();
                list.add(action);
                mExecutedTriggers.put(time, list);
            }
        }
        sortList();
    }
    
    private void sortList() {
        List<Map.Entry<Integer, List<TriggerAction>>> infoIds =
                new ArrayList<Map.Entry<Integer, List<TriggerAction>>>(mExecutedTriggers.entrySet());
        Collections.sort(infoIds, new Comparator<Map.Entry<Integer, List<TriggerAction>>>() {
            // 升序排序
            @Override
            public int compare(Map.Entry<Integer, List<TriggerAction>> o1, Map.Entry<Integer, List<TriggerAction>> o2) {
                return o1.getKey() - o2.getKey();
            }
        });
    }
    
    /**
     * Gathers, from every case of the trigger, the CHANGE_STATE actions that target this view. A
     * null trigger or null lists give an empty list, never null, and actions with a null target id
     * are skipped.
     */
    private List<TriggerAction> getTriggerAction(Trigger trigger) {
        List<TriggerAction> triggerActions = new ArrayList<>();
        if (trigger != null && trigger.getCaseListInfo() != null) {
            for (int i = 0; i < trigger.getCaseListInfo().size(); i++) {
                Case caseItem = trigger.getCaseListInfo().get(i);
                if (caseItem != null && caseItem.getActionList() != null) {
                    for (int j = 0; j < caseItem.getActionList().size(); j++) {
                        TriggerAction action = caseItem.getActionList().get(j);
                        String id = action.getTargetId();
                        if ((id != null) && id.equals(mViewId)
                                && action.getActionType() == TriggerActionType.CHANGE_STATE) {
                            triggerActions.add(action);
                        }
                    }
                }
            }
        }
        return triggerActions;
    }
    
    /**
     * 按照新trigger在时间上的顺序，获取该新trigger所归属的时间段
     * 
     * @param trigger
     *            新trigger，为空时取打断时间之前的最后一个action
     */
    public List<TriggerAction> updateBreakTrigger(Trigger trigger, int interruptTime) {
        if(trigger == null){
            return getLastTriggerActions(interruptTime);
        } else {
            if (mExecutedTriggers != null && mExecutedTriggers.size() != 0) {
                List<Map.Entry<Integer, List<TriggerAction>>> infoIds =
                        new ArrayList<Map.Entry<Integer, List<TriggerAction>>>(mExecutedTriggers.entrySet());
                ListIterator<Map.Entry<Integer, List<TriggerAction>>> listIterator = infoIds
                        .listIterator(mExecutedTriggers.size());
                while (listIterator.hasPrevious()) {
                    Map.Entry<Integer, List<TriggerAction>> entry = listIterator.previous();
                    if (trigger != null) {
                        TimeCondition condition = trigger.getTimeConditionInfo();
                        double startTime = (mPageInfo.getStartTime() + condition.getTime()) * 1000;
                        int actionSize = entry.getValue().size();
                        if (startTime < entry.getKey()) {
                            List<TriggerAction> actions = new ArrayList<TriggerAction>();
                            // Lists in the map always hold at least one action, because
                            // updateTriggerActions creates each list with one element.
                            actions.add(entry.getValue().get(actionSize - 1));
                            return actions;
                        }
                    }
                }
                return getTriggerAction(trigger);
            } else {
                return getTriggerAction(trigger);
            }
        }
    }

    /**
     * 按照新trigger在时间上的顺序，获取该新trigger所归属的时间段
     *
     * @param trigger
     *            新trigger
     */
    public List<TriggerAction> updateBreakTrigger(Trigger trigger) {
        if (mExecutedTriggers != null && mExecutedTriggers.size() != 0) {
            List<Map.Entry<Integer, List<TriggerAction>>> infoIds =
                    new ArrayList<Map.Entry<Integer, List<TriggerAction>>>(mExecutedTriggers.entrySet());
            ListIterator<Map.Entry<Integer, List<TriggerAction>>> listIterator = infoIds
                    .listIterator(mExecutedTriggers.size());
            while (listIterator.hasPrevious()) {
                Map.Entry<Integer, List<TriggerAction>> entry = listIterator.previous();
                if (trigger != null) {
                    TimeCondition condition = trigger.getTimeConditionInfo();
                    double startTime = (mPageInfo.getStartTime() + condition.getTime()) * 1000;
                    if (startTime < entry.getKey()) {
                        return entry.getValue();
                    }
                }
            }
            return getTriggerAction(trigger);
        } else {
            return getTriggerAction(trigger);
        }
    }

    /**
     * Walks entries newest-inserted first and returns a one-element list with the last action of
     * the first entry whose time is strictly before interruptTime. For example, with entries at
     * 2000 and 4000, interruptTime 4000 picks the 2000 entry. Returns null when the map is empty
     * or no entry qualifies.
     */
    public List<TriggerAction> getLastTriggerActions(int interruptTime) {
        if (mExecutedTriggers != null && mExecutedTriggers.size() != 0) {
            List<Map.Entry<Integer, List<TriggerAction>>> infoIds =
                    new ArrayList<Map.Entry<Integer, List<TriggerAction>>>(mExecutedTriggers.entrySet());
            ListIterator<Map.Entry<Integer, List<TriggerAction>>> listIterator = infoIds
                    .listIterator(mExecutedTriggers.size());
            while (listIterator.hasPrevious()) {
                Map.Entry<Integer, List<TriggerAction>> entry = listIterator.previous();
                if (interruptTime > entry.getKey()) {
                    int index = entry.getValue().size() - 1;
                    if (index >= 0) {
                        List<TriggerAction> actions = new ArrayList<TriggerAction>();
                        actions.add(entry.getValue().get(index));
                        return actions;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the same selection as getLastTriggerActions, but returns the action itself or null.
     */
    public TriggerAction getLastTriggerAction(int interruptTime) {
        if (mExecutedTriggers != null && mExecutedTriggers.size() != 0) {
            List<Map.Entry<Integer, List<TriggerAction>>> infoIds =
                    new ArrayList<Map.Entry<Integer, List<TriggerAction>>>(mExecutedTriggers.entrySet());
            ListIterator<Map.Entry<Integer, List<TriggerAction>>> listIterator = infoIds
                    .listIterator(mExecutedTriggers.size());
            while (listIterator.hasPrevious()) {
                Map.Entry<Integer, List<TriggerAction>> entry = listIterator.previous();
                if (interruptTime > entry.getKey()) {
                    int index = entry.getValue().size() - 1;
                    if (index >= 0) {
                        return entry.getValue().get(index);
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Removes every entry recorded after sliderTime, so a backward seek forgets actions not yet
     * reached at the new position; an entry exactly at sliderTime is kept. Removal goes through
     * the iterator so that the traversal stays valid.
     */
    public void updateExecutedTriggers(int sliderTime) {
        if (mExecutedTriggers != null && mExecutedTriggers.size() != 0) {
            Iterator<Map.Entry<Integer, List<TriggerAction>>> iter = mExecutedTriggers.entrySet().iterator();
            while (iter.hasNext()) {
                if (sliderTime < iter.next().getKey()) {
                    iter.remove();
                }
            }
        }
    }
    
    public void addDefaultTriggerAction(String viewId, String state) {
        mDefaultAction = generateDefaultTriggerAciton(viewId, state);
    }
    
    /**
     * Builds a CHANGE_STATE action for viewId carrying state, with every other field empty, zero
     * or false.
     */
    public TriggerAction generateDefaultTriggerAciton(String viewId, String state) {
        TriggerAction action =
                new TriggerAction(TriggerActionType.CHANGE_STATE, viewId, "", "", "", "", "", "", false, 0,
                        0, "", "", "", state, 0, new ArrayList<>());
        return action;
    }

    /**
     * Clears the timeline but keeps mDefaultAction, so resume can seed it again.
     */
    public void resetTimeSegmentTriggers() {
        if (mExecutedTriggers != null && mExecutedTriggers.size() != 0) {
            mExecutedTriggers.clear();
        }
    }

    /**
     * Records the default action at the page start converted to ms, truncated to int.
     */
    public void resume(){
        int time = (int) (mPageInfo.getStartTime() * 1000);
        updateTriggerActions(mDefaultAction, time);
    }
}
