/*
 * Keeps in-memory listener registries for the evaluate bridge service. Rating-condition checkers
 * are kept as lists keyed by ticket, and there is one fragment-update listener and one
 * update-finish listener per object id. The dispatch and notify methods look up the key and call
 * the stored listener if one is present, and do nothing otherwise.
 */
package com.quavivik.ralnotor.evaluate;

import android.content.Context;

import com.quavivik.ralnotor.bridge.service.evaluate.CCEvaluateService;
import com.quavivik.ralnotor.bridge.service.evaluate.listeners.OnCheckRatingConditionListener;
import com.quavivik.ralnotor.bridge.service.evaluate.listeners.OnUpdateEvaluateFragmentFinishListener;
import com.quavivik.ralnotor.bridge.service.evaluate.listeners.OnUpdateEvaluateFragmentListener;
import com.quavivik.common.util.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CCEvaluateServiceImpl implements CCEvaluateService {

    /**
     * Several listeners can share a ticket, but dispatch asks only the first one added.
     */
    private HashMap<String , List<OnCheckRatingConditionListener>> mCheckRatingConditionListenerHashMap = new HashMap<>();

    /**
     * Holds one listener per id; a later registration for the same id replaces the earlier one.
     */
    private HashMap<Long , OnUpdateEvaluateFragmentListener> mUpdateEvaluateFragmentListenerHashMap = new HashMap<>();

    private HashMap<Long , OnUpdateEvaluateFragmentFinishListener> mUpdateEvaluateFragmentFinishListenerHashMap = new HashMap<>();

    @Override
    public void addOnCheckRatingConditionListener(int appId, String ticket, OnCheckRatingConditionListener listener) {
        // A new list is created on first use and stored by the put below; for an existing list,
        // the put stores the same reference again.
        List<OnCheckRatingConditionListener> listeners = mCheckRatingConditionListenerHashMap.get(ticket);
        if(listeners == null){
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        mCheckRatingConditionListenerHashMap.put(ticket , listeners);
    }

    @Override
    public void removeOnCheckRatingConditionListener(int appId, String ticket, OnCheckRatingConditionListener listener) {
        // Removal matches by equals; the list is written back under the ticket whether or not it
        // changed, so a ticket with no entry ends up mapped to null.
        List<OnCheckRatingConditionListener> listeners = mCheckRatingConditionListenerHashMap.get(ticket);
        if(!ArrayUtils.isEmpty(listeners) && listeners.contains(listener)){
            listeners.remove(listener);
        }
        mCheckRatingConditionListenerHashMap.put(ticket , listeners);
    }

    @Override
    public boolean dispatchOnCheckRatingCondition(Context context, int appId, String ticket) {
        List<OnCheckRatingConditionListener> listeners = mCheckRatingConditionListenerHashMap.get(ticket);
        if(!ArrayUtils.isEmpty(listeners)){
            // Only the first listener's answer counts: with listeners A then B added under one
            // ticket, B is never asked. A missing or empty list yields false.
            return listeners.get(0).onCheckRatingCondition(context , appId ,ticket);
        }
        return false;
    }

    @Override
    public void registerUpdateEvaluateFragmentListener(long lessonId, OnUpdateEvaluateFragmentListener listener) {
        mUpdateEvaluateFragmentListenerHashMap.put(lessonId , listener);
    }

    @Override
    public void unregisterUpdateEvaluateFragmentListener(long lessonId) {
        mUpdateEvaluateFragmentListenerHashMap.remove(lessonId);
    }

    @Override
    public void notifyUpdateEvaluateFragment(long objectId, boolean isPublish, boolean isLesson, boolean isClassRecord) {
        OnUpdateEvaluateFragmentListener listener = mUpdateEvaluateFragmentListenerHashMap.get(objectId);
        if(null != listener){
            listener.onEvaluateFragmentUpdate(objectId , isPublish , isLesson ,isClassRecord);
        }
    }

    @Override
    public void addOnUpdateEvaluateFragmentFinishListener(long objectId, OnUpdateEvaluateFragmentFinishListener listener) {
        // As with the fragment-update map, there is one finish listener per object id, replaced on
        // re-registration.
        mUpdateEvaluateFragmentFinishListenerHashMap.put(objectId , listener);
    }

    @Override
    public void removeOnUpdateEvaluateFragmentFinishListener(long objectId, OnUpdateEvaluateFragmentFinishListener listener) {
        // Removes by object id alone; the listener argument is not compared, so whatever listener
        // is stored for that id is dropped.
        mUpdateEvaluateFragmentFinishListenerHashMap.remove(objectId);
    }

    @Override
    public void notifyOnUpdateEvaluateFragmentFinish(long objectId) {
        OnUpdateEvaluateFragmentFinishListener listener = mUpdateEvaluateFragmentFinishListenerHashMap.get(objectId);
        if (null != listener) {
            listener.onUpdateEvaluateFragmentFinish(objectId);
        }
    }
}
