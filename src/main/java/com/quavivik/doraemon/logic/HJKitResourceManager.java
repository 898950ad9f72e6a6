package com.quavivik.doraemon.logic;

import com.quavivik.doraemon.model.HJKitResource;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered resources by original name.
 */
public class HJKitResourceManager {
    private static final ConcurrentHashMap<String, HJKitResource> sResources = new ConcurrentHashMap<String, HJKitResource>();

    public static void put(String name, HJKitResource resource) {
        sResources.put(name, resource);
    }

    public static HJKitResource get(String name) {
        return name == null ? null : sResources.get(name);
    }
}
