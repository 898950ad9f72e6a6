/*
 * Binds a program-detail item into the header card of the program list: the item's live status
 * decides which count and time lines show, the title gets inline tag icons, and finished lives get
 * clickable exercise and task rows. onBindViewHolder runs the whole flow on each bind, using
 * isValidForecast to feed updateContentName and generateProgramView to build each assignment row.
 * Because holders are recycled, each bind first resets the detail layout and the assignment
 * container before choosing what to show. Assignment clicks need a registered user and otherwise
 * start a login.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.delegate;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemDelegate;
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo;
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramDetailItemVo;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.CenteredImageSpan2;

import java.util.List;

public class ContentInfoDelegate extends ProgramBaseItemDelegate {

    public ContentInfoDelegate(Context context) {
        super(context);
    }

    /**
     * Matches only ProgramDetailItemVo, which lets onBindViewHolder cast the item without
     * checking.
     */
    @Override
    protected boolean isForViewType(ProgramBaseItemVo item, int viewType) {
        return item instanceof ProgramDetailItemVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating against the parent with attach set to false gives the row layout params from
        // the RecyclerView while leaving attachment to the adapter.
        return new ContentInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_content_item_info, parent, false));
    }

    @Override
    protected void onBindViewHolder(ProgramBaseItemVo item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ProgramDetailItemVo programDetailItemVo = (ProgramDetailItemVo) item;
        ContentInfoViewHolder contentInfoViewHolder = (ContentInfoViewHolder) holder;
        // Reset on every bind, since a recycled holder may still carry the GONE set further down
        // when a finished live had neither a play count nor a live count.
        contentInfoViewHolder.mContentInfoDetailLayout.setVisibility(View.VISIBLE);
        // isForecast drives the title icons; isShowAssignment is set only for finished lives and
        // gates the exercise and task rows.
        boolean isForecast = false;
        boolean isShowAssignment = false;

        // Upcoming lives: the people-count line shows reservations and the play-count line is
        // reused to show the forecast time range.
        if (programDetailItemVo.getLiveStatus() == 0) {// 待开课 预告
            //1、预告
            isForecast = isValidForecast(programDetailItemVo.getForecastStartDate(), programDetailItemVo.getForecastEndDate());
            //2、计算已报名人数
            contentInfoViewHolder.mContentLivePeopleCountTv.setVisibility(View.VISIBLE);
            contentInfoViewHolder.mContentPlayCountPoint.setVisibility(View.VISIBLE);
            contentInfoViewHolder.mContentPlayCountTv.setVisibility(View.VISIBLE);
            // Charged programs show a reserve count only when trial is allowed; without trial the
            // count and its separator dot are hidden but the time line stays.
            if (programDetailItemVo.isCharge()) {
                //2.1 收费情况下 试听
                if (programDetailItemVo.isTrial()) {
                    contentInfoViewHolder.mContentLivePeopleCountTv.setVisibility(View.VISIBLE);
                    contentInfoViewHolder.mContentPlayCountPoint.setVisibility(View.VISIBLE);
                    // A positive reserve count is formatted through NumberUtils.processCountNumber
                    // into the trial format string; zero or a negative value falls back to the
                    // fixed no-reservation text.
                    if (programDetailItemVo.getReserveCount() > 0) {
                        contentInfoViewHolder.mContentLivePeopleCountTv.setText(String.format(getResources().getString(R.string.cc_content_recommend_reverse_count_trial), NumberUtils.processCountNumber(mContext, programDetailItemVo.getReserveCount())));
                    } else {
                        contentInfoViewHolder.mContentLivePeopleCountTv.setText(R.string.cc_content_no_reverse_trial);
                    }
                } else {
                    contentInfoViewHolder.mContentLivePeopleCountTv.setVisibility(View.GONE);
                    contentInfoViewHolder.mContentPlayCountPoint.setVisibility(View.GONE);
                }

            } else {
                //2.2 免费
                contentInfoViewHolder.mContentLivePeopleCountTv.setVisibility(View.VISIBLE);
                contentInfoViewHolder.mContentPlayCountPoint.setVisibility(View.VISIBLE);
                if (programDetailItemVo.getReserveCount() > 0) {
                    contentInfoViewHolder.mContentLivePeopleCountTv.setText(String.format(getResources().getString(R.string.cc_content_recommend_reverse_count), NumberUtils.processCountNumber(mContext, programDetailItemVo.getReserveCount())));
                } else {
                    contentInfoViewHolder.mContentLivePeopleCountTv.setText(R.string.cc_content_no_reverse);
                }
            }

            //3、预告时间
            if (!TextUtils.isEmpty(programDetailItemVo.getForecastStartDate())) {
                contentInfoViewHolder.mContentPlayCountTv.setText(DateTimeUtils.mergeTwoDateV3(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), programDetailItemVo.getForecastStartDate(), programDetailItemVo.getForecastEndDate()));
            } else {
                contentInfoViewHolder.mContentPlayCountTv.setText("");
            }

        } else if (programDetailItemVo.getLiveStatus() == 11) {// 直播结束 回顾
            isShowAssignment = true;
            // A blockStatus of 0 shows the play and live counts; any other value shows only an
            // update time built from the live start date.
            if (programDetailItemVo.getBlockStatus() == 0) {
                contentInfoViewHolder.mContentPlayCountPoint.setVisibility(View.VISIBLE);
                contentInfoViewHolder.mContentPlayCountTv.setVisibility(View.VISIBLE);
                contentInfoViewHolder.mContentLivePeopleCountTv.setVisibility(View.VISIBLE);
                boolean hasCount = false;
                // The play count shows only when reviewStatus is 21 and the count is positive.
                if (programDetailItemVo.getReviewStatus() == 21 && programDetailItemVo.getPlayCount() > 0) {
                    hasCount = true;
                    contentInfoViewHolder.mContentPlayCountTv.setVisibility(View.VISIBLE);
                    contentInfoViewHolder.mContentPlayCountTv.setText(String.format(
                            getResources().getString(R.string.cc_content_program_play_count_format)
                            , NumberUtils.processCountNumber(mContext, programDetailItemVo.getPlayCount())));
                } else {
                    contentInfoViewHolder.mContentPlayCountTv.setVisibility(View.GONE);
                }
                boolean hasLivingCount = false;
                if (programDetailItemVo.getLiveNum() > 0) {
                    hasLivingCount = true;
                    contentInfoViewHolder.mContentLivePeopleCountTv.setVisibility(View.VISIBLE);
                    contentInfoViewHolder.mContentLivePeopleCountTv.setText(String.format(getResources().getString(R.string.cc_content_review_live_count), NumberUtils.processCountNumber(mContext, programDetailItemVo.getLiveNum())));
                } else {
                    contentInfoViewHolder.mContentPlayCountPoint.setVisibility(View.GONE);
                    contentInfoViewHolder.mContentLivePeopleCountTv.setVisibility(View.GONE);
                }
                // Neither count hides the whole detail line; exactly one hides only the separator
                // dot, so a play count of 0 with liveNum 35 shows just the live-count text.
                if (!hasLivingCount && !hasCount) {
                    contentInfoViewHolder.mContentInfoDetailLayout.setVisibility(View.GONE);
                } else if (!hasCount || !hasLivingCount) {
                    contentInfoViewHolder.mContentPlayCountPoint.setVisibility(View.GONE);
                }
            } else {
                contentInfoViewHolder.mContentPlayCountTv.setVisibility(View.VISIBLE);
                contentInfoViewHolder.mContentLivePeopleCountTv.setVisibility(View.GONE);
                contentInfoViewHolder.mContentPlayCountPoint.setVisibility(View.GONE);
                String sb = DateTimeUtils.formatData(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), programDetailItemVo.getLiveStartDate());
                contentInfoViewHolder.mContentPlayCountTv.setText(String.format(mContext.getResources().getString(R.string.cc_content_update_time), sb));
            }
        } else if (programDetailItemVo.getLiveStatus() == 10) {  // 直播中
            // Live now: only the start-time line shows, formatted by DateTimeUtils.dateFormatV8
            // against the current time, and an empty start date clears the text.
            contentInfoViewHolder.mContentPlayCountTv.setVisibility(View.VISIBLE);
            contentInfoViewHolder.mContentLivePeopleCountTv.setVisibility(View.GONE);
            contentInfoViewHolder.mContentPlayCountPoint.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(programDetailItemVo.getLiveStartDate())) {
                contentInfoViewHolder.mContentPlayCountTv.setText(String.format(getResources().getString(R.string.cc_content_live_start_time),
                        DateTimeUtils.dateFormatV8(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), programDetailItemVo.getLiveStartDate())));
            } else {
                contentInfoViewHolder.mContentPlayCountTv.setText("");
            }
        }

        // Runs for every status; isForecast stays false unless the status was upcoming with a
        // valid forecast.
        updateContentName(contentInfoViewHolder.mContentTitleTv,
                programDetailItemVo.getVideoName(), isForecast,
                programDetailItemVo.isCharge(), programDetailItemVo.isTrial(),
                programDetailItemVo.isGroupMember());

        // 作业
        contentInfoViewHolder.mContentAssignmentLl.setVisibility(View.GONE);
        // Cleared on every bind because a recycled holder would otherwise keep rows added for a
        // previous item.
        contentInfoViewHolder.mContentAssignmentLl.removeAllViews();
        if (isShowAssignment) {
            // A positive exerciseId adds the exercise row.
            if (programDetailItemVo.getExerciseId() > 0) {
                contentInfoViewHolder.mContentAssignmentLl.setVisibility(View.VISIBLE);
                contentInfoViewHolder.mContentAssignmentLl.addView(generateProgramView(programDetailItemVo.getExerciseId(),
                        programDetailItemVo.getExerciseName(),true, programDetailItemVo));
            }
            // A task row is inserted at index 0, so when both exist the task sits above the
            // exercise.
            if (programDetailItemVo.getTaskInfo() != null && programDetailItemVo.getTaskInfo().getTaskId() > 0) {
                contentInfoViewHolder.mContentAssignmentLl.setVisibility(View.VISIBLE);
                contentInfoViewHolder.mContentAssignmentLl.addView(generateProgramView(programDetailItemVo.getTaskInfo().getTaskId(), programDetailItemVo.getTaskInfo().getTaskName(), false, programDetailItemVo), 0);
            }
        }

    }

    /**
     * Inflates one assignment row labelled with name; isExercise picks between opening the
     * exercise web page and following the task link, and the listener reads ids and the task URL
     * from the captured item at click time.
     */
    private View generateProgramView(long id, String name,  final boolean isExercise, final ProgramDetailItemVo programDetailItemVo) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cc_content_item_assignment, null);
        TextView nameTv = (TextView) view.findViewById(R.id.name);
        nameTv.setText(name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unregistered users get the login flow instead, and no page opens.
                if(CCAccountSDK.getInstance().isRegisterUser()){
                    // Group and video ids must both be positive; otherwise the click does nothing,
                    // for task rows as well as exercise rows.
                    if (programDetailItemVo.getGroupId() <= 0 || programDetailItemVo.getVideoId() <= 0) {
                        return;
                    }
                    // 打开作业
                    if(isExercise){
                        // Example: groupId 12, videoId 34 and exerciseId 56 append
                        // m/go/exercise?groupId=12&videoId=34&exerciseId=56&type=6 to the
                        // configured browser base URL.
                        String webUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6")
                                + String.format(MAKE_ASSIGNMENT_PATH, programDetailItemVo.getGroupId(),programDetailItemVo.getVideoId(), programDetailItemVo.getExerciseId());
                        CCBrowserSDK.getInstance().startWebActivity(mContext, "", webUrl, false);
                        // The cast to Activity holds because the base constructor already required
                        // a FragmentActivity.
                        AnimUtils.startActivityFromRightAnim((Activity) mContext);
                        //增加埋点
                        BIReportHammer.create()
                                .buildEvent(mContext, "program_homework_click")
                                .addExtData("homeworkid", programDetailItemVo.getExerciseId())
                                .commit();
                     }else{
                        // A missing task or an empty URL aborts the click.
                        if (programDetailItemVo.getTaskInfo() == null || TextUtils.isEmpty(programDetailItemVo.getTaskInfo().getUrl())) {
                            return;
                        }
                        // Task links go first to the scheme handler; when it reports the link as
                        // not handled, the URL opens in a web page instead.
                        if (!CCSchemeSDK.getInstance().processLink(mContext, programDetailItemVo.getTaskInfo().getUrl(), true, false)) {
                            CCSchemeSDK.getInstance().openWebActivity(mContext, "", programDetailItemVo.getTaskInfo().getUrl());
                        }
                    }
                }else{
                    //增加未登录的处理
                    CCAccountSDK.getInstance().foregroundLogin(mContext,false,null);
                }
            }
        });
        return view;
    }

    /**
     * 是否是有效的预告
     */
    private boolean isValidForecast(String forecastStartDateStr, String forecastEndDateStr) {
        boolean isForecast = false;
        // Both dates must be non-empty; the start date is only checked for emptiness, and the
        // result comes from comparing the end date with the current time from SPDefaultContext.
        if (!TextUtils.isEmpty(forecastStartDateStr) && !TextUtils.isEmpty(forecastEndDateStr)) {
            isForecast = DateTimeUtils.compareDateWithCurrentTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), forecastEndDateStr);
        }
        return isForecast;
    }

    /**
     * Prefixes the title with placeholder characters and covers each with an image span, giving up
     * to two tag icons before the text. Branch order matters: a charged forecast is tested first,
     * then any forecast, then trial, then charged, so a forecast never falls into the trial
     * layout.
     */
    private void updateContentName(TextView contentTitleTv, String content, boolean isForecast, boolean isCharge, boolean isTrial, boolean isGroupMember) {

        if (isForecast && isCharge) { // 收费 预告
            // Example: the title Intro becomes c f Intro; index 0 carries the forecast icon and
            // index 2 the trial or charge icon, while the spaces at 1 and 3 keep gaps between
            // icons and text.
            SpannableString spanString = new SpannableString("c f " + content);
            CenteredImageSpan2 centeredImageSpanForecast = new CenteredImageSpan2(mContext, R.drawable.cc_content_icon_forecast_tag);
            CenteredImageSpan2 centeredImageSpanForecastFree = new CenteredImageSpan2(mContext, R.drawable.cc_content_icon_charge_tag);
            CenteredImageSpan2 centeredImageSpanFree = new CenteredImageSpan2(mContext, R.drawable.cc_content_icon_freeintro_tag);

            spanString.setSpan(centeredImageSpanForecast, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The trial icon goes only to non-members; members see the charge icon.
            if (isTrial && !isGroupMember) {//收费 试听
                spanString.setSpan(centeredImageSpanFree, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spanString.setSpan(centeredImageSpanForecastFree, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            contentTitleTv.setText(spanString);

        } else if (isForecast) { //免费 预告

            SpannableString spanString = new SpannableString("f " + content);
            CenteredImageSpan2 centeredImageSpan = new CenteredImageSpan2(mContext, R.drawable.cc_content_icon_forecast_tag);
            spanString.setSpan(centeredImageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            contentTitleTv.setText(spanString);

        } else if (isTrial) {  //收费 试听
            // Reached only without a valid forecast, and isCharge is not checked here; group
            // members get the plain title with no icon.
            SpannableString spanString = new SpannableString("c " + content);
            CenteredImageSpan2 centeredImageSpan = new CenteredImageSpan2(mContext, R.drawable.cc_content_icon_freeintro_tag);
            spanString.setSpan(centeredImageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (!isGroupMember) {//未加入小组
                contentTitleTv.setText(spanString);
            } else {
                contentTitleTv.setText(content);
            }

        } else if (isCharge) {  //收费节目
            SpannableString spanString = new SpannableString("c " + content);
            CenteredImageSpan2 centeredImageSpan = new CenteredImageSpan2(mContext, R.drawable.cc_content_icon_charge_tag);
            spanString.setSpan(centeredImageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            contentTitleTv.setText(spanString);

        } else {// 直播中 回顾 免费课程
            contentTitleTv.setText(content);
        }
    }

    /**
     * Views are looked up once when the holder is created and reused on every bind.
     */
    private static class ContentInfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView mContentTitleTv;
        private final LinearLayout mContentInfoDetailLayout;
        private final TextView mContentPlayCountTv;
        private final TextView mContentPlayCountPoint;
        private final TextView mContentLivePeopleCountTv;
        private final LinearLayout mContentAssignmentLl;


        public ContentInfoViewHolder(View itemView) {
            super(itemView);
            mContentTitleTv = (TextView) itemView.findViewById(R.id.content_title_tv);
            mContentInfoDetailLayout = (LinearLayout) itemView.findViewById(R.id.content_info_detail_layout);
            mContentPlayCountTv = (TextView) itemView.findViewById(R.id.content_play_count_tv);
            mContentPlayCountPoint = (TextView) itemView.findViewById(R.id.content_play_count_point);
            mContentLivePeopleCountTv = (TextView) itemView.findViewById(R.id.content_live_people_count_tv);
            mContentAssignmentLl = (LinearLayout) itemView.findViewById(R.id.content_assignment_ll);
        }
    }

    /**
     * Its three placeholders take groupId, videoId and exerciseId in that order, and the result is
     * appended to the configured browser base URL.
     */
    public static final String MAKE_ASSIGNMENT_PATH = "m/go/exercise?groupId=%s&videoId=%s&exerciseId=%s&type=6";
}
