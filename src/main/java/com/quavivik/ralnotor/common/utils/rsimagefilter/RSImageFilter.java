package com.quavivik.ralnotor.common.utils.rsimagefilter;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * 图片从滤镜
 */
public abstract class RSImageFilter {
    /** 需要的值 */
    protected float value = 0.0f;
    
    /**
     * 设置需要的值
     * @param v 值
     */
    public void setValue(float v) {
        // Only stores the value; subclasses read it in init, so later changes do not reach a
        // created script.
        value = v;
    }
    
    /**
     * 初始化
     * @param rs RenderScript
     */
    public abstract void init(RenderScript rs);
    
    /**
     * 执行处理
     * @param in 输入数据
     * @param out 输出数据
     */
    public abstract void invoke(Allocation in, Allocation out);
}
