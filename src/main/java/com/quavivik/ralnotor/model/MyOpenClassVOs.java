/*
 * Holds a screen's open-class data as two independent lists: one of class groups, each an inner
 * list of OpenClassVO, and one of MyOpenClassHeaderVO headers. Both start empty and non-null.
 */
package com.quavivik.ralnotor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOpenClassVOs implements Serializable {
    private static final long serialVersionUID = -1382005531719099667L;
    /**
     * 课程VO.
     */
    private ArrayList<ArrayList<OpenClassVO>> openClassVOList = new ArrayList<ArrayList<OpenClassVO>>();

    /**
     * Nothing here ties this list's size or order to openClassVOList, so callers that pair them by
     * index must keep them aligned.
     */
    private ArrayList<MyOpenClassHeaderVO> dateTimeList = new ArrayList<MyOpenClassHeaderVO>();

    /**
     * Returns the live list, so changes by the caller alter this object's state.
     */
    public ArrayList<MyOpenClassHeaderVO> getDateTimeList() {
        return dateTimeList;
    }

    public void setDateTimeList(ArrayList<MyOpenClassHeaderVO> dateTimeList) {
        this.dateTimeList = dateTimeList;
    }

    public ArrayList<ArrayList<OpenClassVO>> getOpenClassVOList() {
        return openClassVOList;
    }

    /**
     * @param openClassVOList
     *            the openClassVOList to set
     */
    public void setOpenClassVOList(ArrayList<ArrayList<OpenClassVO>> openClassVOList) {
        // Replaces the reference without copying; passing null makes getOpenClassVOList return
        // null.
        this.openClassVOList = openClassVOList;
    }
}
