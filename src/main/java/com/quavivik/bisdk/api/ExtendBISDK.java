/*
 * Fluent holder for an app key; each method returns the same object.
 */
package com.quavivik.bisdk.api;

public class ExtendBISDK {
    private String mAppKey;
    
    public ExtendBISDK appKey(String appKey){
    	this.mAppKey = appKey;
    	return this;
    }
    
    public ExtendBISDK onEvent(String appKey){
    	return this;
    }
    
    
    
}
