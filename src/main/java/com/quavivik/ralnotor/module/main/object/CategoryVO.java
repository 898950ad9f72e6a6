package com.quavivik.ralnotor.module.main.object;

import java.io.Serializable;
import java.util.Map;

/**
 * One category tile in the home grid. ReferName is its label, and its icon URL is ImgUrlBase
 * followed by the ImgUrlDic value for "w120", "w80" or "default".
 */
public class CategoryVO implements Serializable
{

    /**
     * Kept fixed so serialized categories stay readable after the class changes. Changing it makes
     * older streams fail to deserialize.
     */
    private static final long serialVersionUID = 8511718350401404478L;

	private int ReferID;
	
	private String ReferName;
	
	private int ReferType;
	
	private int CateID;
	
	private int ParentID;
	
	private String LinkUrl;
	
	private int LinkType;
	
	private String ImgUrlBase;
	
	/**
	 * May be null. The tile then gets an empty image URL.
	 */
	private Map<String, String> ImgUrlDic;
	
	/**
	 * The grid takes the first eight entries in list order and does not consult SortOrder.
	 */
	private int SortOrder;

    /**
     * @return the referID
     */
    public int getReferID()
    {
        return ReferID;
    }

    /**
     * @param referID the referID to set
     */
    public void setReferID(int referID)
    {
        ReferID = referID;
    }

    /**
     * @return the referName
     */
    public String getReferName()
    {
        return ReferName;
    }

    /**
     * @param referName the referName to set
     */
    public void setReferName(String referName)
    {
        ReferName = referName;
    }

    /**
     * @return the referType
     */
    public int getReferType()
    {
        return ReferType;
    }

    /**
     * @param referType the referType to set
     */
    public void setReferType(int referType)
    {
        ReferType = referType;
    }

    /**
     * @return the cateID
     */
    public int getCateID()
    {
        return CateID;
    }

    /**
	 * @return the parentID
	 */
	public int getParentID()
	{
		return ParentID;
	}

	/**
	 * @param parentID the parentID to set
	 */
	public void setParentID(int parentID)
	{
		ParentID = parentID;
	}

	/**
     * @param cateID the cateID to set
     */
    public void setCateID(int cateID)
    {
        CateID = cateID;
    }

    /**
     * @return the linkUrl
     */
    public String getLinkUrl()
    {
        return LinkUrl;
    }

    /**
     * @param linkUrl the linkUrl to set
     */
    public void setLinkUrl(String linkUrl)
    {
        LinkUrl = linkUrl;
    }

    /**
     * @return the linkType
     */
    public int getLinkType()
    {
        return LinkType;
    }

    /**
     * @param linkType the linkType to set
     */
    public void setLinkType(int linkType)
    {
        LinkType = linkType;
    }

    /**
     * @return the imgUrlBase
     */
    public String getImgUrlBase()
    {
        return ImgUrlBase;
    }

    /**
     * @param imgUrlBase the imgUrlBase to set
     */
    public void setImgUrlBase(String imgUrlBase)
    {
        ImgUrlBase = imgUrlBase;
    }

    /**
     * @return the imgUrlDic
     */
    public Map<String, String> getImgUrlDic()
    {
        return ImgUrlDic;
    }

    /**
     * @param imgUrlDic the imgUrlDic to set
     */
    public void setImgUrlDic(Map<String, String> imgUrlDic)
    {
        ImgUrlDic = imgUrlDic;
    }

    /**
     * @return the sortOrder
     */
    public int getSortOrder()
    {
        return SortOrder;
    }

    /**
     * @param sortOrder the sortOrder to set
     */
    public void setSortOrder(int sortOrder)
    {
        SortOrder = sortOrder;
    }
}
