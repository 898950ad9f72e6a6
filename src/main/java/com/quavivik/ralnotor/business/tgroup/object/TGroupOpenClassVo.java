/*
 * Bundles the class information for an opened class with the list of users in it; both stay null
 * until set.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import java.util.List;

@DoNotStrip
public class TGroupOpenClassVo {

    private TGroupClassInfoVo tGroupClassInfoVo;
    private List<TGroupUserVo> tGroupUserVoList;

    /**
     * The accessor names keep the fields' lowercase t prefix, so callers must use these exact
     * spellings, such as gettGroupClassInfoVo and settGroupUserVoList.
     */
    public TGroupClassInfoVo gettGroupClassInfoVo() {
        return tGroupClassInfoVo;
    }

    public void settGroupClassInfoVo(TGroupClassInfoVo tGroupClassInfoVo) {
        this.tGroupClassInfoVo = tGroupClassInfoVo;
    }

    public List<TGroupUserVo> gettGroupUserVoList() {
        return tGroupUserVoList;
    }

    public void settGroupUserVoList(List<TGroupUserVo> tGroupUserVoList) {
        this.tGroupUserVoList = tGroupUserVoList;
    }
}
