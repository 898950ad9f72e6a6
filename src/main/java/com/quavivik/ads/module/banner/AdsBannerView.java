/*
 * Wraps the ads_banner_view layout in a RelativeLayout and exposes its slide pager and close icon,
 * so that AdsSliderManager can fill the slides and wire up closing.
 */
package com.quavivik.ads.module.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.ads.R;

public class AdsBannerView extends RelativeLayout
{

    private AdsSliderLayout mAdsSliderLayout;

    private ImageView mIvBannerClose;

    public AdsBannerView(Context context)
    {
        this(context, null);
    }

    public AdsBannerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The child views are built in the constructor, so both getters work right after
        // construction.
        setupViews();
    }

    private void setupViews()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the layout root's own params are dropped. The MATCH_PARENT
        // params below make it fill this view.
        View adsBannerView = inflater.inflate(R.layout.ads_banner_view, null);
        addView(adsBannerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The layout must hold an AdsSliderLayout with id slider and an ImageView with id
        // iv_banner_close. A missing id leaves the matching getter returning null.
        mAdsSliderLayout = (AdsSliderLayout) adsBannerView.findViewById(R.id.slider);
        mIvBannerClose = (ImageView) adsBannerView.findViewById(R.id.iv_banner_close);
    }

    public AdsSliderLayout getAdsSliderLayout()
    {
        return mAdsSliderLayout;
    }

    public ImageView getIvBannerClose()
    {
        return mIvBannerClose;
    }
}
