/*
 * Binds a teacher's lessons into RecyclerView rows and passes row taps to a single registered
 * listener. Each row shows the lesson name and an optional target line. A lesson with status 10
 * also shows its useful and useless counts; any other status shows a not-released label and a
 * release button instead. When the list holds exactly one unreleased lesson and the per-user flag
 * read from WeikeSPHelper is unset, bindView schedules a delayed request for the listener to show
 * a release tip anchored to that row's release button.
 */
package com.quavivik.ralnotor.weike.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonVo;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.utils.WeikeSPHelper;
import com.quavivik.ralnotor.widget.recyclerview.BaseViewHolder;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WeikeLessonsForTeacherAdapter extends HFRecyclerViewAdapter<LessonVo>
{

    /**
     * Looks up the row's child views once, when the holder is created, so bindView does not search
     * the layout on every bind. mReleaseTipDisposable holds the pending release-tip timer for the
     * lesson the holder is currently bound to.
     */
    private static class LessonViewHolder extends BaseViewHolder
    {

        View mOutlineDot;
        TextView mLessonName;
        TextView mLessonTarget;
        View mRateBar;
        View mNotReleaseText;
        TextView mUsefulCountTv;
        TextView mUselessCountTv;
        View mBtnRelease;
        View mBtnMore;
        View mDivider;
        Disposable mReleaseTipDisposable;

        public LessonViewHolder(View itemView)
        {
            super(itemView);
            mOutlineDot = itemView.findViewById(R.id.outline_dot);
            mLessonName = itemView.findViewById(R.id.weike_lesson_name);
            mLessonTarget = itemView.findViewById(R.id.weike_lesson_target);
            mRateBar = itemView.findViewById(R.id.weike_lesson_rate_bar);
            mNotReleaseText = itemView.findViewById(R.id.weike_lesson_not_release);
            mUsefulCountTv = itemView.findViewById(R.id.useful_count);
            mUselessCountTv = itemView.findViewById(R.id.useless_count);
            mBtnRelease = itemView.findViewById(R.id.btn_release);
            mBtnMore = itemView.findViewById(R.id.btn_more);
            mDivider = itemView.findViewById(R.id.divider);
        }

        /**
         * Clears only the two text fields. bindView sets every visibility and listener again on
         * each bind, and the count texts are rewritten whenever they are made visible.
         */
        @Override
        public void reset()
        {
            mLessonName.setText("");
            mLessonTarget.setText("");
        }
    }

    /**
     * Receives all row actions. While it is null, taps do nothing and no release tip is scheduled.
     */
    private ItemClickActionListener mItemClickActionListener;

    public WeikeLessonsForTeacherAdapter(List<LessonVo> dataList)
    {
        super(dataList);
    }

    @Override
    public int getViewType(int position)
    {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the layout's root layout params are applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.cc_weike_item_weike_lesson, parent, false);
        return new LessonViewHolder(itemView);
    }

    @Override
    public void bindView(final RecyclerView.ViewHolder holder, final int position)
    {
        // Holders of any other class are left unbound.
        if (!(holder instanceof LessonViewHolder))
        {
            return;
        }

        final LessonViewHolder lessonViewHolder = (LessonViewHolder) holder;
        Context context = holder.itemView.getContext();
        // Here position is used directly as an index into mDataList.
        LessonVo vo = mDataList.get(position);
        // Clears text left by the lesson this recycled holder showed before.
        lessonViewHolder.reset();

        lessonViewHolder.mLessonName.setText(vo.getLessonName());
        // A null or empty target hides the line, rather than showing the format string with no
        // value in it.
        if (TextUtils.isEmpty(vo.getLessonTarget()))
        {
            lessonViewHolder.mLessonTarget.setVisibility(View.GONE);
        }
        else
        {
            lessonViewHolder.mLessonTarget.setVisibility(View.VISIBLE);
            lessonViewHolder.mLessonTarget.setText(context.getString(R.string.cc_weike_lesson_target_format, vo.getLessonTarget()));
        }

        // status 10: lesson already released
        if (vo.getLessonStatus() == 10)
        {
            lessonViewHolder.mRateBar.setVisibility(View.VISIBLE);
            lessonViewHolder.mUsefulCountTv.setText(NumberUtils.processCountNumber(context, vo.getUsefulCount()));
            lessonViewHolder.mUselessCountTv.setText(NumberUtils.processCountNumber(context, vo.getUselessCount()));
            lessonViewHolder.mNotReleaseText.setVisibility(View.GONE);
            lessonViewHolder.mBtnRelease.setVisibility(View.GONE);
        }
        else
        {
            lessonViewHolder.mRateBar.setVisibility(View.GONE);
            lessonViewHolder.mNotReleaseText.setVisibility(View.VISIBLE);
            lessonViewHolder.mBtnRelease.setVisibility(View.VISIBLE);
        }
        // Hides the separator under the final row only. With three lessons, position 2 gets GONE
        // and positions 0 and 1 get VISIBLE.
        lessonViewHolder.mDivider.setVisibility(position == mDataList.size() - 1 ? View.GONE : View.VISIBLE);

        // Listeners are replaced on every bind. Each one captures the position from this bind, and
        // that position is the index the listener receives.
        lessonViewHolder.mBtnRelease.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mItemClickActionListener != null)
                {
                    mItemClickActionListener.onClickRelease(position);
                }
            }
        });
        lessonViewHolder.mBtnMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mItemClickActionListener != null)
                {
                    mItemClickActionListener.onClickMore(position);
                }
            }
        });
        lessonViewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mItemClickActionListener != null)
                {
                    mItemClickActionListener.onItemClicked(position);
                }
            }
        });

        // Cancels any tip timer left from this holder's previous binding, so a recycled row cannot
        // show a tip for a lesson it no longer displays.
        if (lessonViewHolder.mReleaseTipDisposable != null)
        {
            lessonViewHolder.mReleaseTipDisposable.dispose();
            lessonViewHolder.mReleaseTipDisposable = null;
        }

        // The tip is considered only when the list has exactly one lesson, that lesson is not
        // status 10, and the current user has no stored flag. This adapter reads the flag but
        // never writes it.
        if (mDataList.size() == 1 && vo.getLessonStatus() != 10 && !WeikeSPHelper.getHasShowReleaseTip(context,
                CCAccountSDK.getInstance().getUserId()))
        {
            if (mItemClickActionListener != null)
            {
                // Waits 200 ms and then runs on the main thread. The subscription is kept so that
                // a later rebind can cancel it.
                lessonViewHolder.mReleaseTipDisposable = Observable.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>()
                {
                    @Override
                    public void accept(Long aLong) throws Exception
                    {
                        // Cleared first because the timer has fired, so there is nothing left to
                        // dispose.
                        lessonViewHolder.mReleaseTipDisposable = null;
                        // A null window token means the row is not attached to a window, so the
                        // tip is skipped rather than anchored to a detached button. The listener
                        // is checked again because it may have been cleared during the delay.
                        if (mItemClickActionListener != null && lessonViewHolder.itemView.getWindowToken() != null)
                        {
                            mItemClickActionListener.showReleaseTip(lessonViewHolder.mBtnRelease);
                        }
                    }
                });

            }
        }
    }

    public void notifyItem(int position)
    {
        // Adds one when a header view exists, because the header then takes adapter position 0.
        // For example, data index 2 becomes adapter position 3.
        super.notifyItemChanged(getHeaderView() != null ? (position + 1) : position);
    }

    public void setItemClickActionListener(ItemClickActionListener itemClickActionListener)
    {
        this.mItemClickActionListener = itemClickActionListener;
    }

    /**
     * The index arguments are data-list positions as captured in bindView, not adapter positions.
     * showReleaseTip receives the release button to anchor the tip to.
     */
    public interface ItemClickActionListener
    {
        void onClickRelease(int index);

        void onClickMore(int index);

        void onItemClicked(int index);

        void showReleaseTip(View view);
    }

}
