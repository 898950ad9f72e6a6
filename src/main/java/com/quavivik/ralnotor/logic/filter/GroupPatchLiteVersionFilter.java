/*
 * Accepts a server group patch only when its lite version is strictly newer than the local group's
 * lite version.
 */
package com.quavivik.ralnotor.logic.filter;

import android.support.annotation.NonNull;

import com.quavivik.ralnotor.remote.vo.PatchGroupVo;
import com.quavivik.ralnotor.vo.GroupVo;

/**
 * 过滤版本号
 *
 */
public class GroupPatchLiteVersionFilter implements GroupPatchFilter {

    @Override
    public boolean filter(@NonNull GroupVo groupVo, @NonNull PatchGroupVo patchGroupVo) {
        // For example, local 3 with patch 4 gives true, while 4 with 4 gives false.
        return groupVo.getLiteVersion() < patchGroupVo.getLiteVer();
    }
}
