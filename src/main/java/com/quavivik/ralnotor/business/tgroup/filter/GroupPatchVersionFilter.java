/*
 * Accepts a patch only when its version is strictly greater than the local group's. For example,
 * local 4 with patch 5 passes, and 5 with 5 does not.
 */
package com.quavivik.ralnotor.business.tgroup.filter;

import com.quavivik.ralnotor.business.tgroup.object.PatchGroupVo;
import com.quavivik.ralnotor.model.business.GroupVo;

/**
 * Version过滤，根据请求得到的最新Version是否大于本地Version，true处理否则不处理
 */
public class GroupPatchVersionFilter implements GroupPatchFilter {

    @Override
    public boolean filter(GroupVo vo, PatchGroupVo patchVo) {
        return vo.getVersion() < patchVo.getVer();
    }
}
