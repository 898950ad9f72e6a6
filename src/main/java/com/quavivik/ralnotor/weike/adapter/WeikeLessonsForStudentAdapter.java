/*
 * Renders a course detail list whose rows are a course intro, a teacher card, a lesson catalogue
 * header, lesson entries, an expand-all row, an updating tip, a group recommendation and an
 * empty-lesson row, chosen by each WeikeInfoItemVo's item type. getItemViewType reads that type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * item's data to the type the row expects and passes it to a bind method. During binding the
 * adapter pulls subscription state, lesson data, the next lesson to study and teacher info from
 * the ActionListener, and it reports every click back through it. A bind with payloads updates
 * only the follow button on the teacher card.
 */
package com.quavivik.ralnotor.weike.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.course.common.remote.model.vo.GroupRecommendVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonSimpleVo;
import com.quavivik.ralnotor.business.person.object.UserCardInfoVo.SellerInfo;
import com.quavivik.ralnotor.business.person.object.UserCardInfoVo;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.vo.CourseCatalogueVo;
import com.quavivik.ralnotor.weike.vo.WeikeInfoItemVo;
import com.quavivik.ralnotor.weike.vo.WeikeIntroVo;
import com.quavivik.ralnotor.widget.recyclerview.BaseViewHolder;
import com.quavivik.ralnotor.widget.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * @Description 微课详情适配器
 */
public class WeikeLessonsForStudentAdapter extends BaseRecyclerViewAdapter<WeikeInfoItemVo> {

	/**
	 * May be null; every use below checks for null first, so with no listener the rows still
	 * render but clicks do nothing and the subscription-dependent branches are skipped.
	 */
	private ActionListener mActionListener;

	/**
	 * 回调接口
	 */
	public interface ActionListener {
		// 老师前往主页
		void goTeacherPage(int position, int userId);

		// 点击关注/取消关注
		void onClickBtnFollow(int position, UserCardInfoVo vo);

		/**
		 * Called when the type-5 row is tapped, with the position captured when that row was bound
		 * rather than the holder's current adapter position.
		 */
		void expandAll(int position);

		// 课件列表逆序显示
		void onReverse(int position);

		/**
		 * Receives the Long stored as a type-4 row's data, and only when it is positive. Returning
		 * null makes the row show its placeholder and drop its click handler.
		 */
		LessonSimpleVo getLessonData(long position);

		/**
		 * Compared with each lesson's id to pick the one row that gets the blue highlight and the
		 * learn-status marker.
		 */
		long getNextStudyLesson();

		/**
		 * Fired only for lesson rows whose data was available at bind time, with the lesson object
		 * captured then.
		 */
		void onLessonItemClicked(int position, LessonSimpleVo vo);

		/**
		 * Reports a tap on the recommendation row's root view, with the holder's adapter position
		 * read at click time.
		 */
		void onGroupRecommendItemClicked(int position, GroupRecommendVo vo);

		/**
		 * Used only to build the teacher-name prefix on the recommendation row; a null result
		 * leaves that prefix empty.
		 */
		UserCardInfoVo getTeacherInfo();

		// 是否已经订阅
		boolean getCourseHasSubscribe();

		// 推荐内容显示
		void onShowGroupRecommendItem(int position, @Nullable GroupRecommendVo vo);
	}

