package com.quavivik.ralnotor.logic.filter;

import android.support.annotation.NonNull;

import com.quavivik.ralnotor.remote.vo.PatchGroupVo;
import com.quavivik.ralnotor.vo.GroupVo;

/**
 * 过滤群组信息接口
 *
 */
public interface GroupPatchFilter {

    /**
     * 过滤
     *
     * @param groupVo 本地群组信息
     * @param patchGroupVo 服务器补丁群组信息
     * @return
     */
    public boolean filter(@NonNull GroupVo groupVo, @NonNull PatchGroupVo patchGroupVo);

}
