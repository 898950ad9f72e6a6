/*
 * Fills an AdsBannerView with slides for one ad slot and reacts to paging and clicks.
 * initSliderLayout must run first. It reads the locally stored entity for the ad id and keeps only
 * the items that HJAdsManager rates as effective. It builds one slide per kept item, shows or
 * hides the banner, then calls HJAdsApi.getAdsData for the same id. effectiveItem shares indices
 * with the slides, so page-select and close look items up by position. A click reads its item back
 * from the slide's Bundle and passes it to HJAdsManager.doAction. BannerBI records every show,
 * click and close.
 */
package com.quavivik.ads.module.banner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.quavivik.ads.HJAdsManager;
import com.quavivik.ads.api.HJAdsApi;
import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 静态图片轮播
 */
public class AdsSliderManager implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener
{

    /**
     * Bundle key under which each slide carries its HJAdsItem.
     */
    private static final String BUNDLE_KEY_SLIDER_VIEW_HJADSITEM = "bundle_key_slider_view_hjadsitem";

    private Context mContext;

    private String mAdsID;

    /**
     * Holds the duration and scale type used while building slides. It is separate from
     * mAdsSliderOptions, which only goes to doAction.
     */
    private AdsSliderOptions mSliderOptions = new AdsSliderOptions();

    private HJAdsEntity mHJAdsEntity;

    /**
     * Index i matches the i-th slide added in initSliderLayout, so slider positions can index it
     * directly.
     */
    private List<HJAdsItem> effectiveItem = new ArrayList<HJAdsItem>();

    private AdsSliderLayout mAdsSliderLayout;

    private ImageView mIvClose;

    /**
     * 点击广告之后的动作
     */
    private AdsSliderOptions mAdsSliderOptions;

    private AdsBannerView mAdsBannerView;

    /**
     * 初始化SliderLayout
     * 
     * @param adsBannerView
     * @param context
     * @param adsID
     * @param adsSliderOptions
     */
    public void initSliderLayout(final AdsBannerView adsBannerView, Context context, String adsID, AdsSliderOptions adsSliderOptions)
    {
        // adsSliderOptions is not checked and is passed as-is to doAction on each click.
        if (adsBannerView == null || context == null || adsID == null)
        {
            throw new NullPointerException("adsSliderLayout, context and adsID all must not null");
        }

        mAdsBannerView = adsBannerView;
        mAdsSliderLayout = adsBannerView.getAdsSliderLayout();
        mIvClose = adsBannerView.getIvBannerClose();

        this.mContext = context;
        this.mAdsID = adsID;
        this.mAdsSliderOptions = adsSliderOptions;

        BaseSliderView baseSliderView;
        List<BaseSliderView> hjAdsSliderViews = new ArrayList<BaseSliderView>();
        mHJAdsEntity = HJAdsManager.getInstance().getLocalAdsData(adsID);

        if (mHJAdsEntity != null)
        {
            for (HJAdsItem item : mHJAdsEntity.getHJAdsItems())
            {
                if (HJAdsManager.getInstance().isAdsEffective(item))
                {
                    baseSliderView = getSliderView(item, context);
                    hjAdsSliderViews.add(baseSliderView);
                    effectiveItem.add(item);
                }
            }
        }
        mAdsSliderLayout.setSizeOfSlider(hjAdsSliderViews.size());
        for (BaseSliderView s : hjAdsSliderViews)
        {
            mAdsSliderLayout.addSlider(s);
        }
        // Duration and scale type come from mSliderOptions, so setSliderOptions must be called
        // before this method to take effect.
        mAdsSliderLayout.setDuration(mSliderOptions.sliderDuration);
        // With exactly one slide, the indicator is hidden and cycling stops. With zero or two or
        // more slides, the else branch starts auto-cycling.
        if (hjAdsSliderViews.size() == 1)
        {
            LogUtils.e("hjAdsSliderViews.size()======>" + hjAdsSliderViews.size());
            mAdsSliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            mAdsSliderLayout.stopAutoCycle();
        }
        else
        {
            mAdsSliderLayout.startAutoCycle();
        }

        mAdsSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mAdsSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);

        // The banner is shown only when at least one item is effective. The close icon is made
        // visible only for type 35; for other types its visibility is left as the layout sets it.
        if (hjAdsSliderViews.size() > 0)
        {
            if (mHJAdsEntity.getAdsType() == HJAdsEntity.ADS_TYPE_BANNER)
            {
                mIvClose.setVisibility(View.VISIBLE);
                mIvClose.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Hides the whole banner, then logs the item at the slider's current
                        // position.
                        adsBannerView.setVisibility(View.GONE);
                        // biOnBannerCancel
                        BannerBI.biOnBannerCancel(mContext, mHJAdsEntity, effectiveItem.get(mAdsSliderLayout.getCurrentPosition()));
                    }
                });

            }
            mAdsBannerView.setVisibility(View.VISIBLE);
        }
        else
        {
            mAdsBannerView.setVisibility(View.GONE);
        }
        mAdsSliderLayout.addOnPageChangeListener(this);

        // Runs after the view is built from local data, so this display always uses what was
        // stored before the call.
        HJAdsApi.getAdsData(adsID, null);
    }

    /**
     * 创建sliderView
     * 
     * @param adsItem
     * @param context
     * @return
     */
    private BaseSliderView getSliderView(HJAdsItem adsItem, Context context)
    {
        BaseSliderView baseSliderView = null;

        // Every slide is a TextSliderView captioned with the item title.
        baseSliderView = new TextSliderView(context);

        baseSliderView.description(adsItem.getTitle()).image(adsItem.getImageUrl()).setScaleType(mSliderOptions.scaleType)
                .setOnSliderClickListener(this);

        // The item travels with the slide, so onSliderClick can recover it without relying on the
        // position.
        baseSliderView.bundle(new Bundle());
        baseSliderView.getBundle().putSerializable(BUNDLE_KEY_SLIDER_VIEW_HJADSITEM, adsItem);

        return baseSliderView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // biOnBannerShow
        BannerBI.biOnBannerShow(mContext, mHJAdsEntity, effectiveItem.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onSliderClick(BaseSliderView slider)
    {
        // The item is read from the slide's own Bundle and handed to doAction together with the
        // options given to initSliderLayout.
        HJAdsManager.getInstance().doAction(mContext, (HJAdsItem) slider.getBundle().getSerializable(BUNDLE_KEY_SLIDER_VIEW_HJADSITEM),
                mAdsSliderOptions);
        // biOnBannerClick
        BannerBI.biOnBannerClick(mContext, mHJAdsEntity, (HJAdsItem) slider.getBundle().getSerializable(BUNDLE_KEY_SLIDER_VIEW_HJADSITEM));
    }

    public AdsSliderOptions getSliderOptions()
    {
        return mSliderOptions;
    }

    public void setSliderOptions(AdsSliderOptions sliderOptions)
    {
        // A null is ignored, so mSliderOptions never becomes null.
        if (sliderOptions == null)
        {
            return;
        }

        mSliderOptions = sliderOptions;
    }

    public AdsSliderLayout getAdsSliderLayout()
    {
        return mAdsSliderLayout;
    }

    public AdsBannerView getAdsBannerView()
    {
        return mAdsBannerView;
    }

    public ImageView getIvClose()
    {
        return mIvClose;
    }

}
