package com.quavivik.ralnotor.module.tgroup.h5ppt.object;

/**
 * h5 ppt 加载完成后返回的对象
 */
public class H5PPTLoadedVo extends H5PPTBaseVo<H5PPTSizeVo> {
}
