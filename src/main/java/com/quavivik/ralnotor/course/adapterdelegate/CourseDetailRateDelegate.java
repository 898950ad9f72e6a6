/*
 * Binds the ratings row of the course detail list: a RatingsLimitedView fed from
 * CourseDetailRateVo, plus a "more" link to the full evaluation page. Rating is enabled only for
 * subscribed courses. Header add and modify clicks are checked here first: with no network they
 * show a toast and return true, otherwise they return false, and the add click also reports an
 * event. The "more" link appears only when the model holds ratings.
 */
package com.quavivik.ralnotor.course.adapterdelegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCEvaluateRouter;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.course.adapter.CourseBaseGroupViewHolder;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.course.vo.CourseDetailRateVo;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.hsrating.limited.RatingsLimitedView;
import com.quavivik.hsrating.model.Rating;
import com.quavivik.hsrating.view.RatingHeaderView;

import java.util.List;

/**
 * Rate
 */

public class CourseDetailRateDelegate extends CourseDetailBaseDelegate {

    public CourseDetailRateDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(@NonNull CourseBaseGroupVo courseBaseGroupVo, int position) {
        return (courseBaseGroupVo instanceof CourseDetailRateVo);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new CourseDetailRateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_course_item_rate, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CourseBaseGroupVo courseBaseGroupVo, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        final CourseDetailRateVo rateVo = (CourseDetailRateVo) courseBaseGroupVo;
        final CourseDetailRateViewHolder rateViewHolder = (CourseDetailRateViewHolder) holder;
        // Data, rating permission and the header listener are set on every bind, so a recycled
        // holder never keeps another course's state.
        rateViewHolder.ratingsLimitedView.setData(rateVo.getRatingLimitedModel());
        rateViewHolder.ratingsLimitedView.setIsCanRating(rateVo.isCourseSubscribe());
        rateViewHolder.ratingsLimitedView.setOnHeaderViewListener(new RatingHeaderView.OnRatingHeaderViewListener() {
            @Override
            public boolean onAddButtonClick() {
                // Offline case: show the network error toast and answer true. Online, the click
                // reports the appraise event and answers false.
                if (!NetworkUtils.isNetWorkAvailable(context)){
                    ToastUtils.showShortToast(context, R.string.cc_pubres_network_error_tip);
                    return true;
                }
                BIReportHammer.create()
                        .buildEvent(context, "Course_Intro_Appraise")
                        .addExtData("courseid", rateVo.getBusinessID())
                        .commit();
                return false;
            }

            @Override
            public boolean onModifyButtonClick(Rating item) {
                // Modify clicks get the same offline check but report no event.
                if (!NetworkUtils.isNetWorkAvailable(context)){
                    ToastUtils.showShortToast(context, R.string.cc_pubres_network_error_tip);
                    return true;
                }
                return false;
            }
        });

        // Needs a non-null model with a non-empty ratings list. A null model or no ratings hides
        // the link and drops any click listener left from a previous bind.
        if (rateVo.getRatingLimitedModel()!=null&&!ArrayUtils.isEmpty(rateVo.getRatingLimitedModel().getRatings())){
            rateViewHolder.evaluateMore.setVisibility(View.VISIBLE);
            rateViewHolder.evaluateMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CCEvaluateRouter evaluateRouter= BridgeServiceManager.getInstance().getService(CCEvaluateRouter.class);
                    if (evaluateRouter!=null){
                        // Opens the evaluation page for this business type and id, passing the id
                        // as a string along with whether the user is subscribed.
                        evaluateRouter.gotoEvaluateActivity(context,-1L,rateVo.getBusinessType(),String.valueOf(rateVo.getBusinessID()),rateVo.isCourseSubscribe(),0);
                    }
                    // The event is reported even when no CCEvaluateRouter is registered and
                    // nothing opens.
                    BIReportHammer.create()
                            .buildEvent(context, "Course_Intro_MoreAppraise")
                            .addExtData("courseid", rateVo.getBusinessID())
                            .commit();
                }
            });
        }else{
            rateViewHolder.evaluateMore.setVisibility(View.GONE);
            rateViewHolder.evaluateMore.setOnClickListener(null);
        }

    }

    public void reloadRatingFragment() {

    }

    /**
     * Caches the rating widget and the "more" link found in the item layout.
     */
    class CourseDetailRateViewHolder extends CourseBaseGroupViewHolder {

        private RatingsLimitedView ratingsLimitedView;
        private LinearLayout evaluateMore;

        public CourseDetailRateViewHolder(View itemView) {
            super(itemView);
            ratingsLimitedView = (RatingsLimitedView) itemView.findViewById(R.id.course_detail_limited_view_evaluate);
            evaluateMore=(LinearLayout)itemView.findViewById(R.id.course_detail_text_evaluate_more);
        }
    }
}
