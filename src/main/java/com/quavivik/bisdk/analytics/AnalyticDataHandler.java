/*
 * Keeps a process-wide in-memory list of SceneData records, looked up by scene name. Every access
 * locks the list itself, so threads see consistent contents.
 */
package com.quavivik.bisdk.analytics;

import android.text.TextUtils;

import com.quavivik.bisdk.model.SceneData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnalyticDataHandler {
	public static boolean DEBUG = false;
	private List<SceneData> scenes = new ArrayList<SceneData>();
	/**
	 * Created at class load, so getInstance never returns null.
	 */
	private static AnalyticDataHandler sInstance = new AnalyticDataHandler();
	private AnalyticDataHandler(){
		
	}
	
	public static AnalyticDataHandler getInstance(){
		return sInstance;
	}
	
	/**
	 * Duplicates are allowed; lookups return the earliest added.
	 */
	public void addScenesData(SceneData ansd){
		synchronized(scenes){
			scenes.add(ansd);		
		}
	}
	
	public SceneData getScenesData(String sceneName){
		synchronized(scenes){
			for(SceneData ansd : scenes){
				// Returns the first match. A scene with a null name is skipped, as in contains().
				if(ansd.getSceneName() != null && ansd.getSceneName().equals(sceneName))return ansd;
			}
		}
		
		return null;
	}
	
	public boolean removeScenesData(SceneData data){
		boolean ret = false;
		synchronized(scenes){
			// Removes only the first element equal to data and reports whether one existed.
			ret = scenes.remove(data);
		}
		
		return ret;
	}
	public boolean contains(String scene){
		if(TextUtils.isEmpty(scene))return false;
		synchronized(scenes){
			for(SceneData d : scenes){
				if(scene.equals(d.getSceneName()))return true;
			}
		}
		
		return false;
	}
}
