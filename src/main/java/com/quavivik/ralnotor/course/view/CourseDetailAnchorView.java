/*
 * Draws a three-tab strip for introduction, rating and schedule, where each tab is a label over an
 * indicator bar, and reports taps on a tab to a single listener. The layout is inflated once in
 * the constructor, the six label and indicator views are cached, and the introduction tab starts
 * highlighted. A tap only notifies the listener; the highlight changes only when the caller
 * invokes one of the three status setters, so the owner keeps the highlight in step with its
 * content.
 */
package com.quavivik.ralnotor.course.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.course.R;

/**
 * 课程详情定位View
 */
public class CourseDetailAnchorView extends LinearLayout implements View.OnClickListener {
    /**
     * Kept so the status setters can resolve color resources after construction.
     */
    private Context mContext;

    private TextView  course_detail_tab_detail_text;    //课程介绍文字
    private View      course_detail_tab_detail_indicator;    //课程介绍指示
    private TextView  course_detail_tab_rate_text;        //评价文字
    private View      course_detail_tab_rate_indicator;    //评价指示
    private TextView  course_detail_tab_menu_text;      //课表文字
    private View      course_detail_tab_menu_indicator;    //课表指示

    /**
     * Optional and null until set, in which case taps are ignored.
     */
    private OnCourseDetailAnchorClickListener onCourseDetailAnchorClickListener;

    public CourseDetailAnchorView(Context context) {
        this(context, null);
    }

    public CourseDetailAnchorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here with null attrs and style 0, so every construction path
     * runs initView exactly once.
     */
    public CourseDetailAnchorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no root, so the layout's own layout_ attributes are dropped, which is why
        // explicit MATCH_PARENT params are set before addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.cc_course_detail_layout_anchor_view, null);

        //介绍
        course_detail_tab_detail_text = (TextView) view.findViewById(R.id.course_detail_tab_detail_text);
        course_detail_tab_detail_indicator = view.findViewById(R.id.course_detail_tab_detail_indicator);

        //评价
        course_detail_tab_rate_text = (TextView) view.findViewById(R.id.course_detail_tab_rate_text);
        course_detail_tab_rate_indicator = view.findViewById(R.id.course_detail_tab_rate_indicator);

        //课表
        course_detail_tab_menu_text = (TextView) view.findViewById(R.id.course_detail_tab_menu_text);
        course_detail_tab_menu_indicator = view.findViewById(R.id.course_detail_tab_menu_indicator);

        // Clicks are taken on the whole tab containers rather than on the labels, and onClick
        // tells the tabs apart by these container ids.
        view.findViewById(R.id.course_detail_tab_detail).setOnClickListener(this);
        view.findViewById(R.id.course_detail_tab_rate).setOnClickListener(this);
        view.findViewById(R.id.course_detail_tab_menu).setOnClickListener(this);

        // Runs before addView, so the view is first shown with the introduction tab highlighted.
        initAnchorViewState();

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(view);
    }

    private void initAnchorViewState() {
        setCourseAnchorDetailStatus();
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three tab containers fall through without a callback.
        int id = view.getId();
        if (id == R.id.course_detail_tab_detail) {
            if (onCourseDetailAnchorClickListener != null) {
                onCourseDetailAnchorClickListener.onCourseDetailAnchorClicked();
            }
        } else if (id == R.id.course_detail_tab_rate) {
            if (onCourseDetailAnchorClickListener != null) {
                onCourseDetailAnchorClickListener.onCourseRateAnchorClicked();
            }
        } else if (id == R.id.course_detail_tab_menu) {
            if (onCourseDetailAnchorClickListener != null) {
                onCourseDetailAnchorClickListener.onCourseMenuAnchorClicked();
            }
        }
    }

    //设置课程介绍状态
    public void setCourseAnchorDetailStatus() {
        // Each setter writes all three labels and all three indicators, so exactly one tab ends up
        // in cc_blue_color1 with a colored bar whatever the previous state, and the others get
        // cc_black_color2 with transparent bars.
        course_detail_tab_detail_text.setTextColor(mContext.getResources().getColor(R.color.cc_blue_color1));
        course_detail_tab_rate_text.setTextColor(mContext.getResources().getColor(R.color.cc_black_color2));
        course_detail_tab_menu_text.setTextColor(mContext.getResources().getColor(R.color.cc_black_color2));

        course_detail_tab_detail_indicator.setBackgroundColor(mContext.getResources().getColor(R.color.cc_blue_color1));
        course_detail_tab_rate_indicator.setBackgroundColor(Color.TRANSPARENT);
        course_detail_tab_menu_indicator.setBackgroundColor(Color.TRANSPARENT);
    }

    //设置课表状态
    public void setCourseAnchorMenuStatus() {
        // Same pattern, with the schedule tab as the highlighted one.
        course_detail_tab_detail_text.setTextColor(mContext.getResources().getColor(R.color.cc_black_color2));
        course_detail_tab_rate_text.setTextColor(mContext.getResources().getColor(R.color.cc_black_color2));
        course_detail_tab_menu_text.setTextColor(mContext.getResources().getColor(R.color.cc_blue_color1));

        course_detail_tab_detail_indicator.setBackgroundColor(Color.TRANSPARENT);
        course_detail_tab_rate_indicator.setBackgroundColor(Color.TRANSPARENT);
        course_detail_tab_menu_indicator.setBackgroundColor(mContext.getResources().getColor(R.color.cc_blue_color1));
    }

    //设置课程评价状态
    public void setCourseAnchorRateStatus() {
        course_detail_tab_detail_text.setTextColor(mContext.getResources().getColor(R.color.cc_black_color2));
        course_detail_tab_rate_text.setTextColor(mContext.getResources().getColor(R.color.cc_blue_color1));
        course_detail_tab_menu_text.setTextColor(mContext.getResources().getColor(R.color.cc_black_color2));

        // The indicator writes come in a different order than in the other setters, but every bar
        // is still set, so the result is the same one-highlight state.
        course_detail_tab_rate_indicator.setBackgroundColor(mContext.getResources().getColor(R.color.cc_blue_color1));
        course_detail_tab_detail_indicator.setBackgroundColor(Color.TRANSPARENT);
        course_detail_tab_menu_indicator.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * May be called at any time, since onClick reads the field when a tap arrives; passing null
     * turns the callbacks off.
     */
    public void setOnCourseDetailAnchorClickListener(OnCourseDetailAnchorClickListener onCourseDetailAnchorClickListener) {
        this.onCourseDetailAnchorClickListener = onCourseDetailAnchorClickListener;
    }

    //课程定位监听
    public interface OnCourseDetailAnchorClickListener {
        /**
         * Called once per tap on the matching tab, from the view's click dispatch on the UI
         * thread.
         */
        void onCourseDetailAnchorClicked();

        void onCourseRateAnchorClicked();

        void onCourseMenuAnchorClicked();
    }
}
