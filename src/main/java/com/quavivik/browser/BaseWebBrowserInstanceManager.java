/*
 * Acts as a registry shared by the browser screens. It holds named maps for JS events, action
 * bars, action-bar options and icon options, and browser options, kept separately for activities
 * and for fragments. It also holds a stack of browser options and a map of page analytics strings.
 * Each map follows one pattern: put stores an entry only when both name and value are non-null and
 * the name is free, so the first entry for a name stays until it is removed. get returns null for
 * unknown names, and remove deletes only an entry that is present. The map getters recreate any
 * map set to null, which matters because several maps are public fields.
 */
package com.quavivik.browser;

import com.quavivik.acionbar.AbsActionBarActivity;
import com.quavivik.browser.option.BaseWebBrowserOptions;
import com.quavivik.js.JSEvent;

import java.util.HashMap;
import java.util.Stack;

public class BaseWebBrowserInstanceManager {

	/**
	 * The instance is created eagerly when the class loads, so getInstance never returns null and
	 * needs no locking.
	 */
	private static BaseWebBrowserInstanceManager instance = new BaseWebBrowserInstanceManager();

	public static BaseWebBrowserInstanceManager getInstance() {
		return instance;
	}
	
	/**
	 * mJSEventHashMap:用于加入和移除JSEvent. 
	 */
	private HashMap<String, JSEvent> mJSEventHashMap = new HashMap<String, JSEvent>();

	/**
	 * mActionBarHashMap:用于加入和移除ActionBar. 
	 */
	public HashMap<String, AbsActionBarActivity.ActionBar> mActionBarHashMap = new HashMap<String, AbsActionBarActivity.ActionBar>();
	
	/**
	 * mActionBarOptionsHashMap:用于加入和移除ActionBar的Options. 
	 */
	public HashMap<String, ActionBarOptions> mActionBarOptionsHashMap = new HashMap<String, ActionBarOptions>();
	
	/**
	 * mActionBarIconOptionsHashMap:用于加入和移除ActionBar上图标的Options. 
	 */
	public HashMap<String, ActionBarIconOptions> mActionBarIconOptionsHashMap = new HashMap<String, ActionBarIconOptions>();
	
	/**
	 * mWebBrowserOptionsHashMap:用于加入和移除WebBrowserOption. 
	 */
	public HashMap<String, BaseWebBrowserOptions> mWebBrowserOptionsHashMap = new HashMap<String, BaseWebBrowserOptions>();
	
	/**
	 * mWebPageBIDataHashMap:用于加入和清空网页BI数据. 
	 */
	private HashMap<String, String> mWebPageBIDataHashMap = new HashMap<String, String>();
	
	/**
	 * The options pushed last sit on top and are what getLastWebBrowserOptions returns; this stack
	 * is separate from the named options map.
	 */
	private Stack<BaseWebBrowserOptions> mWebBrowserOptionsStack = new Stack<BaseWebBrowserOptions>();

	private Stack<BaseWebBrowserOptions> getWebBrowserOptionsStack(){
		if(mWebBrowserOptionsStack == null){
			mWebBrowserOptionsStack = new Stack<BaseWebBrowserOptions>();
		}
		return mWebBrowserOptionsStack;
	}
	
	public BaseWebBrowserOptions getLastWebBrowserOptions(){
		// An empty stack gives null here, instead of the EmptyStackException that peek would
		// throw.
		if(getWebBrowserOptionsStack().empty()){
			return null;
		}
		return getWebBrowserOptionsStack().peek();
	}
	
	public void pushWebBrowserOptions(BaseWebBrowserOptions options){
		getWebBrowserOptionsStack().push(options);
	}
	
	public void popWebBrowserOptions(){
		// Popping an empty stack does nothing, instead of throwing.
		if(getWebBrowserOptionsStack().empty()){
			return ;
		}
		getWebBrowserOptionsStack().pop();
	}

	private HashMap<String, JSEvent> getJSEventHashMap() {
		if(mJSEventHashMap == null){
			mJSEventHashMap = new HashMap<String, JSEvent>();
		}
		return mJSEventHashMap;
	}
	
