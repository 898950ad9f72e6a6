/*
 * Renders the detail page for one programme as a two-column RecyclerView: a header with title
 * tags, counts, rating, a collapsible rich-text intro, teacher card, series item, assignment entry
 * and group link, then recommended content. Arguments from newInstance are read in onCreate, the
 * header is built in onViewCreated, and bindProgram then fills it and starts the network loads for
 * teacher card, rewards, rating and recommendations. Each async callback checks that the activity
 * is still usable before touching views. Follow state and series subscription also change through
 * two notify observables that are registered in onCreateView, unregistered in onDestroy, and
 * handled on the UI thread.
 */
package com.quavivik.ralnotor.content.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.LoginFlow;
import com.quavivik.ralnotor.business.content.vo.ContentBaseListVo;
import com.quavivik.ralnotor.business.content.vo.ContentBaseVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeSubscribeNtfVo;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.business.person.object.PersonCardVo;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.business.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.business.tgroup.reward.object.RewardUserListVo;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.widget.ContentProgramItemView;
import com.quavivik.ralnotor.content.ui.widget.RichTextView;
import com.quavivik.ralnotor.core.base.BaseFragment;
import com.quavivik.ralnotor.model.business.RatingVo;
import com.quavivik.ralnotor.model.business.RichTextVo;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.CenteredImageSpan2;
import com.quavivik.ralnotor.widget.CircleImageView;
import com.quavivik.ralnotor.widget.RecyclerItemClickListener;
import com.quavivik.ralnotor.widget.StarRatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import o.AccountManager;
import o.ServiceLocator;
import o.ProgramNavigator;
import o.PersonNavigator;
import o.GroupNavigator;
import o.GroupDetailNavigator;
import o.DiscoverNavigator;
import o.WebNavigator;
import o.ServiceFactory;
import o.ProgrammeSubscribeObservable;
import o.UserRelationObservable;
import o.ResultCallback;
import o.RouteBuilder;
import o.CallbackWrapper;
import o.Logger;
import o.FastClickUtil;
import o.ContentAdapter;
import o.ToastUtil;
import o.ConfirmCallback;
import o.DialogUtil;
import o.SubscribeClickListener;
import o.SubscribeHelper;
import o.ConfigManager;
import o.ImageLoaderHelper;
import o.DateFormatUtil;
import o.NumberFormatUtil;
import o.LocaleManager;
import o.DensityUtil;
import o.ActivityUtil;
import o.CollectionUtil;

/**
 * 直播详情
 */
public class ContentDetailFragment extends BaseFragment implements View.OnClickListener,Observer {
    /**
     * The three %s slots are filled in order with the group id, the video id and the exercise id,
     * and the result is appended to a configured base URL.
     */
    public static final String EXERCISE_URL_FORMAT = "m/go/exercise?groupId=%s&videoId=%s&exerciseId=%s&type=6";

    private static final String TAG = ContentDetailFragment.class.getSimpleName();
    /**
     * Starts as the argument value from onCreate and is replaced on each bindProgram call; the
     * header layout, follow target and assignment URL are all derived from it.
     */
    private ProgramInfoVo programInfo;
    private List<ContentBaseVo> recommendList;
    private GroupBaseInfo groupInfo;
    /**
     * Copied from programInfo in onCreate. Item clicks and recommendation filtering compare
     * against it with equals, so it has to be non-null by the time recommendations load or are
     * tapped.
     */
    private String videoId;

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;

    /**
     * header views - start
     */
    private TextView playCountText, livePeopleCountText;
    private ImageView expendIcon;
    private TextView titleText, expendPointText;
    private LinearLayout expendLayout, reviewExpendLayout,countDetailInfoLayout;
    private LinearLayout starBarLayout;
    private TextView playCountPointText;
    private TextView ratingCountText,ratingPointText;
    private TextView liveDateText, rewardCountText;
    private TextView groupNameText;
    private StarRatingBar ratingBar;

    /**
     * Each flag is only ever set to true. updateRatingVisibility and updateRewardView read them to
     * decide which count texts, separator points and rows stay visible.
     */
    private boolean hasPlayCount, hasRewardData, hasLiveCount;

    private ContentProgramItemView programItemView;

    private RelativeLayout introRichTextLayout;
    private RichTextView introRichText;
    private ImageView introMaskImage;
    /**
     * Holds 120 dp in pixels at first. The intro layout listener overwrites it with the measured
     * intro height when the intro fits, so collapsing never makes a short intro taller than its
     * content.
     */
    private int collapsedHeight;
    private boolean introExpanded;
    /**
     * True only when the first measured intro height exceeded collapsedHeight. It controls whether
     * the fade mask shows in the collapsed state.
     */
    private boolean isOverflowing;

    private CircleImageView teacherAvatarView;
    private LinearLayout followTeacherLayout, teacherInfoLayout;
    private ImageView followTeacherIcon;
    private TextView followTeacherText;
    private TextView followCountText, teacherNameText;
    /**
     * Local copy of the teacher's follower count, seeded from the card and moved by one on each
     * follow result, unfollow result or relation notification so the text updates without
     * reloading.
     */
    private int followedCount;

    private LinearLayout allWatchLayout,footToDiscoverLayout,assignmentLayout;
    private TextView assignmentContentText;

    private ProgrammeItem2Vo programmeItem;

    private SubscribeClickListener subscribeListener;

    /**
     * When true, both the recommendation row and the discover footer are hidden, and no
     * recommendations are requested.
     */
    private boolean isLiving;

    private ContentAdapter contentAdapter;
    private PersonCardVo teacherCard;

    /**
     * Relation codes compared against server values: NONE hides the follow button, FOLLOWING and
     * MUTUAL show the cancel-follow style, and every other value shows the follow style.
     */
    private final int RELATION_NONE = -1;
    private final int RELATION_STRANGER = 0;
    private final int RELATION_FOLLOWING = 1;
    private final int RELATION_BLOCKED = 2;
    private final int RELATION_MUTUAL = 3;
    /**
     * Decides in onClick whether a tap follows or asks to unfollow. It is updated by the teacher
     * card, the follow and unfollow results, and relation notifications.
     */
    private int relationState = RELATION_NONE;

    private DisplayImageOptions avatarOptions = null;

    /**
     * Recommendation algorithm id from the last successful recommendation load. It stays empty
     * until then and is passed along with each recommendation tap.
     */
    private String algoId = "";