	/**
	 * The list is handed to the base adapter, and this class reads it back as mDataList; the
	 * listener is stored as given and may be null.
	 */
	public WeikeLessonsForStudentAdapter(List<WeikeInfoItemVo> dataList, ActionListener listener) {
		super(dataList);
		mActionListener = listener;
	}


	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Inflating from the parent's context with attachToRoot false lets RecyclerView attach the
		// view itself while still applying the parent's layout params.
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Only item types 1 through 8 are mapped to a layout and holder below.
		RecyclerView.ViewHolder holder = null;
		// 创建view和viewHolder
		if (viewType == 1) {
			// The intro holder is reset right after creation, so a fresh row starts expanded with
			// the collapse button unselected.
			View view = inflater.inflate(R.layout.cc_weike_item_weike_info, parent, false);
			holder = new WeikeIntroViewHolder(view);
			((WeikeIntroViewHolder) holder).reset();
		} else if (viewType == 2) {
			View view = inflater.inflate(R.layout.cc_weike_item_teacher_info, parent, false);
			holder = new TeacherInfoViewHolder(view);
		} else if (viewType == 3) {
			View view = inflater.inflate(R.layout.cc_weike_info_lesson_header, parent, false);
			holder = new CatalogueViewHolder(view);
		} else if (viewType == 4) {
			View view = inflater.inflate(R.layout.cc_weike_item_lesson_outline, parent, false);
			holder = new LessonViewHolder(view);
		} else if (viewType == 5) {
			View view = inflater.inflate(R.layout.cc_weike_item_expand_all, parent, false);
			holder = new ExpandAllViewHolder(view);
		} else if (viewType == 6) {
			// The updating-tip and no-data rows have no bind step; their layouts are shown as
			// inflated.
			View view = inflater.inflate(R.layout.cc_weike_item_updating_tip, parent, false);
			holder = new UpdatingViewHolder(view);
		} else if (viewType == 7) {
			View view = inflater.inflate(R.layout.cc_weike_item_group_recommendation, parent, false);
			holder = new RecommendViewHolder(view);
		} else if (viewType == 8) {
			View view = inflater.inflate(R.layout.cc_weike_item_no_data, parent, false);
			holder = new NoLessonViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		// The cast below must match the data stored for the row's type: WeikeIntroVo for 1,
		// UserCardInfoVo for 2, CourseCatalogueVo for 3, a Long lesson index for 4 and
		// GroupRecommendVo for 7. A mismatch throws ClassCastException.
		WeikeInfoItemVo vo = mDataList.get(position);
		// Dispatch goes by holder class, not by view type, so it relies on onCreateViewHolder
		// having built the holder that matches the row's type.
		if (holder instanceof WeikeIntroViewHolder) {
			WeikeIntroVo data = (WeikeIntroVo) vo.getData();
			bindWeikeIntro((WeikeIntroViewHolder) holder, data);
		} else if (holder instanceof TeacherInfoViewHolder) {
			bindTeacherInfo((TeacherInfoViewHolder) holder, (UserCardInfoVo) vo.getData());
		} else if (holder instanceof CatalogueViewHolder) {
			bindCatalogueViewHolder((CatalogueViewHolder) holder, (CourseCatalogueVo) vo.getData());
		} else if (holder instanceof LessonViewHolder) {
			bindLessonItem((LessonViewHolder) holder, (Long) vo.getData());
		} else if (holder instanceof ExpandAllViewHolder) {
			// The expand-all row carries no data; a new click listener is set on every bind so it
			// always reports the latest bound position.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mActionListener != null) {
						mActionListener.expandAll(position);
					}
				}
			});
		} else if (holder instanceof RecommendViewHolder) {
			bindRecommendationViewHolder((RecommendViewHolder) holder, (GroupRecommendVo) vo.getData());
		}
	}


	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
		// Payloads are handled here only for the teacher card; any other holder, or an empty
		// payload list, goes to the base adapter's payload handling.
		if (holder instanceof TeacherInfoViewHolder && payloads.size() > 0) {
			TeacherInfoViewHolder teacherHolder = (TeacherInfoViewHolder) holder;
			// Only the last payload counts, read as a follow flag; for payloads [true, false] the
			// button ends up in the unfollowed state.
			int lastIndex = payloads.size() - 1;
			Context context = holder.itemView.getContext();
			if (!(Boolean) payloads.get(lastIndex)) {
				teacherHolder.mBtnFollow.setSelected(false);
				teacherHolder.mBtnFollow.setText(context.getString(R.string.cc_weike_btn_follow));
				teacherHolder.mBtnFollow.setBackgroundResource(R.drawable.cc_weike_btn_bg_follow);
				Drawable followIcon = ContextCompat.getDrawable(context, R.drawable.cc_weike_follow_add);
				// setCompoundDrawables draws nothing unless the drawable already has bounds, so
				// they are set to the icon's minimum size first.
				followIcon.setBounds(0, 0, followIcon.getMinimumWidth(), followIcon.getMinimumHeight());
				teacherHolder.mBtnFollow.setCompoundDrawables(followIcon, null, null, null);
			} else {
				teacherHolder.mBtnFollow.setSelected(true);
				teacherHolder.mBtnFollow.setText(context.getString(R.string.cc_weike_btn_followed));
				teacherHolder.mBtnFollow.setBackgroundResource(R.drawable.cc_weike_btn_bg_un_follow);
				teacherHolder.mBtnFollow.setCompoundDrawables(null, null, null, null);
			}
		} else {
			super.onBindViewHolder(holder, position, payloads);
		}
	}

	/**
	 * A null intro leaves the recycled row exactly as it was last bound.
	 */
	private void bindWeikeIntro(final WeikeIntroViewHolder holder, WeikeIntroVo vo) {
		if (vo == null) {
			return;
		}
		// 控制是否展示
		holder.mSuitablePart.setVisibility(TextUtils.isEmpty(vo.getSuitablePeople()) ? View.GONE : View.VISIBLE);
		holder.mTargetPart.setVisibility(TextUtils.isEmpty(vo.getLearnTarget()) ? View.GONE : View.VISIBLE);
		// 两项都为空时隐藏整个item
		if (TextUtils.isEmpty(vo.getSuitablePeople())
				&& TextUtils.isEmpty(vo.getLearnTarget())) {
			// A height of 0 hides the row while keeping it in the list; the else branch restores
			// WRAP_CONTENT because a recycled holder may still carry the 0.
			holder.itemView.getLayoutParams().height = 0;
		} else {
			holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		holder.mSuitablePeople.setText(vo.getSuitablePeople());
		holder.mLearnTarget.setText(vo.getLearnTarget());
		// The button's selected state means "collapsed": tapping while selected shows the intro
		// and divider and shrinks the button to 20dp, tapping while unselected hides them and
		// grows it to 30dp, then the selection is flipped.
		holder.mBtnCollapse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final boolean isCollapse = holder.mBtnCollapse.isSelected();
				holder.mWeikeIntro.setVisibility(isCollapse ? View.VISIBLE : View.GONE);
				holder.mDivider.setVisibility(isCollapse ? View.VISIBLE : View.GONE);
				holder.mBtnCollapse.getLayoutParams().height = DensityUtil.dip2px(holder.itemView.getContext(), isCollapse ? 20F : 30F);
				holder.mBtnCollapse.setSelected(!holder.mBtnCollapse.isSelected());
			}
		});
		if (mActionListener != null) {
			// Each bind resets the expand state from the subscription, so a user's manual toggle
			// is lost when the row is rebound. Subscribed courses start collapsed; others start
			// expanded.
			if (mActionListener.getCourseHasSubscribe()) {
				holder.mBtnCollapse.setVisibility(View.VISIBLE);
				holder.mWeikeIntro.setVisibility(View.GONE);
				holder.mDivider.setVisibility(View.GONE);
				holder.mBtnCollapse.setSelected(true);
				holder.mBtnCollapse.getLayoutParams().height = DensityUtil.dip2px(holder.itemView.getContext(), 30F);
			} else {
				// INVISIBLE rather than GONE keeps the button's 20dp of space in the layout while
				// hiding it from unsubscribed users.
				holder.mBtnCollapse.setVisibility(View.INVISIBLE);
				holder.mWeikeIntro.setVisibility(View.VISIBLE);
				holder.mDivider.setVisibility(View.VISIBLE);
				holder.mBtnCollapse.setSelected(false);
				holder.mBtnCollapse.getLayoutParams().height = DensityUtil.dip2px(holder.itemView.getContext(), 20F);
			}
		}
	}

	/**
	 * A null teacher clears the card's texts and hides the follow button through reset, and binds
	 * no click listeners.
	 */
	private void bindTeacherInfo(final TeacherInfoViewHolder holder, final UserCardInfoVo teacherInfoVo) {
		if (teacherInfoVo == null) {
			// 重置holder
			holder.reset();
			return;
		}
		Context context = holder.itemView.getContext();

		// 1.显示新的个人头像
		CCImageViewDisplayExtKt.displayAvatarImage(holder.mTeacherAvatar, teacherInfoVo.getAvatar());

		// 2.显示老师名称
		holder.mTeacherName.setText(LogicVoConvertUtils.getUserShowName((int) teacherInfoVo.getUserId(), teacherInfoVo.getUserName(), teacherInfoVo.getNickName(), "", ""));

		// 3.显示老师社交认证
		SellerInfo sellerInfo = teacherInfoVo.getSellerInfo();

		// The badge is hidden first so a recycled row never keeps a badge from an earlier teacher;
		// it is shown again only if the seller is signed or authenticated.
		holder.mTeacherIcon.setVisibility(View.GONE);

		String summary = "";
		if (sellerInfo != null) {

			summary = sellerInfo.getSummary() == null ? "" : teacherInfoVo.getSellerInfo().getSummary();

			// Signed takes precedence over authenticated, so a seller with both flags shows only
			// the signed badge.
			if (sellerInfo.isSign()) {
				holder.mTeacherIcon.setBackgroundResource(R.drawable.cc_weike_organization_sign);
				holder.mTeacherIcon.setVisibility(View.VISIBLE);
			} else if (sellerInfo.isAuth()) {
				holder.mTeacherIcon.setBackgroundResource(R.drawable.cc_weike_organization_auth);
				holder.mTeacherIcon.setVisibility(View.VISIBLE);
			}
		}
		holder.mTeacherIntro.setText(summary);
		// The intro is hidden when the listener reports a subscribed course or when the summary is
		// empty; for example, an unsubscribed course with summary "abc" shows it.
		holder.mTeacherIntro.setVisibility(mActionListener != null && mActionListener.getCourseHasSubscribe() || TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);

		// 4.显示关注按钮
		int relationStatus = teacherInfoVo.getRelationStatus();
		// Status -1 hides the button, 1 and 3 show the followed style, and 0 and 2 show the follow
		// style with a leading icon; any other value leaves the button as the recycled row last
		// had it.
		if (relationStatus == -1) {
			holder.mBtnFollow.setVisibility(View.GONE);
		} else if (relationStatus == 1 || relationStatus == 3) {
			holder.mBtnFollow.setVisibility(View.VISIBLE);
			holder.mBtnFollow.setSelected(true);
			holder.mBtnFollow.setText(context.getString(R.string.cc_weike_btn_followed));
			holder.mBtnFollow.setBackgroundResource(R.drawable.cc_weike_btn_bg_un_follow);
			holder.mBtnFollow.setCompoundDrawables(null, null, null, null);
		} else if (relationStatus == 0 || relationStatus == 2) {
			holder.mBtnFollow.setVisibility(View.VISIBLE);
			holder.mBtnFollow.setSelected(false);
			holder.mBtnFollow.setText(context.getString(R.string.cc_weike_btn_follow));
			holder.mBtnFollow.setBackgroundResource(R.drawable.cc_weike_btn_bg_follow);
			Drawable followIcon = ContextCompat.getDrawable(context, R.drawable.cc_weike_follow_add);
			followIcon.setBounds(0, 0, followIcon.getMinimumWidth(), followIcon.getMinimumHeight());
			holder.mBtnFollow.setCompoundDrawables(followIcon, null, null, null);
		}
		// 5.关注人数
		holder.mFollowCount.setText(context.getResources().getString(R.string.cc_weike_follow_count_tip,
				NumberUtils.processCountNumber(context, teacherInfoVo.getFollowedMeCount())));
		// 6.回调
		holder.mTeacherInfoContainer.setOnClickListener(new View.OnClickListener() {
			// The position is read through getAdapterPosition at click time so it stays correct if
			// rows move after binding.
			@Override
			public void onClick(View v) {
				if (mActionListener != null) {
					mActionListener.goTeacherPage(holder.getAdapterPosition(),
							(int) teacherInfoVo.getUserId());
				}
			}
		});
		holder.mBtnFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActionListener != null) {
					mActionListener.onClickBtnFollow(holder.getAdapterPosition(), teacherInfoVo);
				}
			}
		});
	}

	/**
	 * A null catalogue leaves the recycled header unchanged.
	 */
	private void bindCatalogueViewHolder(final CatalogueViewHolder holder, CourseCatalogueVo vo) {
		if (vo == null) {
			return;
		}
		Context context = holder.itemView.getContext();
		// With a positive count the title includes that count and the reverse button is shown,
		// enabled only for two or more lessons; with 1 lesson it is visible but disabled, and with
		// 0 it is hidden and the plain title is used.
		if (vo.getLessonCount() > 0) {
			holder.mCatalogue.setText(context.getString(R.string.cc_weike_catalogue_format,
					vo.getLessonCount()));
			holder.mBtnReverse.setVisibility(View.VISIBLE);
			holder.mBtnReverse.setEnabled(vo.getLessonCount() > 1);
		} else {
			holder.mCatalogue.setText(context.getString(R.string.cc_weike_catalogue));
			holder.mBtnReverse.setVisibility(View.GONE);
		}
		// The selected state mirrors the current order, so the button's look follows the data's
		// isReverse flag rather than its own taps.
		holder.mBtnReverse.setSelected(vo.isReverse());
		holder.mBtnReverse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActionListener != null) {
					mActionListener.onReverse(holder.getAdapterPosition());
				}
			}
		});
	}

	/**
	 * The Long row data is not used directly; it is passed to getLessonData, and values of 0 or
	 * below leave the recycled row untouched.
	 */
	private void bindLessonItem(final LessonViewHolder holder, final long position) {
		if (position <= 0) {
			return;
		}
		if (mActionListener != null) {
			final LessonSimpleVo lessonSimpleVo = mActionListener.getLessonData(position);
			if (lessonSimpleVo != null) {
				// The placeholder covers the row until lesson data is available; it is hidden here
				// and shown again in the else branch when the listener returns null.
				holder.mPlaceHolder.setVisibility(View.GONE);
				holder.mLessonName.setText(lessonSimpleVo.getLessonName());
				Context context = holder.itemView.getContext();
				long nextStudyLesson = mActionListener.getNextStudyLesson();
				// 高亮显示下一节要学习的课程
				if (lessonSimpleVo.getLessonId() == nextStudyLesson) {
					holder.mLessonName.setTextColor(context.getResources()
							.getColor(R.color.cc_weike_blue_color));
					holder.mLearnStatus.setVisibility(View.VISIBLE);
				} else {
					// 改变名称颜色
					if (lessonSimpleVo.isHasLearned()) {
						holder.mLessonName.setTextColor(context.getResources()
								.getColor(R.color.cc_weike_lesson_off_color));
					} else {
						holder.mLessonName.setTextColor(context.getResources()
								.getColor(R.color.cc_weike_lesson_name_color));
					}
					holder.mLearnStatus.setVisibility(View.GONE);
				}
				// line显示
				holder.setLineVisibility(lessonSimpleVo.isHasLearned());
				// 文字描述更新
				holder.mLessonSubName.setText(context.getString(R.string.cc_weike_current_study_tip,
						NumberUtils.processCountNumber(context, lessonSimpleVo.getStudyCount())));
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mActionListener != null) {
							mActionListener.onLessonItemClicked(holder.getAdapterPosition(), lessonSimpleVo);
						}
					}
				});

			} else {
				// The click listener is cleared so a recycled row cannot report the lesson it
				// showed before.
				holder.itemView.setOnClickListener(null);
				holder.mPlaceHolder.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A null recommendation leaves the recycled row unchanged and skips the
	 * onShowGroupRecommendItem call.
	 */
	private void bindRecommendationViewHolder(final RecommendViewHolder holder, final GroupRecommendVo groupRecommendVo) {
		if (groupRecommendVo == null) {
			return;
		}
		Context context = holder.itemView.getContext();
		//显示群组头像
		CCImageViewDisplayExtKt.displayGroupAvatarImage(holder.mGroupAvatar , groupRecommendVo.getAvatar());

		//判断是否收费
		if (groupRecommendVo.getIsCharge() == 1) {
			holder.mChargeIcon.setVisibility(View.VISIBLE);
			holder.mGroupPrice.setText(context.getString(R.string.cc_weike_group_price_format,
					NumberUtils.formatPrice(groupRecommendVo.getPrice())));
			holder.mGroupPrice.setVisibility(View.VISIBLE);
			holder.mDividerLine.setVisibility(View.VISIBLE);
			holder.mBtnEnterGroup.setText(context.getString(R.string.cc_weike_go_detail));
		} else {
			holder.mChargeIcon.setVisibility(View.GONE);
			holder.mGroupPrice.setVisibility(View.GONE);
			holder.mDividerLine.setVisibility(View.GONE);
			holder.mBtnEnterGroup.setText(context.getString(R.string.cc_weike_enter_group));
		}

		UserCardInfoVo teacherInfoVo = mActionListener == null ? null : mActionListener.getTeacherInfo();
		String teacherName = "";
		if (teacherInfoVo != null) {
			teacherName = LogicVoConvertUtils.getUserShowName((int) teacherInfoVo.getUserId(),
					teacherInfoVo.getUserName(), teacherInfoVo.getNickName(), "", "");
		}
		// The colon is appended only to a non-empty name, so with no teacher info the label is
		// left blank rather than showing ":".
		if (!TextUtils.isEmpty(teacherName)) {
			teacherName = teacherName + ":";
		}
		holder.mTeacherName.setText(teacherName);
		holder.mGroupName.setText(groupRecommendVo.getGroupName());
		holder.mGroupMemberCountTv.setText(context.getString(R.string.cc_weike_group_member_count_format,
				groupRecommendVo.getMemberCount()));
		holder.mGroupRecommendation.setText(groupRecommendVo.getRecommendReason());
		holder.mRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActionListener != null) {
					mActionListener.onGroupRecommendItemClicked(holder.getAdapterPosition(), groupRecommendVo);
				}
			}
		});

		// The row is visible only for a subscribed course; otherwise it is both GONE and given a
		// height of 0 so it takes no space, and a later subscribed bind restores WRAP_CONTENT.
		if (mActionListener != null && mActionListener.getCourseHasSubscribe()) {
			holder.itemView.setVisibility(View.VISIBLE);
			holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			holder.itemView.setVisibility(View.GONE);
			holder.itemView.getLayoutParams().height = 0;
		}
		// This callback runs on every bind, even when the row was just hidden, so the listener
		// must check the subscription state itself if it only cares about visible rows.
		if (mActionListener != null) {
			mActionListener.onShowGroupRecommendItem(holder.getAdapterPosition(), groupRecommendVo);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The item's own type drives both holder creation and binding, so it must be one of the
		// values onCreateViewHolder maps and must match the data stored for that row.
		return mDataList.get(position).getItemType();
	}

	/**
	 * Holds the intro row's views; mSuitablePart and mTargetPart wrap the two texts so each whole
	 * section can be hidden when its text is empty.
	 */
	private static class WeikeIntroViewHolder extends BaseViewHolder {
		TextView mSuitablePeople;
		TextView mLearnTarget;
		View mBtnCollapse;
		View mWeikeIntro;
		View mDivider;
		View mSuitablePart;
		View mTargetPart;

		public WeikeIntroViewHolder(View itemView) {
			super(itemView);
			mSuitablePeople = itemView.findViewById(R.id.weike_suit_people);
			mLearnTarget = itemView.findViewById(R.id.weike_learn_target);
			mBtnCollapse = itemView.findViewById(R.id.btn_collapse);
			mWeikeIntro = itemView.findViewById(R.id.weike_intro);
			mDivider = itemView.findViewById(R.id.divider);
			mSuitablePart = itemView.findViewById(R.id.weike_suitable_crowds_part);
			mTargetPart = itemView.findViewById(R.id.weike_target_part);
		}

		@Override
		public void reset() {
			mSuitablePeople.setText("");
			mLearnTarget.setText("");
			mBtnCollapse.setVisibility(View.VISIBLE);
			mBtnCollapse.setSelected(false);
			mWeikeIntro.setVisibility(View.VISIBLE);
		}
	}

	private static class TeacherInfoViewHolder extends BaseViewHolder {
		ImageView mTeacherAvatar;
		TextView mTeacherName;
		TextView mBtnFollow;
		TextView mTeacherIntro;
		View mTeacherInfoContainer;
		View mTeacherIcon;
		TextView mFollowCount;

		public TeacherInfoViewHolder(View itemView) {
			super(itemView);
			mTeacherAvatar = itemView.findViewById(R.id.teacher_avatar);
			mTeacherName = itemView.findViewById(R.id.teacher_name);
			mBtnFollow = itemView.findViewById(R.id.btn_follow);
			mTeacherIntro = itemView.findViewById(R.id.teacher_intro);
			mTeacherInfoContainer = itemView.findViewById(R.id.teacher_info_container);
			mTeacherIcon = itemView.findViewById(R.id.teacher_icon);
			mFollowCount = itemView.findViewById(R.id.follow_name);
		}

		@Override
		public void reset() {
			mTeacherName.setText("");
			mBtnFollow.setVisibility(View.GONE);
			mTeacherIntro.setText("");
			mFollowCount.setText("");
		}
	}

	private static class CatalogueViewHolder extends BaseViewHolder {
		TextView mCatalogue;
		View mBtnReverse;

		public CatalogueViewHolder(View itemView) {
			super(itemView);
			mCatalogue = itemView.findViewById(R.id.lesson_catalogue);
			mBtnReverse = itemView.findViewById(R.id.btn_reverse);
		}

		@Override
		public void reset() {
			mBtnReverse.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Has no views of its own; its only behavior is the whole-row click listener set in
	 * onBindViewHolder.
	 */
	private static class ExpandAllViewHolder extends BaseViewHolder {
		public ExpandAllViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void reset() {

		}
	}

	private static class LessonViewHolder extends BaseViewHolder {
		View mLearnStatus;
		TextView mLessonName;
		TextView mLessonSubName;
		View mPlaceHolder;
		View mLine;
		View mLineName;

		public LessonViewHolder(View itemView) {
			super(itemView);
			mLearnStatus = itemView.findViewById(R.id.learn_status);
			mLessonName = itemView.findViewById(R.id.lesson_name);
			mLessonSubName = itemView.findViewById(R.id.lesson_sub_name);
			mPlaceHolder = itemView.findViewById(R.id.place_holder);
			mLine = itemView.findViewById(R.id.lesson_line);
			mLineName = itemView.findViewById(R.id.lesson_line_filsh);
		}

		/**
		 * Both line views are shown only for a learned lesson and hidden otherwise.
		 */
		public void setLineVisibility(boolean isHasLearned) {
			mLine.setVisibility(isHasLearned ? View.VISIBLE : View.GONE);
			mLineName.setVisibility(isHasLearned ? View.VISIBLE : View.GONE);
		}

		@Override
		public void reset() {
			mLessonName.setText("");
			mLessonSubName.setText("");
			setLineVisibility(false);
		}
	}

	/**
	 * Extends the plain RecyclerView holder because this row keeps no view references and has
	 * nothing to reset.
	 */
	private static class UpdatingViewHolder extends RecyclerView.ViewHolder {
		public UpdatingViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * The recommendation row has its own teacher-name view, found by the same teacher_name id used
	 * in the teacher card but inside a different layout.
	 */
	private static class RecommendViewHolder extends BaseViewHolder {
		View mRoot;
		ImageView mGroupAvatar;
		TextView mGroupName;
		View mChargeIcon;
		TextView mGroupPrice;
		View mDividerLine;
		TextView mGroupMemberCountTv;
		TextView mBtnEnterGroup;
		TextView mTeacherName;
		TextView mGroupRecommendation;

		public RecommendViewHolder(View itemView) {
			super(itemView);
			mRoot = itemView.findViewById(R.id.recommendation_root);
			mGroupAvatar = itemView.findViewById(R.id.group_avatar);
			mGroupName = itemView.findViewById(R.id.group_name);
			mChargeIcon = itemView.findViewById(R.id.charge_tip);
			mGroupPrice = itemView.findViewById(R.id.group_price);
			mDividerLine = itemView.findViewById(R.id.divider_line);
			mGroupMemberCountTv = itemView.findViewById(R.id.group_member_count);
			mBtnEnterGroup = itemView.findViewById(R.id.btn_enter_group);
			mTeacherName = itemView.findViewById(R.id.teacher_name);
			mGroupRecommendation = itemView.findViewById(R.id.recommendation);
		}

		@Override
		public void reset() {

		}
	}

	// 无数据时展示的view
	private static class NoLessonViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Like the updating tip, it only wraps the inflated view and is never passed to a bind
		 * method.
		 */
		public NoLessonViewHolder(View view) {
			super(view);
		}
	}
}
