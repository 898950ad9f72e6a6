/*
 * Renders one program item of a group's content list as either a rich card with a cover or a plain
 * text row, and routes taps to the content, to a board add/remove sheet, or to an analytics event.
 * updateProgramData fills one of the two layouts from a SeriesVideoItemVo, picking it from
 * isRichStyle, and shows a placeholder when the item is null or has no lesson name. The bind also
 * stores the id, content type, study time, series id and status in fields that onClick and the
 * report event read later, so a tap acts on the most recently bound item. setGroupId must be
 * called before binding, because member and manager checks against that id decide whether study
 * progress, the completed highlight and the more button appear.
 */
package com.quavivik.ralnotor.group.ui.content.widget;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.api.series.model.SeriesArticleInfoVo;
import com.quavivik.ralnotor.api.series.model.SeriesVideoInfoVo;
import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService;
import com.quavivik.ralnotor.bridge.service.group.group.CCGroupBoardService;
import com.quavivik.ralnotor.business.content.vo.GroupProgramListItemVo;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.util.TimeTransformUtils;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.widget.BottomSelectItemDialog;
import com.quavivik.ralnotor.widget.CenteredImageSpan2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 圈子内节目展示，直播状态，文章状态，录播重播状态
 */
public class GroupContentProgramView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout mPicLayout;//图文课程
    private ImageView mPicCover, mPicTag, mPicMore;//课程封面，课程标签，更多操作
    private TextView mPicTitle, mPicDesc, mPicName, mPicTime;//课程标题，课程描述，主讲人名，时长
    private RelativeLayout mTextLayout; //无图课程
    private ImageView mTextTag, mTextMore; //特征标签，更多操作
    private TextView mTextTitle, mTextDesc, mTextTime; //课程标题，描述，时长
    private LinearLayout mTextLoading;//无图样式加载占位图
    private RelativeLayout mPicLoading;//图片样式加载占位图
    /**
     * Id of the bound video or article. It stays 0 until an item with video or article info is
     * bound, and onClick ignores taps while it is 0 or below.
     */
    private long mVideoArticleId;
    /**
     * Status key sent with the click report: "live", "announce" or "review". It is assigned only
     * on the video path of a bind.
     */
    private String mStatus;
    /**
     * Content type of the bound item. onClick opens the video route for 1 and the article route
     * for any other value.
     */
    private int itemType;
    /**
     * Study position of the bound item, multiplied by 1000 in onClick to give the start position
     * for the video route.
     */
    private long mStudyTime;
    /**
     * Series id passed with the video route. Values of 0 or less are sent as null.
     */
    private long mSeriesId;
    /**
     * Group whose membership decides the study display, access to the more button and the board
     * calls. It is set through setGroupId.
     */
    private long mGroupId;

    public GroupContentProgramView(Context context) {
        this(context, null);
    }

    public GroupContentProgramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupContentProgramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflates with attachToRoot true, so the returned view is this FrameLayout and every
        // lookup below searches its inflated children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cc_group_widget_content_program, this, true);
        mPicLayout = view.findViewById(R.id.cc_group_content_program_pic_layout);
        mPicCover = view.findViewById(R.id.cc_group_content_program_cover);
        mPicTitle = view.findViewById(R.id.cc_group_content_program_pic_title);
        mPicDesc = view.findViewById(R.id.cc_group_content_program_pic_desc);
        mPicName = view.findViewById(R.id.cc_group_content_program_pic_name);
        mPicTime = view.findViewById(R.id.cc_group_content_program_pic_time);
        mPicTag = view.findViewById(R.id.cc_group_content_program_pic_tag);
        mPicMore = view.findViewById(R.id.cc_group_content_program_pic_more);
        
        mTextLayout = view.findViewById(R.id.cc_group_content_program_text_layout);
        mTextTag = view.findViewById(R.id.cc_group_content_program_tag);
        mTextTitle = view.findViewById(R.id.cc_group_content_program_text_title);
        mTextDesc = view.findViewById(R.id.cc_group_content_program_text_desc);
        mTextTime = view.findViewById(R.id.cc_group_content_program_text_time);
        mTextMore = view.findViewById(R.id.cc_group_content_program_text_more);

        mTextLoading = view.findViewById(R.id.cc_group_content_program_loading);
        mPicLoading = view.findViewById(R.id.cc_group_content_program_pic_loading);

        // Both layouts share this view's onClick, which tells them apart by id. The more buttons
        // get their own listeners at bind time.
        mPicLayout.setOnClickListener(this);
        mTextLayout.setOnClickListener(this);
    }

    public void updateProgramData(SeriesVideoItemVo programVo) {
        // A null item shows only the plain-style placeholder, since there is no style flag to
        // choose from.
        if (programVo == null) {
            mTextLoading.setVisibility(View.VISIBLE);
            mPicLoading.setVisibility(View.GONE);
            mPicLayout.setVisibility(GONE);
            mTextLayout.setVisibility(View.GONE);
            return;
        }

        // An item without a lesson name is treated as still loading. The placeholder matching its
        // style is shown, and the fields from an earlier bind are left untouched.
        if (TextUtils.isEmpty(programVo.getLessonName())) {
            mTextLoading.setVisibility(programVo.isRichStyle() ? View.GONE : View.VISIBLE);
            mPicLoading.setVisibility(programVo.isRichStyle() ? View.VISIBLE : View.GONE);
            mPicLayout.setVisibility(GONE);
            mTextLayout.setVisibility(View.GONE);
            return;
        }

        itemType = programVo.getContentType();
        // These defaults stay empty for an item that is neither a video with info nor an article
        // with info, so such an item shows only its title and teacher.
        String coverUrl = "", statusDesc = "", studyDesc = "", lessonName = "", teacherName = "";
        int regularTag = 0;//特征标签
        boolean hasStudyCompleted = false;/*是否学完*/

        if (programVo.isVideo() && programVo.getVideoInfo() != null) {
            SeriesVideoInfoVo itemVideo = programVo.getVideoInfo();
            mVideoArticleId = itemVideo.getVideoId();
            mStudyTime = itemVideo.getStudyTime();
            coverUrl = itemVideo.getCoverUrl();
            // Live status 10 shows the live audience count, 0 shows the forecast window, and any
            // other value is treated as a replay or on-demand recording.
            if (itemVideo.getLiveStatus() == 10) {
                // 直播中
                mStatus = "live";
                statusDesc = String.format(getResString(R.string.cc_group_content_program_living_desc_format), itemVideo.getLiveNum());
                regularTag = R.drawable.cc_pubres_content_tag_live;
            } else if (itemVideo.getLiveStatus() == 0) {
                // 预告状态
                mStatus = "announce";
                // Uses the current time with the stored remote offset applied, so the forecast
                // window is formatted against that adjusted time rather than the raw device clock.
                long currentTime = SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset();
                statusDesc = DateTimeUtils.mergeTwoDateV4(currentTime, itemVideo.getForecastStartDate(), itemVideo.getForecastEndDate());
                regularTag = R.drawable.cc_pubres_content_tag_forecast;
            } else {
                // 重播、点播
                mStatus = "review";
                regularTag = R.drawable.cc_group_content_tag_reviewed;
                // With block status 0 the play count, progress and download mark are shown. Any
                // other value shows only an update time built from the live start date.
                if (itemVideo.getBlockStatus() == 0) {
                    statusDesc = String.format(getResString(R.string.cc_group_content_program_live_end_desc_format), itemVideo.getPlayCount()); //播放次数
                    // Progress text is chosen in this order: completed; then a positive study rate
                    // when some time was studied; then the never-started text when both study time
                    // and duration are 0. Otherwise it stays empty.
                    if (itemVideo.isStudyCompleted()) {
                        //已学完
                        studyDesc = getResString(R.string.cc_group_content_program_study_completed);
                    } else if (itemVideo.getStudyTime() > 0) {
                        float studyRate = 0F;
                        try {
                            // A missing or non-numeric rate leaves studyRate at 0, which hides the
                            // rate text. The raw string, not the parsed number, is what gets
                            // formatted.
                            studyRate = Float.parseFloat(itemVideo.getStudyRate());
                        } catch (Exception e) {
                        }

                        if (studyRate > 0) {
                            studyDesc = String.format(getResString(R.string.cc_group_content_program_study_format), itemVideo.getStudyRate()) + getResString(R.string.cc_group_content_study_rate);
                        }
                    } else if (itemVideo.getStudyTime() == 0 && itemVideo.getContentDuration() == 0) {
                        studyDesc = getResString(R.string.cc_group_content_program_study);
                    }

                    // 课程有无下载
                    CCOCSDownloadService downloadService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
                    // When the download service reports the item complete, the downloaded label is
                    // appended, so the status reads "<play count text> | <downloaded label>".
                    boolean downloadComplete = downloadService.isDownloadCompleted(programVo.getDownloadStatus());
                    if (downloadComplete) {
                        statusDesc = String.format("%1$s | %2$s", statusDesc, mContext.getResources().getString(R.string.cc_group_lesson_downloaded));
                    }

                    // Completeness parses the same rate as an integer. A decimal value such as
                    // "92.5" fails to parse and stays 0, leaving only isStudyCompleted to mark the
                    // title.
                    int completeness = 0;
                    if (!TextUtils.isEmpty(itemVideo.getStudyRate())) {
                        try {
                            completeness = Integer.parseInt(itemVideo.getStudyRate());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The completed highlight applies only to group members. For example, a rate
                    // of "95" sets it for a member, but the same rate for a non-member does not.
                    if ((completeness >= 90 || programVo.getVideoInfo().isStudyCompleted()) && isGroupNumber(mGroupId)) {
                        hasStudyCompleted = true;
                    }

                } else {
                    //未公开
                    long currentTime = SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset();
                    // The live start date is formatted against the offset-adjusted current time
                    // and inserted into the update-time template.
                    String time = DateTimeUtils.formatData(currentTime, itemVideo.getLiveStartDate());
                    statusDesc = String.format(mContext.getResources().getString(R.string.cc_group_program_update_time), time);
                }
            }
        } else if (programVo.isArticle() && programVo.getArticleInfo() != null) {
            SeriesArticleInfoVo itemArticle = programVo.getArticleInfo();
            mVideoArticleId = itemArticle.getArticleId();
            coverUrl = itemArticle.getCoverUrl();
            mStudyTime = itemArticle.getStudyTime();
            // 文章类
            if (programVo.getArticleInfo().getArticleType() == 1) {
                // 图文
                regularTag = R.drawable.cc_group_content_series_tag_pic;
            } else if (programVo.getArticleInfo().getArticleType() == 2) {
                // 音频文件
                regularTag = R.drawable.cc_group_content_series_tag_voice;
            } else {
                regularTag = -1;
            }

            // Lock type 1 shows only the publish-time update text. No progress or view count is
            // built for it.
            if (itemArticle.getLockType() == 1) {
                long currentTime = SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset();
                String updateTime = DateTimeUtils.formatData(currentTime, itemArticle.getPublishTime());
                statusDesc = String.format(getResString(R.string.cc_group_program_update_time), updateTime);
            } else {
                // Complete status 1 shows the completed text and highlights the title for members.
                // Otherwise a rate text is shown only when some study time was recorded.
                if (itemArticle.getCompleteStatus() == 1) {
                    //已学完
                    hasStudyCompleted = isGroupNumber(mGroupId);
                    studyDesc = mContext.getResources().getString(R.string.cc_group_content_program_study_completed);
                } else {
                    if (mStudyTime != 0) {
                        studyDesc = String.format(mContext.getResources().getString(R.string.cc_group_content_program_study_format), itemArticle.getStudyRate())
                                + getResString(R.string.cc_group_content_study_rate);
                    }
                }
                // The view count gets a reading suffix for article type 1 and a play suffix for
                // every other type, replacing any earlier status text.
                statusDesc = itemArticle.getViewCount() + (itemArticle.getArticleType() == 1 ? "次阅读" : "次播放");
            }
        }
        mSeriesId = programVo.getSeriesId();
        // A positive index is merged with the name through the list-item format resource. An index
        // of 0 or below uses the bare lesson name.
        lessonName = programVo.getIndex() > 0 ? getContext().getResources().getString(R.string.cc_group_content_list_item_name_format, programVo.getIndex(), programVo.getLessonName())
                : programVo.getLessonName();

        //设置主讲人名字
        SeriesVideoItemVo.CreateUserInfo createUserInfo = null;
        // Content type 1 takes the video's creator; any other type takes the article's teacher.
        // The nickname is preferred, with the username used when the nickname is empty.
        if (programVo.getContentType() == 1) {
            createUserInfo = programVo.getVideoInfo() != null ? programVo.getVideoInfo().getCreateUserInfo() : null;
        } else if (programVo.getArticleInfo() != null) {
            createUserInfo = programVo.getArticleInfo().getTeachUserInfo();
        }
        if (createUserInfo != null) {
            teacherName = TextUtils.isEmpty(createUserInfo.getNickName()) ? createUserInfo.getUserName() : createUserInfo.getNickName();
        }
        if (programVo.isRichStyle()) {
            //展示富文本样式，即图文课和直播课
            mPicLayout.setVisibility(View.VISIBLE);
            mPicLoading.setVisibility(View.GONE);
            mTextLayout.setVisibility(View.GONE);
            mTextLoading.setVisibility(View.GONE);
            // Clears the hidden layout's more listener so it cannot still act on an item bound
            // earlier into this reused view.
            mTextMore.setOnClickListener(null);
            if (isSupportMore(programVo)) {
                mPicMore.setVisibility(VISIBLE);
                mPicMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onActionMoreClick(programVo);
                    }
                });
            } else {
                mPicMore.setVisibility(GONE);
            }
            // The URL is kept as a view tag so rebinding the same cover skips a reload. An empty
            // URL leaves whatever image was shown before.
            if (!TextUtils.isEmpty(coverUrl) && !coverUrl.equals(mPicCover.getTag(R.id.cc_group_content_program_image_tag))) {
                mPicCover.setTag(R.id.cc_group_content_program_image_tag, coverUrl);
                // Corners are rounded by 4dp converted to pixels for this screen. The square
                // placeholder is used both while loading and on error.
                CCImageViewDisplayExtKt.displayRoundImage(mPicCover, coverUrl, ScreenUtils.dp2px(getContext(), 4F), RequestOptionsConfig.CCCornerType.ALL,
                        R.drawable.cc_imageloader_placeholder_square, R.drawable.cc_imageloader_placeholder_square);
            }
            mPicTitle.setSelected(hasStudyCompleted);
            mPicName.setText(teacherName);
            // The rich card leaves the teacher out of this line because the name has its own
            // field. Progress is appended only when isShowStudy allows it.
            mPicDesc.setText(isShowStudy(studyDesc) ? String.format("%1$s | %2$s", statusDesc, studyDesc) : statusDesc );
            mPicTag.setVisibility(GONE);

            //设置右下角展示信息内容
            if (programVo.isVideo() && programVo.getVideoInfo() != null) {
                // Duration is in seconds and converted to milliseconds for formatting, so 125
                // becomes 125000. Only replays with a positive duration show it.
                if ("review".equals(mStatus) && programVo.getVideoInfo().getContentDuration() > 0) {
                    mPicTime.setText(TimeTransformUtils.Companion.getMillisecondDurationTransform(programVo.getVideoInfo().getContentDuration() * 1000L));
                    mPicTime.setVisibility(VISIBLE);
                } else {
                    mPicTime.setVisibility(GONE);
                }
                mPicTitle.setText(lessonName);
            } else if (programVo.isArticle() && programVo.getArticleInfo() != null) {
                //只有音频需要展示播放时间
                if (programVo.getArticleInfo().getLockType() != 1 && programVo.getArticleInfo().getArticleType() == 2) {
                    mPicTime.setText(TimeTransformUtils.Companion.getMillisecondDurationTransform(programVo.getArticleInfo().getAudioDuration() * 1000L));
                    mPicTime.setVisibility(VISIBLE);
                } else {
                    mPicTime.setVisibility(GONE);
                }
            }

            //图文类课程使用标签功能
            SpannableString spannableString = new SpannableString("c " + lessonName);
            CenteredImageSpan2 imageSpan = new CenteredImageSpan2(mContext, regularTag);
            spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mPicTitle.setText(spannableString);
        } else {
            mPicLayout.setVisibility(View.GONE);
            mPicLoading.setVisibility(View.GONE);
            mTextLayout.setVisibility(View.VISIBLE);
            mTextLoading.setVisibility(View.GONE);
            // Mirrors the rich branch by clearing the hidden rich card's more listener.
            mPicMore.setOnClickListener(null);
            if (isSupportMore(programVo)) {
                mTextMore.setVisibility(View.VISIBLE);
                mTextMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onActionMoreClick(programVo);
                    }
                });
            } else {
                mTextMore.setVisibility(View.GONE);
            }
            mTextTag.setImageResource(regularTag);
            mTextTitle.setSelected(hasStudyCompleted);
            // 直播：已学完 主讲人  | 3万正在听 | 完成度  重播：主讲人  | 重播 | 完成度  点播：主讲人 | 点播 | 完成度  预告：预告 | 时间表
            mTextTitle.setText(lessonName);
            // The plain row folds the teacher into the description. With a teacher and visible
            // progress it reads "teacher | status | progress"; with a teacher only, "teacher |
            // status"; with progress only, "status | progress"; otherwise just the status.
            if (!TextUtils.isEmpty(teacherName) && isShowStudy(studyDesc)) {
                //带主讲人名字的
                statusDesc = String.format("%1$s | %2$s | %3$s", teacherName, statusDesc, studyDesc);
            } else if (!TextUtils.isEmpty(teacherName)) {
                statusDesc = String.format("%1$s | %2$s", teacherName, statusDesc);
            } else if (isShowStudy(studyDesc)) {
                statusDesc = String.format("%1$s | %2$s", statusDesc, studyDesc);
            }
            mTextDesc.setText(statusDesc);

            if (programVo.isVideo() && programVo.getVideoInfo() != null) {
                // Unlike the rich card, the plain row also requires block status 0 before it shows
                // a replay duration.
                if ("review".equals(mStatus) && programVo.getVideoInfo().getContentDuration() > 0 && programVo.getVideoInfo().getBlockStatus() == 0) {
                    mTextTime.setText(TimeTransformUtils.Companion.getMillisecondDurationTransform(programVo.getVideoInfo().getContentDuration() * 1000L));
                    mTextTime.setVisibility(VISIBLE);
                } else {
                    mTextTime.setVisibility(GONE);
                }
            } else if (programVo.isArticle() && programVo.getArticleInfo() != null) {
                SeriesArticleInfoVo itemArticle = programVo.getArticleInfo();
                // Locked and picture articles hide the time. Every other article type shows its
                // audio duration, converted from seconds.
                if (itemArticle.getLockType() == 1) {
                    mTextTime.setVisibility(GONE);
                } else if (itemArticle.getArticleType() == 1) {
                    //图文
                    mTextTime.setVisibility(GONE);
                } else {
                    //音频
                    mTextTime.setText(TimeTransformUtils.Companion.getMillisecondDurationTransform(programVo.getArticleInfo().getAudioDuration() * 1000L));
                    mTextTime.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Builds a two-item bottom sheet. The first entry adds the item to the group board or removes
     * it, depending on its current inBoard flag, and the second entry cancels.
     */
    private void onActionMoreClick(final SeriesVideoItemVo programVo) {
        BottomSelectItemDialog.Builder builder = new BottomSelectItemDialog.Builder();
        List<String> data = new ArrayList<>();
        boolean isInBoard = false;
        if(programVo.isVideo()){
            isInBoard = programVo.getVideoInfo().isInBoard();
        }else{
            isInBoard = programVo.getArticleInfo().isInBoard();
        }
        if(isInBoard){
            data.add(getResString(R.string.cc_group_board_remove));
        }else{
            data.add(getResString(R.string.cc_group_board_add));
        }
        data.add(getResString(R.string.cc_pubres_action_cancel));
        // The flag is captured when the sheet opens, so the chosen action matches the label the
        // user saw.
        final boolean finalInBoard = isInBoard;
        builder.setContext(getContext())
                .setItems(data)
                .setLineHeight(1)
                .setOnItemClickListener(new BottomSelectItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // 第二项为取消
                        if (position == 1) {
                            return;
                        }
                        boolean isVideo = programVo.isVideo();
                        boolean isArticle = programVo.isArticle();
                        long contentId = 0;
                        String contentName = "";
                        // The board content type is 1 for videos, 8 for picture articles and 9 for
                        // other articles.
                        int contentType = 1;
                        if (isVideo) {
                            contentId = programVo.getVideoInfo().getVideoId();
                            contentName = programVo.getVideoInfo().getVideoName();
                        } else if (isArticle) {
                            contentId = programVo.getArticleInfo().getArticleId();
                            contentName = programVo.getArticleInfo().getArticleName();
                            contentType = programVo.getArticleInfo().getArticleType() == 1 ? 8 : 9;
                        }
                        if (finalInBoard) {
                            // On success the callback flips the local inBoard flag, so the next
                            // sheet offers the opposite action without a rebind.
                            BridgeServiceManager.getInstance().getService(CCGroupBoardService.class).deleteBoard((Activity) getContext(),
                                    contentType, mGroupId, String.valueOf(contentId), contentName, new Function1<Boolean, Unit>() {
                                        @Override
                                        public Unit invoke(Boolean result) {
                                            if (result) {
                                                if (programVo.isVideo() && programVo.getVideoInfo() != null) {
                                                    programVo.getVideoInfo().setInBoard(false);
                                                } else if (programVo.isArticle() && programVo.getArticleInfo() != null) {
                                                    programVo.getArticleInfo().setInBoard(false);
                                                }
                                            }
                                            return null;
                                        }
                                    });
                        } else {
                            BridgeServiceManager.getInstance().getService(CCGroupBoardService.class).addToBoardList((Activity) getContext(),
                                    contentType, mGroupId, String.valueOf(contentId), contentName, new Function1<Boolean, Unit>() {
                                        @Override
                                        public Unit invoke(Boolean result) {
                                            if (result) {
                                                if (programVo.isVideo() && programVo.getVideoInfo() != null) {
                                                    programVo.getVideoInfo().setInBoard(true);
                                                } else if (programVo.isArticle() && programVo.getArticleInfo() != null) {
                                                    programVo.getArticleInfo().setInBoard(true);
                                                }
                                            }
                                            return null;
                                        }
                                    });
                        }
                    }
                });
        builder.build().show();

    }

    //是否展示学习状态
    private boolean isShowStudy(String studyText) {
        // Progress text stays hidden for non-members even when one was built.
        return isGroupNumber(mGroupId) && !TextUtils.isEmpty(studyText);
    }


    /*
        是否显示更多操作，只针对文章和状态为 11 的直播课
    */
    private boolean isSupportMore(SeriesVideoItemVo vo) {
        // Both eligible cases, an article with info or a video with live status 11, still require
        // a manager identity.
        if (vo.isArticle() && vo.getArticleInfo() != null) {
            return isManager(mGroupId);
        } else if (vo.isVideo() && vo.getVideoInfo() != null && 11 == vo.getVideoInfo().getLiveStatus()) {
            return isManager(mGroupId);
        }
        return false;
    }

    /**
     * 获取用户身份
     */
    private int getUserIdentity(long groupId) {
        GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(groupId);
        UserInfo user = groupSelfInfo != null ? groupSelfInfo.getUser() : null;
        // A missing self-info or user maps to 0xff, which matches no member or manager value, so
        // unknown users count as outsiders.
        int identify = user != null ? (int) user.getIdentity() : 0xff;
        return identify;
    }

    /**
     * 圈子成员
     */
    private boolean isGroupNumber(long groupId) {
        int identify = getUserIdentity(groupId);
        // Identities 0 through 4 count as members.
        return identify == 2 || identify == 1 || identify == 4 || identify == 3 || identify == 0;

    }

    private boolean isManager(long groupId) {
        int identify = getUserIdentity(groupId);
        // Manager identities are 1, 2 and 3, a subset of the member values.
        return identify == 2 || identify == 1 || identify == 3;
    }

    /**
     * 获取string资源
     *
     * @param resId 资源ID
     * @return 资源字符串
     */
    private String getResString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    private void updateContentName(TextView textView, String contentName, GroupProgramListItemVo
            groupProgramListItemVo) {
        textView.setText(contentName);
    }

    @Override
    public void onClick(View v) {
        // Taps count only on the two content layouts, and only after an item with a positive id
        // was bound.
        if ((v.getId() == R.id.cc_group_content_program_text_layout || v.getId() == R.id.cc_group_content_program_pic_layout) && mVideoArticleId > 0) {
            // Rapid repeat taps are dropped before the report is sent, so one navigation yields
            // one event.
            if (FastClickLimitUtil.isFastClick()) {
                return;
            }
            biForSingleCourseClick();
            CCContentRouter service = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
            if (itemType == 1) {
                // If the router service is unavailable, the tap is still reported but nothing
                // opens.
                if (service != null) {
                    // Study time is multiplied by 1000 and narrowed to int, so 90 becomes 90000.
                    // Products above Integer.MAX_VALUE wrap when narrowed.
                    int currentPosition = (int) (mStudyTime * 1000L);
                    String seriesId = mSeriesId > 0 ? String.valueOf(mSeriesId) : null;
                    service.gotoContentActivityFromGroupContentList(mContext, String.valueOf(mVideoArticleId), seriesId, currentPosition);
                }
            } else {
                if (service != null) {
                    service.gotoArticleContent(mContext, mVideoArticleId);
                }
            }
        }
    }

    private void biForSingleCourseClick() {
        // Reports the tapped item with the current user, the platform, the group, the id and the
        // status. The status is whatever the last video bind set.
        BIReportHammer.create().buildEvent(getContext(), "group_single_course_click").
                addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("source", "android")
                .addExtData("groupid", mGroupId)
                .addExtData("programid", mVideoArticleId)
                .addExtData("status", mStatus).commit();
    }
}
