/*
 * Per-whiteboard cache that gives every element a local id from one shared counter, stores content
 * by local id, and maps local ids to element ids. Elements made locally start with content only,
 * via addLocalElement, and are linked to an element id later through updateLocalElement. Elements
 * that already have an element id arrive through addElement and leave through deleteElement. Each
 * whiteboard's inner maps are created on first access. A registered listener hears adds, deletes
 * and per-whiteboard clears, but not the full clear().
 */
package com.quavivik.ralnotor.business.tgroup.whiteboard.object;

import android.text.TextUtils;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@DoNotStrip
public class WBCacheVo {
  /**
   * One counter for all whiteboards, so local ids are unique across the whole cache; it starts at
   * 0 and rises by one per element added.
   */
  private final AtomicInteger sn = new AtomicInteger(0);

  /**
   * Whiteboard id to a map of local id to element id; a local element appears here only once it
   * has been linked to an element id.
   */
  private Map<Integer, Map<Integer, Integer>> localElementIdMap = new ConcurrentHashMap<>();

  /**
   * Whiteboard id to a map of local id to content; local elements appear here even before they
   * have an element id.
   */
  private Map<Integer, HashMap<Integer, String>> wbContentMap = new ConcurrentHashMap<>();

  /**
   * 缓存变更监听者
   */
  public interface onCacheChangedListener {

    void onCacheClear(int wbId);

    void onCacheAdd(int wbId, int localId, String content);

    void onCacheDel(int wbId, int localId);
  }

  /**
   * 缓存变更监听者
   */
  private onCacheChangedListener cacheChangedListener = null;

  public void setCacheChangedListener(onCacheChangedListener cacheChangedListener) {
    this.cacheChangedListener = cacheChangedListener;
  }

  /**
   * Drops every whiteboard's maps without telling the listener and without resetting the counter,
   * so later local ids keep rising.
   */
  public void clear() {
    localElementIdMap.clear();
    wbContentMap.clear();
  }

  public void clearElements(int wbId) {
    getLocalElementIdMap(wbId).clear();
    getContentMap(wbId).clear();

    if (null != cacheChangedListener) {
      cacheChangedListener.onCacheClear(wbId);
    }
  }

  /**
   * Skips an element id already mapped on this whiteboard, so a repeated add neither changes the
   * content nor fires onCacheAdd. Example: the first add of element 7 when the counter is 3 stores
   * it under local id 3; a second add of 7 does nothing.
   */
  public void addElement(int wbId, int elementId, String content) {
    // 说明是新元素
    if (isNewElement(wbId, elementId)) {
      int localId = sn.getAndIncrement();

      getLocalElementIdMap(wbId).put(localId, elementId);
      getContentMap(wbId).put(localId, content);

      LogUtils.d("WB_TEST", "addElement: localId = " + localId + ", elementId = " + elementId);

      if (null != cacheChangedListener) {
        cacheChangedListener.onCacheAdd(wbId, localId, content);
      }
    }
  }

  /**
   * An unknown element id makes getLocalId return -1, so both removals find nothing, yet the
   * listener is still told about local id -1.
   */
  public void deleteElement(int wbId, int elementId) {
    int localId = getLocalId(wbId, elementId);

    getLocalElementIdMap(wbId).remove(localId);
    getContentMap(wbId).remove(localId);

    LogUtils.d("WB_TEST", "deleteElement: localId = " + localId + ", elementId = " + elementId);

    if (null != cacheChangedListener) {
      cacheChangedListener.onCacheDel(wbId, localId);
    }
  }

  /**
   * The caller keeps the returned local id to link the element later through updateLocalElement;
   * until then getElementId for it gives -1.
   */
  public int addLocalElement(int wbId, String content) {
    int localId = sn.getAndIncrement();

    getContentMap(wbId).put(localId, content);

    if (null != cacheChangedListener) {
      cacheChangedListener.onCacheAdd(wbId, localId, content);
    }
    return localId;
  }

  /**
   * Links a local id to an element id without checking that content exists for it, and fires no
   * listener event.
   */
  public void updateLocalElement(int wbId, int localId, int elementId) {
    getLocalElementIdMap(wbId).put(localId, elementId);
  }

  public void deleteLocalElement(int wbId, int localId) {
    getContentMap(wbId).remove(localId);
    getLocalElementIdMap(wbId).remove(localId);

    if (null != cacheChangedListener) {
      cacheChangedListener.onCacheDel(wbId, localId);
    }
  }


  /**
   * Creates and registers an empty map on first use, so callers never get null; the returned map
   * is the live one, so changes made through it change the cache.
   */
  public Map<Integer, Integer> getLocalElementIdMap(int wbId) {
    Map<Integer, Integer> localIdMap = localElementIdMap.get(wbId);
    if (null == localIdMap) {
      localIdMap = new HashMap<>();
      localElementIdMap.put(wbId, localIdMap);
    }
    return localIdMap;
  }

  /**
   * Same lazy creation as getLocalElementIdMap; the returned map is live.
   */
  public HashMap<Integer, String> getContentMap(int wbId) {
    HashMap<Integer, String> elementMap = wbContentMap.get(wbId);
    if (null == elementMap) {
      elementMap = new HashMap<>();
      wbContentMap.put(wbId, elementMap);
    }
    return elementMap;
  }

  /**
   * Builds a new map holding only entries whose content is non-null and non-empty, so changes to
   * the result leave the cache as it is.
   */
  public HashMap<Integer, String> getElements(int wbId) {
    HashMap<Integer, String> elementMap = getContentMap(wbId);

    HashMap<Integer, String> map = new HashMap<>();

    for (int localId : elementMap.keySet()) {
      if (!TextUtils.isEmpty(elementMap.get(localId))) {
        map.put(localId, elementMap.get(localId));
      }
    }

    return map;
  }

  /**
   * Returns -1 when the local id has no element id, as with a local element that is not yet
   * linked.
   */
  public int getElementId(int wbId, int localId) {
    int elementId = -1;

    Map<Integer, Integer> localIdMap = getLocalElementIdMap(wbId);

    if (localIdMap.containsKey(localId)) {
      elementId = localIdMap.get(localId);
    }

    return elementId;
  }

  /**
   * Reverse lookup by linear scan, returning -1 when not found; if several local ids map to the
   * same element id, whichever the HashMap iteration yields first wins.
   */
  public int getLocalId(int wbId, int elementId) {
    int retLocalId = -1;

    Map<Integer, Integer> localIdMap = getLocalElementIdMap(wbId);

    if (localIdMap.containsValue(elementId)) {
      Iterator iterator = localIdMap.keySet().iterator();
      while (iterator.hasNext()) {
        int localId = (int) iterator.next();

        if (elementId == localIdMap.get(localId)) {
          retLocalId = localId;
          break;
        }
      }
    }

    return retLocalId;
  }

  // private method definitions
  private boolean isNewElement(int wbId, int elementId) {
    Map<Integer, Integer> localIdMap = getLocalElementIdMap(wbId);

    return !localIdMap.containsValue(elementId);
  }
}
