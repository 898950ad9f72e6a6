/*
 * Accepts every patch and reads neither the local group nor the patch, so all returned group data
 * is processed.
 */
package com.quavivik.ralnotor.business.tgroup.filter;

import com.quavivik.ralnotor.business.tgroup.object.PatchGroupVo;
import com.quavivik.ralnotor.model.business.GroupVo;

/**
 * 默认处理patch返回数据策略，即都处理
 */
public class GroupPatchNoVersionFilter implements GroupPatchFilter {

    @Override
    public boolean filter(GroupVo vo, PatchGroupVo patchVo) {
        return true;
    }
}
