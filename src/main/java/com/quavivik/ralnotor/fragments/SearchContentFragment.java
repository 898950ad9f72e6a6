/*
 * Hosts a tabbed ViewPager of search results whose tabs report back through onDataLoadListener.
 * Each onSuccess writes the result count into the matching tab title and each onFinish appends its
 * tag to index. Loading and no-result views stay up until both "classes" and "courses" have
 * finished; then either the tabs appear or, with no results, a login prompt is shown to anonymous
 * users. refreshData resets this state before asking the adapter to reload with a new filter.
 */
package com.quavivik.ralnotor.fragments;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.adapter.SearchResultAdapter;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.services.AccountService;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 
 * 搜索-通用化
 * 
 */

public class SearchContentFragment extends BaseFragment implements
		SearchResultListFragment.onDataLoadListener, View.OnClickListener {


	/**
	 * Read from the "filter" argument and passed to the adapter; null when no arguments are set.
	 */
	private String filter;

	private SearchResultAdapter mAdapter = null;

	private LinearLayout mLayout;

	private TextView mTextView;

	private View mNoResultView, mLoadView;

	private ViewPager mPager; // 内容页面

	private TabPageIndicator mIndicator; // 标题

	private String[] mAliases, mTags;

	/**
	 * The same array object is handed to the adapter in initData; its elements are replaced as
	 * counts arrive.
	 */
	private SpannableStringBuilder[] spannables = new SpannableStringBuilder[2];

	/**
	 * True once any tab has reported a count above 0 since the last reset.
	 */
	private boolean mHaveResult;

	/**
	 * Concatenation of the tags that have finished since the last reset; onFinish checks it by
	 * substring.
	 */
	private String index = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_content_fragment,
				container, false);
		initView(view);
		initData();
		return view;
	}

	/**
	 * 初始化View
	 */
	private void initView(View view) {

		mLayout = (LinearLayout) view.findViewById(R.id.search_ll);
		mTextView = (TextView) view.findViewById(R.id.search_login_text);
		mNoResultView = view.findViewById(R.id.search_no_result);
		mLoadView = view.findViewById(R.id.search_loading_view);
		mPager = (ViewPager) view.findViewById(R.id.vp_classhall_content);
		mIndicator = (TabPageIndicator) view
				.findViewById(R.id.tap_page_indicator);

		Resources resources = getResources();

		mAliases = resources.getStringArray(R.array.search_result_aliases);
		mTags = resources.getStringArray(R.array.search_result_tags);
		// Titles start as the plain aliases; only the first two aliases are used.
		spannables[0] = new SpannableStringBuilder(mAliases[0]);
		spannables[1] = new SpannableStringBuilder(mAliases[1]);

		Bundle bundle = getArguments();
		if (bundle != null) {
			filter = bundle.getString("filter");
		}

		mTextView.setOnClickListener(this);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mAdapter = new SearchResultAdapter(getChildFragmentManager(), this,
				spannables, mTags, filter);
		mPager.setAdapter(mAdapter);
		// ViewPager raises limits below 1 to 1, so one page on each side is still kept.
		mPager.setOffscreenPageLimit(0); // 对应页面的预加载数量
		mIndicator.setViewPager(mPager);
	}

	/**
	 * 开始加载
	 */
	@Override
	public void startLoad() {

	}

	/**
	 * 加载成功
	 */
	@Override
	public void onSuccess(String msg) {

	}

	/**
	 * 刷新数据
	 */
	public void refreshData(String filter) {
		// The reset comes first, so counts and finish markers from the previous search don't carry
		// over into the new one.
		initRefreshCondition();
		if (mAdapter != null) {
			mAdapter.refreshData(filter);
		}
	}

	/**
	 * 初始化刷新条件
	 */
	private void initRefreshCondition() {
		spannables[0] = new SpannableStringBuilder(mAliases[0]);
		spannables[1] = new SpannableStringBuilder(mAliases[1]);
		// During a reload the loading view covers the area, and the tabs and pager stay hidden
		// until onFinish shows them.
		mNoResultView.setVisibility(View.VISIBLE);
		mLoadView.setVisibility(View.VISIBLE);
		mIndicator.setVisibility(View.GONE);
		mPager.setVisibility(View.GONE);
		mHaveResult = false;
		index = "";
	}

	/**
	 * 给数量添加Span 前景色 字体大小
	 * 
	 * @param count
	 * @return
	 */
	private SpannableStringBuilder setForegroundColorSpan(int index,
			String count) {

		SpannableStringBuilder builder = new SpannableStringBuilder(count);

		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				Color.parseColor("#999999"));

		// The spans start after the alias and its two spaces and run to the end, covering only the
		// count. Example: a 4-character alias gives a title like "abcd  12" of length 8, and the
		// spans cover positions 6 to 8, the "12", at 0.8 size in gray.
		builder.setSpan(sizeSpan, mAliases[index].length() + 2, count.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(foregroundColorSpan, mAliases[index].length() + 2,
				count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * 加载成功
	 */
	@Override
	public void onSuccess(String tag, int count) {
		// Set only when a reported tag has a count above 0.
		if (count > 0) {
			mHaveResult = true;
		}
		// The matching tag's position in mTags selects the title to rebuild.
		for (int i = mTags.length - 1; i >= 0; i--) {
			if (tag.equals(mTags[i])) {
				spannables[i] = setForegroundColorSpan(i, mAliases[i] + "  "
						+ count);
			}
		}
		// Redraws the tab titles from the updated array.
		mIndicator.notifyDataSetChanged();
	}

	/**
	 * 加载失败
	 */
	@Override
	public void onFailure(String msg) {

	}

	@Override
	public void onFinish(String tag) {
		index = index + tag;

		if (index == null) {
			return;
		}
		// Either finish order works; "courses" then "classes" gives "coursesclasses", which
		// contains both.
		if (index.contains("classes") && index.contains("courses")) {
			mLoadView.setVisibility(View.GONE);
			if (mHaveResult) {
				mNoResultView.setVisibility(View.GONE);
				mIndicator.setVisibility(View.VISIBLE);
				mPager.setVisibility(View.VISIBLE);
			} else {
				// With no results the no-result view stays visible, and the login prompt inside it
				// is shown only to users who are not logged in.
				if (isLoginUser()) {
					mLayout.setVisibility(View.GONE);
				} else {
					mLayout.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/**
	 * 释放适配器资源
	 * 
	 * @Title: onDestroy
	 */
	@Override
	public void onDestroy() {
		if (mAdapter != null) {
			// The adapter is destroyed before the fragment itself.
			mAdapter.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_login_text:
			// 用户未登录。弹出登录框
			AccountService.login(LoginFlow.FOREGROUND_MANUAL);
			break;

		default:
			break;
		}
	}

}
