/*
 * Adds paging on top of SwipeRefreshListView. A Pager tracks the total count, page size and
 * current offset, and the items list is shared with a BaseListAdapter. setData replaces the
 * content after a refresh and sets the offset to the item count, while appendItems adds a page and
 * advances the offset. Each ends by telling the base whether more pages remain, which drives the
 * footer. setAdapter must be called before setData, appendItems, addItem or notifyDataChanged,
 * because each of them uses the adapter field.
 */
package com.quavivik.hsview.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.quavivik.framework.adapter.BaseListAdapter;
import com.quavivik.hsview.R;

import java.util.ArrayList;
import java.util.List;

import common.AppContextHolder;
import common.ListUtils;
import common.Pager;
import common.ToastHelper;

/**
 * 具有分页功能的ListView
 *
 * @param <Item> 项对象
 */
public class SwipeRefreshPageListView<Item> extends SwipeRefreshListView {
	
	/**
	 * 日志中使用的Tag
	 */
	private static final String TAG3 = "PageListView";
	
	/**
	 * 数据适配器
	 */
	protected BaseListAdapter<Item> adapter;
	
	/**
	 * 数据集合列表
	 */
	protected List<Item> items = new ArrayList<Item>();
	
	/**
	 * 底层保存数据，用于获取列表页总个数，当前页
	 */
	private Pager pager;
	
	/**
	 * 构造函数
	 *
	 * @param context 上下文
	 */
	public SwipeRefreshPageListView(Context context) {
		super(context);
		initPager();
	}
	
	/**
	 * 构造函数
	 *
	 * @param context 上下文
	 * @param attrs   属性集合
	 */
	public SwipeRefreshPageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPager();
	}
	
	/**
	 * 初始化页面游标对象
	 */
	private void initPager() {
		pager = new Pager();
	}
	
	/**
	 * 加载全部数量
	 *
	 * @param total 数量
	 */
	public void setTotalCount(int total) {
		pager.setTotalCount(total);
	}
	
	/**
	 * 设置当前偏移量
	 *
	 * @param offset 偏移量
	 */
	public void setCurrentOffset(int offset) {
		pager.setCurrentOffset(offset);
	}
	
	/**
	 * 设置页面大小
	 *
	 * @param pageSize 页面大小
	 */
	public void setPageSize(int pageSize) {
		pager.setPageSize(pageSize);
	}
	
	/**
	 * 获取加载的总数量
	 *
	 * @return 总数量
	 */
	public int getTotalCount() {
		return pager.getTotalCount();
	}
	
	/**
	 * 获取页面大小
	 *
	 * @return 页面大小
	 */
	public int getPageSize() {
		return pager.getPageSize();
	}
	
	/**
	 * 获取当前偏移量
	 *
	 * @return 偏移量
	 */
	public int getCurrentOffset() {
		return pager.getCurrentOffset();
	}
	
	/**
	 * 判断是否最后一页
	 *
	 * @return 如果超过最大页数则返回TRUE， 否则FALSE
	 */
	public boolean isLastPage() {
		return pager.isLastPage();
	}
	
	/**
	 * Makes the view and the adapter share one list: an adapter without data gets this view's
	 * items, otherwise this view adopts the adapter's list, so later edits to items show up in the
	 * adapter.
	 */
	public void setAdapter(ListAdapter adapter) {
		getListView().setAdapter(adapter);
		if (!(adapter instanceof BaseListAdapter)) {
			throw new ClassCastException("adapter is not instance of BaseListAdapter");
		}
		this.adapter = (BaseListAdapter<Item>) adapter;
		if (this.adapter.getDataList() == null) {
			this.adapter.setDataList(this.items);
		} else {
			this.items = this.adapter.getDataList();
		}
	}
	
	/**
	 * 获取包装的适配器
	 *
	 * @return 适配器
	 */
	public ListAdapter getWrappedAdapter() {
		// Returns what the ListView reports, which can be a wrapper around the adapter set here
		// because the base adds a footer view.
		return getListView().getAdapter();
	}
	
	/**
	 * 获取数据总量
	 *
	 * @return 数据总量
	 */
	public int getItemCount() {
		// Zero before setAdapter has been called.
		return this.adapter != null ? this.adapter.getCount() : 0;
	}
	
	/**
	 * 获取数据列表
	 *
	 * @return 数据列表
	 */
	public List<Item> getItems() {
		return items;
	}
	
	/**
	 * 通知适配器数据已变化
	 */
	public void notifyDataChanged() {
		this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * 将查询到的数据放到适配器列表中
	 *
	 * @param data 获取到的数据
	 */
	public void setData(List<Item> data, int total) {
		//set total count and current offset
		if (ListUtils.isEmpty(data)) {
			// Empty or null data clears the list and ends the refresh with hasMore false; the
			// pager's total and offset keep their old values.
			items.clear();
			notifyDataChanged();
			this.refreshComplete(false);
			return;
		}
		
		// The copy is skipped when the caller passes this view's own list, because clearing it
		// first would empty the source.
		if (this.items != data) {
			this.items.clear();
			this.items.addAll(data);
		}
		pager.setTotalCount(total);
		setCurrentOffset(items.size());
		adapter.setDataList(items);
		adapter.notifyDataSetChanged();
		// Load-more is offered only when the total reaches a full page; for example, a total of 8
		// with a page size of 20 hides the footer button.
		setLoadmoreable(this.getTotalCount() >= this.getPageSize());
		// isLastPage is read after the total and offset were updated above.
		this.refreshComplete(!isLastPage());
		
	}
	
	public void appendItems(List<Item> dataList) {
		
		// An empty page ends loading as a success with no further pages; the toast appears only if
		// the pager already reports the last page.
		if (dataList == null || dataList.isEmpty()) {
			if (isLastPage()) {
				ToastHelper.show(AppContextHolder.getInstance().getContext(), R.string.no_more_data);
			}
			completeLoadMore(false, true);
			return;
		}
		
		// If the pager already reports the last page, the new items are dropped.
		if (this.isLastPage()) {
			ToastHelper.show(AppContextHolder.getInstance().getContext(), R.string.no_more_data);
			completeLoadMore(false, true);
			return;
		}
		this.items.addAll(dataList);
		adapter.notifyDataSetChanged();
		// The offset advances by the size of the page received, e.g. 20 items at offset 40 give
		// 60, before isLastPage decides whether more remain.
		this.pager.addOffset(dataList.size());
		this.completeLoadMore(!this.pager.isLastPage(), true);
	}
	
	public void addItem(Item item) {
		if (item == null) {
			return;
		}
		
		// The total becomes the offset before the add plus one (offset 5 gives total 6), and the
		// offset is then advanced by one.
		this.pager.setTotalCount(this.pager.getCurrentOffset() + 1);
		this.pager.addOffset(1);
		this.items.add(item);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 加载数据类型定义
	 *
	 */
	public enum LoadDataType {
		/**
		 * 初次加载
		 */
		INIT,
		/**
		 * 刷新数据
		 */
		REFRESH,
		/**
		 * 加载下面n条
		 */
		LOAD_MORE
	}
	
}
