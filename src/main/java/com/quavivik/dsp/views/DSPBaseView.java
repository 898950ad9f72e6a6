/*
 * Base RelativeLayout for ad views that reads the first ADInfo of a DSPEntity. When that ADInfo
 * has its angle flag set, the view asks DSPUtils.addAdView to add a marker into this view at the
 * entity's angle location. The normal and dynamic variants pass the same type value and differ
 * only in their background drawable and text color resources.
 */
package com.quavivik.dsp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavivik.dsp.R;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.utils.DSPUtils;

import java.util.ArrayList;

public abstract class DSPBaseView extends RelativeLayout {
	public static final int DEFAULT_ANGLE_LOCATION = 7;

	public DSPBaseView(Context context) {
		super(context);
	}

	public DSPBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DSPBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The entity, its data and its ad must be non-null, since the chain is not checked. Only the
	 * first ADInfo is consulted. An empty list or a first entry without the angle flag adds
	 * nothing. A null location falls back to DEFAULT_ANGLE_LOCATION.
	 */
	public void addAdView(DSPEntity dspEntity) {
		ArrayList<DSPEntity.DataBean.AD.ADInfo> adInfos = dspEntity.getData().getAd().getAdInfoList();
		if (adInfos.size() > 0 && adInfos.get(0).isHasAngle()) {
			Integer angleLocation = adInfos.get(0).getAngleLocation();
			if (angleLocation == null) {
				angleLocation = DEFAULT_ANGLE_LOCATION;
			}
			addNormalAdView(angleLocation);
		}
	}

	/**
	 * Same checks as addAdView(DSPEntity), but the unboxed location reaches the int overload,
	 * which uses the dynamic background and color.
	 */
	public void addDynamicAdView(DSPEntity dspEntity) {
		ArrayList<DSPEntity.DataBean.AD.ADInfo> adInfos = dspEntity.getData().getAd().getAdInfoList();
		if (adInfos.size() > 0 && adInfos.get(0).isHasAngle()) {
			Integer angleLocation = adInfos.get(0).getAngleLocation();
			if (angleLocation == null) {
				angleLocation = DEFAULT_ANGLE_LOCATION;
			}
			addDynamicAdView(angleLocation);
		}
	}

	public void addAdView(int adLocation, int adType, int bg, int textColor) {
		// This view is passed as the container, so the marker is added as a child of this layout.
		DSPUtils.addAdView(getContext(), adLocation, adType, bg, textColor, this);
	}

	public void addNormalAdView(int adLocation) {
		DSPUtils.addAdView(getContext(), adLocation, 3, R.drawable.dsp_ad_common_background, getResources().getColor(R.color.ad_common_color), this);
	}

	public void addDynamicAdView(int adLocation) {
		DSPUtils.addAdView(getContext(), adLocation, 3,
				R.drawable.dsp_ad_dynamic_background, getResources().getColor(R.color.ad_dynamic_color), this);
	}
}
