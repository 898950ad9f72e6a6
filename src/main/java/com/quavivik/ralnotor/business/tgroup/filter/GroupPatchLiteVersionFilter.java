/*
 * Lets a patch through only when its lite version is newer than the group's local lite version.
 */
package com.quavivik.ralnotor.business.tgroup.filter;

import com.quavivik.ralnotor.business.tgroup.object.PatchGroupVo;
import com.quavivik.ralnotor.model.business.GroupVo;

/**
 * liteVersion过滤，即根据是否更新群监听策略liteVersion来决定是否处理群聊数据
 */
public class GroupPatchLiteVersionFilter implements GroupPatchFilter {

    @Override
    public boolean filter(GroupVo vo, PatchGroupVo patchVo) {
        // Strict comparison, so equal versions return false.
        return vo.getLocalLiteVersion() < patchVo.getLiteVer();
    }
}
