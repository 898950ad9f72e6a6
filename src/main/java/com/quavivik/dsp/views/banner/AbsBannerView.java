/*
 * Banner that pages caller-supplied views in a ViewPager and makes them loop by reporting a huge
 * page count. It auto-advances on a Handler timer and draws rounded dot indicators along the
 * bottom. A subclass supplies a BannerCompat through createBannerCompat, which provides the dot
 * count and receives the first measure pass. createBannerCompat is called from this constructor,
 * so subclass field initializers have not yet run at that point. Auto-scroll is stopped and
 * restarted by touches, attach and detach, window visibility and switchAutoScroll. The drawable
 * size is first estimated from the layout attributes and then corrected by the first onMeasure.
 */
package com.quavivik.dsp.views.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.templates.MeasureSize;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.imagerequest.utils.ScreenUtils;

import java.util.List;

/**
 * <p>组件采用组合模式，将banner的显示功能进行具象化
 */
public abstract class AbsBannerView extends FrameLayout {
	/**
	 * Never null after construction, because init throws otherwise.
	 */
	private BannerCompat mBannerCompat;
	/*组件渲染时measureSpec的调用次数*/
	private int mRenderIndex = 0;
	/*组件可显示区域的大小*/
	private MeasureSize mMeasureSize = new MeasureSize(0, 0);
	private Context mContext;
	/*banner轮询支持*/
	private AutoScrollHandler mAutoScrollHandler;
	private ViewPager mViewPager;
	/**
	 * startAutoScroll checks this flag, so touch and lifecycle events cannot restart scrolling
	 * once it is switched off.
	 */
	private boolean mSwitchAutoScroll = true;
	/**
	 * Holds the raw pager position, which can be near Integer.MAX_VALUE / 2, not an index into the
	 * views list.
	 */
	private int mCurrentPosition;
	private LinearLayout mIndicatorLayout;
	private GradientDrawable mDefaultDrawable;
	private GradientDrawable mSelectedDrawable;
	private static final int DEFAULT_INDICATOR_COLOR = 0xFFFFFFFF;
    private static final int SELECTED_INDICATOR_COLOR = 0xFFFFFFFF;
	private int mCorner;
	private int mIndicatorSize;//未选中的原点大小，选中的大小为他的2.5倍
	/**
	 * A value of zero or less means the default of twice the dot size.
	 */
	private int mIndicatorBottomPadding;

