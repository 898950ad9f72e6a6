/*
 * Builds one scrolling list from two data lists: a header at position 0, then, when subjects
 * exist, a category row and one row per subject, then, when content exists, a category row and one
 * row per content item, and a footer last. getItemCount, getItemViewType,
 * getContentListStartPosition and the two position helpers all encode this same layout, so
 * changing one means changing all of them. Once attached, the adapter adds scroll and touch
 * listeners to the RecyclerView that trigger paging, pause image loading while scrolling and
 * report taps to callers as list indices.
 */
package com.quavivik.ralnotor.module.tgroup.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.module.content.vo.ContentBaseVo;
import com.quavivik.ralnotor.module.discover.object.SubjectVo;
import com.quavivik.ralnotor.module.person.object.UserBaseInfoVo;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.widget.CenteredImageSpan;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.quavivik.ralnotor.widget.RecyclerItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ContentRecyclerViewAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Header and footer types sit at the bottom of the int range, well away from the row types 0
	 * to 2; onCreateViewHolder treats any type it does not match as a category row.
	 */
	public static int TYPE_HEADER = 0x80000000;
	public static int TYPE_FOOTER = 0x80000001;
	public static int TYPE_CATEGORY = 0;
	public static int TYPE_SUBJECT = 1;
	public static int TYPE_RECOMMEND_CONTENT = 2;
	/**
	 * Paging state: mHasMore comes from the caller through setLoadMore, isLoading is set here when
	 * a load fires and must be cleared by the caller with setLoading(false) before another load
	 * can fire.
	 */
	private boolean mHasMore = false;
	private boolean isLoading = false;
	/**
	 * How close to the end the last visible position must come before paging starts; see
	 * onScrolled.
	 */
	private int visibleThreshold = 3;
	private int lastVisibleItem;
	private int totalItemCount;
	/**
	 * Makes the header callback run only on the first header bind for this adapter instance, even
	 * when the header row is bound again later.
	 */
	private boolean isHeadBounded = false;
	private RecyclerView mRecyclerView;
	LinearLayoutManager mLinearLayoutManager;
	private Context mContext;
	private List<SubjectVo> mSubjectVoList;
	private List<ContentBaseVo> mContentBaseVoList;
	private DisplayImageOptions mSubjectCoverOption;
	private DisplayImageOptions mContentCoverOption;
	private DisplayImageOptions mCreatorAvatarOption;
	private SpannableString mRecommendTag;
	private OnBindViewListener mOnBindViewListener;
	private OnLoadMoreListener mOnLoadMoreListener;
	private OnItemClickListner mOnItemClickListner = null;

	/**
	 * Keeps the two lists by reference, so callers change them and then notify the adapter; the
	 * image options and the recommend tag are built once here and shared by every row.
	 */
	public ContentRecyclerViewAdapter(Context context,
			List<SubjectVo> subjectVoList, List<ContentBaseVo> contentVoList) {
		mContext = context;
		mSubjectVoList = subjectVoList;
		mContentBaseVoList = contentVoList;
		mSubjectCoverOption = HJImageLoader.getInstance_v1()
				.getDisplayImageOptionsWithCorner(R.drawable.topics_placeholder,
						2);
		mContentCoverOption = HJImageLoader
				.getInstance_v1()
				.getDisplayImageOptionsWithCorner(
						R.drawable.program_placeholder, 2);
		mCreatorAvatarOption = HJImageLoader.getInstance_v2()
				.getDisplayImageOptionsWithRound(R.drawable.user_placeholder_16);
		// The tag text is only a placeholder: the span across its full length draws the recommend
		// icon in its place, and the spannable is appended ahead of content names.
		mRecommendTag = new SpannableString("[tag_rec]");
		mRecommendTag.setSpan(new CenteredImageSpan(mContext,
				R.drawable.content_icon_recommand), 0,
				"[tag_rec]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		mRecyclerView = recyclerView;
		mLinearLayoutManager = (LinearLayoutManager) mRecyclerView
				.getLayoutManager();
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Paging trigger: with 11 items and the last visible item at position 9, 11 < 9 +
				// 3 holds and a load starts; at position 8 it does not, since 11 < 11 is false.
				totalItemCount = mLinearLayoutManager.getItemCount();
				lastVisibleItem = mLinearLayoutManager
						.findLastVisibleItemPosition();
				if (mHasMore && !isLoading
						&& totalItemCount < lastVisibleItem + visibleThreshold) {
					if (mOnLoadMoreListener != null) {
						mOnLoadMoreListener.onLoadMore();
					}
					// isLoading is set even when no listener is registered, which blocks further
					// triggers until setLoading(false) is called.
					isLoading = true;
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// 图片加载队列的暂停和恢复
				switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE: // =0
					// 滑动停止
					if (Fresco.getImagePipeline().isPaused()) {
						Fresco.getImagePipeline().resume();
					}
					break;
				case RecyclerView.SCROLL_STATE_DRAGGING: // =1
					// 手指拖动
					if (!Fresco.getImagePipeline().isPaused()) {
						Fresco.getImagePipeline().pause();
					}
					break;
				case RecyclerView.SCROLL_STATE_SETTLING: // =2
					// 滑动惯性
					if (!Fresco.getImagePipeline().isPaused()) {
						Fresco.getImagePipeline().pause();
					}
					break;
				}
			}

		});

		mRecyclerView
				.addOnItemTouchListener(new RecyclerItemClickListener(mContext) {

					@Override
					protected void onItemClick(View childView, int position) {
						if (mOnItemClickListner == null) {
							return;
						}
						if (position == getItemCount() - 1) {
							// 点击了footer
							mOnItemClickListner.onFooterClicked();
							return;
						}
						// The callback receives the index into mContentBaseVoList, not the adapter
						// position.
						if (getContentPosition(position) >= 0) {
							// 点击内容
							mOnItemClickListner.onContentItemClicked(
									getContentPosition(position),
									mContentBaseVoList
											.get(getContentPosition(position)));
							return;
						}
						if (hasSubjectData() && getSubjectPosition(position) >= 0
								&& getSubjectPosition(position) < mSubjectVoList.size()) {
							// 点击专题
							mOnItemClickListner.onSubjectItemClicked(
									getSubjectPosition(position),
									mSubjectVoList
											.get(getSubjectPosition(position)));
							return;
						}

					}

				});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		BaseViewHolder holder = null;

		if (viewType == TYPE_HEADER) {
			View view = inflater.inflate(R.layout.content_header_view, parent, false);
			holder = new HeaderViewHolder(view);
		} else if (viewType == TYPE_FOOTER) {
			View view = inflater.inflate(R.layout.load_more_foot, parent, false);
			holder = new FooterViewHolder(view);
		} else if (viewType == TYPE_SUBJECT) {
			View view = inflater.inflate(R.layout.item_topic, parent, false);
			holder = new SubjectViewHolder(view);
		} else if (viewType == TYPE_RECOMMEND_CONTENT) {
			View view = inflater.inflate(R.layout.item_content_recommand, parent, false);
			holder = new ContentViewHolder(view);
		} else {
			View view = inflater.inflate(R.layout.item_content_category, parent, false);
			holder = new CategoryViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((BaseViewHolder) holder).reset();
		if (holder instanceof HeaderViewHolder) {
			if (mOnBindViewListener != null && isHeadBounded == false) {
				mOnBindViewListener.onBindHeaderView(R.id.content_header_view);
				isHeadBounded = true;
			}
		} else if (holder instanceof FooterViewHolder) {
			if (mHasMore) {
				((FooterViewHolder) holder).mLoadingView
						.setVisibility(View.VISIBLE);
			} else {
				((FooterViewHolder) holder).mToDiscoverView
						.setVisibility(View.VISIBLE);
			}
		} else if (holder instanceof SubjectViewHolder) {
			// Subject rows start at position 2, so position 2 maps to subject index 0.
			SubjectVo vo = mSubjectVoList.get(getSubjectPosition(position));
			HJImageLoader.getInstance_v1().displayImage(vo.getPicUrl(),
					((SubjectViewHolder) holder).mSubjectCover,
					mSubjectCoverOption);
			((SubjectViewHolder) holder).mSubjectName.setText(vo
					.getSubjectName());
			((SubjectViewHolder) holder).mSubjectDesc.setText(vo
					.getSubjectDesc());
			// Position size + 1 is the last subject row, so its divider is hidden; reset makes it
			// visible again when the holder is reused for another row.
			if (position == mSubjectVoList.size() + 1) {
				((SubjectViewHolder) holder).mDividerLine
						.setVisibility(View.GONE);
			}
		} else if (holder instanceof ContentViewHolder) {
			ContentBaseVo vo = mContentBaseVoList
					.get(getContentPosition(position));
			HJImageLoader.getInstance_v1().displayImage(vo.getCoverUrl(),
					((ContentViewHolder) holder).mContentCover,
					mContentCoverOption);

			if (vo.isRecommend()) {
				((ContentViewHolder) holder).mContentName
						.append(mRecommendTag);
				((ContentViewHolder) holder).mContentName.append(" ");
			}
			((ContentViewHolder) holder).mContentName.append(vo
					.getContentName());

			// Live status picks the tag and the count: 0 shows the forecast tag and the reserve
			// count, 10 the live tag and the viewer count, 11 the play icon and the play count;
			// any other value leaves desc empty, so the description stays hidden as reset left it.
			String desc = "";
			// 根据内容类型不同显示status/play count/recommended reservations
			// count
			if (vo.getLiveStatus() == 0) {
				((ContentViewHolder) holder).mContentTag
						.setVisibility(View.VISIBLE);
				((ContentViewHolder) holder).mContentTag
						.setImageResource(R.drawable.icon_item_tag_forecast);
				desc = String
						.format(mContext
								.getString(R.string.content_recommend_reverse_count),
								Utils.processCountNumber(vo
										.getReserveCount()));
			} else if (vo.getLiveStatus() == 10) {
				((ContentViewHolder) holder).mContentTag
						.setVisibility(View.VISIBLE);
				((ContentViewHolder) holder).mContentTag
						.setImageResource(R.drawable.icon_item_tag_live);
				desc = String.format(
						mContext.getString(R.string.active_group_viewer_num),
						Utils.processCountNumber(vo.getLiveCount()));
			} else if (vo.getLiveStatus() == 11) {
				((ContentViewHolder) holder).mIconPlay
						.setVisibility(View.VISIBLE);
				desc = String.format(mContext
						.getString(R.string.program_play_count_format), Utils
						.processCountNumber(vo.getPlayCount()));
			}
			if (!TextUtils.isEmpty(desc)) {
				((ContentViewHolder) holder).mContentDesc
						.setVisibility(View.VISIBLE);
				((ContentViewHolder) holder).mContentDesc.setText(desc);
			}
			// The row just above the footer is the last content row; its line becomes invisible
			// but still takes up its space.
			if (position == getItemCount() - 2) {
				((ContentViewHolder) holder).mLine
						.setVisibility(View.INVISIBLE);
			}
			UserBaseInfoVo userInfo = vo.getUserInfo();
			if (userInfo != null) {
				// An empty nickname falls back to the user name; with no user info at all, the
				// creator views keep the placeholders set by reset.
				String nickname = !TextUtils.isEmpty(userInfo.getNickName()) ? userInfo
						.getNickName() : userInfo.getUserName();
				((ContentViewHolder) holder).mCreatorUserName.setText(nickname);
				HJImageLoader.getInstance_v1().displayImage(
						userInfo.getAvatar(),
						((ContentViewHolder) holder).mCreatorAvatar,
						mCreatorAvatarOption);
			}
		} else if (holder instanceof CategoryViewHolder) {
			String title = "";
			// Position 1 is the subject category only when subjects exist; without subjects it,
			// like every other category row, gets the recommend title.
			if (hasSubjectData() && position == 1) {
				// 第一个分类是精选专题
				title = mContext.getString(R.string.content_cate_subject);
			} else {
				title = mContext.getString(R.string.content_cate_recommend);
			}
			((CategoryViewHolder) holder).mTitle.setText(title);
		}
	}

	@Override
	public int getItemCount() {
		// Example: 3 subjects and 4 content items give 1 + 3 + 1 = 5, then + 4 + 1 = 10, then the
		// footer makes 11; with both lists empty only header and footer remain, a count of 2.
		int count = 1;
		if (hasSubjectData()) {
			count = 1 + mSubjectVoList.size() + 1;
		}
		if (hasContentData()) {
			count += mContentBaseVoList.size() + 1;
		}
		count++; // footer占一个位置
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) // 第0个为头部
			return TYPE_HEADER;
		if (position == getItemCount() - 1) { // 最后一个是footer
			return TYPE_FOOTER;
		}
		// Header and footer are tested first, so the subject range check never sees position 0 or
		// the last position.
		if (hasSubjectData() && position > 1
				&& position <= mSubjectVoList.size() + 1) {
			return TYPE_SUBJECT;
		}
		if (hasContentData()) {
			// With 3 subjects content starts at 6 (header, category, three subjects, content
			// category); without subjects it starts at 2.
			int start = getContentListStartPosition();
			if (position >= start
					&& position < mContentBaseVoList.size() + start) {
				return TYPE_RECOMMEND_CONTENT;
			}
		}
		return TYPE_CATEGORY;
	}

	public void setLoadMore(boolean hasMore) {
		mHasMore = hasMore;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean loading) {
		isLoading = loading;
	}

	private boolean hasSubjectData() {
		return mSubjectVoList != null && mSubjectVoList.size() > 0;
	}

	private boolean hasContentData() {
		return mContentBaseVoList != null && mContentBaseVoList.size() > 0;
	}

	private int getContentListStartPosition() {
		int start = 1; // header
		if (hasSubjectData()) {
			start = 1 + mSubjectVoList.size() + 1;
		}
		start++;
		return start;
	}

	/**
	 * Subtracts the header and the subject category row; the result is negative or past the end
	 * for rows outside the subject block, which callers check before using it.
	 */
	private int getSubjectPosition(int itemPosition) {
		return itemPosition - 1 - 1;
	}

	/**
	 * Subtracts the header and the first category row, then, when subjects exist, the subject rows
	 * plus the content category. With 3 subjects, position 6 gives 6 - 2 - 4 = 0; without
	 * subjects, position 2 gives 0.
	 */
	private int getContentPosition(int itemPosition) {
		int reducePos = itemPosition - 1 - 1;
		if (hasSubjectData()) {
			reducePos -= mSubjectVoList.size() + 1;
		}
		return reducePos;
	}

	/**
	 * Each holder must return its views to a neutral state in reset, which onBindViewHolder calls
	 * before every bind.
	 */
	private abstract class BaseViewHolder extends RecyclerView.ViewHolder {

		public BaseViewHolder(View itemView) {
			super(itemView);

		}

		abstract void reset();

	}

	private class HeaderViewHolder extends BaseViewHolder {

		public HeaderViewHolder(View itemView) {
			super(itemView);
		}

		void reset() {
		}

	}

	private class FooterViewHolder extends BaseViewHolder {
		View mLoadingView;
		View mToDiscoverView;

		public FooterViewHolder(View itemView) {
			super(itemView);

			mLoadingView = itemView.findViewById(R.id.loading_bar);
			mToDiscoverView = itemView.findViewById(R.id.foot_to_discover);
		}

		/**
		 * Both footer views start hidden; onBindViewHolder then shows the loading bar when more
		 * pages are expected, and otherwise the discover view.
		 */
		void reset() {
			mLoadingView.setVisibility(View.GONE);
			mToDiscoverView.setVisibility(View.GONE);
		}

	}

	private class SubjectViewHolder extends BaseViewHolder {
		ImageView mSubjectCover;
		TextView mSubjectName;
		TextView mSubjectDesc;
		View mDividerLine;

		public SubjectViewHolder(View itemView) {
			super(itemView);

			mSubjectCover = (ImageView) itemView
					.findViewById(R.id.subject_cover);
			mSubjectName = (TextView) itemView.findViewById(R.id.subject_name);
			mSubjectDesc = (TextView) itemView.findViewById(R.id.subject_desc);
			mDividerLine = itemView.findViewById(R.id.divider_line);
		}

		void reset() {
			mSubjectCover.setImageResource(R.drawable.topics_placeholder);
			mSubjectName.setText("");
			mSubjectDesc.setText("");
			mDividerLine.setVisibility(View.VISIBLE);
		}

	}

	private class ContentViewHolder extends BaseViewHolder {
		ImageView mContentTag;
		View mIconPlay;
		ImageView mContentCover;
		TextView mContentName;
		TextView mContentDesc;
		ImageView mCreatorAvatar;
		TextView mCreatorUserName;
		View mLine;

		public ContentViewHolder(View itemView) {
			super(itemView);

			mContentTag = (ImageView) itemView.findViewById(R.id.content_tag);
			mIconPlay = itemView.findViewById(R.id.icon_play);
			mContentCover = (ImageView) itemView
					.findViewById(R.id.content_cover);
			mContentName = (TextView) itemView.findViewById(R.id.content_name);
			mCreatorAvatar = (ImageView) itemView
					.findViewById(R.id.creator_avatar);
			mCreatorUserName = (TextView) itemView
					.findViewById(R.id.creator_name);
			mContentDesc = (TextView) itemView.findViewById(R.id.content_desc);
			mLine = itemView.findViewById(R.id.half_line);

		}

		@Override
		void reset() {
			mContentTag.setVisibility(View.GONE);
			mIconPlay.setVisibility(View.GONE);
			mContentCover.setImageResource(R.drawable.program_placeholder);
			mContentName.setText("");
			mCreatorAvatar.setImageResource(R.drawable.user_placeholder_16);
			mCreatorUserName.setText("");
			mContentDesc.setText("");
			mContentDesc.setVisibility(View.GONE);
			mLine.setVisibility(View.VISIBLE);
		}

	}

	private class CategoryViewHolder extends BaseViewHolder {
		TextView mTitle;

		public CategoryViewHolder(View itemView) {
			super(itemView);
			mTitle = (TextView) itemView.findViewById(R.id.cate_title);
		}

		@Override
		void reset() {
			mTitle.setText("");
		}

	}

	public void setOnBindViewListener(OnBindViewListener listener) {
		mOnBindViewListener = listener;
	}

	/**
	 * Receives the header view's id, once, on the first header bind.
	 */
	public static abstract interface OnBindViewListener {
		void onBindHeaderView(int headerId);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	public static abstract interface OnLoadMoreListener {
		void onLoadMore();
	}

	public void setOnItemClickListner(OnItemClickListner listener) {
		mOnItemClickListner = listener;
	}

	/**
	 * The position arguments are indices into the subject or content list, not adapter positions.
	 */
	public static abstract interface OnItemClickListner {
		void onSubjectItemClicked(int postion, SubjectVo vo);

		void onContentItemClicked(int postion, ContentBaseVo vo);

		void onFooterClicked();
	}

}
