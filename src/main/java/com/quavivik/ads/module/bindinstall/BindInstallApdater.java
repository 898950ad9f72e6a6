/*
 * Builds the list of ad apps for one ads id from locally stored ad data. It keeps only items that
 * HJAdsManager reports as effective and whose app is not installed, and only when the network type
 * is 10. mUIFilter maps each visible position to an index in the entity's item list. mChooseMaps
 * holds per-row toggles, and every row counts as chosen until it is tapped. logic() runs doAction
 * for the chosen rows, sends one event per row and one click event, and then stores the shown
 * flag.
 */
package com.quavivik.ads.module.bindinstall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ads.HJAdsManager;
import com.quavivik.ads.R;
import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.framework.preference.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * [适配器]
 */
public class BindInstallApdater extends BaseAdapter {

	private Context mContext;

	/**
	 * Toggle state keyed by visible position; a missing key means chosen (see isChoose).
	 */
	private HashMap<Integer, Boolean> mChooseMaps = new HashMap<Integer, Boolean>();

	/**
	 * Visible position to item index, filled only by dataFilter during construction, so getCount
	 * stays fixed for the adapter's life.
	 */
	private ArrayList<Integer> mUIFilter = new ArrayList<Integer>();

	private HJAdsEntity mHJAdsEntity;

	private Options mOptions;

	/**
	 * 在Context上下文中，通过adsId得到数据，并过滤。
	 */
	public BindInstallApdater(Context context, String adsId, Options options) {
		mContext = context;
		this.mOptions = options;
		mHJAdsEntity = HJAdsManager.getInstance().getLocalAdsData(adsId);
		dataFilter();
	}

	/**
	 * 数据过滤.
	 */
	private void dataFilter() {
		if (!hasItem()) {
			return;
		}
		// For any other network type nothing is kept, so no rows show and logic sends only the
		// click event.
		if (NetworkUtils.type(getContext()) != 10) {
			return;
		}
		for (int i = 0; i < mHJAdsEntity.getHJAdsItems().size(); i++) {
			HJAdsItem hjAdsItem = mHJAdsEntity.getHJAdsItems().get(i);
			// Example: with items [A, B, C] where B's app is installed, mUIFilter becomes [0, 2],
			// so position 1 shows C.
			if (HJAdsManager.getInstance().isAdsEffective(hjAdsItem)
					&& !PackageUtils.isAppInstalled(getContext(), hjAdsItem.getAppIdentifier())) {
				// 生效 并 没安装
				mUIFilter.add(i);
			}
		}
	}

	private boolean hasItem() {
		return mHJAdsEntity != null && mHJAdsEntity.getHJAdsItems() != null && mHJAdsEntity.getHJAdsItems().size() != 0;
	}

	@Override
	public int getCount() {
		return mUIFilter.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null, and callers that cast the result then fail; only
		// positions below getCount are passed here.
		if (mUIFilter.size() <= position) {
			return null;
		}
		return mHJAdsEntity.getHJAdsItems().get(mUIFilter.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The id is the index in the full item list, not the visible position.
		return mUIFilter.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored; BindInstallView passes
		// null anyway.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.bindinstall_layout_checkbox_item, null);

		ImageView ivChoose = (ImageView) view.findViewById(R.id.bind_select);
		TextView tvText = (TextView) view.findViewById(R.id.bind_text);

		HJAdsItem hjAdsItem = (HJAdsItem) getItem(position);

		if (isChoose(position)) {
			ivChoose.setImageResource(mOptions.ivChooseColor);
		} else {
			ivChoose.setImageResource(mOptions.ivNorColor);
		}
		tvText.setText(hjAdsItem.getTitle());
		tvText.setTextColor(mOptions.tvColor);

		// The tag carries the position so the click handler knows which row to flip;
		// notifyDataSetChanged then makes BindInstallView rebuild every row with the new image.
		view.setTag(position);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int position = (Integer) view.getTag();
				boolean isChoose = isChoose(position);
				mChooseMaps.put(position, !isChoose);
				notifyDataSetChanged();
			}
		});

		return view;
	}

	/**
	 * 是否选择.
	 */
	private boolean isChoose(int position) {
		// Rows with no stored toggle default to chosen.
		return mChooseMaps.containsKey(position) ? mChooseMaps.get(position) : true;
	}

	private Context getContext() {
		return mContext;
	}

	/**
	 * 执行逻辑
	 */
	public void logic() {
		int count = getCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				HJAdsItem hjAdsItem = (HJAdsItem) getItem(i);
				boolean isChoose = isChoose(i);
				if (isChoose) {
					// 执行DOACTION
					HJAdsManager.getInstance().doAction(getContext(), hjAdsItem, null);
				}
				// An event is sent for every visible row, chosen or not, and app_choose records
				// which.
				HashMap<String, String> data = BindInstallBI.getChooseDownloadBIData(
						String.valueOf(mHJAdsEntity.getAdsId()), String.valueOf(mHJAdsEntity.getAdsType()),
						hjAdsItem.getActionUrl(), hjAdsItem.getTitle(), isChoose, hjAdsItem.getActionType());
				BIIntruder.instance().onEvent(getContext(), BindInstallBI.BI_BIND_DOWNLOAD, data);
			}
		}
		if (mHJAdsEntity != null) {
			// The network flag is "1" only when the type is 10.
			HashMap<String, String> data = BindInstallBI.getClickBIData(String.valueOf(mHJAdsEntity.getAdsId()), NetworkUtils
					.type(getContext()) == 10 ? "1" : "0");
			BIIntruder.instance().onEvent(getContext(), BindInstallBI.BI_BIND_CLICK, data);
		}
		// Marks the list as shown for this app version, so BindInstallManager.init stops
		// requesting data.
		PreferenceHelper.putBoolean(BindInstallManager.getHasShowSpFlag(getContext()), true);
	}

	/**
	 * ivChooseColor and ivNorColor are drawable resource ids passed to setImageResource; tvColor
	 * is a color int.
	 */
	public static class Options {
		// TEXT颜色
		public int tvColor;
		// 选择和非选择的颜色
		public int ivChooseColor;
		public int ivNorColor;
	}

}