    /**
     * Packs the three value objects as Serializable extras plus the living flag, so onCreate can
     * read them back after the fragment is recreated.
     */
    public static ContentDetailFragment newInstance(ProgramInfoVo programInfo,
                                                    GroupBaseInfo groupInfo,
                                                    ProgrammeItem2Vo item, boolean isLiving) {
        ContentDetailFragment fragment = new ContentDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("programInfoVo", programInfo);
        args.putSerializable("groupBaseInfo", groupInfo);
        args.putSerializable("programmeItem2Vo", item);
        args.putBoolean("isLiving", isLiving);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments written by newInstance. If any argument is missing its field stays null,
     * and later code checks programInfo and groupInfo for null before use.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            programInfo = (ProgramInfoVo) args.getSerializable("programInfoVo");
            groupInfo = (GroupBaseInfo)args.getSerializable("groupBaseInfo");
            programmeItem = (ProgrammeItem2Vo)args.getSerializable("programmeItem2Vo");

            // Defaults to false, so a bundle without the key takes the non-living path and may
            // load recommendations.
            isLiving = args.getBoolean("isLiving",false);
        }

        if (programInfo != null) {
            videoId = programInfo.getVideoId();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is created before the adapter gets it, and it is the same instance that later
        // recommendation results are appended to, so notifyDataSetChanged alone refreshes the
        // grid.
        recommendList = new ArrayList<>();

        collapsedHeight = DensityUtil.dip2px(getHostActivity(), 120.0F);
        avatarOptions = ImageLoaderHelper.getInstance().buildOptions(R.drawable.cc_core_default_icon);
        // Pairs with the deleteObserver calls in onDestroy. java.util.Observable.addObserver skips
        // an observer it already holds, so a second onCreateView does not register this fragment
        // twice.
        ServiceFactory.getInstance().getNotifyService().getProgrammeSubscribeObservable().addObserver(this);
        ServiceFactory.getInstance().getNotifyService().getUserRelationObservable().addObserver(this);
        return inflater.inflate(R.layout.cc_content_fragment_content_detail, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.live_content_recycler_v2);

        // Two columns, and the span lookup below lets the header at position 0 take the full
        // width.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        contentAdapter = new ContentAdapter(getActivity(), recommendList);
        // The header is built before the adapter is attached, so every header field is assigned
        // before bindProgram runs at the end of onViewCreated.
        contentAdapter.setHeaderView(createHeaderView());
        recyclerView.setAdapter(contentAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getHostActivity()) {
            @Override
            protected void onItemClick(View view, int position) {
                // Adapter position 0 is the header, and its own views handle their clicks.
                if (position == 0) {
                    return;
                }
                if (FastClickUtil.isFastClick()) {
                    return;
                }

                //为了避免harder占用位置 -1
                int realPosition = position - 1;

                // Converts the adapter position to a list index: tapping position 3 opens
                // recommendList index 2. The bounds check guards against taps that arrive while
                // the list is empty or shorter.
                if (CollectionUtil.isEmpty(recommendList) ||
                        realPosition >= recommendList.size()) {
                    return;
                }

                ContentBaseVo contentVo = recommendList.get(realPosition);

                // The tap is reported before navigating, with the list index, current video id and
                // algoId, so it is recorded even when no navigation follows.
                SubscribeHelper.onRecommendClick(getHostActivity(),realPosition,contentVo,getUserInfo().getUserId(),videoId,algoId);

                //跳转
                if (contentVo.getDiscoveryTypeId() == 1) {
                    String targetVideoId = contentVo.getContentId();
                    // Tapping a recommendation for the video already shown does nothing rather
                    // than opening the same content again.
                    if (!videoId.equals(targetVideoId)) {
                        ProgramNavigator navigator = ServiceLocator.getInstance().getService(ProgramNavigator.class);
                        if (navigator != null) {
                            navigator.openContent((Context) getHostActivity(), contentVo.getContentId(), contentVo.getLiveStatus());
                        }
                    }
                } else if (contentVo.getDiscoveryTypeId() == 2) {
                    // Discovery type 2 opens the item's link in the web page only when the link is
                    // non-empty. Any other type is reported above but opens nothing.
                    String webURI = contentVo.getLinkUrl();
                    if (!TextUtils.isEmpty(webURI)) {
                        WebNavigator.getInstance().open(getActivity(), "",
                                webURI);
                    }
                }
            }
        });

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 2 columns, position 0 returns span 2 and fills the row, and every
                // recommendation returns 1, so two sit side by side.
                return position == 0 ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        // The first bind uses the argument values. Hosts can call bindProgram again later with
        // fresh data.
        bindProgram(programInfo, groupInfo, programmeItem);
    }

    /**
     * Inflates the header and looks up every header view into fields. It relies on programmeItem
     * already being read in onCreate, because the series row is shown or hidden here.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(getContext())
                .inflate(R.layout.cc_content_item_content_detail_header, null);

        programItemView = (ContentProgramItemView) headerView
                .findViewById(R.id.live_content_detail_belong_program_item_view);

        // Without a programme item the series row is hidden. updateProgramItem can show it later.
        if (programmeItem != null) {
            programItemView.setVisibility(View.VISIBLE);
            programItemView.setSubscribeActionClickListener(new ContentProgramItemView.SubscribeActionListener() {
                @Override
                public void onSubscribeClick() {
                    // The subscribe action is passed on to the host listener, which is null until
                    // setSubscribeListener is called. In that case the tap is ignored.
                    if (subscribeListener != null) {
                        subscribeListener.onSubscribeClick();
                    }
                }

                @Override
                public void onSeriesClick() {
                    SubscribeHelper.onSeriesClick(getActivity(), programmeItem);
                    ProgramNavigator navigator = ServiceLocator.getInstance().getService(ProgramNavigator.class);
                    if (navigator != null) {
                        navigator.openSeries(getActivity(), programmeItem.getSeriesId());
                    }
                }
            });

            programItemView.bindData(programmeItem);
        } else {
            programItemView.setVisibility(View.GONE);
        }



        expendIcon = (ImageView) headerView.findViewById(R.id.live_content_info_expend_iv);
        titleText = (TextView) headerView.findViewById(R.id.live_content_title_tv);

        countDetailInfoLayout = (LinearLayout)headerView.findViewById(R.id.live_count_detail_info_layout);
        starBarLayout = (LinearLayout) headerView.findViewById(R.id.live_content_star_bar_llayout);
        ratingBar = (StarRatingBar) headerView.findViewById(R.id.live_content_rating_star_bar);
        ratingCountText = (TextView) headerView.findViewById(R.id.live_content_rating_count_tv);

        ratingPointText = (TextView)headerView.findViewById(R.id.live_content_rating_point);

        playCountText = (TextView) headerView.findViewById(R.id.live_content_play_count_tv);
        playCountPointText = (TextView)headerView.findViewById(R.id.live_content_play_count_point);
        livePeopleCountText = (TextView) headerView.findViewById(R.id.live_content_live_people_count_tv);

        expendLayout = (LinearLayout) headerView.findViewById(R.id.live_content_expend_llayout);
        reviewExpendLayout = (LinearLayout) headerView
                .findViewById(R.id.live_content_review_expend_llayout);

        rewardCountText = (TextView) headerView.findViewById(R.id.live_content_reward_count_tv);
        liveDateText = (TextView) headerView.findViewById(R.id.live_content_live_date_tv);
        groupNameText = (TextView) headerView.findViewById(R.id.live_content_group_name_tv);

        introRichTextLayout = (RelativeLayout) headerView
                .findViewById(R.id.live_content_intro_rich_text_rlayout);

        introRichText = (RichTextView) headerView.findViewById(R.id.live_content_intro_rich_text);

        introMaskImage = (ImageView) headerView.findViewById(R.id.live_content_intro_rich_mask);

        expendPointText = (TextView) headerView.findViewById(R.id.live_content_expend_point_tv);

        teacherInfoLayout = (LinearLayout) headerView
                .findViewById(R.id.live_content_teacher_info_llayout);

        // 老师信息
        teacherAvatarView = (CircleImageView) headerView.findViewById(R.id.live_content_teacher_header_iv);
        followTeacherLayout = (LinearLayout) headerView
                .findViewById(R.id.live_content_follow_teacher_llayout);

        followTeacherIcon = (ImageView) headerView
                 .findViewById(R.id.live_content_follow_teacher_iv);

        followTeacherText = (TextView) headerView.findViewById(R.id.live_content_follow_teacher_tv);
        teacherNameText = (TextView) headerView.findViewById(R.id.live_content_teacher_name_tv);
        followCountText = (TextView) headerView.findViewById(R.id.live_content_follow_count_tv);
        footToDiscoverLayout = (LinearLayout)headerView.findViewById(R.id.live_content_foot_to_discover);
        allWatchLayout = (LinearLayout) headerView.findViewById(R.id.live_content_all_watch_llayout);

        assignmentLayout = (LinearLayout)headerView.findViewById(R.id.assignment_rl);
        assignmentContentText = (TextView)headerView.findViewById(R.id.assignment_content);

        // The expand row starts hidden and is shown only while the intro is expanded by
        // setIntroExpanded.
        expendLayout.setVisibility(View.GONE);

        // The follow button's listener is not set here. bindTeacherCard attaches it only once a
        // teacher card has loaded.
        headerView.findViewById(R.id.live_content_title_view).setOnClickListener(this);
        footToDiscoverLayout.setOnClickListener(this);
        teacherInfoLayout.setOnClickListener(this);
        assignmentLayout.setOnClickListener(this);

        return headerView;
    }

    @Override
    public void onClick(View v) {
        // Tapping the title area flips the intro between collapsed and expanded.
        if (v.getId() == R.id.live_content_title_view) {
            setIntroExpanded(!introExpanded);
        }else if (v.getId() == R.id.live_content_follow_teacher_llayout) {

            // A login status of 2 starts the foreground login flow instead of following, and the
            // follow is not retried afterward.
            if (AccountManager.getInstance().getUserInfo().getLoginStatus() == 2) {
                AccountManager.getInstance().login(LoginFlow.FOREGROUND);
                return;
            }

            // Users already following, or in a mutual relation, get the unfollow confirmation.
            // Every other state, including NONE and BLOCKED, sends a follow request.
            if (relationState != RELATION_FOLLOWING && relationState != RELATION_MUTUAL) {
                followTeacher(programInfo.getCreateUserId());
            } else {
                showUnfollowDialog();
            }
        }else if (v.getId() == R.id.live_content_foot_to_discover){

            DiscoverNavigator discoverNavigator = ServiceLocator.getInstance().getService(DiscoverNavigator.class);

            if (discoverNavigator != null) {
                discoverNavigator.openDiscover(getActivity(), 1);
            }

        }else if (v.getId() == R.id.live_content_teacher_info_llayout) {
            if (teacherCard != null) {
                PersonNavigator navigator = ServiceLocator.getInstance().getService(PersonNavigator.class);
                if (navigator != null) {
                    navigator.openPersonCard((Context) getActivity(), (long) teacherCard.getUserId(), -1);
                }
            }
        }else if (v.getId() == R.id.assignment_rl) {

            // The assignment page needs both the group and the program plus a video id. If any is
            // missing the tap is silently ignored, while a user who is not logged in is sent to
            // login.
            if (isInternalLoggedIn()) {

                if(groupInfo == null || programInfo == null){
                    return;
                }

                if(TextUtils.isEmpty(videoId)){
                    return;
                }
                // For example, group 7, video "v1" and exercise 3 give the configured base
                // followed by "m/go/exercise?groupId=7&videoId=v1&exerciseId=3&type=6".
                String url = ConfigManager.getInstance().getConfig("ct_web_browser_url_v6") + String.format(EXERCISE_URL_FORMAT,groupInfo.getGroupId(),videoId,programInfo.getExerciseId());
                WebNavigator.getInstance().openPage(getActivity(), "",
                        url,false);

                ActivityUtil.overrideEnterAnimation(getActivity());

                // The click event is sent after the page is opened and carries the exercise id as
                // homeworkid.
                RouteBuilder.getInstance().event(getActivity(),"program_homework_click")
                        .put("homeworkid",programInfo.getExerciseId())
                        .send();
            } else {
                AccountManager.getInstance().login(LoginFlow.FOREGROUND);
            }
        }
    }

    /**
     * Fills the header from a program, its group and its series item, and starts the loads that
     * depend on them. It must run after createHeaderView, because it uses header view fields
     * without null checks.
     */
    public void bindProgram(ProgramInfoVo programInfo,
                            GroupBaseInfo groupInfo,
                            ProgrammeItem2Vo programmeItem2Vo) {
        // A null program leaves every field and view as it was, including the stored group and
        // series item.
        if (programInfo == null) {
            return;
        }

        this.programInfo = programInfo;
        this.groupInfo = groupInfo;
        programmeItem = programmeItem2Vo;

        boolean isForecast = false;

        // Live status 0 is the forecast layout, 11 the review layout and 10 the live layout. Any
        // other value skips straight to the shared steps below, leaving the count rows as
        // inflated.
        if (programInfo.getLiveStatus() == 0) {
            // 预告
            isForecast = isInForecastPeriod(programInfo.getForecastStartDate(),
                    programInfo.getForecastEndDate());

            reviewExpendLayout.setVisibility(View.GONE);
            starBarLayout.setVisibility(View.GONE);
            livePeopleCountText.setVisibility(View.VISIBLE);

            playCountPointText.setVisibility(View.VISIBLE);

            // Shows the reservation count only when there is no group or the group is free.
            // updateReserveCount hides the count and its separator otherwise.
            updateReserveCount(programInfo.getReserveCount());

            // In this layout the play count text is reused to show the forecast time window rather
            // than a play count.
            if (!TextUtils.isEmpty(programInfo.getForecastStartDate())) {
                playCountText.setText(
                        DateFormatUtil.formatForecastTime(LocaleManager.getInstance().getCurrentTime(), programInfo.getForecastStartDate(),
                                programInfo.getForecastEndDate()));
            }

        } else if (programInfo.getLiveStatus() == 11) {
            // 回顾
            reviewExpendLayout.setVisibility(View.VISIBLE);
            starBarLayout.setVisibility(View.VISIBLE);

            // Both checks must pass: review status 21 and a positive play count. Otherwise
            // playCountText keeps its inflated state and hasPlayCount stays false.
            if (programInfo.getReviewStatus() == 21
                    && programInfo.getPlayCount() > 0) {
                // 有播放次数
                playCountText.setVisibility(View.VISIBLE);
                playCountText.setText(String.format(
                        getResString(R.string.cc_content_program_play_count_format),
                        NumberFormatUtil.formatCount(getHostActivity(), programInfo.getPlayCount())));
                hasPlayCount = true;
            }

            // With no live viewers, the live count and the play count separator point are hidden
            // together.
            if (programInfo.getLiveNum() > 0) {
                livePeopleCountText.setVisibility(View.VISIBLE);
                livePeopleCountText.setText(String
                        .format(getResString(R.string.cc_content_review_live_count),
                                NumberFormatUtil.formatCount(getHostActivity(), programInfo.getLiveNum())));

                hasLiveCount = true;
            }else {
                playCountPointText.setVisibility(View.GONE);
                livePeopleCountText.setVisibility(View.GONE);
            }

            // The rating separator point is only useful beside another count, so it goes when
            // neither count is shown.
            if(!hasLiveCount && !hasPlayCount){
                ratingPointText.setVisibility(View.GONE);
            }

            // A live start date alone marks reward data as present. updateRewardView then keeps
            // the review row visible even when there are no rewards.
            if (!TextUtils.isEmpty(programInfo.getLiveStartDate())) {
                hasRewardData = true;
                liveDateText.setText(String.format(getResString(R.string.cc_content_live_start),
                        DateFormatUtil.formatLiveDate(programInfo.getLiveStartDate())));
            }

            // Rewards and rating load only in the review layout. Their results adjust the same
            // count rows that were set above.
            loadRewardList();

            loadEvaluate(videoId);

        } else if (programInfo.getLiveStatus() == 10) {
            // 直播
            reviewExpendLayout.setVisibility(View.GONE);
            starBarLayout.setVisibility(View.GONE);

            livePeopleCountText.setVisibility(View.GONE);
            playCountPointText.setVisibility(View.GONE);

            // In the live layout the play count text shows the start time, formatted against the
            // current time.
            if (!TextUtils.isEmpty(programInfo.getLiveStartDate())) {
                playCountText.setText(String.format(getResString(R.string.cc_content_live_start_time),
                        DateFormatUtil.formatLiveStartTime(LocaleManager.getInstance().getCurrentTime(), programInfo.getLiveStartDate())));
            }
        }



        // These steps run for every live status. The teacher card always loads, keyed by the
        // program creator's id.
        loadTeacherCard(programInfo.getCreateUserId());

        updateExerciseView(programInfo);

        // Charge comes from the group, and permission setting 4 is passed as the isFreeIntro flag.
        // A missing group counts as not charged.
        updateTitle(programInfo.getVideoName(), isForecast,
                groupInfo != null && groupInfo.isCharge(),
                programInfo.getPermissionSetting() == 4);

        RichTextVo introRichTextVo = programInfo.getIntro();
        // The intro row appears only when the rich text has at least one content entry. A null
        // intro, null list or empty list hides it.
        if (introRichTextVo != null
                && introRichTextVo.getContentList() != null
                && introRichTextVo.getContentList().size() > 0) {
            introRichTextLayout.setVisibility(View.VISIBLE);
            // The layout listener is attached before the content is set, so the first layout pass
            // after setting content is the one measured.
            introRichText.setOnRichTextLayoutListener(layoutListener);

            introRichText.setRichTextList(introRichTextVo.getContentList());
        } else {
            introRichTextLayout.setVisibility(View.GONE);
        }

        if(isLiving){
            allWatchLayout.setVisibility(View.GONE);
            footToDiscoverLayout.setVisibility(View.GONE);
        }else {

            // Recommendations load only for a public program in a known free group. A charged
            // group or missing group shows the discover footer instead.
            if (programInfo.isPublic() && (groupInfo != null && !groupInfo.isCharge())) {
                footToDiscoverLayout.setVisibility(View.GONE);
                allWatchLayout.setVisibility(View.VISIBLE);
                loadRecommendList();
            } else {
                allWatchLayout.setVisibility(View.GONE);
                footToDiscoverLayout.setVisibility(View.VISIBLE);
            }
        }

        if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getGroupName())) {
            // The group id is passed to the format as a string alongside the name.
            String groupName = String.format(getResString(R.string.cc_content_group_name), 
                    groupInfo.getGroupName(), String.valueOf(groupInfo.getGroupId()));
            
            // Characters from index 4 to the end become one clickable span. For a 12-character
            // string, indices 4 to 11 open the group. Strings of 4 or fewer characters are shown
            // as plain text.
            if (groupName.length() > 4) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(groupName);
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        openGroup();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Only the text color is set. The default underline from the base span is
                        // not applied because the parent drawing is not called.
                        ds.setColor(Color.parseColor("#A7B1BD"));
                    }
                }, 4, groupName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A transparent highlight stops the tapped span from flashing the default
                // selection color.
                groupNameText.setHighlightColor(getResources().getColor(android.R.color.transparent));
                groupNameText.setText(ssb);
                // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                groupNameText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                groupNameText.setText(groupName);
            }
        } else {
            // Missing group data or an empty group name hides the group row completely.
            groupNameText.setVisibility(View.GONE);
        }


    }

    /**
     * Opens group navigation from the group name link. A null group shows a single-button notice
     * whose callbacks do nothing, and the dialog is skipped if the activity is finishing.
     */
    private void openGroup() {
        if(groupInfo == null){
            if(getActivity().isFinishing()){
                return;
            }

            DialogUtil.showSingleButtonDialog(getActivity(),getResources().getString(R.string.cc_content_group_not_exist),getResources().getString(R.string.cc_content_illegal_notification_done),new ConfirmCallback() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
        }else {
            // Group
            if (programInfo != null && programInfo.amIGroupMember()) {
                // Members go to the group detail screen with the id and name, and non-members go
                // to the group card with the id only. Each navigator is looked up at tap time and
                // may be absent.
                GroupDetailNavigator navigator = ServiceLocator.getInstance().getService(GroupDetailNavigator.class);
                if (navigator != null) {
                    navigator.openGroup(getActivity(),
                            groupInfo.getGroupId(), groupInfo.getGroupName());
                }
            } else {
                GroupNavigator groupNavigator = ServiceLocator.getInstance().getService(GroupNavigator.class);
                if (groupNavigator != null) {
                    groupNavigator.openGroupCard(getActivity(),
                            groupInfo.getGroupId());
                }
            }
        }

    }


    /**
     * Handles only the forecast reservation text. It is called from bindProgram and
     * onReserveChanged, and groupInfo must already be set for the charge check to apply.
     */
    private void updateReserveCount(int reserveCount) {

        if (groupInfo == null || !groupInfo.isCharge()) {
            livePeopleCountText.setVisibility(View.VISIBLE);
            playCountPointText.setVisibility(View.VISIBLE);


            // A count of 0 or less shows the fixed no-reservation string instead of a formatted
            // number.
            if (reserveCount > 0) {
               livePeopleCountText.setText(String.format(
                       getResString(R.string.cc_content_recommend_reverse_count),
                       NumberFormatUtil.formatCount(getHostActivity(), reserveCount)));
            }else {
                livePeopleCountText.setText(R.string.cc_content_no_reverse);
            }
        } else {
            livePeopleCountText.setVisibility(View.GONE);
            playCountPointText.setVisibility(View.GONE);
        }

    }

    /**
     * Requests rating info for the content. An empty id skips the request entirely, leaving the
     * rating rows as bindProgram set them.
     */
    private void loadEvaluate(String contentId){
        if(TextUtils.isEmpty(contentId)){
            return;
        }

        Logger.d("EvaluateTAG", "Header-getEvaluateData-contentId = "+contentId);

        String userId = "";
        // Only a login status of 1 sends the user token. Otherwise an empty string is sent.
        if (getUserInfo().getLoginStatus() == 1) {
            userId = getUserInfo().getUserToken();
        }

        ServiceFactory.getInstance().getEvaluateService().getRatingInfo(userId, false, contentId,
                CallbackWrapper.wrap(new ResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleRatingResult((RatingVo)obj);
                    }

                    public void handleRatingResult(RatingVo result){
                        if (isActivityInvalid()) {
                            return;
                        }
                        // A null result or null data is treated like a failed load and goes
                        // through updateRatingVisibility.
                        if(result != null && result.getData() != null) {
                            int ratingCount = result.getData().getRatingCount();
                            // Fewer than 5 ratings hide the star bar rather than showing an
                            // average, so 4 ratings show nothing while 5 show stars and the
                            // rounded average.
                            if(ratingCount < 5){
                               updateRatingVisibility();
                            }else{
                                starBarLayout.setVisibility(View.VISIBLE);
                                ratingBar.setStarRate(result.getData().getStarAvg());
                                // The star bar receives the raw average, while the text gets it
                                // rounded to one decimal.
                                ratingCountText.setText(getHostActivity().getString(R.string.cc_content_evaluate_count,"" + roundStarAverage(result)));
                            }
                        }else{
                            updateRatingVisibility();
                        }
                    }

                    @Override
                    public void onFailure(Integer result, final String resultMsg) {
                        Logger.e(TAG,"result = " + resultMsg + "; resultMsg = " + resultMsg);

                        // Failure also hides the rating rows, but only while the activity is still
                        // usable.
                        if (isActivityInvalid()) {
                            return;
                        }
                        updateRatingVisibility();
                    }
                }));

    }

    /**
     * 四舍五入
     */
    private double roundStarAverage(RatingVo result){
        // Rounds half-up to one decimal: an average of 4.25 becomes 4.3 and 4.24 becomes 4.2. If
        // BigDecimal throws, the unrounded value is returned.
        double starAverage = result.getData().getStarAvg();

        try{
            BigDecimal bd = new BigDecimal(starAverage);
            bd = bd.setScale(1,BigDecimal.ROUND_HALF_UP);
            starAverage =  bd.doubleValue();
        }catch (Exception e){
            // Non-finite doubles such as NaN make the BigDecimal constructor throw, and they end
            // up here.
            Logger.e(TAG, e.getMessage());
        }

        return starAverage;
    }

    /**
     * Used when there is no usable rating. With neither a play count nor a live count, the whole
     * count detail row is hidden. Otherwise the star bar is hidden, and when only one of the two
     * counts exists its separator point also goes.
     */
    private void updateRatingVisibility(){
        if (!hasLiveCount && !hasPlayCount) {
            countDetailInfoLayout.setVisibility(View.GONE);
        }else{
            if(hasPlayCount && hasLiveCount){
                starBarLayout.setVisibility(View.GONE);
            }else {
                starBarLayout.setVisibility(View.GONE);
                playCountPointText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a bottom list for the unfollow confirmation. Only choosing the first item sends the
     * unfollow request, and any other item does nothing here.
     */
    private void showUnfollowDialog() {

        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(getActivity())
                .setTitle(getHostActivity().getString(R.string.cc_content_person_card_unfollow_tip))
                .setItems(getHostActivity().getResources().getStringArray(R.array.cc_content_person_card_unfollow_confirm))
                .setLineHeight(5).setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    unfollowTeacher(programInfo.getCreateUserId());
                }
            }
        });

        BottomItemDialog dialog = builder.build();

        dialog.show();
    }

    /**
     * Sends a follow request for the given user. On a valid result the new relation state, button
     * style and incremented follower count are applied, and the button is re-enabled on every path
     * that reaches the views.
     */
    private void followTeacher(int userId) {
        // 响应延迟时避免多次点击
        followTeacherText.setEnabled(false);

        String loginId = "";
        // As in the other requests, the token is sent only for login status 1.
        if (AccountManager.getInstance().getUserInfo().getLoginStatus() == 1) {
            loginId = AccountManager.getInstance().getUserInfo().getUserToken();
        }

        ServiceFactory.getInstance().getPersonService().follow(loginId, userId,
                CallbackWrapper.wrap(new ResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleFollowResult((PersonFollowResVo) obj);
                    }

                    public void handleFollowResult(@Nullable PersonFollowResVo result) {
                        if (isActivityInvalid()) {
                            return;
                        }
                        // A null result counts as failure: relation state and count stay unchanged
                        // and a fixed failure toast is shown.
                        if (result != null) {
                            relationState = result.getRelationState();
                            updateFollowButton(result.getRelationState());
                            // The count goes up before formatting, so 99 followers displays as
                            // 100.
                            followCountText.setText(String.format(getResString(R.string.cc_content_follow_number),
                                    NumberFormatUtil.formatCount(getHostActivity(), ++followedCount)));
                        } else {
                            ToastUtil.makeText(getHostActivity(),
                                    getResString(R.string.cc_content_person_card_follow_fail), Toast.LENGTH_SHORT).show();
                        }
                        followTeacherText.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Integer result, final String resultMsg) {
                        if (isActivityInvalid()) {
                            return;
                        }
                        // The server message is shown when present, with the fixed failure text as
                        // fallback.
                        if (!TextUtils.isEmpty(resultMsg)) {
                            ToastUtil.makeText(getHostActivity(), resultMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.makeText(getHostActivity(),
                                    getResString(R.string.cc_content_person_card_follow_fail), Toast.LENGTH_SHORT).show();
                        }
                        followTeacherText.setEnabled(true);
                    }
                }));
    }

    /**
     * Mirrors followTeacher for unfollowing. The server replies with an Integer, where a value of
     * 0 or more is the new relation state.
     */
    private void unfollowTeacher(int userId) {
        // 响应延迟时避免多次点击
        followTeacherText.setEnabled(false);

        String loginId = "";
        if (AccountManager.getInstance().getUserInfo().getLoginStatus() == 1) {
            loginId = AccountManager.getInstance().getUserInfo().getUserToken();
        }

        ServiceFactory.getInstance().getPersonService().unfollow(loginId, userId,
                CallbackWrapper.wrap(new ResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleUnfollowResult((Integer) obj);
                    }

                    public void handleUnfollowResult(Integer result) {
                        if (isActivityInvalid()) {
                            return;
                        }
                        // A negative reply is treated as failure and leaves the state and count
                        // unchanged.
                        if (result >= 0) {
                            relationState = result;
                            updateFollowButton(result);
                            // The count goes down before formatting, so 100 becomes 99.
                            followCountText.setText(String.format(getResString(R.string.cc_content_follow_number),
                                    NumberFormatUtil.formatCount(getHostActivity(), --followedCount)));
                        } else {
                            ToastUtil.makeText(getHostActivity(),
                                    getResString(R.string.cc_content_person_card_unfollow_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                        followTeacherText.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Integer result, final String resultMsg) {
                        if (isActivityInvalid()) {
                            return;
                        }
                        followTeacherText.setEnabled(true);
                        ToastUtil.makeText(getHostActivity(),
                                getResString(R.string.cc_content_person_card_unfollow_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Maps a relation code to the follow button's look. NONE hides the button entirely.
     */
    private void updateFollowButton(int state) {
        if (state == RELATION_NONE) {
            followTeacherLayout.setVisibility(View.GONE);
        } else {
            followTeacherLayout.setVisibility(View.VISIBLE);
            if (state == RELATION_FOLLOWING) {
                followTeacherLayout.setBackgroundResource(R.drawable.cc_content_btn_bg_program_un_follow);
                followTeacherText.setText(getHostActivity().getString(R.string.cc_content_person_card_btn_cancel_follow));
                followTeacherText.setTextColor(getResources().getColor(R.color.cc_content_un_follow_color));
                followTeacherIcon.setVisibility(View.GONE);
            }else if(state == RELATION_MUTUAL){
                // Mutual is styled the same as following, so both offer cancel-follow.
                followTeacherLayout.setBackgroundResource(R.drawable.cc_content_btn_bg_program_un_follow);
                followTeacherText.setText(getHostActivity().getString(R.string.cc_content_person_card_btn_cancel_follow));
                followTeacherText.setTextColor(getResources().getColor(R.color.cc_content_un_follow_color));
                followTeacherIcon.setVisibility(View.GONE);
            }else {
                // Stranger, blocked and any unknown code all show the follow style with its icon.
                followTeacherLayout.setBackgroundResource(R.drawable.cc_content_btn_bg_program_follow);
                followTeacherText.setText(getResString(R.string.cc_content_person_card_btn_follow));
                followTeacherText.setTextColor(getResources().getColor(R.color.cc_content_follow_color));
                followTeacherIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the teacher's card for the given user id. Success binds the card and failure binds
     * null, which hides the teacher row.
     */
    private void loadTeacherCard(int userId) {
        ServiceFactory.getInstance().getPersonService().getPersonCard(getLoginUserId(), userId,
                CallbackWrapper.wrap(new ResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleTeacherCard((PersonCardVo) obj);
                    }

                    public void handleTeacherCard(PersonCardVo result) {
                        if (isActivityInvalid()) {
                            return;
                        }
                        bindTeacherCard(result);
                    }

                    @Override
                    public void onFailure(Integer result, final String resultMsg) {
                        if (isActivityInvalid()) {
                            return;
                        }
                        bindTeacherCard(null);
                    }
                }));
    }

    /**
     * The assignment row shows only for an exercise id greater than 0, with the exercise name as
     * its text.
     */
    private void updateExerciseView(ProgramInfoVo vo){
        if(vo != null && vo.getExerciseId() > 0){
            assignmentLayout.setVisibility(View.VISIBLE);
            assignmentContentText.setText(vo.getExerciseName());
        }else {
            assignmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the card and copies its follower count and relation into the local fields used by
     * follow clicks and notifications.
     */
    private void bindTeacherCard(PersonCardVo card) {
        if (card != null) {
            teacherCard = card;
            followedCount = card.getFollowedMeCount();
            relationState = card.getRelationStatus();
            ImageLoaderHelper.getInstance().displayImage(card.getAvatar(), teacherAvatarView, avatarOptions);


            teacherInfoLayout.setVisibility(View.VISIBLE);
            followCountText.setText(String.format(getResString(R.string.cc_content_follow_number),
                    NumberFormatUtil.formatCount(getHostActivity(), card.getFollowedMeCount())));
            // Falls back to the user name when the nickname is empty.
            teacherNameText.setText(
                    TextUtils.isEmpty(card.getNickName()) ? card.getUserName() : card.getNickName());

            updateFollowButton(card.getRelationStatus());
            // The follow listener is attached only with a loaded card and cleared when there is
            // none, so a follow tap cannot fire without teacher data.
            followTeacherLayout.setOnClickListener(this);
        } else {
            teacherInfoLayout.setVisibility(View.GONE);
            followTeacherLayout.setOnClickListener(null);
        }
    }

    /**
     * Fetches the reward list for the current program's video id. Failures are only logged and
     * leave the reward row as it is.
     */
    private void loadRewardList() {

        if(programInfo == null){
            return;
        }

        String loginId = "";
        if (AccountManager.getInstance().getUserInfo().getLoginStatus() == 1) {
            loginId = AccountManager.getInstance().getUserInfo().getUserToken();
        }

       ServiceFactory.getInstance().getRewardService().getRewardUserList(loginId, programInfo.getVideoId(), CallbackWrapper.wrap(new ResultCallback<RewardUserListVo>() {
            @Override
            public void onSuccess(RewardUserListVo obj) {
                if (isActivityInvalid()) {
                    return;
                }
                updateRewardView(obj);
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                Logger.d(TAG,"getRewardUserListVo fail..... result :" + result + "; resultMsg :" + resultMsg);

            }
        }));
    }

    /**
     * A positive reward count sets hasRewardData, so the separator point next to it is always
     * shown in that branch.
     */
    private void updateRewardView(RewardUserListVo vo){
        if (vo != null && vo.getRewardCount() > 0) {
            hasRewardData = true;
            rewardCountText.setVisibility(View.VISIBLE);
            String rewardCount = getHostActivity().getString(R.string.cc_content_reward_count_format, NumberFormatUtil.formatCount(getHostActivity(), vo.getRewardCount()));
            rewardCountText.setText(rewardCount);
            expendPointText.setVisibility(hasRewardData ? View.VISIBLE : View.GONE);
        } else {
            rewardCountText.setVisibility(View.GONE);
            expendPointText.setVisibility(View.GONE);
            // With no rewards, the review row stays visible only if a live start date already set
            // hasRewardData in bindProgram.
            reviewExpendLayout.setVisibility(hasRewardData ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否预告期
     */
    private boolean isInForecastPeriod(String startTime, String endTime) {
        // Empty start or end time means not in the forecast period. Beyond that, the start time is
        // only checked for emptiness: the result depends on whether now is before the end time.
        if (TextUtils.isEmpty(startTime)
                || TextUtils.isEmpty(endTime)) {
            return false;
        }
        boolean isForecast = DateFormatUtil.isBeforeEndTime(LocaleManager.getInstance().getCurrentTime(), endTime);
        return isForecast;
    }

    /**
     * Measures the intro once after its content is set and decides whether it needs collapsing.
     */
    private RichTextView.OnRichTextLayoutListener layoutListener = new RichTextView.OnRichTextLayoutListener() {
        @Override
        public void onViewLayout(int left, int top, int right, int bottom) {

            int height = bottom - top;

            // For example, with collapsedHeight 240 px, an intro measuring 300 px is marked
            // overflowing and collapsed to 240 px with the mask shown.
            if (height > collapsedHeight) {
                isOverflowing = true;

                // Collapsing is posted rather than done here because it changes layout params and
                // requests a new layout while the current layout pass is still running.
                introRichTextLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        setIntroExpanded(false);
                    }
                });

                Logger.d(TAG, "onViewLayout : expanded false>> ");
            } else {
                isOverflowing = false;
                // An intro that fits, say 180 px, keeps that height as collapsedHeight. It is
                // disabled and unmasked, since there is nothing further to reveal.
                collapsedHeight = height;
                introRichText.setEnabled(false);
                introMaskImage.setVisibility(View.GONE);
                Logger.d(TAG, "onViewLayout : expanded true>> ");
            }

            // The listener removes itself, so later layouts caused by expanding or collapsing do
            // not re-run this check.
            introRichText.setOnRichTextLayoutListener(null);
        }
    };

    /**
     * Applies the expanded or collapsed state to the intro height, the expand row, the arrow icon
     * and the mask.
     */
    private void setIntroExpanded(boolean expanded) {
        Logger.d(TAG, "onViewLayout : expanded >> " + expanded);
        introExpanded = expanded;
        // Expanded uses WRAP_CONTENT and collapsed uses the fixed collapsedHeight. Changing the
        // params needs the requestLayout call below to take effect.
        introRichTextLayout.getLayoutParams().height = expanded ? ViewGroup.LayoutParams.WRAP_CONTENT
                : collapsedHeight;
        expendLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        introRichText.setEnabled(expanded);
        expendIcon.setImageResource(expanded ? R.drawable.cc_content_intro_expend_up
                : R.drawable.cc_content_intro_expend_down);
        introRichTextLayout.requestLayout();

        // The mask shows only for collapsed, overflowing text.
        introMaskImage.setVisibility(isOverflowing && !expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Prefixes the title with tag images. Forecast takes priority, and the charge tag is added to
     * it. Without forecast, charge is shown either with the free-intro tag or alone.
     */
    private void updateTitle(String title, boolean isForecast, boolean isCharge, boolean isFreeIntro) {
        if (isForecast && isCharge) {
            // The letters are placeholder characters that the image spans cover. For "c f Intro",
            // index 0 draws the forecast tag and index 2 the charge tag, and the spaces at 1 and 3
            // separate the tags from each other and from the title.
            SpannableString spannableString = new SpannableString("c f " + title);
            CenteredImageSpan2 forecastDrawable = new CenteredImageSpan2(getHostActivity(), R.drawable.cc_content_icon_forecast_tag);
            CenteredImageSpan2 chargeDrawable = new CenteredImageSpan2(getHostActivity(), R.drawable.cc_content_icon_charge_tag);


            spannableString.setSpan(forecastDrawable, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(chargeDrawable, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            titleText.setText(spannableString);
        } else if (isForecast) {
            SpannableString spannableString = new SpannableString("f " + title);
            CenteredImageSpan2 forecastDrawable = new CenteredImageSpan2(getHostActivity(),R.drawable.cc_content_icon_forecast_tag);
            spannableString.setSpan(forecastDrawable, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            titleText.setText(spannableString);
        } else {
            // The free-intro tag appears only when the group is also charged. A free-intro flag on
            // a free group shows the plain title.
            if (isFreeIntro && isCharge) {
                SpannableString spannableString = new SpannableString("c f " + title);

                CenteredImageSpan2 chargeDrawable =  new CenteredImageSpan2(getHostActivity(), R.drawable.cc_content_icon_charge_tag);
                CenteredImageSpan2 freeIntroDrawable =  new CenteredImageSpan2(getHostActivity(),R.drawable.cc_content_icon_freeintro_tag);

                spannableString.setSpan(chargeDrawable, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(freeIntroDrawable, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                titleText.setText(spannableString);
            } else if (isCharge) {
                SpannableString spannableString = new SpannableString("c " + title);
                CenteredImageSpan2 chargeDrawable = new CenteredImageSpan2(getHostActivity(),R.drawable.cc_content_icon_charge_tag);
                spannableString.setSpan(chargeDrawable, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                titleText.setText(spannableString);
            } else {
                titleText.setText(title);
            }

        }

    }

    /**
     * Requests recommendations with fixed arguments 0L, 0 and 22. The current video is removed
     * from the results, and at most 20 are appended to the grid.
     */
    private void loadRecommendList() {
        Logger.i(TAG, "getRecommendContentList..........");

        ServiceFactory.getInstance().getContentService().getRecommendContentList(getLoginUserId(), AccountManager.getInstance().getUserInfo().getUserId(), videoId,
                programInfo.getVideoCategory(), 0L, 0, 22,
                CallbackWrapper.wrap(new ResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleRecommendList((ContentBaseListVo) obj);
                    }

                    public void handleRecommendList(ContentBaseListVo result) {

                        if (isActivityInvalid()) {
                            return;
                        }

                        Logger.i(TAG, "onItemClick  getContentBaseVoList======= success");

                        if (result != null && result.getContentBaseVoList() != null) {
                            Logger.i(TAG, "onItemClick  getContentBaseVoList======= result.size() :: " + result.getContentBaseVoList().size());

                            // The algorithm id is saved before filtering, so later recommendation
                            // taps report it.
                            algoId = result.getAlgoId();

                            // For example, 22 results including the current video leave 21 after
                            // filtering, and only the first 20 are added.
                            List<ContentBaseVo> tempList = filterCurrentContent(result.getContentBaseVoList());

                            // 最多显示20个节目
                            List<ContentBaseVo> detailList = (CollectionUtil.isEmpty(tempList)
                                    || tempList.size() <= 20) ? tempList : tempList.subList(0, 20);

                            // Results are appended, not replacing the list, so each further
                            // successful load adds items after the existing ones.
                            recommendList.addAll(detailList);

                            contentAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFailure(Integer result, final String resultMsg) {
                        Logger.d(TAG,
                                "onItemClick  getRecommendContentList -> onFailure code : " + result + " | msg : " + resultMsg);
                    }
                }));
    }

    /**
     * Returns a new list without any item whose content id equals videoId. The input list is left
     * unchanged.
     */
    private List<ContentBaseVo> filterCurrentContent(List<ContentBaseVo> contentList) {
        List<ContentBaseVo> tempList = new ArrayList<>();
        for (ContentBaseVo vo : contentList) {
            if (!videoId.equals(vo.getContentId())) {
                tempList.add(vo);
            } else {
                Logger.i(TAG, "推荐节目列表中有当前节目.... 做去重处理");
            }
        }
        return tempList;
    }


    /**
     * Returns the user token only when AccountManager reports login status 1, and an empty string
     * otherwise.
     */
    private String getLoginUserId(){
        return AccountManager.getInstance().checkLoginStatus(1)?
                AccountManager.getInstance().getUserInfo().getUserToken():"";
    }

    /**
     * Resolves strings through the host activity, so it must be called while the fragment is
     * attached.
     */
    private String getResString(int resId) {
        return getHostActivity().getString(resId);
    }


    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onCreateView, so the observables stop
        // holding this fragment.
        super.onDestroy();

        ServiceFactory.getInstance().getNotifyService().getProgrammeSubscribeObservable().deleteObserver(this);
        ServiceFactory.getInstance().getNotifyService().getUserRelationObservable().deleteObserver(this);
    }

    /**
     * Observer callback that can arrive on any thread. It hops to the UI thread and applies either
     * a series subscription change or a follow-relation change for the teacher.
     */
    @Override
    public void update(final Observable observable, final Object arg) {
        // A detached fragment has no activity to post to, so the notification is dropped.
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Subscription changes apply only when the notification's programme id matches
                // this page's series id.
                if (observable instanceof ProgrammeSubscribeObservable && arg instanceof ProgrammeSubscribeNtfVo) {
                    if (programmeItem != null
                            && programmeItem.getSeriesId()
                            == ((ProgrammeSubscribeNtfVo) arg).getProgrammeId()) {

                        boolean isSubscribed = ((ProgrammeSubscribeNtfVo) arg).isSubscribe();
                        // The count moves only when the subscribed state actually changes. With 10
                        // subscribers and a new subscribe, it becomes 11, and a repeated subscribe
                        // notification leaves it at 11.
                        if (isSubscribed != programmeItem.isHasSubscribe()) {
                            int subscribeCount = programmeItem.getSubscribeCount();
                            if (isSubscribed) {
                                subscribeCount++;
                            } else {
                                subscribeCount--;
                            }
                            programmeItem.setSubscribeCount(subscribeCount);
                        }
                        programmeItem.setHasSubscribe(isSubscribed);

                        programItemView.setSubscribeCount(programmeItem.getSubscribeCount());
                        programItemView.setSubscribeState(programmeItem.isHasSubscribe());
                    }
                } else if (observable instanceof UserRelationObservable && teacherCard != null) {
                    // Relation notifications are ignored until the teacher card has loaded, since
                    // the comparison needs the teacher's user id.
                    UserFollowRelationNotify notify = (UserFollowRelationNotify) arg;
                    int userId = notify.getUserId();
                    int relationState = notify.getRelationState();
                    if (userId == teacherCard.getUserId()) {
                        // The outer field is named explicitly because the local variable
                        // relationState shadows it.
                        ContentDetailFragment.this.relationState = relationState;
                        updateFollowButton(relationState);
                        // Following or mutual adds one to the displayed count, and any other state
                        // subtracts one.
                        if (relationState == RELATION_FOLLOWING || relationState == RELATION_MUTUAL) {
                            followCountText.setText(String.format(getResString(R.string.cc_content_follow_number),
                                    NumberFormatUtil.formatCount(getHostActivity(), ++followedCount)));
                        } else {
                            followCountText.setText(String.format(getResString(R.string.cc_content_follow_number),
                                    NumberFormatUtil.formatCount(getHostActivity(), --followedCount)));
                        }
                    }
                }
            }
        });
    }

    /**
     * Treats a detached or finishing activity as invalid. Async callbacks return early in that
     * case and do not touch views or resources.
     */
    private boolean isActivityInvalid() {
        return getActivity() == null || getActivity().isFinishing();
    }
	/** 更新播放次数 */
	public void updatePlayCount(int playCount) {
		// Keeps the stored program in step with the new count, so later reads of programInfo see
		// it.
		if (programInfo != null) {
			programInfo.setPlayCount(playCount);
		}
		// The text view is null before the header is built, so an early call only updates the
		// model.
		if (playCountText != null) {
			playCountText.setText(String.format(getResString(R.string.cc_content_program_play_count_format),
                    NumberFormatUtil.formatCount(getHostActivity(), playCount)));
		}
	}

    /**
     * Stored for the series row's subscribe action. Replacing it affects the next tap.
     */
    public void setSubscribeListener(SubscribeClickListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }

    /**
     * Replaces the series item and rebinds the row. A null item hides the row but keeps the
     * previous programmeItem, which update() still compares against. It needs the header to exist
     * already.
     */
    public void updateProgramItem(ProgrammeItem2Vo item2Vo) {
        Logger.i(TAG, TAG + "  --> updateProgramItemView :: " + item2Vo);
        if (item2Vo != null) {
            programmeItem = item2Vo;
            programItemView.setVisibility(View.VISIBLE);
            programItemView.bindData(item2Vo);
        } else {
            programItemView.setVisibility(View.GONE);
        }
    }

    /**
     * Reservation changes are applied only while the stored program is in the forecast state, live
     * status 0.
     */
    public void onReserveChanged(int reserveCount) {
        if (programInfo != null && programInfo.getLiveStatus() == 0) {
            updateReserveCount(reserveCount);
        }
    }
}
