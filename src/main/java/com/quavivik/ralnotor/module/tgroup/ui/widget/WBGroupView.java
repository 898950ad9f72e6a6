/*
 * Pages through whiteboards in a ViewPager whose box is held to a 4:3 width-to-height ratio, with
 * one WBHolderView per whiteboard id. The ordered id list mWbIds drives the adapter. Element
 * changes go into cacheVo, and its listener forwards them to the holder for that id. On each page
 * selection the adapter drops holders far from the page and replays the cached elements into the
 * selected one. The listener is told of page changes, size changes and short taps.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavivik.ralnotor.business.tgroup.whiteboard.object.WBCacheVo;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.whiteboard.extra.BitmapPool;
import com.quavivik.ralnotor.whiteboard.extra.OffsetRecycleBitmapPool;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class WBGroupView extends RelativeLayout
{
	private final String TAG = WBGroupView.class.getSimpleName();
	private WhiteBoarListener mWhiteBoarListener;

	/**
	 * Touch-down coordinates for tap detection in dispatchTouchEvent, zeroed again after a gesture
	 * that moved too far.
	 */
	private float downX,downY;
	private ViewPager mViewPager;
	private WBViewPagerAdapter mAdapter;
	/**
	 * Page order: position i shows whiteboard id mWbIds.get(i). Holders are cached by id, so equal
	 * ids map to the same holder.
	 */
	private LinkedList<Integer> mWbIds = new LinkedList<>();
	/**
	 * Per-whiteboard element XML that refreshWBHolderView replays into a holder whenever its page
	 * is selected.
	 */
	private WBCacheVo cacheVo = new WBCacheVo();

	/**
	 * Equals the value indexOf returns when an id is absent.
	 */
	private final int NO_POSITION = -1;
	/**
	 * Target width divided by height, applied in onMeasure.
	 */
	private float mWHRate = 4f/3f;

	/**
	 * mAdapter.getView creates and caches a holder when none exists. If that holder has no painter
	 * yet, or its painter was destroyed, the element call has no effect, and the content appears
	 * only when refreshWBHolderView replays cacheVo.
	 */
	private WBCacheVo.onCacheChangedListener cacheChangedListener = new WBCacheVo.onCacheChangedListener() {
		@Override
		public void onCacheAdd(int wbId, int elementId, String xml)
		{
			if(mAdapter.getView(wbId) != null)
			{
				mAdapter.getView(wbId).addElement(elementId, xml);
			}
		}

		@Override
		public void onCacheDel(int wbId, int elementId)
		{
			if(mAdapter.getView(wbId) != null)
			{
				mAdapter.getView(wbId).deleteElement(elementId);
			}
		}

		@Override
		public void onCacheClear(int wbId)
		{
			if(mAdapter.getView(wbId) != null)
			{
				mAdapter.getView(wbId).clearElement();
			}
		}
	};

	public WBGroupView(Context context)
	{
		this(context, null);
	}

	public WBGroupView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public WBGroupView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mViewPager = new ViewPager(context);
		mAdapter = new WBViewPagerAdapter(context);
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				// The page position is turned into a whiteboard id through mWbIds, which must
				// match the adapter's count at that moment.
				int wbId = mWbIds.get(position);
				selectWbId(position, wbId);
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
		// Without this, element changes made through cacheVo would reach holders only on the next
		// page selection.
		cacheVo.setCacheChangedListener(cacheChangedListener);
		addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Trimming runs first, so holders outside the window are destroyed before the selected one is
	 * rebuilt. The refresh then creates or re-inits that holder and replays its elements. This is
	 * also called directly when the target page is already current and no page change occurs.
	 */
	public void selectWbId(int position, int wbId)
	{
		mAdapter.trimCacheSize(wbId);
		mAdapter.refreshWBHolderView(wbId);

		if(mWhiteBoarListener != null)
		{
			mWhiteBoarListener.onPageChanged(position, wbId, mWbIds.size());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// A tap means the pointer moved less than 10 px on both axes, e.g. down (100,100)
				// and up (105,108). It returns true without calling super, so child views never
				// receive this ACTION_UP.
				if(Math.abs(downX - event.getX()) < 10 && Math.abs(downY - event.getY()) < 10)
				{
					if(mWhiteBoarListener != null)
						mWhiteBoarListener.onClick();
					return true;
				}
				else
				{
					// A moved gesture falls through to super, so the ViewPager can handle the
					// swipe.
					downX = 0;
					downY = 0;
				}
				break;
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		if(mWhiteBoarListener != null)
		{
			mWhiteBoarListener.onSizeChanged(w, h);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Shrinks one dimension so the box fits the 4:3 ratio inside the given spec, keeping both
		// modes. For a 1200x1200 spec, 1.33 >= 1.0, so the height becomes 900. For a 2000x900
		// spec, 1.33 < 2.22, so the width becomes 1200.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// A zero size skips the ratio step, which also avoids dividing by a zero height.
		if(widthSize > 0 && heightSize > 0)
		{
			float specWHRate = (float)widthSize / (float)heightSize;
			if(mWHRate >= specWHRate)
			{
				heightSize = (int)((float)widthSize / mWHRate);
			}
			else
			{
				widthSize = (int)((float)heightSize * mWHRate);
			}
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode),
				MeasureSpec.makeMeasureSpec(heightSize, heightMode));
	}

	/**
	 * viewCache is keyed by wbId, not position. Holders outlive ViewPager's own item lifecycle and
	 * are dropped only by trimCacheSize and clear.
	 */
	class WBViewPagerAdapter extends PagerAdapter
	{
		/**
		 * Holders at the selected position, the two after it and the two before it are kept, which
		 * is at most five.
		 */
		private static final int MAX_CACHE_RADIUS = 3;
		private Context mContext;
		private Map<Integer, WBHolderView> viewCache = new HashMap<>();
		/**
		 * One pool shared by every holder, handed to each painter when it is built.
		 */
		private BitmapPool mPool;

		public WBViewPagerAdapter(Context context)
		{
			mContext = context;

			mPool = new OffsetRecycleBitmapPool(2);
		}

		@Override
		public boolean isViewFromObject(View view, Object o)
		{
			// instantiateItem returns the holder view itself as the page key.
			return view == o;
		}

		@Override
		public int getCount()
		{
			return mWbIds.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			LogUtils.d("DDD_FFF", "instantiateItem: wbId = " + position);
			// The holder may be an existing cached one whose painter destroyItem or trimCacheSize
			// destroyed; init rebuilds the painter in that case. Passing true turns on autoLayout,
			// so the holder's layout pass sets the drawing range.
			final WBHolderView view = getView(mWbIds.get(position));
			view.init(mPool, true);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			LogUtils.d("DDD_FFF", "destroyItem: wbId = " + position);
			// This destroys only the painter. The holder stays in viewCache until trimCacheSize or
			// clear removes it.
			if(object instanceof WBHolderView)
			{
				((WBHolderView)object).destroy();
			}
			container.removeView((View) object);
		}

		/**
		 * Creates holders lazily and caches them by id, with the id stored as the view tag.
		 */
		private WBHolderView getView(int wbId)
		{
			WBHolderView view = viewCache.get(wbId);
			if(view == null)
			{
				view = new WBHolderView(mContext);
				view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				view.setTag(wbId);

				viewCache.put(wbId, view);
			}

			return view;
		}

		public void refreshWBHolderView(int wbId)
		{
			LogUtils.d("DDD_FFF", "refreshWBHolderView: wbId = " + wbId);
			WBHolderView view = getView(wbId);
			view.init(mPool, true);
			HashMap<Integer, String> elements = cacheVo.getElements(wbId);
			// Clearing before re-adding makes the holder match cacheVo exactly, with no leftover
			// elements.
			view.clearElement();
			for(int elementId : elements.keySet())
			{
				LogUtils.d("DDD_FFF", "\t elementId = " + elementId);
				view.addElement(elementId, elements.get(elementId));
			}
			// Before the first layout the size is 0x0, so updateRange does nothing; the holder's
			// onLayout then applies the real size.
			view.updateRange(view.getWidth(), view.getHeight());
		}

		/**
		 * Destroys every cached holder and then clears the shared pool.
		 */
		public void clear()
		{
			if(viewCache != null)
			{
				for(WBHolderView view : viewCache.values())
				{
					if(null != view)
					{
						view.clearElement();
						view.destroy();
					}
				}
				viewCache.clear();
			}

			mPool.clear();
		}

		@Override
		public int getItemPosition(Object object)
		{
			// Marks every page as changed, so each notifyDataSetChanged destroys and
			// re-instantiates the visible pages.
			return POSITION_NONE;
		}

		/**
		 * Example: with ten ids and the saved id at position 5, the forward loop keeps positions
		 * 5, 6 and 7, and the backward loop keeps 4 and 3 before stopping at 2. Every other cached
		 * id is destroyed. It does nothing if the saved id is not in mWbIds.
		 */
		private void trimCacheSize(int saveWbId)
		{
			int position = mWbIds.indexOf(saveWbId);
			if(position == NO_POSITION)
			{
				return;
			}

			LogUtils.d("DDD_FFF", "saveWbId FF: =============================");

			// Working on a copy keeps removeAll from deleting map entries through the key-set view
			// without destroying their holders.
			Set<Integer> nowUsedWbIds = new HashSet<>(viewCache.keySet());
			Set<Integer> needCachePages = new HashSet<>();
			for(int i = position; i < position + MAX_CACHE_RADIUS; i++)
			{
				if(i < mWbIds.size())
				{
					needCachePages.add(mWbIds.get(i));
				}
				else
				{
					break;
				}
			}
			for(int i = position - 1; i >= 0; i--)
			{
				if(i > position - MAX_CACHE_RADIUS)
				{
					if(i < mWbIds.size())
					{
						needCachePages.add(mWbIds.get(i));
					}
					else
					{
						break;
					}
				}
				else
				{
					break;
				}
			}
			// What remains are the cached ids outside the window.
			nowUsedWbIds.removeAll(needCachePages);

			if(viewCache != null)
			{
				for(int wbId : nowUsedWbIds)
				{
					WBHolderView view = viewCache.remove(wbId);
					if(null != view)
					{
						view.destroy();
					}
				}
			}
		}
	}

	public WBCacheVo getCacheVo()
	{
		return cacheVo;
	}

	/**
	 * Returns the same value as getWBCount.
	 */
	public int getCount()
	{
		return mWbIds.size();
	}

	public int getCurrentPosition()
	{
		return mViewPager.getCurrentItem();
	}

	public int getWBCount()
	{
		return mWbIds.size();
	}

	/**
	 * Appends in array order, notifying the adapter once per id.
	 */
	public void addWBs(int[] args)
	{
		for(int id : args)
		{
			addWB(id);
		}
	}

	public void addWB(int wbId)
	{
		mWbIds.add(wbId);
		mAdapter.notifyDataSetChanged();
		LogUtils.d(TAG, "mWbIds << : " + mWbIds.toString());
		LogUtils.d(TAG, "add white board   " + wbId);
	}

	/**
	 * Inserts currentWbId right after wbId. If wbId is absent, indexOf gives -1 and the new id
	 * goes to the front.
	 */
	public void addWB(int currentWbId, int wbId)
	{
		int index = mWbIds.indexOf(wbId);

		LogUtils.d(TAG, "-----------addWB before--------------");
		LogUtils.d(TAG, "mWbIds << : " + mWbIds.toString());
		LogUtils.d(TAG, "add white board   " + currentWbId +" after  " + index);
		LogUtils.d(TAG, "child count : " + getChildCount());
		mWbIds.add(index + 1, currentWbId);
		mAdapter.notifyDataSetChanged();
	}

	public void removeWb(int wbId)
	{
		int index = mWbIds.indexOf(wbId);
		LogUtils.d(TAG, "-----------removeWb before--------------");
		LogUtils.d(TAG, "mWbIds << : " + mWbIds.toString());
		LogUtils.d(TAG, "add white board   " + wbId +" after  " + index);
		LogUtils.d(TAG, "child count : " + getChildCount());
		// Only an id found beyond position 0 is removed. The first id and unknown ids leave the
		// list unchanged, but the adapter is still notified.
		if(index > 0)
			mWbIds.remove(index);

		mAdapter.notifyDataSetChanged();
	}

	public void clear()
	{
		// The ids are emptied before notifying, so the adapter sees a count of 0 after every
		// holder has been destroyed.
		mWbIds.clear();
		cacheVo.clear();
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
	}

	public void setCurrentWbId(int wbId)
	{
		int index = mWbIds.indexOf(wbId);
		if(index == NO_POSITION)
		{
			return;
		}
		// The ViewPager reports no page selection for the current item, so the selection work is
		// run directly.
		if(index == mViewPager.getCurrentItem())
		{
			selectWbId(index, wbId);
		}
		else
		{
			mViewPager.setCurrentItem(index);
		}
	}

	public int getCurrentWbId()
	{
		int position = mViewPager.getCurrentItem();
		// Returns 0 when the current item has no id, for example when the list is empty.
		return position < mWbIds.size() && position >= 0 ? mWbIds.get(position) : 0;
	}

	public void addElement(int wbId, int localId, String xml)
	{
		// The holder is updated only through cacheVo's change listener.
		cacheVo.addElement(wbId, localId, xml);
	}

	public void deleteElement(int wbId, int localId)
	{
		cacheVo.deleteElement(wbId, localId);
	}

	public void clearElement(int wbId)
	{
		cacheVo.clearElements(wbId);
	}

	public void setWhiteBoarListener(WhiteBoarListener listener)
	{
		mWhiteBoarListener = listener;
	}

	public interface WhiteBoarListener
	{
		void onSizeChanged(int width, int height);
		void onClick();
		void onPageChanged(int position, int wbId, int count);
	}
}
