/*
 * Pairs one TGroupClassInfoVo with a list of TGroupUserVo; both are null until set, and the
 * setters store the given references without copying.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import java.util.List;

public class TGroupOpenClassVo {

    /**
     * The accessors keep the field's lowercase t, giving names such as gettGroupClassInfoVo and
     * settGroupUserVoList.
     */
    private TGroupClassInfoVo tGroupClassInfoVo;
    private List<TGroupUserVo> tGroupUserVoList;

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
