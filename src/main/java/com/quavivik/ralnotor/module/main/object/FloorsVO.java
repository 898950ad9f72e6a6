/*
 * Serializable data holder for one floor: its identifiers, name, more-type, link and sort order,
 * plus the list of FloorVO entries it contains. Accessors only read and write fields, with no
 * checks. The entry list starts out empty and not null.
 */
package com.quavivik.ralnotor.module.main.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FloorsVO implements Serializable
{

    /**
     * Fixed so that serialized floors keep matching this class, including the nested FloorVO list.
     */
    private static final long serialVersionUID = -1588856475063053221L;

    private int FloorID;

    private String FloorName;

    private int MoreType;

    private int ParentID;

    private int CateID;

    private String LinkUrl;

    private int LinkType;

    private int SortOrder;

    /**
     * Starts as an empty ArrayList, so a floor with no entries can be iterated without a null
     * check until the setter is given null.
     */
    private List<FloorVO> Recommendes = new ArrayList<FloorVO>();

    public int getFloorID()
    {
        return FloorID;
    }

    public void setFloorID(int floorID)
    {
        FloorID = floorID;
    }

    public String getFloorName()
    {
        return FloorName;
    }

    public void setFloorName(String floorName)
    {
        FloorName = floorName;
    }

    public int getMoreType()
    {
        return MoreType;
    }

    public void setMoreType(int moreType)
    {
        MoreType = moreType;
    }

    public int getParentID()
    {
        return ParentID;
    }

    public void setParentID(int parentID)
    {
        ParentID = parentID;
    }

    public int getCateID()
    {
        return CateID;
    }

    public void setCateID(int cateID)
    {
        CateID = cateID;
    }

    public String getLinkUrl()
    {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl)
    {
        LinkUrl = linkUrl;
    }

    public int getLinkType()
    {
        return LinkType;
    }

    public void setLinkType(int linkType)
    {
        LinkType = linkType;
    }

    public int getSortOrder()
    {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder)
    {
        SortOrder = sortOrder;
    }

    /**
     * Returns the live list, so adding to it changes this floor.
     */
    public List<FloorVO> getRecommendes()
    {
        return Recommendes;
    }

    /**
     * Replaces the whole list by reference and accepts null, which undoes the empty default.
     */
    public void setRecommendes(List<FloorVO> recommendes)
    {
        Recommendes = recommendes;
    }

}
