/*
 * Accepts a server group patch only when its full version is strictly newer than the local group's
 * version.
 */
package com.quavivik.ralnotor.logic.filter;

import android.support.annotation.NonNull;

import com.quavivik.ralnotor.remote.vo.PatchGroupVo;
import com.quavivik.ralnotor.vo.GroupVo;

/**
 * 过滤群组版本
 *
 */
public class GroupPatchVersionFilter implements GroupPatchFilter {

    @Override
    public boolean filter(@NonNull GroupVo groupVo, @NonNull PatchGroupVo patchGroupVo) {
        // For example, local 5 with patch 6 passes, and equal versions are rejected.
        return groupVo.getVersion() < patchGroupVo.getVer() ;
    }
}
