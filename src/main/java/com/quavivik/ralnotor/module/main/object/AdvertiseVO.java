package com.quavivik.ralnotor.module.main.object;

import java.io.Serializable;
import java.util.Map;

/**
 * One home banner advert. Its image URL is ImgUrlBase followed by the ImgUrlDic value picked by a
 * screen size key. LinkType, LinkUrl and AdName are handed to the fragment when the banner is
 * clicked.
 */
public class AdvertiseVO implements Serializable
{

    /**
     * Kept fixed so serialized adverts stay readable after the class changes. Changing it makes
     * older streams fail to deserialize.
     */
    private static final long serialVersionUID = -4175291458374786434L;
    
    private int AdID;
    
    private String AdName;
    
    private String LinkUrl;
    
    private int LinkType;
    
    private String ImgUrlBase;
    
    /**
     * May be null. The banner then gets an empty image URL.
     */
    private Map<String, String> ImgUrlDic;
    
    private int SortOrder;

    /**
     * @return the adID
     */
    public int getAdID()
    {
        return AdID;
    }

    /**
     * @param adID the adID to set
     */
    public void setAdID(int adID)
    {
        AdID = adID;
    }

    /**
     * @return the adName
     */
    public String getAdName()
    {
        return AdName;
    }

    /**
     * @param adName the adName to set
     */
    public void setAdName(String adName)
    {
        AdName = adName;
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
