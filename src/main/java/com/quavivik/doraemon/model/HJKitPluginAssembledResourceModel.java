package com.quavivik.doraemon.model;

/**
 * A loaded plugin, found at its path.
 */
public class HJKitPluginAssembledResourceModel extends BaseAssembledResourceModel {
}
