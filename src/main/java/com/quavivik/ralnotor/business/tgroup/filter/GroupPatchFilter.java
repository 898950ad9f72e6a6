package com.quavivik.ralnotor.business.tgroup.filter;

import com.quavivik.ralnotor.business.tgroup.object.PatchGroupVo;
import com.quavivik.ralnotor.model.business.GroupVo;

/**
 * 拉取变化数据之后判断过滤器
 * Json{@link com.quavivik.ralnotor.business.tgroup.object.PatchGroupVo}
 */
public interface GroupPatchFilter {
    /**
     * 过滤规则
     * @param vo {@link GroupVo} 本地群聊数据
     * @param patchVo {@link PatchGroupVo} patch返回群聊数据
     * @return 返回true将处理最新的群聊数据，或者返回false不处理最新群聊数据
     */
    boolean filter(GroupVo vo, PatchGroupVo patchVo);
}