	/**
	 * Reads layout_width and layout_height as raw strings and converts them with
	 * DSPUtils.handleSize2Px. MATCH_PARENT is replaced by the screen size, and positive sizes have
	 * the padding subtracted. For example, match_parent on a 1080px-wide screen with 16px left and
	 * right padding gives a width of 1048.
	 */
	public AbsBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width, android.R.attr.layout_height});
		String width = typedArray.getString(0);
		String height = typedArray.getString(1);
		DSPLog.i("typedArray", "width=" + width + ";height=" + height);
		typedArray.recycle();
		int widthInPixel = DSPUtils.handleSize2Px(width, context);
		int heightInPixel = DSPUtils.handleSize2Px(height, context);
		if (widthInPixel == ViewGroup.LayoutParams.MATCH_PARENT) {
			widthInPixel = ScreenUtils.getScreenSize(context).x;
		}
		if (heightInPixel == ViewGroup.LayoutParams.MATCH_PARENT) {
			heightInPixel = ScreenUtils.getScreenSize(context).y;
		}
		if (widthInPixel > 0) {
			widthInPixel -= (getPaddingLeft() + getPaddingRight());
		}
		if (heightInPixel > 0) {
			heightInPixel -= (getPaddingTop() + getPaddingBottom());
		}
		mMeasureSize = new MeasureSize(widthInPixel, heightInPixel);
		DSPLog.i("init: width:" + width + ",height:" + height);
		// mMeasureSize is assigned before init, so createBannerCompat can already read this
		// estimate through getMeasureSize.
		init(context);
	}

	protected abstract BannerCompat createBannerCompat();

	public AbsBannerView(Context context) {
		this(context, null);
	}

	public AbsBannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		mContext = context;

		// The no-argument Handler binds to the current thread's looper, so the view must be built
		// on a looper thread such as the UI thread.
		mAutoScrollHandler = new AutoScrollHandler();
		// This must follow the mContext assignment, because it reads the display density.
		initIndicatorLayout();
		mBannerCompat = createBannerCompat();
		if (mBannerCompat == null) {
			throw new IllegalArgumentException("banner compat impl must be not null");
		}
	}

	protected ViewPager getViewPager() {
		return mViewPager;
	}

	protected AutoScrollHandler getAutoScrollHandler() {
		return mAutoScrollHandler;
	}

	protected Context context() {
		return mContext;
	}

	protected MeasureSize getMeasureSize() {
		return mMeasureSize;
	}

	/**
	 * A null or empty list is ignored and the current pages are kept. Otherwise every child,
	 * including the indicator row, is removed and a new pager is built. The handler is detached
	 * from the old pager first so a pending tick cannot advance it.
	 */
	public void setViews(List<View> views) {
		if (views == null || views.isEmpty()) {
			return;
		}
		mAutoScrollHandler.viewPager = null;
		removeAllViews();
		mViewPager = new ViewPager(mContext);
		FrameLayout.LayoutParams pagerParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		addView(mViewPager, pagerParam);
		mAutoScrollHandler.viewPager = mViewPager;
		mViewPager.removeAllViews();
		mViewPager.setAdapter(new LoopPagerAdapter(views));
		// With several views, paging starts near the middle of the huge range at a multiple of the
		// view count, so the user can swipe both ways and position modulo count is 0. For 4 views,
		// Integer.MAX_VALUE / 2 is 1073741823, and 1073741823 % 4 is 3, so paging starts at
		// 1073741820.
		mViewPager.setCurrentItem((views.size() == 1 ? 0 : (Integer.MAX_VALUE / 2 - ((Integer.MAX_VALUE / 2) % views.size()))));
		mViewPager.clearOnPageChangeListeners();
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mCurrentPosition = position;
				if (mIndicatorLayout != null && mIndicatorLayout.getChildCount() > 0) {
					for (int index = 0; index < mIndicatorLayout.getChildCount(); index++) {
						// The dot index is the position modulo BannerCompat.dotSize, not modulo
						// the number of views. For example, position 1073741825 with 4 dots
						// highlights dot 1.
						GradientDrawable drawable = (position % mBannerCompat.dotSize() == index) ? mSelectedDrawable : mDefaultDrawable;
						((ImageView) mIndicatorLayout.getChildAt(index)).setImageDrawable(drawable);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		startAutoScroll();
		addIndicator();
	}

	/**
	 * Rebuilds the dot row to match the current page. The row is removed and re-added so it is the
	 * last child, drawn over the pager and pinned to the bottom. With one dot or fewer, the row is
	 * still added, only empty.
	 */
	private void addIndicator() {
		mIndicatorLayout.removeAllViews();
		int count = mBannerCompat.dotSize();
		removeView(mIndicatorLayout);
		if (count > 1) {
			int currentItem = (mViewPager != null) ? (mViewPager.getCurrentItem() % count) : 0;
			for (int i = 0; i < count; i++) {
				ImageView image = new ImageView(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Half a dot of margin on each side leaves a gap of one full dot between
				// neighbours.
				lp.leftMargin = mIndicatorSize / 2;
				lp.rightMargin = mIndicatorSize / 2;
				image.setImageDrawable((i == currentItem) ? (mSelectedDrawable) : (mDefaultDrawable));
				mIndicatorLayout.addView(image, lp);
			}
		}
		FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		imageLayoutParams.gravity = Gravity.BOTTOM;
		addView(mIndicatorLayout, imageLayoutParams);
	}

	/**
	 * Stopping first means repeated starts from touch, attach and visibility events never queue a
	 * second message, which would advance twice per interval. A single page has an adapter count
	 * of 1, so it never scrolls.
	 */
	private void startAutoScroll() {
		stopAutoScroll();
		if (mSwitchAutoScroll && mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 1) {
			mAutoScrollHandler.send();
		}
	}

	private void stopAutoScroll() {
		if (mAutoScrollHandler != null) {
			mAutoScrollHandler.close();
		}
	}

	private void initIndicatorLayout() {
		final float density = mContext.getResources().getDisplayMetrics().density;
		// The base size is 6dp rounded to pixels. At density 2.0 that is 12px, making the selected
		// dot a 30 by 12 pill with a corner radius of 12. Both default colors are white, so the
		// selected dot stands out only by its width.
		mIndicatorSize = (int) (6 * density + 0.5f);
		mDefaultDrawable = getAnchorDrawable(mIndicatorSize, mIndicatorSize, mIndicatorSize, DEFAULT_INDICATOR_COLOR);
		mSelectedDrawable = getAnchorDrawable((int) (2.5 * mIndicatorSize), mIndicatorSize, mIndicatorSize, SELECTED_INDICATOR_COLOR);
		mIndicatorLayout = new LinearLayout(mContext);
		mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		mIndicatorLayout.setGravity(Gravity.CENTER);
		setIndicatorLayoutPadding();
	}

	private void setIndicatorLayoutPadding() {
		if (mIndicatorLayout != null) {
			// A stored bottom padding of zero or less falls back to 2 * mIndicatorSize, so at
			// density 2.0 the bottom padding is 24px.
			int bottomPadding = (mIndicatorBottomPadding <= 0) ? (2 * mIndicatorSize) : mIndicatorBottomPadding;
			mIndicatorLayout.setPadding(2 * mIndicatorSize, 2 * mIndicatorSize, 2 * mIndicatorSize, bottomPadding);
		}
	}

	private GradientDrawable getAnchorDrawable(int w, int h, int cornerRadius, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setSize(w, h);
		drawable.setCornerRadius(cornerRadius);
		drawable.setColor(color);
		return drawable;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the first measure pass updates mMeasureSize and notifies BannerCompat. mRenderIndex
		// is never reset here, so later passes, including after a size change, leave both alone.
		if (mRenderIndex < 1) {
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			mMeasureSize.setWidth(widthSize - getPaddingLeft() - getPaddingRight());
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			// An AT_MOST height gives only an upper bound, so the constructor's estimated height
			// is kept in that case.
			if (heightMode != MeasureSpec.AT_MOST) {
				int heightSize = MeasureSpec.getSize(heightMeasureSpec);
				mMeasureSize.setHeight(heightSize - getPaddingTop() - getPaddingBottom());
			}
			mRenderIndex++;
			mBannerCompat.onMeasure(widthMeasureSpec, heightMeasureSpec, mMeasureSize);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A press pauses auto-scroll, and lifting or cancelling restarts it with a full interval.
		// The event is still passed to super so the pager can handle swipes.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				stopAutoScroll();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startAutoScroll();
				break;
			default:
				break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAutoScroll();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state produced by onSaveInstanceState below.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		mCurrentPosition = savedState.currentPosition;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPosition = mCurrentPosition;
		return savedState;
	}

	public void setCorner(int corner) {
		mCorner = corner;
	}

	public int getCorner() {
		return mCorner;
	}

	public void switchAutoScroll(boolean on) {
		mSwitchAutoScroll = on;
		if (on) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
	}

	public boolean isSwitchAutoScroll() {
		return mSwitchAutoScroll;
	}

	/**
	 * Intervals of 10ms or less are ignored. A new value applies from the next scheduled tick,
	 * because a message already queued keeps its old delay.
	 */
	public void setAutoScrollIntervalTime(int intervalTimeInMS) {
		if (intervalTimeInMS > 10 && mAutoScrollHandler != null) {
			mAutoScrollHandler.intervalTime = intervalTimeInMS;
		}
	}

	public void setIndicatorBottomPadding(int bottomPadding) {
		mIndicatorBottomPadding = bottomPadding;
		setIndicatorLayoutPadding();
	}

	/**
	 * New drawables are built at the current dot size, and the row is rebuilt at once so existing
	 * dots pick up the colors.
	 */
	public void setIndicatorColor(int defaultColor, int selectedColor) {
		mDefaultDrawable = getAnchorDrawable(mIndicatorSize, mIndicatorSize, mIndicatorSize, defaultColor);
		mSelectedDrawable = getAnchorDrawable((int) (2.5 * mIndicatorSize), mIndicatorSize, mIndicatorSize, selectedColor);
		addIndicator();
	}

	private static class SavedState extends BaseSavedState {
		int currentPosition;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Fields must be read in the same order writeToParcel writes them.
		 */
		private SavedState(Parcel in) {
			super(in);
			currentPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(currentPosition);
		}

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel parcel) {
				return new SavedState(parcel);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	/**
	 * dotSize sets both how many dots are drawn and the modulus used to pick the highlighted one.
	 * onMeasure is called once, on the first measure pass.
	 */
	interface BannerCompat {
		void onMeasure(int widthMeasureSpec, int heightMeasureSpec, MeasureSize measureSize);

		int dotSize();
	}

	/**
	 * Each tick moves one page forward with animation and schedules the next tick, so a single
	 * pending message keeps the loop going. close removes it. When viewPager is null, a tick
	 * neither advances nor reschedules.
	 */
	private class AutoScrollHandler extends Handler {
		ViewPager viewPager;
		static final int HANDLER_MESSAGE_AUTO_PLAY = 100001;
		int intervalTime = 3000;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				if (msg.what == HANDLER_MESSAGE_AUTO_PLAY && viewPager != null) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
					send();
				}
			}
		}

		void send() {
			sendEmptyMessageDelayed(HANDLER_MESSAGE_AUTO_PLAY, intervalTime);
		}

		void close() {
			removeMessages(HANDLER_MESSAGE_AUTO_PLAY);
		}
	}

	/**
	 * A list with more than one view reports Integer.MAX_VALUE pages and maps each position to a
	 * view by modulo, so the same View instances serve many positions. destroyItem does nothing,
	 * so views stay attached until instantiateItem moves them.
	 */
	private class LoopPagerAdapter extends PagerAdapter {
		private List<View> mViews;

		LoopPagerAdapter(List<View> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			return (mViews.size() == 1 ? 1 : Integer.MAX_VALUE);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A view can have only one parent. It may still be attached for another position, or
			// in the caller's layout, so it is detached from wherever it is before being added
			// here. A null is returned only for an empty list, which setViews never passes in.
			if (mViews.size() > 0) {
				View view = mViews.get(position % mViews.size());
				if (container.equals(view.getParent())) {
					container.removeView(view);
				}
				if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				container.addView(view);
				return view;
			}
			return null;
		}
	}
}
