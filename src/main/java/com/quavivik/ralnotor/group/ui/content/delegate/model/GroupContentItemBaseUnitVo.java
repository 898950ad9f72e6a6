package com.quavivik.ralnotor.group.ui.content.delegate.model;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;

import java.util.List;

/**
 * A unit of a series in the group's content list: its id and name, with its programs as the
 * children that the row expands to.
 */
public abstract class GroupContentItemBaseUnitVo extends GroupContentGroupBaseVo {
    private int unitId;
    private String unitName;
    private List<SeriesVideoItemVo> programListItemVos;

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public List<SeriesVideoItemVo> getProgramListItemVos() {
        return programListItemVos;
    }

    public void setProgramListItemVos(List<SeriesVideoItemVo> programListItemVos) {
        this.programListItemVos = programListItemVos;
    }

    @Override
    public int getChildCount() {
        return programListItemVos == null ? 0 : programListItemVos.size();
    }

    @Override
    public SeriesVideoItemVo getChildAt(int position) {
        return programListItemVos.get(position);
    }
}
