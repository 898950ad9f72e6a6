/*
 * Adds paging to a swipe-refresh recycler view. A PageHelper tracks the total, offset and page
 * size, and items is the list shared with the LoadMoreAdapter. Pull-to-refresh and load-more
 * gestures go to a single PageListener. The caller fetches data and answers with setPageData for a
 * first page or a refresh, and with appendPageData for each later page. setAdapter must run before
 * any data method, because those methods dereference the adapter.
 */
package com.quavivik.hsview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.quavivik.hsrecycleview.SwipeRefreshRecyclerView;
import com.quavivik.hsrecycleview.SwipeRefreshRecyclerViewBase;

import java.util.ArrayList;
import java.util.List;

import common.ListUtils;
import common.PageHelper;
import common.ToastUtils;

/**
 * RecyclerView的分页实现
 */

public class SwipeRefreshPageRecyclerView<Item> extends SwipeRefreshRecyclerView
{
	public enum LoadDataType
	{
		INIT,
		REFRESH,
		LOAD_MORE
	}

	/**
	 * The caller implements these callbacks to fetch data; each one receives this view, so the
	 * handler can call setPageData or appendPageData on it.
	 */
	public interface PageListener
	{
		void onRefresh3(SwipeRefreshPageRecyclerView pageListview);

		void onLoadMore(SwipeRefreshPageRecyclerView pageListview);
	}

	private static final String TAG = "PageListView";
	protected SwipeRefreshRecyclerViewBase.LoadMoreAdapter<Item> adapter;
	/**
	 * After setAdapter this is the same list object the adapter holds, so changes made here show
	 * up once the adapter is notified.
	 */
	protected List<Item>items = new ArrayList<Item>();
	private PageHelper pager;

	private PageListener pageListener;

	public SwipeRefreshPageRecyclerView(Context context)
	{
		super(context);
		// Both constructors create the pager and install the gesture listeners, so pager is never
		// null after construction.
		initView();
	}

	public SwipeRefreshPageRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public void finishRefreshing()
	{
		setRefreshing(false);
	}

	private void initView()
	{
		pager = new PageHelper();
		// This resolves to the inherited overload that takes a
		// SwipeRefreshLayout.OnRefreshListener; the PageListener overload further down only stores
		// the listener.
		setOnRefreshListener(refreshListener);
		setOnLoadMoreListener(loadMoreListener);
	}

	public void setTotalCount(int totalCount)
	{
		pager.setTotal(totalCount);
	}

	public void setCurrentOffset(int currentOffset)
	{
		pager.setOffset(currentOffset);
	}

	public void setPageSize(int pageSize)
	{
		pager.setPageSize(pageSize);
	}

	public int getTotalCount()
	{
		return pager.getTotal();
	}

	public int getPageSize()
	{
		return pager.getPageSize();
	}

	public int getCurrentOffset()
	{
		return pager.getOffset();
	}

	public boolean isLastPage()
	{
		return pager.isLast();
	}

	@Override
	public void setAdapter(SwipeRefreshRecyclerViewBase.LoadMoreAdapter adapter)
	{
		super.setAdapter(adapter);
		if(adapter instanceof SwipeRefreshRecyclerViewBase.LoadMoreAdapter)
		{
			this.adapter = (SwipeRefreshRecyclerViewBase.LoadMoreAdapter<Item>) adapter;
			// If the adapter has no list yet, it adopts this view's list; otherwise this view
			// switches to the adapter's list, so both end up sharing one list object.
			if (this.adapter.getItems() == null)
			{
				this.adapter.setItems(this.items);
			}
			else
			{
				this.items = (List<Item>) this.adapter.getItems();
			}
		}
		else
		{
			throw new ClassCastException("adapter is not instance of BaseListAdapter");
		}

	}

	public int getAdapterItemCount() {
		return (null != this.adapter) ? this.adapter.getItemCount() : 0;
	}

	public List<Item> getItems()
	{
		return items;
	}

	public void notifyAdapterChanged()
	{
		this.adapter.notifyDataSetChanged();
	}
	
	public void setPageData(List<Item> newItems, int newCount)
	{
		// An empty result, as ListUtils judges it, clears the list and resets the offset to 0, but
		// still records the total and stops the refresh spinner.
		if (ListUtils.isEmpty(newItems))
		{
			this.items.clear();
			this.pager.setTotal(newCount);
			this.setCurrentOffset(0);
			notifyAdapterChanged();
			if (isRefreshing())
			{
				setRefreshing(false);
			}
		}
		else
		{
			// Passing getItems() back in skips the copy, since clear() would otherwise empty the
			// source before addAll reads it.
			if (this.items != newItems)// 防止两个list是同一个对象
			{
				this.items.clear();
				this.items.addAll(newItems);
			}
			this.pager.setTotal(newCount);
			// The offset becomes the number of items now held; for example, 20 loaded items give
			// an offset of 20 for the next load.
			this.setCurrentOffset(items.size());
			
			// 直接notifyDataChange
			this.adapter.setItems(this.items);
			this.adapter.notifyDataSetChanged();
			if (isRefreshing())
			{
				setRefreshing(false);
			}
			

			
			// 设置能否加载更多，以及是否有更多数据
			setLoadmoreable((getTotalCount() >= getPageSize()));
			// Load-more is enabled only when the total is at least one page: a total of 8 with a
			// page size of 10 disables it. hasLoadMore follows the pager's last-page test.
			setHasLoadMore(!isLastPage());
		}
	}

	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			if (pageListener != null)
			{
				pageListener.onRefresh3(SwipeRefreshPageRecyclerView.this);
			}
		}
	};

	private SwipeRefreshRecyclerViewBase.OnLoadMoreListener2 loadMoreListener = new SwipeRefreshRecyclerViewBase.OnLoadMoreListener2()
	{
		@Override
		public void onLoadMore()
		{
			if (pageListener != null)
			{
				pageListener.onLoadMore(SwipeRefreshPageRecyclerView.this);
			}
		}
	};

	public void setOnRefreshListener(PageListener listener)
	{
		pageListener = listener;
	}
	
	public void appendPageData(List<Item> newItems)
	{
		// An empty append does something only when the pager is on its last page; otherwise it
		// returns and leaves the load-more state untouched.
		if (newItems == null || newItems.isEmpty())
		{
			if (pager.isLast())
			{
				ToastUtils.showToast(R.string.no_more_data);
				loadMoreFinished(false, true);
			}

			return;
		}

		if (pager.isLast())
		{
			// 已经没有更多数据
			ToastUtils.showToast(R.string.no_more_data);
			loadMoreFinished(false, true);
		}
		else
		{
			// The start position is read before addAll, because the shared list grows immediately.
			int insertStart = this.adapter.getItemCount();
			this.items.addAll(newItems);
			this.adapter.notifyItemRangeInserted(insertStart, newItems.size());
			this.pager.addLoaded(newItems.size());
			// After addLoaded records the new items, load-more is told whether another page
			// remains.
			loadMoreFinished(!pager.isLast(), true);
		}
	}

	public void addItem(Item newItem)
	{
		if (newItem == null) {
			return;
		}
		// The total is set to the current offset plus one before addLoaded(1) records the item;
		// for example, offset 20 gives a total of 21.
		this.pager.setTotal(pager.getOffset() + 1);
		this.pager.addLoaded(1);
		this.items.add(newItem);
		// The notified position is the adapter's last index after the add.
		this.adapter.notifyItemInserted(adapter.getItemCount() - 1);
	}

}
