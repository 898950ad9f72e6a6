/*
 * Carries the data for one share action (title, link, image, description, custom media and a
 * pass-through tag) and converts it to and from the library's ShareModel. Callers start with
 * create() and chain the setter-style methods, each of which writes one field and returns the same
 * instance. The convert overloads copy only the six fields both classes share, passing shareMedia
 * through CCBaseShareMedia.convert. Fields such as contentId, promotePosterUrl, distributionType
 * and ralnotorLink exist only on this class. isPromotion reads distributionType, which no method
 * here sets, so that field must be assigned directly.
 */
package com.quavivik.ralnotor.share.model;

import com.quavivik.share.model.ShareModel;

public class CCShareModel
{
    /**
     * 平台分享
     */
    public static final int DISTRIBUTION_TYPE_PROXY = 1;

    /**
     * 全民营销
     */
    public static final int DISTRIBUTION_TYPE_EVERYONE = 2;

    /**
     * These codes are plain ints and nothing here checks that type holds one of them; the type
     * field starts at 0, the same value as SHARE_TYPE_DEFAULT.
     */
    public static final int SHARE_TYPE_DEFAULT = 0; //默认分享项
    public static final int SHARE_TYPE_IMAGE = 1; //分享项是图片
    public static final int SHARE_TYPE_AUDIO = 2; //分享项是音频
    public static final int SHARE_TYPE_APP = 3; //分享项是应用
    public static final int SHARE_TYPE_VIDEO = 4; //分享项是视频


    /**
     * 分享的内容ID
     */
    public String contentId;

    /**
     * 分享的标题
     */
    public String shareTitle;

    /**
     * 分享的链接
     */
    public String link;

    /**
     * 分享的内容图
     */
    public String imageUrl;

    /**
     * 分享的内容
     */
    public String description;

    /**
     * 自定义分享媒体
     */
    public CCBaseShareMedia shareMedia;

    //透传参数
    public Object mTag;

    public int type = 0;// 1-表示 分享图片

    /**
     * 海报URL
     */
    public String promotePosterUrl;

    /**
     * 营销类型
     */
    public int distributionType;

    /**
     * CCTalk链接
     */
    public String ralnotorLink;

    /**
     * Entry point for the chained setters; for example create().title(t).link(u) returns one
     * instance with both fields set.
     */
    public static CCShareModel create()
    {
        return new CCShareModel();
    }

    public CCShareModel title(String title)
    {
        this.shareTitle = title;
        return this;
    }

    public CCShareModel description(String description)
    {
        this.description = description;
        return this;
    }

    public CCShareModel link(String link)
    {
        this.link = link;
        return this;
    }

    public CCShareModel imageUri(String imageUri)
    {
        this.imageUrl = imageUri;
        return this;
    }

    public CCShareModel shareMedia(CCBaseShareMedia baseShareMedia)
    {
        this.shareMedia = baseShareMedia;
        return this;
    }

    public CCShareModel tag(Object tag)
    {
        this.mTag = tag;
        return this;
    }

    public CCShareModel type(int type)
    {
        this.type = type;
        return this;
    }

    /**
     * 设置海报URL
     */
    public CCShareModel promotePosterUrl(String promotePosterUrl)
    {
        this.promotePosterUrl = promotePosterUrl;
        return this;
    }

    /**
     * True only when distributionType is 1 or 2. A new instance holds 0, so this returns false
     * until distributionType is assigned, and no convert overload sets it.
     */
    public boolean isPromotion()
    {
        return distributionType == DISTRIBUTION_TYPE_PROXY || distributionType == DISTRIBUTION_TYPE_EVERYONE;
    }

    /**
     * Returns null for null input. Only title, description, link, imageUrl, shareMedia and mTag
     * are carried over. contentId, type, promotePosterUrl, distributionType and ralnotorLink have no
     * counterpart in the result. mTag is passed as the same object reference.
     */
    public static ShareModel convert(CCShareModel shareModel)
    {
        if (shareModel == null)
        {
            return null;
        }
        ShareModel model = new ShareModel();
        model.shareTitle = shareModel.shareTitle;
        model.description = shareModel.description;
        model.link = shareModel.link;
        model.imageUrl = shareModel.imageUrl;
        model.shareMedia = CCBaseShareMedia.convert(shareModel.shareMedia);
        model.mTag = shareModel.mTag;
        return model;
    }

    /**
     * Reverse of the conversion above. The result keeps type at 0 and leaves contentId,
     * promotePosterUrl, ralnotorLink and distributionType at null or 0, so a round trip through
     * ShareModel loses them.
     */
    public static CCShareModel convert(ShareModel oldShareModel)
    {
        if (oldShareModel == null)
        {
            return null;
        }
        CCShareModel shareModel = new CCShareModel();
        shareModel.shareTitle = oldShareModel.shareTitle;
        shareModel.description = oldShareModel.description;
        shareModel.link = oldShareModel.link;
        shareModel.imageUrl = oldShareModel.imageUrl;
        shareModel.shareMedia = CCBaseShareMedia.convert(oldShareModel.shareMedia);
        shareModel.mTag = oldShareModel.mTag;
        return shareModel;
    }

    /**
     * Same copy as the single-argument overload, followed by setting type. For example, passing
     * SHARE_TYPE_IMAGE gives a model whose type is 1 instead of the default 0.
     */
    public static CCShareModel convert(ShareModel oldShareModel, int type)
    {
        if (oldShareModel == null)
        {
            return null;
        }
        CCShareModel shareModel = new CCShareModel();
        shareModel.shareTitle = oldShareModel.shareTitle;
        shareModel.description = oldShareModel.description;
        shareModel.link = oldShareModel.link;
        shareModel.imageUrl = oldShareModel.imageUrl;
        shareModel.shareMedia = CCBaseShareMedia.convert(oldShareModel.shareMedia);
        shareModel.mTag = oldShareModel.mTag;
        shareModel.type = type;
        return shareModel;
    }
}
