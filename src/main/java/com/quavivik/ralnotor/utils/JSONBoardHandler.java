/*
 * Turns a JSON board description into one PageModel per page. It reads the page count, an optional
 * list of CDN hosts, an optional path and a file name template. It then builds each page's picture
 * URL by substituting the page number into the template. Empty input, a missing count, an empty or
 * missing template, or a JSON error each yield null instead of a list.
 */
package com.quavivik.ralnotor.utils;

import android.text.TextUtils;

import com.quavivik.ralnotor.model.PageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONBoardHandler {  
	
	public List<PageModel> parse(String jsonData) {
		
		return readJson(jsonData);
	}
	
    
    private List<PageModel> readJson(String jsonData)  {  
    	
    	if (null == jsonData || TextUtils.isEmpty(jsonData)) {
    		return null;
    	}
    	
        try { 
            JSONObject jsonObj = new JSONObject(jsonData);  
            
            if (jsonObj.has("count")) {
            	// A count of zero or less skips the loop below and returns an empty list rather
            	// than null.
            	int pageCount = jsonObj.getInt("count");
            	List<PageModel> list = new ArrayList<PageModel>();
            	
            	String[] CDNUrls = null;
            	if (jsonObj.has("cdn")) {	// cdn信息
            		JSONArray array = jsonObj.getJSONArray("cdn");
            		int len = array.length();
            		CDNUrls = new String[len];
            		for (int i = 0; i < len; i++) {
            			CDNUrls[i] = array.getString(i);
    				}
            	}
            	
            	String path = null;	// 路径
            	if (jsonObj.has("path")) {
            		path = jsonObj.getString("path");
            	}
            	
            	String endWith = null;	// 文件名模板
            	if (jsonObj.has("pics")) {
            		endWith = jsonObj.getString("pics");
            	}
            	
            	if (TextUtils.isEmpty(endWith)) {
            		return null;
            	}
            	
            	for (int i = 0; i < pageCount; i++) {
            		PageModel model = new PageModel();
            		model.setPageCount(pageCount);
            		// Every model gets the same CDN array, which stays null when "cdn" is absent.
            		model.setCDNHost(CDNUrls);
            		// Page numbers are 1-based: with path "p" and pics "{page}.jpg", the model for
            		// i = 2 gets "p/3.jpg"; without a path it gets just "3.jpg".
            		model.setPicUrl((path == null ? "" : path + "/") + endWith.replace("{page}", "" + (i + 1)));
            		list.add(model);
    			}
            	return list;
            }
            return null;
        }catch (JSONException e) {  
            e.printStackTrace(); 
        }  
        return null;
    }  
}
