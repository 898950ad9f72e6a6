/*
 * Binds the course summary row of a course detail list: name, optional selling point, learner and
 * lesson counts, price and validity period. CourseDetailBaseDelegate routes items here when
 * isForViewType sees a CourseSellPointVo, onCreateViewHolder inflates the row and caches its views
 * in a CourseSellPointViewHolder, and onBindViewHolder fills them. Charged courses show a split
 * price and either a learn-days text with a tappable validity area or an end date, while free
 * courses show the free label. The one OnSellPointClickListener is held by the delegate and read
 * only at tap time, so it can be set before or after rows bind.
 */
package com.quavivik.ralnotor.course.adapterdelegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.course.adapter.CourseBaseGroupViewHolder;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.course.vo.CourseSellPointVo;

import java.util.List;

public class CourseDetailSellPointDelegate extends CourseDetailBaseDelegate {
    /**
     * Shared by every bound row; while null, taps on the validity area do nothing.
     */
    private OnSellPointClickListener onSellPointClickListener;

    public CourseDetailSellPointDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(CourseBaseGroupVo item, int position) {
        return item instanceof CourseSellPointVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CourseSellPointViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_course_item_course_sell_point, parent, false));
    }

    @Override
    protected void onBindViewHolder(CourseBaseGroupVo item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {

        // The casts rely on isForViewType accepting only CourseSellPointVo and on
        // onCreateViewHolder building this holder type.
        final CourseSellPointVo vo = (CourseSellPointVo) item;
        CourseSellPointViewHolder viewHolder = (CourseSellPointViewHolder) holder;
        viewHolder.courseDetailName.setText(vo.getCourseName());
        // Both visibility states are set because rows are recycled; an empty or null selling point
        // hides the line instead of leaving a blank gap or an earlier row's text.
        if (TextUtils.isEmpty(vo.getSellPoint())) {
            viewHolder.courseDetailSellPoint.setVisibility(View.GONE);
        } else {
            viewHolder.courseDetailSellPoint.setVisibility(View.VISIBLE);
            viewHolder.courseDetailSellPoint.setText(vo.getSellPoint());
        }
        String entryCount;
        // A count of zero uses its own string; any other count goes through
        // NumberUtils.processCountNumber before being put into the count template.
        if (vo.getEntryCount() == 0) {
            entryCount = getResources().getString(R.string.cc_course_entry_count_zero);
        } else {
            entryCount = getResources().getString(R.string.cc_course_entry_count, NumberUtils.processCountNumber(context, vo.getEntryCount()));
        }
        viewHolder.courseDetailStudyNumber.setText(entryCount);
        // Concatenating with an empty string passes the lesson count to the template as a String.
        viewHolder.courseDetailLessonNumber.setText(getResources().getString(R.string.cc_course_lesson_count, "" + vo.getLessonCount()));
        if (vo.isCharge()) {
            viewHolder.courseDetailPriceCharge.setVisibility(View.VISIBLE);
            viewHolder.courseDetailPriceFree.setVisibility(View.GONE);

            // The price is split at its first dot into an integer part and a fractional part shown
            // in separate views, e.g. "12.50" gives point 2, first "12" and second ".50" with the
            // dot kept.
            String price = vo.getCoursePrice();
            if (!TextUtils.isEmpty(price)) {
                if (price.contains(".")) {
                    int point = price.indexOf(".");
                    viewHolder.courseDetailPriceFirst.setText(price.substring(0, point));
                    viewHolder.courseDetailPriceSecond.setText(price.substring(point, price.length()));
                } else {
                    // Without a dot the whole string is the integer part, and the fractional view
                    // gets the zero-price string.
                    viewHolder.courseDetailPriceFirst.setText(price);
                    viewHolder.courseDetailPriceSecond.setText(R.string.cc_course_price_zero);
                }
            } else {
                // An empty or null price fills both parts with the zero-price string.
                viewHolder.courseDetailPriceFirst.setText(R.string.cc_course_price_zero);
                viewHolder.courseDetailPriceSecond.setText(R.string.cc_course_price_zero);
            }
            // Effective type 0 shows the learn-days text, shows the tip icon and makes the
            // validity area tappable; any other type shows an end time instead.
            if (vo.getEffectiveType() == 0) {
                viewHolder.courseDetailEffectiveLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onSellPointClickListener != null) {
                            onSellPointClickListener.onEffectiveClicked();
                        }
                    }
                });
                String type = getResources().getString(R.string.cc_course_anytime_learn_days, "" + vo.getAnytimeLearnDays());
                viewHolder.courseDetailCourseType.setText(type);
                viewHolder.courseDetailEffectiveTip.setVisibility(View.VISIBLE);
            } else {
                // DateTimeUtils converts the server timestamp to another time zone before
                // formatting it; the listener is cleared so a recycled row does not keep a
                // tappable validity area from a learn-days bind.
                String timeStr = DateTimeUtils.getFormatTime(DateTimeUtils.convertServerTimeZoneToOtherLongTime(vo.getEffectiveEndTime()));
                String txt;
                txt = getResources().getString(R.string.cc_course_effective_time, timeStr);
                viewHolder.courseDetailCourseType.setText(txt);
                viewHolder.courseDetailEffectiveTip.setVisibility(View.GONE);
                viewHolder.courseDetailEffectiveLayout.setOnClickListener(null);
            }
        } else {
            // Free courses hide the charged price block, show the free label and the anytime-learn
            // text, and clear the tip and click listener for the same recycling reason.
            String courseTime = getResources().getString(R.string.cc_course_anytime_learn_effective);
            viewHolder.courseDetailCourseType.setText(courseTime);
            viewHolder.courseDetailPriceCharge.setVisibility(View.GONE);
            viewHolder.courseDetailPriceFree.setVisibility(View.VISIBLE);
            String txt = getResources().getString(R.string.cc_course_price_for_free);
            viewHolder.courseDetailPriceFree.setText(txt);
            viewHolder.courseDetailEffectiveTip.setVisibility(View.GONE);
            viewHolder.courseDetailEffectiveLayout.setOnClickListener(null);
        }
    }

    /**
     * Looks up the row's views once at creation so binds skip repeated findViewById calls; the
     * private fields are reachable from the outer delegate because this is an inner class.
     */
    public class CourseSellPointViewHolder extends CourseBaseGroupViewHolder   {
        private TextView courseDetailPriceFirst;
        private TextView courseDetailName;
        private TextView courseDetailSellPoint;
        private TextView courseDetailStudyNumber;
        private TextView courseDetailLessonNumber;
        private TextView courseDetailPriceSecond;
        private TextView courseDetailPriceFree;
        private TextView courseDetailCourseType;
        private ImageView courseDetailEffectiveTip;
        private View courseDetailEffectiveLayout;
        private View courseDetailPriceCharge;
        public CourseSellPointViewHolder(View itemView) {
            super(itemView);
            this.courseDetailName = (TextView) itemView.findViewById(R.id.course_detail_name);
            this.courseDetailSellPoint = (TextView) itemView.findViewById(R.id.course_detail_sell_point);
            this.courseDetailPriceFree = itemView.findViewById(R.id.course_detail_price_free);
            this.courseDetailStudyNumber = (TextView) itemView.findViewById(R.id.course_detail_study_number);
            this.courseDetailLessonNumber = (TextView) itemView.findViewById(R.id.course_detail_lesson_number);
            this.courseDetailCourseType = itemView.findViewById(R.id.course_detail_course_type);
            this.courseDetailEffectiveTip = (ImageView)itemView.findViewById(R.id.course_detail_effective_tip);
            this.courseDetailEffectiveLayout = itemView.findViewById(R.id.course_detail_effective_layout);
            this.courseDetailPriceCharge = itemView.findViewById(R.id.course_detail_price_charge);
            this.courseDetailPriceFirst = itemView.findViewById(R.id.course_detail_price_first);
            this.courseDetailPriceSecond = itemView.findViewById(R.id.course_detail_price_second);
        }
    }

    /**
     * Called when the validity area of a charged row with effective type 0 is tapped.
     */
    public interface OnSellPointClickListener {
        void onEffectiveClicked();
    }

    public void setOnSellPointClickListener(OnSellPointClickListener onSellPointClickListener) {
        this.onSellPointClickListener = onSellPointClickListener;
    }
}
