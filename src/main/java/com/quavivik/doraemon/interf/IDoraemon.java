package com.quavivik.doraemon.interf;

import android.content.Context;

import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;

import java.util.List;

/**
 * Offline packages and config files that the app registers, loads and keeps up to date.
 */
public interface IDoraemon {
    void registerResource(Context context, HJKitResource resource);

    void registerResources(Context context, List<HJKitResource> resources);

    void loadResource(Context context, HJKitResource resource, DoraemonCallback callback);

    BaseAssembledResourceModel loadResource(Context context, HJKitResource resource);

    void sync(Context context, List<HJKitResource> resources);
}
