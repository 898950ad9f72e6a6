/*
 * Caches courseware state for the whole process: a blocking queue of laser pointer points and a
 * map from page index to that page's drawn elements. Both collections are static, so every caller
 * of getInstance sees the same data. Points are appended in batches and consumed by whoever holds
 * the queue from getLaserPenQueue. Elements are merged per page with duplicate ids skipped and
 * removed by id; clear empties both stores.
 */
package com.quavivik.ralnotor.module.tgroup.ppt.cache;

import android.graphics.Point;

import com.quavivik.ralnotor.module.tgroup.ppt.object.ElementVo;
import com.quavivik.ralnotor.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 课件数据缓存
 * 
 */
public class CoursewareCacheManager {

	// 激光笔队列
	private static BlockingQueue<Point> laserPenQueue = new LinkedBlockingQueue<Point>();

	// pageIndex <-> List<ElementVo>
	private static Map<Integer, List<ElementVo>> elementMap = new HashMap<Integer, List<ElementVo>>(10);

	private static CoursewareCacheManager instance;

	/**
	 * The instance is created lazily while holding the class lock, so concurrent first calls still
	 * get one object.
	 */
	public static CoursewareCacheManager getInstance() {
		synchronized (CoursewareCacheManager.class) {
			if (null == instance) {
				instance = new CoursewareCacheManager();
			}
			return instance;
		}
	}

	private CoursewareCacheManager() {
	}

	public void clear() {
		clearLaserPen();
		elementMap.clear();
	}

	public void appendLaserPenList(List<Point> pointList) {
		for (Point p : pointList) {
			try {
				// The queue is unbounded, so put does not wait for space; if the thread is
				// interrupted the point is logged and skipped and the loop goes on with the next
				// one.
				laserPenQueue.put(p);
			} catch (InterruptedException e) {
				LogUtils.w("激光笔队列put异常");
				e.printStackTrace();
			}
		}
	}

	public BlockingQueue<Point> getLaserPenQueue() {
		return laserPenQueue;
	}

	public void clearLaserPen() {
		laserPenQueue.clear();
	}

	public boolean isInScope(int pageIndex) {
		return pageIndex > 0 && pageIndex <= 8; // 页码范围 1~8
	}

	public List<ElementVo> getElementList(int pageIndex) {
		// Returns the stored list itself, or null when the page was never added or was cleared.
		return elementMap.get(pageIndex);
	}

	/**
	 * Merges new elements into the page's list. Example: page 3 holds ids 1 and 2; adding ids 2
	 * and 3 leaves 1, 2, 3. A page with no list starts from an empty LinkedList.
	 */
	public void addElement(int pageIndex, List<ElementVo> vos) {
		List<ElementVo> elementList = elementMap.get(pageIndex);
		if (null == elementList) {
			elementList = new LinkedList<ElementVo>();
		}

		elementList = getVaildElementList(elementList, vos);
		elementMap.put(pageIndex, elementList);

		LogUtils.d("pageIndex = " + pageIndex + ",len = "
				+ elementList.size());
	}

	// 处理重复元素
	private List<ElementVo> getVaildElementList(List<ElementVo> vos,
			List<ElementVo> insEles) {
		// A null or empty batch returns the existing list unchanged, which still lets addElement
		// store an empty list for a new page.
		if (null == insEles || insEles.size() == 0)
			return vos;

		// The id set is built only from elements already present and is not updated in the loop,
		// so two new elements sharing an id in one batch are both added.
		Set<Integer> indexSet = new HashSet<Integer>();
		for (ElementVo vo : vos) {
			indexSet.add(vo.getId());
		}
		for (ElementVo vo : insEles) {
			if (!indexSet.contains(vo.getId())) {
				vos.add(vo);
			}
		}
		return vos;
	}

	/**
	 * 删除某页的element
	 * 
	 * @param pageIndex
	 * @param elementId
	 */
	public void delElement(int pageIndex, int elementId) {
		List<ElementVo> vos = elementMap.get(pageIndex);
		if (null == vos) {
			return;
		}
		// Every index with the matching id is collected, since a page can hold more than one
		// element with the same id.
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < vos.size(); i++) {
			if (vos.get(i).getId() == elementId) {
				list.add(i);
			}
		}
		// 从后往前删除，避免下标偏移
		for (int j = list.size() - 1; j >= 0; j--) {
			vos.remove(list.get(j).intValue());
		}
		// The list was changed in place, so this stores the same reference again.
		elementMap.put(pageIndex, vos);
	}

	public void clearElement(int pageIndex) {
		// Stores null instead of removing the key; getElementList then returns null and the next
		// addElement starts a fresh list.
		elementMap.put(pageIndex, null);
	}
}
