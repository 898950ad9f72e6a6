package com.quavivik.doraemon.logic;

import android.content.Context;

import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.doraemon.model.HJResourceUpdateModel;

/**
 * How one type of resource is updated from the server and loaded.
 */
public interface IHandleResourceStrategy<T extends BaseAssembledResourceModel> {
    <D extends HJKitResource> void onHandleResource(Context context, D resource, HJResourceUpdateModel model);

    <D extends HJKitResource> T generateAssembledResource(Context context, D resource);
}
