package com.quavivik.doraemon.model;

/**
 * A loaded patch, found at its path.
 */
public class HJKitPatchAssembledResourceModel extends BaseAssembledResourceModel {
}
