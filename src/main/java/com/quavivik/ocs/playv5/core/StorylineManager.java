/*
 * Tracks navigation between the stories of a lesson as a stack of StoryHistory entries whose top
 * is the current story. Lookups for primary resources and pages use the top entry's story id in
 * the LessonInfo story map and return null when the stack is empty or the id is unknown. Pushing a
 * story first saves the current page and playback progress into the entry being left, so a later
 * pop returns to the saved place.
 */
package com.quavivik.ocs.playv5.core;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.djinni.LessonInfo;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.PrimaryRes;
import com.quavivik.ocs.player.djinni.PrimaryResController;
import com.quavivik.ocs.playv5.model.StoryHistory;

import java.util.ArrayList;
import java.util.List;

public class StorylineManager {

	private static StorylineManager instance;

	private LessonInfo mLessonInfo;
	private String mStartStoryId;

	private List<StoryHistory> mHistoryStack = new ArrayList<StoryHistory>();

	private StorylineManager() {
	}

	public static StorylineManager getInstance() {
		if (instance == null) {
			instance = new StorylineManager();
		}
		return instance;
	}

	public void init(LessonInfo lessonInfo) {
		if (mHistoryStack == null) {
			mHistoryStack = new ArrayList<StoryHistory>();
		}
		mLessonInfo = lessonInfo;
		mStartStoryId = lessonInfo.getStartStoryId();
		mHistoryStack.clear();
		// Seeds the stack with the start story at page 0 and time 0; the stack was just cleared,
		// so no earlier entry is updated.
		pushStoryStack(mStartStoryId, 0, 0);
	}

	public List<PrimaryRes> getPrimaryList() {
		StoryHistory story = getCurrentStory();
		if (story != null) {
			String storyId = story.storyId;
			if (mLessonInfo != null) {
				if (mLessonInfo.getStoryInfoMap() != null && mLessonInfo.getStoryInfoMap().get(storyId) != null) {
					return mLessonInfo.getStoryInfoMap().get(storyId).getPrimaryList();
				}
			}
		}
		return null;
	}

	public List<PageInfo> getPageList() {
		StoryHistory story = getCurrentStory();
		if (story != null) {
			String storyId = story.storyId;
			if (mLessonInfo != null) {
				if (mLessonInfo.getStoryInfoMap() != null && mLessonInfo.getStoryInfoMap().get(storyId) != null) {
					return mLessonInfo.getStoryInfoMap().get(storyId).getPageList();
				}
			}
		}
		return null;
	}

	public StoryHistory getCurrentStory() {
		if (getStoryHistorySize() > 0) {
			return mHistoryStack.get(mHistoryStack.size() - 1);
		}
		return null;
	}

	/**
	 * Replaces the stack without touching mLessonInfo, so lookups resolve the restored ids against
	 * whatever lesson init last loaded.
	 */
	public void restoreStoryHistories(List<StoryHistory> histories) {
		mHistoryStack.clear();
		mHistoryStack.addAll(histories);
	}

	public List<StoryHistory> getStoryHistories() {
		StoryHistory story = getCurrentStory();
		if(story != null) {
			// Refreshes only the top entry's page, then returns the live list, so changes the
			// caller makes also change this stack.
			story.pageIndex = OCSPlayerBusiness.instance().getCurPagePostion();
		}
		return mHistoryStack;
	}

	public int getStoryHistorySize() {
		return mHistoryStack != null ? mHistoryStack.size() : 0;
	}

	public void pushStoryStack(String storyId, int pageIndex, long time) {

		StoryHistory story = getCurrentStory();
		if (story != null) {
			story.pageIndex = OCSPlayerBusiness.instance().getCurPagePostion();
			// Progress is -1 when no player is registered with OCSPlayerManager, and that value is
			// then stored as the resume time.
			story.time = OCSPlayerManager.getInstance().getProgress();
		}

		StoryHistory history = new StoryHistory(storyId, pageIndex, time);
		mHistoryStack.add(history);
	}

	public void popStoryStack() {
		if (getStoryHistorySize() > 0) {
			mHistoryStack.remove(mHistoryStack.size() - 1);
		}
	}

	public boolean containSmallWindowController() {
		List<PrimaryRes> primaryes = getPrimaryList();
		boolean contain = false;
		if(primaryes != null && primaryes.size() > 0) {
			for (PrimaryRes res : primaryes) {
				List<PrimaryResController> controllers = res.getControllerList();
				if(controllers != null && controllers.size() > 0) {
					for (int i = 0; i < controllers.size(); i++) {
						PrimaryResController controller = controllers.get(i);
						// A match is a controller that is visible but not fullscreen; the first
						// one found ends both loops.
						if(controller.getVisible() && !controller.getFullscreen()) {
							contain = true;
							break;
						}
					}
				}
				if(contain) {
					break;
				}
			}
		}
		return contain;
	}
}