	private HashMap<String, BaseWebBrowserOptions> getWebBrowserOptionHashMap() {
		if(mWebBrowserOptionsHashMap == null){
			mWebBrowserOptionsHashMap = new HashMap<String, BaseWebBrowserOptions>();
		}
		return mWebBrowserOptionsHashMap;
	}
	
	public void putJSEvent(String jsEventName, JSEvent jsEvent){
		if(jsEventName != null && jsEvent != null){
			// Existing names are not overwritten: a second event registered under the same name
			// leaves the first in place, so it must be removed before it can be replaced.
			if(!getJSEventHashMap().containsKey(jsEventName)){
				getJSEventHashMap().put(jsEventName, jsEvent);
			}
		}
	}

	/**
	 * An unknown or null name returns null.
	 */
	public JSEvent getJSEvent(String jsEventName) {
		return getJSEventHashMap().get(jsEventName);
	}

	public void removeJSEvent(String jsEventName){
		// put never stores null values, so this check amounts to a presence check, and removing an
		// unknown name does nothing.
		if(getJSEventHashMap().get(jsEventName) != null){
			getJSEventHashMap().remove(jsEventName);
		}
	}
	
	public void putWebBrowserOption(String webBrowserOptionName, BaseWebBrowserOptions webBrowserOption){
		if(webBrowserOptionName != null && webBrowserOption != null){
			// Follows the same first-entry-wins rule as putJSEvent.
			if(!getWebBrowserOptionHashMap().containsKey(webBrowserOptionName)){
				getWebBrowserOptionHashMap().put(webBrowserOptionName, webBrowserOption);
			}
		}
	}

	public BaseWebBrowserOptions getWebBrowserOption(String webBrowserOptionName) {
		return getWebBrowserOptionHashMap().get(webBrowserOptionName);
	}

	public void removeWebBrowserOption(String webBrowserOptionName){
		if(getWebBrowserOptionHashMap().get(webBrowserOptionName) != null){
			getWebBrowserOptionHashMap().remove(webBrowserOptionName);
		}
	}

	private HashMap<String, AbsActionBarActivity.ActionBar> getActionBarHashMap() {
		// Because the field is public it may have been set to null from outside, and in that case
		// a new empty map takes its place.
		if(mActionBarHashMap == null){
			mActionBarHashMap = new HashMap<String, AbsActionBarActivity.ActionBar>();
		}
		return mActionBarHashMap;
	}

	public void putActionBar(String actionBarName, AbsActionBarActivity.ActionBar actionBar){
		if(actionBarName != null && actionBar != null){
			// A second action bar under the same name is ignored until the first is removed.
			if(!getActionBarHashMap().containsKey(actionBarName)){
				getActionBarHashMap().put(actionBarName, actionBar);
			}
		}
	}

	public AbsActionBarActivity.ActionBar getActionBar(String actionBarName) {
		return getActionBarHashMap().get(actionBarName);
	}

	public void removeActionBar(String actionBarName){
		if(getActionBarHashMap().get(actionBarName) != null){
			getActionBarHashMap().remove(actionBarName);
		}
	}
	
	private HashMap<String, ActionBarOptions> getActionBarOptionsHashMap() {
		if(mActionBarOptionsHashMap == null){
			mActionBarOptionsHashMap = new HashMap<String, ActionBarOptions>();
		}
		return mActionBarOptionsHashMap;
	}
	
	public void putActionBarOption(String actionBarOptionName, ActionBarOptions actionBarOptions){
		if(actionBarOptionName != null && actionBarOptions != null){
			// Follows the same first-entry-wins rule for action-bar options.
			if(!getActionBarOptionsHashMap().containsKey(actionBarOptionName)){
				getActionBarOptionsHashMap().put(actionBarOptionName, actionBarOptions);
			}
		}
	}
	
	public ActionBarOptions getActionBarOption(String actionBarOptionName) {
		return getActionBarOptionsHashMap().get(actionBarOptionName);
	}
	
