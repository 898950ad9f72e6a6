/*
 * Custom layout showing a list of ad apps as checkbox rows above a continue button. Button colors,
 * corner radius, checkbox drawables, text color and the ads id come from XML attributes or
 * setters. The adapter is created only once an ads id is known. No AdapterView is used; instead a
 * DataSetObserver rebuilds the rows inside a LinearLayout on each notifyDataSetChanged. Clicking
 * the button runs the adapter's logic and then the continue listener.
 */
package com.quavivik.ads.module.bindinstall;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ads.R;

/**
 * [弹窗APP]
 */
public class BindInstallView extends RelativeLayout implements View.OnClickListener {

	private int mNextBtnBgColor = Color.parseColor("#44B336");
	private int mNextBtnTextColor = Color.parseColor("#ffffff");
	/**
	 * Corner radius in pixels, used for all four corners by createShapeDrawable.
	 */
	private int mNextBtnCorners = 10;

	private int mCheckBoxTextColor = Color.parseColor("#999999");
	private int mCheckBoxNormalReference = R.drawable.icon_unselect;
	private int mCheckBoxSelectReference = R.drawable.icon_select;

	/** 选框布局 */
	private LinearLayout mBindSelectLinearLayout;
	/** 按钮 */
	private TextView mActTextView;
	/** 数据装载 */
	private BindInstallApdater mApdater;
	/** 自定义背景 */
	private ShapeDrawable mShapeDrawable;
	/** 广告ID */
	private String mAdsId;

	private OnContinueClickListener mOnContinueClickListener;

	/**
	 * Views built in code have no ads id, so no rows appear until setAdsId is called.
	 */
	public BindInstallView(Context context) {
		super(context);
		init();
	}

	public BindInstallView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Each attribute overrides its default only when it is set in XML.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BindInstallAttrs);
		mNextBtnBgColor = typedArray.getColor(R.styleable.BindInstallAttrs_btnSolidColor, mNextBtnBgColor);
		mNextBtnTextColor = typedArray.getColor(R.styleable.BindInstallAttrs_btnTextColor, mNextBtnTextColor);
		mNextBtnCorners = typedArray.getInteger(R.styleable.BindInstallAttrs_btnCorners, mNextBtnCorners);

		mCheckBoxTextColor = typedArray.getColor(R.styleable.BindInstallAttrs_checkTextColor, mCheckBoxTextColor);
		mCheckBoxNormalReference = typedArray.getResourceId(R.styleable.BindInstallAttrs_checkNormal,
				R.drawable.icon_unselect);
		mCheckBoxSelectReference = typedArray.getResourceId(R.styleable.BindInstallAttrs_checkSelect,
				R.drawable.icon_select);
		// May be null, in which case initCheckBox creates no adapter.
		mAdsId = typedArray.getString(R.styleable.BindInstallAttrs_bindDataServerId);
		typedArray.recycle();

		init();
	}

	/**
	 * Order matters: the button and row container must be found before the color, background and
	 * rows are applied to them.
	 */
	private void init() {
		RelativeLayout relativelayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.bindinstall_view_layout, null);
		addView(relativelayout);

		setGravity(Gravity.CENTER);

		mBindSelectLinearLayout = (LinearLayout) relativelayout.findViewById(R.id.bind_select_layout);
		mActTextView = (TextView) relativelayout.findViewById(R.id.bind_act_jump);

		mActTextView.setOnClickListener(this);

		// Runs here because the constructor set the field before mActTextView existed.
		setButtonTextColor(mNextBtnTextColor);
		// 自定义UI
		mShapeDrawable = createShapeDrawable();
		mActTextView.setBackgroundDrawable(mShapeDrawable);

		initCheckBox();
	}

	private BindInstallApdater.Options getAdapterOptions() {
		BindInstallApdater.Options options = new BindInstallApdater.Options();
		options.tvColor = mCheckBoxTextColor;
		options.ivChooseColor = mCheckBoxSelectReference;
		options.ivNorColor = mCheckBoxNormalReference;
		return options;
	}

	private void initCheckBox() {
		if (!TextUtils.isEmpty(mAdsId)) {
			// A new adapter replaces any earlier one, so all row choices reset to chosen.
			mApdater = new BindInstallApdater(getContext(), mAdsId, getAdapterOptions());
			// 挂载更新订阅器
			mApdater.registerDataSetObserver(new DataSetObserver() {

				@Override
				public void onChanged() {
					super.onChanged();
					// Rows are rebuilt from scratch on every change rather than updated in place.
					mBindSelectLinearLayout.removeAllViews();
					int count = mApdater.getCount();
					if (count <= 0) {
						return;
					}
					for (int i = 0; i < count; i++) {
						View view = mApdater.getView(i, null, mBindSelectLinearLayout);
						if (view != null) {
							mBindSelectLinearLayout.addView(view);
						}
					}
				}
			});
			// Registering does not fire onChanged, so this call draws the first rows.
			mApdater.notifyDataSetChanged();
		}
	}

	public void notifyChanged() {
		if (mApdater != null)
			mApdater.notifyDataSetChanged();
	}

	public void setAdsId(String adsId) {
		if (!TextUtils.isEmpty(adsId)) {
			// A null id is treated as "", so setting the same id again keeps the current adapter
			// and its choices.
			if (!adsId.equals(this.mAdsId == null ? "" : this.mAdsId)) {
				this.mAdsId = adsId;
				initCheckBox();
			}
		}
	}

	/** 获取AdsId. */
	public String getAdsId() {
		return this.mAdsId;
	}

	/** 设置文字 color */
	public void setButtonTextColor(int tColorInt) {
		this.mNextBtnTextColor = tColorInt;
		if (mActTextView != null) {
			mActTextView.setTextColor(this.mNextBtnTextColor);
		}
	}

	/** 设置按钮 background */
	public void setButtonBackground(int sColorInt) {
		this.mNextBtnBgColor = sColorInt;
		if (mShapeDrawable != null) {
			// Recolors the current drawable's paint in place instead of building a new one.
			mShapeDrawable.getPaint().setColor(this.mNextBtnBgColor);
		}
	}

	/** 设置按钮圆角 */
	public void setButtonCorners(int corners) {
		this.mNextBtnCorners = corners;
		// RoundRectShape fixes its radii when it is built, so a new drawable is made; it picks up
		// the current background color.
		mShapeDrawable = createShapeDrawable();
		mActTextView.setBackgroundDrawable(mShapeDrawable);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.bind_act_jump) {
			if (mApdater != null) {
				// Runs before the listener, so events and the shown flag are recorded before the
				// host reacts.
				mApdater.logic();
			}
			if (mOnContinueClickListener != null) {
				mOnContinueClickListener.onContinue();
			}
		}
	}

	private ShapeDrawable createShapeDrawable() {
		float radius = mNextBtnCorners;
		// Eight values give x and y radii for each of the four corners; for example, 10 rounds
		// every corner by 10 pixels.
		float[] corner = { radius, radius, radius, radius, radius, radius, radius, radius };
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(corner, null, null));
		drawable.getPaint().setColor(mNextBtnBgColor);
		return drawable;
	}

	/**
	 * 设置确定点击事件.
	 */
	public void setOnContinueClickListener(OnContinueClickListener listener) {
		mOnContinueClickListener = listener;
	}

	public interface OnContinueClickListener {
		void onContinue();
	}
}
