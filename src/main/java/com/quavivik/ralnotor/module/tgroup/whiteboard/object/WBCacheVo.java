/*
 * Caches whiteboard element content per whiteboard, keyed by a local id taken from one shared
 * counter. A second map per whiteboard links each local id to a server element id. Remote elements
 * arrive through addElement and deleteElement by element id. Local drawings get a local id from
 * addLocalElement and receive their element id later through updateLocalElement. An optional
 * listener hears about adds, deletes and per-board clears.
 */
package com.quavivik.ralnotor.module.tgroup.whiteboard.object;

import android.text.TextUtils;

import com.quavivik.ralnotor.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WBCacheVo {

    /**
     * The counter is shared by all whiteboards, so local ids are unique across the whole cache.
     * Neither clear method resets it.
     */
    private final AtomicInteger sn = new AtomicInteger(0);

    /**
     * Maps whiteboard id to an inner map of local id to element id. The outer map is concurrent,
     * but the inner maps are plain HashMaps.
     */
    private Map<Integer, Map<Integer, Integer>> localElementIdMap = new ConcurrentHashMap<Integer, Map<Integer, Integer>>();

    /**
     * Maps whiteboard id to an inner map of local id to content.
     */
    private Map<Integer, HashMap<Integer, String>> wbContentMap = new ConcurrentHashMap<Integer, HashMap<Integer, String>>();

    private onCacheChangedListener cacheChangedListener = null;

    public void setCacheChangedListener(onCacheChangedListener cacheChangedListener){
        this.cacheChangedListener = cacheChangedListener;
    }

    /**
     * Drops every board without calling the listener, unlike clearElements.
     */
    public void clear() {
        localElementIdMap.clear();
        wbContentMap.clear();
    }

    /**
     * Inner maps are created if absent, emptied, and then onCacheClear is fired for this board.
     */
    public void clearElements(int wbId) {
        Map<Integer, Integer> localElementIdMap = getLocalElementIdMap(wbId);
        localElementIdMap.clear();

        Map<Integer, String> contentMap = getContentMap(wbId);
        contentMap.clear();

        if (cacheChangedListener!=null){
            cacheChangedListener.onCacheClear(wbId);
        }
    }

    /**
     * containsValue scans the board's map linearly.
     */
    private boolean isNewElement(int wbId, int elementId) {
        Map<Integer, Integer> localElementIdMap = getLocalElementIdMap(wbId);
        return !localElementIdMap.containsValue(elementId);
    }

    public void addElement(int wbId, int elementId, String content) {
        // An element id that is already linked is ignored, with no content update and no callback.
        if (isNewElement(wbId, elementId)) {
            int localId = sn.getAndIncrement();
            Map<Integer, Integer> localElementIdMap = getLocalElementIdMap(wbId);
            localElementIdMap.put(localId, elementId);

            Map<Integer, String> contentMap = getContentMap(wbId);
            contentMap.put(localId, content);
            LogUtils.d("WBTEST", "addElement: localId = " + localId + ", elementId = " + elementId);

            if (cacheChangedListener!=null){
                cacheChangedListener.onCacheAdd(wbId, localId, content);
            }
        }
    }

    public void deleteElement(int wbId, int elementId) {
        int localId = getLocalId(wbId, elementId);
        // An unknown element id leaves the cache untouched and fires no callback.
        if (localId == -1) {
            return;
        }

        Map<Integer, Integer> localElementIdMap = getLocalElementIdMap(wbId);
        localElementIdMap.remove(localId);

        Map<Integer, String> contentMap = getContentMap(wbId);
        contentMap.remove(localId);

        LogUtils.d("WBTEST", "deleteElement: localId = " + localId + ", elementId = " + elementId);

        if (cacheChangedListener!=null){
            cacheChangedListener.onCacheDel(wbId, localId);
        }
    }

    /**
     * Only the content map gets an entry here. Until updateLocalElement runs, getElementId returns
     * -1 and getLocalId cannot find this element.
     */
    public int addLocalElement(int wbId, String content) {
        int localId = sn.getAndIncrement();

        Map<Integer, String> contentMap = getContentMap(wbId);
        contentMap.put(localId, content);

        if (cacheChangedListener!=null){
            cacheChangedListener.onCacheAdd(wbId, localId, content);
        }

        return localId;
    }

    /**
     * Fires no callback. After this call, addElement ignores the same element id.
     */
    public void updateLocalElement(int wbId, int localId, int elementId) {

        Map<Integer, Integer> map = getLocalElementIdMap(wbId);
        map.put(localId, elementId);
    }

    /**
     * Removes from both maps and fires onCacheDel even when the local id was not present.
     */
    public void deleteLocalElement(int wbId, int localId) {

        Map<Integer, String> contentMap = getContentMap(wbId);
        contentMap.remove(localId);

        Map<Integer, Integer> map = getLocalElementIdMap(wbId);
        map.remove(localId);

        if (cacheChangedListener!=null){
            cacheChangedListener.onCacheDel(wbId, localId);
        }
    }

    /**
     * Creates and stores an empty map on first access, and returns the live inner map, so a
     * caller's changes alter the cache.
     */
    public Map<Integer, Integer> getLocalElementIdMap(int wbId) {
        Map<Integer, Integer> map = localElementIdMap.get(wbId);
        if (map == null) {
            map = new HashMap<Integer, Integer>();
            localElementIdMap.put(wbId, map);
        }

        return map;
    }

    public HashMap<Integer, String> getContentMap(int wbId) {
        HashMap<Integer, String> map = wbContentMap.get(wbId);
        if (map == null) {
            map = new HashMap<Integer, String>();
            wbContentMap.put(wbId, map);
        }

        return map;
    }

    /**
     * Returns a copy that leaves out entries whose content is null or empty.
     */
    public HashMap<Integer, String> getElements(int wbId) {
        HashMap<Integer, String> map = getContentMap(wbId);
        HashMap<Integer, String> newMap = new HashMap<Integer, String>();

        for (Integer key : map.keySet()) {
            if (!TextUtils.isEmpty(map.get(key))) {
                newMap.put(key, map.get(key));
            }
        }

        return newMap;
    }

    /**
     * Returns -1 when no element id is linked to this local id yet.
     */
    public int getElementId(int wbId, int localId) {
        int elementId = -1;
        Map<Integer, Integer> localElementIdMap = getLocalElementIdMap(wbId);
        if (localElementIdMap.containsKey(localId)) {
            elementId = localElementIdMap.get(localId);
        }

        return elementId;
    }

    /**
     * Linear search by value. If several local ids share one element id, the first found in
     * HashMap order is returned, and -1 means none.
     */
    public int getLocalId(int wbId, int elementId) {

        int localId = -1;
        Map<Integer, Integer> map = getLocalElementIdMap(wbId);
        if (map.containsValue(elementId)) {
            Iterator<Integer> keyIterator = map.keySet().iterator();
            int tempKey = -1;
            while (keyIterator.hasNext()) {
                tempKey = keyIterator.next();

                if (elementId == map.get(tempKey)) {
                    localId = tempKey;
                    break;
                }
            }

        }
        return localId;
    }

    /**
     * Callbacks run synchronously on the calling thread, after the maps have already been updated.
     */
    public interface onCacheChangedListener {
        void onCacheAdd(int wbId, int localId, String content);

        void onCacheDel(int wbId, int localId);

        void onCacheClear(int wbId);
    }

}