	public void removeActionBarOption(String actionBarOptionName){
		if(getActionBarOptionsHashMap().get(actionBarOptionName) != null){
			getActionBarOptionsHashMap().remove(actionBarOptionName);
		}
	}
	
	private HashMap<String, ActionBarIconOptions> getActionBarIconOptionsHashMap() {
		if(mActionBarIconOptionsHashMap == null){
			mActionBarIconOptionsHashMap = new HashMap<String, ActionBarIconOptions>();
		}
		return mActionBarIconOptionsHashMap;
	}
	
	public void putActionBarIconOption(String actionBarIconOptionName, ActionBarIconOptions actionBarIconOptions){
		if(actionBarIconOptionName != null && actionBarIconOptions != null){
			// Follows the same first-entry-wins rule for icon options.
			if(!getActionBarIconOptionsHashMap().containsKey(actionBarIconOptionName)){
				getActionBarIconOptionsHashMap().put(actionBarIconOptionName, actionBarIconOptions);
			}
		}
	}
	
	public ActionBarIconOptions getActionBarIconOption(String actionBarIconOptionName) {
		return getActionBarIconOptionsHashMap().get(actionBarIconOptionName);
	}
	
	public void removeActionBarIconOption(String actionBarIconOptionName){
		if(getActionBarIconOptionsHashMap().get(actionBarIconOptionName) != null){
			getActionBarIconOptionsHashMap().remove(actionBarIconOptionName);
		}
	}
	
	/**
	 * Because this is public and returns the live map, callers can change it directly without the
	 * put rules.
	 */
	public HashMap<String, String> getWebPageBIDataHashMap(){
		if(mWebPageBIDataHashMap == null){
			mWebPageBIDataHashMap = new HashMap<String, String>();
		}
		return mWebPageBIDataHashMap;
	}
	
	public void putWebPageBIData(String key ,String value){
		if(key != null && value != null){
			// The first value for each key stays until clearWebPageBIDataHashMap empties the map,
			// and later values for that key are dropped.
			if(!getWebPageBIDataHashMap().containsKey(key)){
				getWebPageBIDataHashMap().put(key, value);
			}
		}
	}
	
	public void clearWebPageBIDataHashMap(){
		getWebPageBIDataHashMap().clear();
	}
	
	/**
	 * mFragmentWebBrowserOptionsMap:用于加入和移除Fragment的WebBrowserOptions. 
	 */
	private HashMap<String, BaseWebBrowserOptions> mFragmentWebBrowserOptionsMap = new HashMap<String, BaseWebBrowserOptions>();
	
	/**
	 * This map is kept apart from the activity options map, so the same name can point to
	 * different options in each.
	 */
	private HashMap<String, BaseWebBrowserOptions> getFragmentWebBrowserOptionMap() {
		if(mFragmentWebBrowserOptionsMap == null){
			mFragmentWebBrowserOptionsMap = new HashMap<String, BaseWebBrowserOptions>();
		}
		return mFragmentWebBrowserOptionsMap;
	}
	
	public BaseWebBrowserOptions getFragmentWebBrowserOption(String webBrowserOptionName) {
		return getFragmentWebBrowserOptionMap().get(webBrowserOptionName);
	}
	
	public void removeFragmentWebBrowserOption(String webBrowserOptionName){
		if(getFragmentWebBrowserOptionMap().get(webBrowserOptionName) != null){
			getFragmentWebBrowserOptionMap().remove(webBrowserOptionName);
		}
	}
	
	public void putFragmentWebBrowserOption(String webBrowserOptionName, BaseWebBrowserOptions webBrowserOptions){
		if(webBrowserOptionName != null && webBrowserOptions != null){
			// Follows the same first-entry-wins rule as the activity options map.
			if(!getFragmentWebBrowserOptionMap().containsKey(webBrowserOptionName)){
				getFragmentWebBrowserOptionMap().put(webBrowserOptionName, webBrowserOptions);
			}
		}
	}
	
}
