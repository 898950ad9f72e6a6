package com.quavivik.doraemon.model;

/**
 * What loading a Doraemon resource gives: the subclass for its type says where it is or what it
 * holds.
 */
public abstract class BaseAssembledResourceModel {
}
