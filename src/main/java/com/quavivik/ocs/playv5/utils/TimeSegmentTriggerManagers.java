/*
 * Holds one TimeSegmentTrigger per view id on a page and fans page-wide operations (seek pruning,
 * reset, resume, interruption lookup) out to each of them. A view gets a timeline only through
 * setDefaultTimeSegment; the per-view update, add and restore methods do nothing for ids without
 * one.
 */
package com.quavivik.ocs.playv5.utils;

import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.djinni.TriggerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimeSegmentTriggerManagers {
    private PageInfo mPageInfo;
    /**
     * This is a HashMap, so the order in which views are visited is unspecified, and that also
     * sets the order of actions merged by updateBreakTrigger.
     */
    private Map<String, TimeSegmentTrigger> mManagers = new HashMap<String, TimeSegmentTrigger>();
    
    public TimeSegmentTriggerManagers(PageInfo pageInfo) {
        mPageInfo = pageInfo;
    }

    private TimeSegmentTrigger getTimeSegmentTriggerById(String viewId) {
        return mManagers.get(viewId);
    }

    /**
     * Replaces any existing timeline for the view, discarding its recorded actions.
     */
    public void setDefaultTimeSegment(String viewId, String state) {
        TimeSegmentTrigger timeSegmentTrigger = new TimeSegmentTrigger(mPageInfo, viewId);
        timeSegmentTrigger.addDefaultTriggerAction(viewId, state);
        mManagers.put(viewId, timeSegmentTrigger);
    }

    /**
     * Records a default-shaped CHANGE_STATE action with the given state at the current adjusted
     * player time, only when the view already has a timeline.
     */
    public void restoreState(String viewId,String state){
        TimeSegmentTrigger trigger = mManagers.get(viewId);
        if(trigger != null){
            TriggerAction action = trigger.generateDefaultTriggerAciton(viewId, state);
            updateTriggerActionsByViewId(viewId, action);
        }
    }

    public void updateExecutedTriggers(int progress){
        Iterator<Map.Entry<String, TimeSegmentTrigger>> iter = mManagers.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, TimeSegmentTrigger> entry = iter.next();
            TimeSegmentTrigger trigger = entry.getValue();
            if (trigger != null) {
                trigger.updateExecutedTriggers(progress);
            }
        }
    }

    /**
     * 打断时，得到被打断的动画的trigger
     * 
     * @param trigger
     *                新的trigger
     * @return 返回所有打断的trigger
     */
    public List<TriggerAction> updateBreakTrigger(Trigger trigger, int interruptTime) {
        List<TriggerAction> actions = null;
        Iterator<Map.Entry<String, TimeSegmentTrigger>> it1 = mManagers.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry<String, TimeSegmentTrigger> entry = it1.next();
            TimeSegmentTrigger manager = entry.getValue();
            if (manager != null) {
                List<TriggerAction> breakTriggers = manager.updateBreakTrigger(trigger, interruptTime);
                if (breakTriggers != null && breakTriggers.size() > 0) {
                    if (actions == null) {
                        actions = new ArrayList<TriggerAction>();
                    }
                    actions.addAll(breakTriggers);
                }
            }
        }
        return actions;
    }

    public void resetTimeSegmentTriggers() {
        Iterator<Map.Entry<String, TimeSegmentTrigger>> it1 = mManagers.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry<String, TimeSegmentTrigger> entry = it1.next();
            TimeSegmentTrigger manager = entry.getValue();
            if (manager != null) {
                manager.resetTimeSegmentTriggers();
            }
        }
    }

    /**
     * Looks up the view's timeline and records the action at the current adjusted player time; an
     * unknown viewId is ignored.
     */
    public void updateTriggerActionsByViewId(String viewId, TriggerAction action) {
        TimeSegmentTrigger manager = getTimeSegmentTriggerById(viewId);
        if (manager != null) {
            manager.updateTriggerActions(action);
        }
    }
    
    public void addPageTriggerActionsByViewId(String viewId, TriggerAction action) {
        TimeSegmentTrigger manager = getTimeSegmentTriggerById(viewId);
        if (manager != null) {
            manager.addPageTriggerActions(action);
        }
    }

    /**
     * Seeds every view's timeline again with its default action at the page start time.
     */
    public void resume() {
        Iterator<Map.Entry<String, TimeSegmentTrigger>> it1 = mManagers.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry<String, TimeSegmentTrigger> entry = it1.next();
            TimeSegmentTrigger manager = entry.getValue();
            if (manager != null) {
                manager.resume();
            }
        }
    }
}
