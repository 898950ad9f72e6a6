/*
 * Renders one lesson row of a series program list. updateProgramData reads a video or article item
 * and picks a tag icon, a description line, an optional duration and a playing animation; onClick
 * later uses the stored item to open the content or article screen. For videos the live status
 * picks the state: 10 is live, 0 is announce, and anything else is review. For articles the lock
 * type and article type decide. Whether study progress is shown depends on the group set through
 * setGroupId, so that setter has to run before updateProgramData, as ProgramAdapter does.
 */
package com.quavivik.ralnotor.content.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.api.series.model.SeriesArticleInfoVo;
import com.quavivik.ralnotor.api.series.model.SeriesVideoInfoVo;
import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.util.TimeTransformUtils;

public class ProgramPageListItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Kept from construction and used for resource strings, analytics and navigation in onClick.
     */
    private Context mContext;

    private TextView mTextDesc;
    private TextView mTextTime;
    private TextView mTextTitle;
    private ImageView mTextTag;
    private RelativeLayout mTextLayout;
    private LinearLayout mTextLoading;
    private ImageView mLiveAnim;
    /**
     * Series id from the last bind that got past the loading checks; onClick passes it on only
     * when positive.
     */
    private long mSeriesId;
    /**
     * Id of the video currently playing in the list, not this row's own id. Comparing the two
     * drives the playing animation and whether a tap navigates.
     */
    private long mVideoId;
    private long mGroupId;
    private SeriesVideoItemVo mSeriesVideoItemVo;
    /**
     * Set only in the video branch to "live", "announce" or "review". It is read only by the
     * duration check in the same call and is not reset for articles.
     */
    private String mStatus;

    public ProgramPageListItemView(@NonNull Context context) {
        this(context, null);
    }

    public ProgramPageListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramPageListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View itemView = LayoutInflater.from(context).inflate(R.layout.cc_content_program_page_item_layout, this, true);
        mTextLayout = itemView.findViewById(R.id.cc_group_content_program_text_layout);
        mTextTag = itemView.findViewById(R.id.cc_group_content_program_tag);
        mTextTitle = itemView.findViewById(R.id.cc_group_content_program_text_title);
        mTextDesc = itemView.findViewById(R.id.cc_group_content_program_text_desc);
        mTextTime = itemView.findViewById(R.id.cc_group_content_program_text_time);
        mTextLoading = itemView.findViewById(R.id.cc_group_content_program_loading);
        mLiveAnim = itemView.findViewById(R.id.iv_live_anim);
        mTextLayout.setOnClickListener(this);
    }

    public void updateProgramData(SeriesVideoItemVo videoItemVo, long seriesId, long videoId, boolean isMember, boolean isCharge) {
        mSeriesVideoItemVo = videoItemVo;
        // A null item shows the loading placeholder instead of the text row. Because this returns
        // before the ids are stored, mVideoId and mSeriesId keep the values from the previous bind
        // of this recycled view.
        if (videoItemVo == null || mSeriesVideoItemVo == null) {
            mTextLoading.setVisibility(VISIBLE);
            mTextLayout.setVisibility(GONE);
            return;
        }
        String videoName = videoItemVo.getLessonName();

        // An item with no lesson name is also treated as not loaded yet.
        if (TextUtils.isEmpty(videoName)) {
            mTextLoading.setVisibility(VISIBLE);
            mTextLayout.setVisibility(GONE);
            return;
        }

        mVideoId = videoId;
        mSeriesId = seriesId;
        int tagId = -1;
        String desc = "";
        String studyText = "";
        // This default stays in place when the item is neither a video with info nor an article
        // with info; otherwise each branch replaces it.
        SeriesVideoItemVo.CreateUserInfo userInfo = new SeriesVideoItemVo.CreateUserInfo();
        // Rows are recycled, so the duration is hidden first. Only an unblocked review video with
        // a duration, or a voice article with a duration, shows it again.
        mTextTime.setVisibility(GONE);
        if (mSeriesVideoItemVo.isVideo() && videoItemVo.getVideoInfo() != null) {
            SeriesVideoInfoVo videoInfo = mSeriesVideoItemVo.getVideoInfo();
            userInfo = videoInfo.getCreateUserInfo();
            if (videoInfo.getLiveStatus() == 10) {
                mStatus = "live";
                desc = String.format(getResString(R.string.cc_content_program_living_desc_format), videoInfo.getLiveNum());
                // In every video state the try-learn tag wins when the lesson is charged, the item
                // is a trial and the viewer is not a member.
                if (isCharge && mSeriesVideoItemVo.isTrail() && !isMember) {
                    tagId = R.drawable.cc_pubres_content_tag_try_learn;
                } else {
                    tagId = R.drawable.cc_pubres_content_tag_live;
                }
            } else if (videoInfo.getLiveStatus() == 0) {
                mStatus = "announce";
                // The announce text merges the server-offset current time with the forecast start
                // and end dates.
                desc = DateTimeUtils.mergeTwoDateV4(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), videoInfo.getForecastStartDate(), videoInfo.getForecastEndDate());
                if (isCharge && mSeriesVideoItemVo.isTrail() && !isMember) {
                    tagId = R.drawable.cc_pubres_content_tag_try_learn;
                } else {
                    tagId = R.drawable.cc_pubres_content_tag_forecast;
                }
            } else {
                mStatus = "review";
                if (isCharge && mSeriesVideoItemVo.isTrail() && !isMember) {
                    tagId = R.drawable.cc_pubres_content_tag_try_learn;
                } else {
                    tagId = R.drawable.cc_group_content_program_tag_reviewed;
                }
                // Block status 0 shows the play count, study progress and a downloaded marker. Any
                // other block status shows only the update time from the live start date.
                if (videoInfo.getBlockStatus() == 0) {
                    desc = String.format(getResString(R.string.cc_content_program_live_end_desc_format), videoInfo.getPlayCount());
                    if (videoInfo.isStudyCompleted()) {
                        studyText = getResString(R.string.cc_content_program_study_completed);
                    } else if (videoInfo.getStudyTime() != 0) {
                        studyText = String.format(getResString(R.string.cc_content_program_study_format), videoInfo.getStudyRate())
                                + getResString(R.string.cc_content_study_rate);

                    }
                    CCOCSDownloadService service = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
                    // When the download is complete the marker is appended, so "N plays" becomes
                    // "N plays | <downloaded text>".
                    if(service.isDownloadCompleted(videoItemVo.getDownloadStatus())){
                        desc = String.format("%1$s | %2$s", desc, mContext.getResources().getString(R.string.cc_content_lesson_downloaded));
                    }
                } else {
                    String time = DateTimeUtils.formatData(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), videoInfo.getLiveStartDate());
                    desc = String.format(mContext.getResources().getString(R.string.cc_content_program_update_time), time);
                }
                if ("review".equals(mStatus) && videoInfo.getContentDuration() > 0 && videoInfo.getBlockStatus() == 0) {
                    // The duration is in seconds and is converted to milliseconds for formatting;
                    // 90 becomes 90000.
                    mTextTime.setText(TimeTransformUtils.Companion.getMillisecondDurationTransform(videoInfo.getContentDuration() * 1000L));
                    mTextTime.setVisibility(VISIBLE);
                } else {
                    mTextTime.setVisibility(GONE);
                }
            }

            // The cast expects the animation ImageView to hold an AnimationDrawable. The animation
            // runs only on the row matching the current video, and only when the tag is not the
            // forecast tag. Because the check looks at tagId, an announced lesson that got the
            // try-learn tag still animates.
            AnimationDrawable drawable = (AnimationDrawable) mLiveAnim.getDrawable();
            if (mVideoId > 0 && mVideoId == videoInfo.getVideoId() && tagId != R.drawable.cc_pubres_content_tag_forecast) {
                mLiveAnim.setVisibility(VISIBLE);
                drawable.start();
            } else {
                mLiveAnim.setVisibility(GONE);
                drawable.stop();
            }

        } else if (mSeriesVideoItemVo.isArticle() && mSeriesVideoItemVo.getArticleInfo() != null) {
            SeriesArticleInfoVo articleInfo = mSeriesVideoItemVo.getArticleInfo();
            userInfo = articleInfo.getTeachUserInfo();
            mLiveAnim.setVisibility(GONE);
            // Article type 1 gets the picture tag and every other type gets the voice tag.
            tagId = articleInfo.getArticleType() == 1 ? R.drawable.cc_content_series_tag_pic_dark : R.drawable.cc_content_series_tag_voice_dark;
            // Lock type 1 shows only the publish time. Other lock types show view counts, study
            // completion and, for voice articles, the duration.
            if (articleInfo.getLockType() == 1) {
                String time = DateTimeUtils.formatData(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), articleInfo.getPublishTime());
                desc = String.format(getResString(R.string.cc_content_update_time), time);
            } else {
                if (articleInfo.isStudyCompleted()) {
                    studyText = getResString(R.string.cc_content_program_study_completed);
                }
                if (articleInfo.getArticleType() == 1) {
                    desc = String.format(getResString(R.string.cc_content_program_series_look), articleInfo.getViewCount());
                } else {
                    desc = String.format(getResString(R.string.cc_content_program_series_play), articleInfo.getViewCount());
                }

                // Only type 2 (voice) articles show a duration; picture articles leave it hidden.
                if (articleInfo.getAudioDuration() > 0 && articleInfo.getArticleType() == 2) {
                    mTextTime.setText(TimeTransformUtils.Companion.getMillisecondDurationTransform(articleInfo.getAudioDuration() * 1000L));
                    mTextTime.setVisibility(VISIBLE);
                } else {
                    mTextTime.setVisibility(GONE);
                }
            }
        }
        // A non-negative show index adds a 1-based number through the format resource, so index 0
        // is shown as number 1.
        if (mSeriesVideoItemVo.getShowIndex() >= 0) {
            videoName = getContext().getResources().getString(R.string.cc_content_list_item_name_format, mSeriesVideoItemVo.getShowIndex() + 1, videoName);
        }
        String name = "";
        if (userInfo != null) {
            // The nickname is preferred and the user name is the fallback. Names longer than five
            // characters keep their first five plus "...", so a seven-character name shows five
            // characters and the ellipsis.
            name = TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getUserName() : userInfo.getNickName();
            if (!TextUtils.isEmpty(name) && name.length() > 5)
                name = name.substring(0, 5) + "...";
        }
        mTextLayout.setVisibility(VISIBLE);
        mTextLoading.setVisibility(GONE);
        mTextTag.setImageResource(tagId);
        mTextTitle.setText(videoName);
        // The description is built as name | description | study text. The study part appears only
        // when isShowStudy allows it, and empty parts are dropped from the join.
        if (!TextUtils.isEmpty(name) && isShowStudy(studyText)) {
            desc = String.format("%1$s | %2$s | %3$s", name, desc, studyText);
        } else if (!TextUtils.isEmpty(name)) {
            desc = String.format("%1$s | %2$s", name, desc);
        } else if (isShowStudy(studyText)) {
            desc = String.format("%1$s | %2$s", desc, studyText);
        }
        mTextDesc.setText(desc);
    }

    /**
     * 仅当是群成员且学习文本不为空时才显示
     *
     * @param studyText 学习进度文本
     */
    private boolean isShowStudy(String studyText) {

        // The check uses mGroupId, which stays 0 if setGroupId was never called.
        if (!isGroupNumber(mGroupId) || TextUtils.isEmpty(studyText)) {
            return false;
        }
        return true;
    }

    /**
     * 身份判断，未取到身份时返回 255
     */
    private int getUserIdentity(long groupId) {
        final GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(groupId);
        UserInfo userInfo = null;
        if (groupSelfInfo != null) {
            userInfo = groupSelfInfo.getUser();
        }
        // The identity value is narrowed to int before it is compared.
        return userInfo != null ? (int) userInfo.getIdentity()
                : 255;
    }

    /**
     * 是不是群成员
     */
    private boolean isGroupNumber(long groupId) {
        int identity = getUserIdentity(groupId);
        // Identities 0 through 4 count as membership. The not-found value 255, and any other
        // value, do not.
        return (identity == 2
                || identity == 1
                || identity == 4
                || identity == 3
                || identity == 0);
    }

    private String getResString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public void setGroupId(long groupId) {
        this.mGroupId = groupId;
    }

    @Override
    public void onClick(View view) {
        // The text layout is the only view this listener is registered on.
        if (view.getId() == R.id.cc_group_content_program_text_layout) {
            // Taps inside FastClickLimitUtil's throttle window are ignored.
            if (FastClickLimitUtil.isFastClick()) {
                return;
            }
            if (mSeriesVideoItemVo.isVideo() && mSeriesVideoItemVo.getVideoInfo() != null) {
                //是否跳到新页面
                boolean isNewPage = mVideoId > 0 && mVideoId != mSeriesVideoItemVo.getVideoInfo().getVideoId();
                // A video navigates only when a current video id is known and differs from the
                // tapped one. Tapping the playing lesson, or tapping while mVideoId is 0, does
                // nothing and reports no event.
                if (!isNewPage) {
                    return;
                }
                //单个课程点击自定义事件
                biForSingleCourseClick(mSeriesVideoItemVo.getVideoInfo().getVideoId());
                final CCContentRouter contentRouter = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
                if (null != contentRouter) {
                    // A non-positive series id is sent as null rather than as "0".
                    String seriesId = mSeriesId > 0 ? String.valueOf(mSeriesId) : null;
                    contentRouter.gotoContentActivity(mContext, String.valueOf(mSeriesVideoItemVo.getVideoInfo().getVideoId()), seriesId);
                }
            } else if (mSeriesVideoItemVo.isArticle() && mSeriesVideoItemVo.getArticleInfo() != null) {
                //单个课程点击自定义事件
                biForSingleCourseClick(mSeriesVideoItemVo.getArticleInfo().getArticleId());
                final CCContentRouter contentRouter = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
                if (null != contentRouter) {
                    // Articles navigate on every tap that passes the throttle, whatever the
                    // current video id.
                    contentRouter.gotoArticleContent(mContext, mSeriesVideoItemVo.getArticleInfo().getArticleId());
                }
            }
        }
    }

    /**
     * 单课点击自定义事件
     */
    private void biForSingleCourseClick(long contentId) {
        // Reports the tapped content id under a fixed event name.
        BIReportHammer.create().buildEvent(mContext, "undefined_contentId_verify_ContentProgramFragment")
                .addExtData("contentId", contentId).commit();
    }
}
