package com.quavivik.ralnotor.mmpkit;

import com.quavivik.doraemon.model.BaseAssembledResourceModel;

/**
 * 资源包处理接口，不同的MMP类型有不同的资源包处理方式
 */
public interface CCMMPParse<T> {

    /**
     * 解析基础的MMP资源包
     *
     * @param basicResourceModel basicResourceModel
     * @return T 泛型T，文件夹类型对应的数据实体类型
     */
    T parse(BaseAssembledResourceModel basicResourceModel);
}
