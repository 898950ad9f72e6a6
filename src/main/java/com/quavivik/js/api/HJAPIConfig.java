/*
 * Holds a process-wide registry from an API name to its alpha, beta and release base URLs, which
 * NetworkAPI reads to resolve a request host.
 */
package com.quavivik.js.api;

import java.util.HashMap;

public class HJAPIConfig {

    private static HashMap<String,HJAPI> sHJAPIHashMap = new HashMap<String,HJAPI>();

    public static void registerAPI(String apiName,String alphaUrl,String betaUrl,String releaseUrl){
        if(sHJAPIHashMap != null){
        // Registering an existing name replaces the earlier entry.
        sHJAPIHashMap.put(apiName,new HJAPI(apiName,alphaUrl,betaUrl,releaseUrl));
        }
    }

    public static HJAPI getAPI(String apiName){
        if(sHJAPIHashMap != null){
            return sHJAPIHashMap.get(apiName);
        }
        return null;
    }

}
