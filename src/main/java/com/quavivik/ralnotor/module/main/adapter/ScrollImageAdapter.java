/*
 * Feeds a ViewPager with one stretched ImageView per advertisement, and wraps page positions over
 * the list so that two or more ads can be paged without end. Each page loads its picture through
 * the shared image loader, choosing a size variant from the screen width. A tap passes the ad's
 * link type, URL and name to the owning fragment and logs a click event. Pages are made in
 * instantiateItem, and the pager keys each one by the view itself until destroyItem removes it.
 * The update and state hooks are left empty.
 */
package com.quavivik.ralnotor.module.main.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.module.main.object.AdvertiseVO;
import com.quavivik.ralnotor.module.main.ui.AdvertiseFragment;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;

public class ScrollImageAdapter extends PagerAdapter
{
	private static final String TAG = "FloorHeaderFragment";

	/**
	 * Keys into an ad's image map: screens at least 1080 wide ask for "default", narrower ones ask
	 * for "m".
	 */
	private static final String ICON_TAG_1080_HIGH = "default";

	private static final String ICON_TAG_1080_LOW = "m";

	private DisplayImageOptions mImageLoadOptions = null;

	private List<AdvertiseVO> mAdvertiseList;

	/**
	 * Fixed once in the constructor, so a later change in width does not alter which size key is
	 * used.
	 */
	private String mIconSizeTag;

	private AdvertiseFragment fragment;

	public ScrollImageAdapter(AdvertiseFragment fragment, List<AdvertiseVO> list)
	{
		// One set of display options is shared by every page, so all pages show the same loading
		// drawable while an image arrives.
		mImageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptions(R.drawable.default_main_ad_loading);
		this.mAdvertiseList = list;
		this.fragment = fragment;

		int width = SystemContext.getInstance().getWidth();
		// For example, width 1080 picks "default" and width 720 picks "m".
		if (width >= 1080)
		{
			mIconSizeTag = ICON_TAG_1080_HIGH;
		}
		else
		{
			mIconSizeTag = ICON_TAG_1080_LOW;
		}
	}

	// Single banners are not looped; several banners scroll endlessly
	@Override
	public int getCount()
	{
		// Because the count can reach Integer.MAX_VALUE, the positions that come in far exceed the
		// list size and are folded back with a modulo. An empty list gives 0 pages, so that modulo
		// by zero is never reached.
		return mAdvertiseList.size() <= 1 ? mAdvertiseList.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		// instantiateItem returns the ImageView itself as the page key, so identity is the whole
		// test.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, final int position)
	{
		// With 3 ads, position 7 gives 7 % 3 = 1, which is the second ad.
		final AdvertiseVO advertiseVO = this.mAdvertiseList.get(position % this.mAdvertiseList.size());
		ImageView imageView = new ImageView(SystemContext.getInstance().getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String url = advertiseVO.getLinkUrl();
				String title = advertiseVO.getAdName();
				int type = advertiseVO.getLinkType();
				// The index is recomputed from the captured position and reported one-based, so
				// position 7 with 3 ads logs position 2.
				int index = position % mAdvertiseList.size();

				// Without a fragment, navigation is skipped but the click event is still logged.
				if (null != fragment)
				{
					fragment.clickForDefine(type, url, title);
				}
				
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("position", (index + 1));
                hashMap.put("link", url);
                BIReportUtils.onEvent(SystemContext.getInstance().getContext(),
                		"cick_home_banner", hashMap);
			}
		});
		if (advertiseVO.getImgUrlDic() != null)
		{
			// A missing or empty size entry falls back to the "default" key, which on wide screens
			// is the same key already tried.
			if (!TextUtils.isEmpty(advertiseVO.getImgUrlDic().get(mIconSizeTag)))
			{
				HJImageLoader.getInstance_v2().displayImage(
						advertiseVO.getImgUrlBase() + advertiseVO.getImgUrlDic().get(mIconSizeTag), imageView,
						mImageLoadOptions);
			}
			else
			{
				HJImageLoader.getInstance_v2().displayImage(
						advertiseVO.getImgUrlBase() + advertiseVO.getImgUrlDic().get("default"), imageView,
						mImageLoadOptions);
			}
		}
		else
		{
			// Even without an image map, the loader is still called, with an empty address and the
			// same options.
			HJImageLoader.getInstance_v2().displayImage("", imageView, mImageLoadOptions);
		}
		((ViewPager) container).addView(imageView);
		return imageView;
	}

	@Override
	public void finishUpdate(View view)
	{
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classloader)
	{
	}

	@Override
	public Parcelable saveState()
	{
		// Returning null leaves the pager nothing to restore, which matches the empty
		// restoreState.
		return null;
	}

	@Override
	public void startUpdate(View view)
	{
	}
}
