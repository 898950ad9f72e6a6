package com.ralnotor.module;

/**
 * 简单工具相关
 */
public abstract class MiscCoreModuleObserver {

}
