/*
 * Shows the description panel of a program page: a title with tag icons, a time range, a
 * reservation button with a count, a collapsible rich-text intro, a creator card with a follow
 * button and a horizontal strip of the creator's other contents, and a group card that opens a
 * program-list popup. The host calls updateView with a ProgramInfoVo and a GroupVo after the view
 * exists. updateView stores both in fields, resets every widget, fills the widgets from the
 * program's live status, and starts a creator-card request, whose success then starts the creator
 * content request. Follow, unfollow and reserve actions first restyle the buttons, then send a
 * request and redraw from the reply on the main thread. Follow changes are broadcast through the
 * shared UserFollowRelationObserver, which this fragment also listens to between onCreateView and
 * onDestroyView. Reserve changes are reported to the host activity when it implements
 * OnReverseActionListener.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.android.common.utils.ToastUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.content.vo.ContentBaseListVo;
import com.quavivik.ralnotor.module.content.vo.ContentBaseVo;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.person.homepage.HomepageUtils;
import com.quavivik.ralnotor.module.person.object.PersonCardVo;
import com.quavivik.ralnotor.module.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.module.tgroup.adapter.PersonContentsAdapter;
import com.quavivik.ralnotor.module.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.module.tgroup.observer.UserFollowRelationObserver;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramInfoVo;
import com.quavivik.ralnotor.module.tgroup.ui.widget.RichTextView;
import com.quavivik.ralnotor.module.tgroup.util.GroupOpenUtil;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.ralnotor.vo.RichTextVo;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.CenteredImageSpan;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.quavivik.ralnotor.widget.ProgramListPopWindow;
import com.quavivik.ralnotor.widget.RecycleDivider;
import com.quavivik.ralnotor.widget.RecyclerItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import toast.ToastHelper;

/**
 * 节目详情 内容简介片段
 *
 */
public class ContentInfoFragment extends BaseFragment implements View.OnClickListener,Observer{

    /**
     * Server result codes checked in the doReserve and cancelReserve failure callbacks, each
     * choosing its own toast; any other code falls through to the generic failure toast.
     */
    private static final int ERROR_CODE_PROGRAM_DELETE = -45003; // 节目已经被删除
    private static final int ERROR_CODE_PROGRAM_START  = -45011; // 节目已经直播中
    private static final int ERROR_CODE_PROGRAM_FINISH = -45012; // 节目已经结束

    private final String TAG = "ContentInfoFragment";

    private TextView mContentName;
    private TextView mContentTimeRange;//时间段
    private View mDataContainer;//数据统计视图
    private TextView mPlayDataTv;//播放数
    private TextView mPeopleCountTv;//参与人数

    private View mContentInfoChargeTip;
    private TextView mChargeGroupTip;

    private View mBtnOrderContainer;//预约容器
    private View mBtnOrder;
    private TextView mBtnOderText;

    private View mContentIntroPart;//简介布局
    private View mContentIntroContainer;//可收缩部分
    private RichTextView mRichTextView;//简介
    private View mBtnContentIntroMore;//更多

    private ImageView mCreatorAvatar;
    private TextView mCreatorName;
    private TextView mCreatorFollowerCount;
    private View mBtnFollow;
    private View mBtnFollowIcon;
    private TextView mBtnFollowText;
    private RecyclerView mCreatorContentList;


    private PersonContentsAdapter mPersonContentsAdapter;

    private View mGroupInfoPart;
    private ImageView mGroupAvatar;
    private View mMoneyTag;
    private TextView mGroupName;
    private TextView mGroupNumber;
    private View mBtnProgramList;

    private View mRootView;
    /**
     * Intro height in pixels while collapsed, recomputed from 120 dp in every onCreateView; the
     * intro container is fixed to this height whenever isContentIntroExpanded is false.
     */
    private int mContentInfoCollapseHeight;//简介收缩高度
    private boolean isContentIntroExpanded = false;//简介是否展开
    /**
     * Same list object given to PersonContentsAdapter at construction; getCreatorContentList
     * refills it in place with clear and addAll rather than replacing it, and item clicks at
     * positions at or past its size are treated as the trailing "view all" entry.
     */
    private List<ContentBaseVo> mContentBaseVoList = new ArrayList<ContentBaseVo>();

    private RichTextVo mRichTextVo = null;
    /**
     * One-shot check run on the first rich-text layout after updateView attaches it: a taller
     * intro is collapsed, a shorter one stays expanded with clicks disabled, and the listener then
     * removes itself so later layouts, including those caused by expanding or collapsing, do not
     * re-run the check.
     */
    private RichTextView.OnRichTextLayoutListener mOnRichTextLayoutListener = new RichTextView.OnRichTextLayoutListener() {
        @Override
        public void onViewLayout(int l, int t, int r, int b) {
            // Example: if the collapse height comes to 360 px and the rich text lays out with t =
            // 0 and b = 500, then 500 > 360 and the intro is collapsed; with b = 300 it stays
            // fully shown.
            if (b - t > mContentInfoCollapseHeight) {
                // The collapse is posted so the layout-params change and requestLayout run after
                // this layout callback returns instead of inside it.
                mContentIntroContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        setContentIntroExpanded(false);

                    }
                });
                LogUtils.d(TAG,"onViewLayout : expanded false>> ");
            } else {
                setContentIntroExpanded(true);
                // Must come after setContentIntroExpanded(true), which enables the rich text;
                // disabling it afterwards keeps a tap on a short intro from collapsing it.
                mRichTextView.setEnabled(false);
            }
            mRichTextView.setOnRichTextLayoutListener(null);
        }
    };

    /**
     * Created lazily in showProgramList and kept for reuse; dismissed on landscape rotation, and
     * dismissed and dropped in onDestroyView.
     */
    private ProgramListPopWindow mProgramListPopWindow;

    /**
     * Host callback, set only when the attaching activity implements the interface; every call
     * site checks for null.
     */
    private OnReverseActionListener mOnReverseActionListener;
    /**
     * Height of a 16:9 area spanning the screen width, set in onAttach and subtracted from the
     * window height when sizing the program-list popup.
     */
    private int mVideoPartHeight;
    /**
     * Local follower count for the creator, taken from the creator card and adjusted by one after
     * each successful follow or unfollow, so the label updates without refetching the card.
     */
    private int mFollowerCount;

    private DisplayImageOptions mAvatarOption;
    private DisplayImageOptions mGroupAvatarOption;

    /**
     * Last known relation to the creator; onBtnFollowClick treats 1 and 3 as already following,
     * and updateBtnFollowState hides the button for -1.
     */
    private int mRelationStatus;

    /**
     * Group id narrowed to int by a cast in updateView; used to open the group, for the
     * program-list popup, for the paid-group page and in BI events.
     */
    private int mGroupId;

    /**
     * Set by updateView; most click handlers, callbacks and BI helpers dereference it, so they
     * depend on updateView having run first.
     */
    private ProgramInfoVo mProgramInfoVo;
    private GroupVo mGroupVo;

    public static interface OnReverseActionListener{
        /**
         * Called at the end of every updateReserveStatus with the values just shown on the button.
         */
        public void onReverseStatusChange(boolean isReserve,boolean isNeedCharge);

        /**
         * 需要刷新列表
         */
        public void onNotifyNeedRefresh();
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        // Integer division truncates before the multiply: a 1080 px wide screen gives 1080 / 16 =
        // 67, then 67 * 9 = 603.
        mVideoPartHeight = size.x / 16 * 9;

        // A host that does not implement the interface gets no reservation callbacks and no
        // refresh requests.
        if (activity instanceof OnReverseActionListener) {
            mOnReverseActionListener = (OnReverseActionListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // The inflated root is cached in a field, so a recreated view hierarchy reuses the same
        // widgets and keeps their current contents.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_content_info, null);
        }
        // A reused root can still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup p = (ViewGroup) mRootView.getParent();
        if (p != null) {
            p.removeView(mRootView);
        }
        mContentInfoCollapseHeight = DensityUtil.dip2px(getCurrentContext(), 120);

        // Runs on every onCreateView, including when the root is reused, so widget references and
        // click listeners are bound again each time.
        initView(mRootView);

        mAvatarOption = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithRound(
                R.drawable.c_default_icon);
        mGroupAvatarOption = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithRound(
                R.drawable.pic_message_list);

        // Paired with deleteObserver in onDestroyView; while registered, follow broadcasts from
        // any screen, this one included, reach update.
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().addObserver(this);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing the popup before dropping it keeps a shown window from outliving the view it
        // belongs to.
        if (mProgramListPopWindow != null) {
            mProgramListPopWindow.dismissPopWin();
            mProgramListPopWindow = null;
        }
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().deleteObserver(this);
    }

    @Override
    public void onClick(View v){
        // The group_info case reads mGroupVo and mGroupId, and most other cases read
        // mProgramInfoVo, so clicks are only meaningful after updateView has run.
        switch (v.getId()) {
            case R.id.btn_order: // 预约
                onReverseClick();
                break;
            case R.id.content_intro_rich_text: // 展开简介
            case R.id.content_intro_expand_more: // 展开更多按钮
                onExpandContentIntroAction();
                break;
            case R.id.btn_follow: // 关注按钮
                onBtnFollowClick();
                break;
            case R.id.creator_avatar: // 创建人头像
            case R.id.creator_name: // 创建人名字
                gotoHomePage();
                break;
            case R.id.group_info: // 打开圈子
                GroupOpenUtil.openGroup(getCurrentContext(), mGroupId, mGroupVo.getGroupName());
                biReportGo2Group();
                break;
            case R.id.btn_program_list: // 节目单
                showProgramList();
                break;
        }
    }

    @Override
    public void update(final Observable observable,final Object data) {
        // Observable notifications can arrive on the thread that triggered them, so handling is
        // moved onto the UI thread before widgets are touched.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (observable instanceof UserFollowRelationObserver) {
                    if (data == null) {
                        return ;
                    }
                    if (data instanceof UserFollowRelationNotify) {
                        // Only notifications about this program's creator change the button;
                        // notifications for other users are ignored.
                        if (((UserFollowRelationNotify)data).getUserId() == mProgramInfoVo.getCreateUserId()) {
                            updateBtnFollowState(((UserFollowRelationNotify)data).getRelationState());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape dismisses the popup; the instance is kept, so showProgramList reuses it
        // with the height it was created with.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            if (mProgramListPopWindow != null) {
                mProgramListPopWindow.dismissPopWin();
            }
        }
    }

    /**
     * 获取string资源
     */
    private String getStringByCurrentContext(int resId) {
        // Resource helpers resolve through getCurrentContext, which BaseFragment supplies.
        return getCurrentContext().getString(resId);
    }


    /**
     * 获取资源
     */
    private Resources getResourceByCurrentContext() {
        return getCurrentContext().getResources();
    }

    private void initView(View root) {
        mContentName = (TextView) root.findViewById(R.id.content_title);
        mContentTimeRange = (TextView) root.findViewById(R.id.content_time);
        mDataContainer = root.findViewById(R.id.content_data_info);
        mPlayDataTv = (TextView) root.findViewById(R.id.play_count);
        mPeopleCountTv = (TextView) root.findViewById(R.id.people_count);

        mContentInfoChargeTip = root.findViewById(R.id.content_info_charge_tip);
        mChargeGroupTip =(TextView)root.findViewById(R.id.charge_group_tip);
        mBtnOrderContainer = root.findViewById(R.id.btn_order_container);
        mBtnOrder = root.findViewById(R.id.btn_order);
        mBtnOderText = (TextView) root.findViewById(R.id.btn_order_text);
        mBtnOrder.setOnClickListener(this);

        mContentIntroPart = root.findViewById(R.id.content_intro_part);
        mContentIntroContainer = root.findViewById(R.id.content_intro_container);
        mRichTextView = (RichTextView) root.findViewById(R.id.content_intro_rich_text);
        mBtnContentIntroMore = root.findViewById(R.id.content_intro_expand_more);
        mRichTextView.setOnClickListener(this);
        mBtnContentIntroMore.setOnClickListener(this);

        mCreatorAvatar = (ImageView) root.findViewById(R.id.creator_avatar);
        mCreatorName = (TextView) root.findViewById(R.id.creator_name);
        mCreatorFollowerCount = (TextView) root.findViewById(R.id.follow_count);
        mBtnFollow = root.findViewById(R.id.btn_follow);
        mBtnFollowIcon = root.findViewById(R.id.btn_follow_icon);
        mBtnFollowText = (TextView) root.findViewById(R.id.btn_follow_text);
        mCreatorAvatar.setOnClickListener(this);
        mCreatorName.setOnClickListener(this);
        mBtnFollow.setOnClickListener(this);
        mCreatorContentList = (RecyclerView) root.findViewById(R.id.creator_content_list);

        // Horizontal layout with nested scrolling off, so the strip scrolls sideways without
        // taking part in the parent's vertical nested scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(getCurrentContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCreatorContentList.setLayoutManager(manager);
        mCreatorContentList.setNestedScrollingEnabled(false);

        // White divider 10 dp wide between strip items.
        RecycleDivider divider = new RecycleDivider(new ColorDrawable(
                getResourceByCurrentContext().getColor(R.color.white)), 0);
        divider.setWidth(DensityUtil.dip2px(getCurrentContext(), 10));
        mCreatorContentList.addItemDecoration(divider);

        //  List中加入一项，用于状况 查看全部
        mPersonContentsAdapter = new PersonContentsAdapter(
                getCurrentContext(), mContentBaseVoList, 0);
        mCreatorContentList.setAdapter(mPersonContentsAdapter);
        mCreatorContentList.addOnItemTouchListener(new RecyclerItemClickListener(getCurrentContext()) {

            @Override
            protected void onItemClick(View view, final int position) {

                // Example: with 5 contents in the list, position 5 is the trailing entry and opens
                // the creator's homepage with BI num "all", while position 2 opens the third
                // content and reports num "3".
                if (position >= mContentBaseVoList.size()) {
                    gotoHomePage();
                    // Status -1 matches no case in getLiveStatusDesc, so the reported status is an
                    // empty string.
                    biReportClickCreatorDetail("", -1, "all");
                } else {
                    ContentBaseVo vo = mContentBaseVoList.get(position);
                    ActivityRouter.goContentActivity(getContext(), vo.getContentId(), vo.getLiveStatus());
                    biReportClickCreatorDetail(vo.getContentId(), vo.getLiveStatus(), String.valueOf(position + 1));
                }
            }
        });


        mCreatorContentList.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event){
                // Returning false leaves every touch to the RecyclerView's own handling and to the
                // item-click listener.
                return false;
            }
        });


        mGroupInfoPart = root.findViewById(R.id.group_info);
        mGroupAvatar = (ImageView) root.findViewById(R.id.group_avatar);
        mMoneyTag = root.findViewById(R.id.tag_money);
        mGroupName = (TextView) root.findViewById(R.id.group_name);
        mGroupNumber = (TextView) root.findViewById(R.id.group_number);
        mBtnProgramList = root.findViewById(R.id.btn_program_list);

        mGroupInfoPart.setOnClickListener(this);
        mBtnProgramList.setOnClickListener(this);
    }



    /**
     * Puts every widget back into an empty state; updateView calls it first so nothing from a
     * previously shown program stays visible.
     */
    public void resetView(){
        // Content Info
        mContentName.setText("");
        mContentTimeRange.setText("");
        mDataContainer.setVisibility(View.GONE);
        mPlayDataTv.setText("");
        mPlayDataTv.setVisibility(View.GONE);
        mPeopleCountTv.setText("");
        mPeopleCountTv.setVisibility(View.GONE);
        mContentInfoChargeTip.setVisibility(View.GONE);
        mChargeGroupTip.setText("");
        mBtnOrderContainer.setVisibility(View.GONE);
        mBtnOderText.setText("");

        // Content Intro
        mRichTextView.updateData(null);
        // Detaching the layout listener here, before any new data arrives, stops the old intro's
        // layout from triggering the collapse check.
        mRichTextView.setOnRichTextLayoutListener(null);
        // Expanded means the container wraps its content and the "more" button is hidden, the
        // neutral state before the collapse check runs.
        setContentIntroExpanded(true);
        mContentIntroPart.setVisibility(View.GONE);

        // Person
        resetCreatorInfoView();

        // Group Info
        mGroupAvatar.setImageResource(R.drawable.pic_message_list);
        mMoneyTag.setVisibility(View.GONE);
        mGroupName.setText("");
        mGroupNumber.setText("");
        // Stays disabled until updateGroupInfoView enables it with real group data.
        mBtnProgramList.setEnabled(false);
    }

    public void updateView(ProgramInfoVo vo,GroupVo groupVO){
        // Fields are stored before resetView and the status branches run, because isNeedCharge and
        // the reserve helpers read mProgramInfoVo and mGroupVo.
        mProgramInfoVo = vo;
        mRichTextVo = vo.getIntro();
        mGroupVo = groupVO;
        mGroupId = (int) groupVO.getGroupId();

        resetView();

        // 浏览器模式/关注数，创建人信息 请求网络

        getCreatorFollowInfo(vo.getCreateUserId());

        // Status 0 is handled as forecast, 11 as review and 10 as live; for any other value only
        // the title, intro and group card are updated, and isForecast stays false unless the
        // status is 0 and the dates pass isForecastValid.
        boolean isForecast = false;
        if(vo.getLiveStatus() == 0){ // 正在预告
            isForecast = isForecastValid(vo.getForecastStartDate(), vo.getForecastEndDate());
            if(isForecast){ // 预告成功
                // isNeedCharge is true only for a viewer without permission in a charge group; the
                // tip then names the group.
                if (isNeedCharge()){
                    mContentInfoChargeTip.setVisibility(View.VISIBLE);
                    mChargeGroupTip.setText(String.format(getStringByCurrentContext(R.string.content_charge_group_tip), groupVO.getGroupName()));
                } else {
                    mContentInfoChargeTip.setVisibility(View.GONE);
                }

                mBtnOrderContainer.setVisibility(View.VISIBLE);
                // Both dates go to DateTimeUtils.mergeTwoDateV3 to form the range; only the start
                // date is tested for emptiness here, since isForecastValid already required a
                // non-empty end date.
                if (!TextUtils.isEmpty(vo.getForecastStartDate())) {
                    mContentTimeRange.setText(DateTimeUtils.mergeTwoDateV3(vo.getForecastStartDate(),
                            vo.getForecastEndDate()));
                }

                mDataContainer.setVisibility(View.VISIBLE);
                mPeopleCountTv.setVisibility(View.VISIBLE);

                // Sets the reserve button label, the reservation count and notifies the host,
                // using the reservation state and count that came with the program.
                updateReserveStatus(vo.isReserve(), isNeedCharge(), vo.getReserveCount());

            } else { // 预告失败
                if (!TextUtils.isEmpty(vo.getForecastStartDate())) {
                    // An expired or incomplete forecast shows only its start date and no reserve
                    // button, because the container was hidden by resetView.
                    mContentTimeRange.setText(DateTimeUtils.dateFormatV2(vo.getForecastStartDate()));
                }
            }

            // The creator viewing their own program never gets the reserve button, even for a
            // valid forecast.
            if(mProgramInfoVo.getCreateUserId() == getUserVO().getUserId()){
                mBtnOrderContainer.setVisibility(View.GONE);
            }

        } else if (vo.getLiveStatus() == 11) { // 正在回看
            mDataContainer.setVisibility(View.VISIBLE);
            // Each count in review mode is shown only when positive; a zero count leaves its text
            // view hidden as resetView left it.
            if (vo.getLiveNum() > 0) {
                mPeopleCountTv.setVisibility(View.VISIBLE);
                mPeopleCountTv.setText(String.format(getStringByCurrentContext(
                        R.string.content_review_live_count), Utils.processCountNumber(vo.getLiveNum())));
            }

            // The play count is shown only when review status is 21 and the count is positive;
            // updatePlayCount can change the text later.
            if (vo.getReviewStatus() == 21 &&
                    vo.getPlayCount() > 0) {
                mPlayDataTv.setVisibility(View.VISIBLE);
                mPlayDataTv.setText(String.format(getStringByCurrentContext(R.string.program_play_count_format),
                        Utils.processCountNumber(vo.getPlayCount())));
            }
            // The video start date takes precedence; the live start date is the fallback when it
            // is empty.
            if(!TextUtils.isEmpty(vo.getVideoStartDate())) {
                mContentTimeRange.setText(DateTimeUtils.dateFormatV2(vo.getVideoStartDate()));
            } else if (!TextUtils.isEmpty(vo.getLiveStartDate())) {
                mContentTimeRange.setText(DateTimeUtils.dateFormatV2(vo.getLiveStartDate()));
            }
        } else if(vo.getLiveStatus() == 10) { // 正在直播
            if (!TextUtils.isEmpty(vo.getLiveStartDate())) {
                mContentTimeRange.setText(DateTimeUtils.getDateFormatYMDHM(vo.getLiveStartDate()));
            }
        }

        //设置标题
        updateContentName(vo.getVideoName(), isForecast, groupVO.isCharge() == 1);


        // 简介
        if (mRichTextVo != null && mRichTextVo.getContentList() != null && mRichTextVo.getContentList().size() > 0) {
            // The listener is attached before the data is set so the layout caused by the new
            // content is the one that decides collapsing.
            mContentIntroPart.setVisibility(View.VISIBLE);
            mRichTextView.setOnRichTextLayoutListener(mOnRichTextLayoutListener);
            mRichTextView.updateData(mRichTextVo.getContentList());
        } else {
            mContentIntroPart.setVisibility(View.GONE);
        }

        // Group card is filled last; it also re-enables the program-list button that resetView
        // disabled.
        updateGroupInfoView(groupVO);
    }

    public void resetCreatorInfoView() {
        mCreatorAvatar.setImageResource(R.drawable.c_default_icon);
        mCreatorName.setText("");
        mCreatorFollowerCount.setText("");
        mBtnFollow.setVisibility(View.GONE);
        mCreatorContentList.setVisibility(View.GONE);
    }

    /**
     * Fills the creator card from a PersonCardVo: the avatar is loaded asynchronously from a
     * head-info cache, the name falls back to the user name when the nick name is empty, and the
     * follow button follows the card's relation status; the content strip's total is set before
     * its request starts.
     */
    public void updateCreatorInfo(PersonCardVo creatorVO) {
        // Avatar
        int userId = creatorVO.getUserId();
        // Only a positive user id is looked up; otherwise the loader is given an empty URL and the
        // avatar option's own handling applies.
        if (userId > 0) {
            ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(userId, false, new ProxyCallBack<UserHeadInfoVo>() {

                @Override
                public void onSuccess(UserHeadInfoVo result) {
                    if (result != null) {
                        HJImageLoader.getInstance_v1().displayImage(result.getAvatarUrl(), mCreatorAvatar,
                                mAvatarOption);
                    }
                }

                @Override
                public void onFailure(Integer result, String resultMsg) {
                    LogUtils.d(TAG, "getSmallUserHeadInfo fail result:" + result + " ;resultMsg : " + resultMsg);
                }

            });
        } else {
            HJImageLoader.getInstance_v1().displayImage("", mCreatorAvatar, mAvatarOption);
        }

        // name
        String name = !TextUtils.isEmpty(creatorVO.getNickName()) ? creatorVO.getNickName() : creatorVO.getUserName();
        mCreatorName.setText(name);

        // follower count
        mCreatorFollowerCount.setText(String.format(getStringByCurrentContext(R.string.program_create_follower_format),
        Utils.processCountNumber(creatorVO.getFollowedMeCount())));

        // Btn Follow
        updateBtnFollowState(creatorVO.getRelationStatus());

        // The total is set before the content request starts, so it is in place when the list is
        // refilled.
        mPersonContentsAdapter.setTotalCount(creatorVO.getFeedVideoCount());
        getCreatorContentList(creatorVO.getUserId());
    }

    public void updateGroupInfoView(GroupVo groupVO) {
        HJImageLoader.getInstance_v1().displayImage(groupVO.getGroupAvatar(), mGroupAvatar, mGroupAvatarOption);
        mGroupName.setText(groupVO.getGroupName());
        mGroupNumber.setText(String.format(getStringByCurrentContext(R.string.content_group_number), groupVO.getGroupId()));
        mBtnProgramList.setEnabled(true);

        // Only ever shows the tag; resetView is what hides it again for a free group.
        if (groupVO.isCharge() == 1) {
            mMoneyTag.setVisibility(View.VISIBLE);
        }
    }

    private void getCreatorFollowInfo(final int userId) {
        // Only user type 1 sends its access token; any other type sends an empty token.
        String token = SystemContext.getInstance().getUserVo().getUserType() == 1 ? SystemContext.getInstance().getUserVo().getAccessToken() : "";
        ProxyFactory.getInstance().getPersonProxy().getPersonCardInfo(token, userId,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<PersonCardVo>() {

                    @Override
                    public void onSuccess(PersonCardVo result) {
                        if (result != null) {
                            // Both fields are stored before updateCreatorInfo, because later
                            // follow clicks and count updates read them.
                            mRelationStatus = result.getRelationStatus();
                            mFollowerCount = result.getFollowedMeCount();

                            updateCreatorInfo(result);
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        LogUtils.d(TAG, "code : >>" + result + "  message : >>" + resultMsg);
                    }
                }));
    }

    private void updateBtnFollowState(int status) {
        // Example: status -1 hides the button, 1 or 3 shows the followed style, and 0 or any other
        // value shows the follow style.
        if (status == -1) {
            mBtnFollow.setVisibility(View.GONE);
            return;
        }
        mBtnFollow.setVisibility(View.VISIBLE);
        if (status == 1 || status == 3) {
            setBtnFollowStatus(true);
        } else {
            setBtnFollowStatus(false);
        }
    }

    private void setBtnFollowStatus(boolean isFollowed){
        if(isFollowed){
            mBtnFollowText.setTextColor(getCurrentContext().getResources().getColor(R.color.program_time_text_color));
        }else{
            mBtnFollowText.setTextColor(getCurrentContext().getResources().getColorStateList(R.color.text_follow_in_content));
        }
        // The followed state uses the un-follow background, the cancel text and no icon; the
        // unfollowed state is the reverse.
        mBtnFollow.setBackgroundResource(isFollowed ? R.drawable.btn_bg_program_un_follow : R.drawable.btn_bg_program_follow);
        mBtnFollowText.setText(isFollowed ? getStringByCurrentContext(R.string.person_card_btn_cancel_follow)
                : getStringByCurrentContext( R.string.person_card_follow));
        mBtnFollowIcon.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
    }

    private void getCreatorContentList(int userId) {
        String token = SystemContext.getInstance().getUserVo().getUserType() == 1 ? SystemContext.getInstance().getUserVo().getAccessToken() : "";
        // Asks for the creator's contents with the fixed arguments 0 and 6; the reply is filtered
        // before use.
        ProxyFactory.getInstance().getPersonProxy().getUserMsgContentList(token, userId, 0, 6,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<ContentBaseListVo>() {

                    @Override
                    public void onSuccess(ContentBaseListVo result) {
                        // A null reply or list leaves the strip as it is, which after resetView
                        // means hidden.
                        if (result == null || result.getContentBaseVoList() == null) {
                            LogUtils.i(TAG, "getCreatorContentList result is null!!!");
                            return;
                        }

                        List<ContentBaseVo> newList = filterCurrentContent(result.getContentBaseVoList());
                        // The strip is shown only when at least two other contents remain; with
                        // zero or one the list is not refilled and the strip stays hidden.
                        if(newList.size() > 1){ // 内容不止一条
                            mCreatorContentList.setVisibility(View.VISIBLE);
                            mContentBaseVoList.clear();
                            mContentBaseVoList.addAll(newList);
                            mPersonContentsAdapter.notifyDataSetChanged();
                        }else{
                            mCreatorContentList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        LogUtils.i(TAG, String.format("-----getCreatorContentList----- result : %1$d; resultMsg: %2$s",
                                result, resultMsg));
                    }
                }));
    }

    /**
     * Builds a new list of at most 5 contents, dropping entries with a null id and the program
     * currently shown; the limit is checked before each entry, so once 5 are kept the loop stops.
     */
    private List<ContentBaseVo> filterCurrentContent(List<ContentBaseVo> list){
        List<ContentBaseVo> newList = new ArrayList<ContentBaseVo>();
        int count=0;
        for(ContentBaseVo vo : list){
            if(count > 4) break;

            // Example: with 6 entries where the second is the current program, entries 1, 3, 4, 5
            // and 6 are kept, giving 5.
            if(vo.getContentId() == null || vo.getContentId().equals(mProgramInfoVo.getVideoId()))
                continue;
            newList.add(vo);
            count ++;
        }
        return newList;
    }

    private void onBtnFollowClick() {
        // 浏览模式
        if (SystemContext.getInstance().getUserVo().getUserType() == 2) {
            AccountService.login(LoginFlow.FOREGROUND_MANUAL);
            return ;
        }

        // 处理关注/取消关注逻辑
        if (mRelationStatus == 3/*已相互关注*/ || mRelationStatus == 1/*已关注*/) { // 取消关注
            // dialog confirm
            showUnfollowConfirmDialog();
            return ;
        }

        // 关注
        follow();
    }

    /**
     * Shows the followed style before the request and disables the button so repeated taps cannot
     * send duplicate requests; the callback re-enables it and redraws from mRelationStatus, which
     * reverts the early style when nothing changed.
     */
    private void follow() {
        final int createUserId = mProgramInfoVo.getCreateUserId();
        biReportFollowEvent(createUserId, true);
        setBtnFollowStatus(true);
        mBtnFollow.setEnabled(false);
        String token = SystemContext.getInstance().getUserVo().getUserType() == 1 ? SystemContext.getInstance().getUserVo().getAccessToken() : "";
        ProxyFactory.getInstance().getPersonProxy().requestFollow(token, createUserId,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<PersonFollowResVo>() {

                    @Override
                    public void onSuccess(PersonFollowResVo result) {
                        if(result != null){
                            // The new state comes from the reply, and the count is pre-incremented
                            // so the stored value and the label agree, e.g. 99 becomes 100.
                            mRelationStatus = result.getRelationState();
                            mCreatorFollowerCount.setText(String.format(
                                    getStringByCurrentContext(R.string.program_create_follower_format),
                                    Utils.processCountNumber(++mFollowerCount)));
                            // Broadcast to every observer, including this fragment's update, which
                            // redraws the button again from the same state.
                            UserFollowRelationNotify notify = new UserFollowRelationNotify();
                            notify.setUserId(createUserId);
                            notify.setRelationState(result.getRelationState());
                            ProxyFactory.getInstance().getUINotifyProxy()
                                    .notifyUserFollowRelationObserver(notify);
                        }else{
                            ToastHelper.makeText(getCurrentContext(), getStringByCurrentContext(R.string.person_card_follow_fail), Toast.LENGTH_SHORT).show();
                        }

                        updateBtnFollowState(mRelationStatus);
                        mBtnFollow.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        // A non-empty server message is shown as is; otherwise the generic
                        // follow-failure text is used.
                        if (!TextUtils.isEmpty(resultMsg)) {
                            ToastHelper.makeText(getCurrentContext(), resultMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastHelper.makeText(getCurrentContext(), getStringByCurrentContext(R.string.person_card_follow_fail), Toast.LENGTH_SHORT).show();
                        }

                        mBtnFollow.setEnabled(true);
                        updateBtnFollowState(mRelationStatus/*关注失败，仍然使用当前mRelationStatus*/);
                    }
                }));
    }

    /**
     * Mirror of follow: shows the unfollowed style first, disables the button, and on reply
     * redraws from mRelationStatus.
     */
    private void unfollow() {
        final int createUserId = mProgramInfoVo.getCreateUserId();
        biReportFollowEvent(createUserId, false);
        setBtnFollowStatus(false);
        mBtnFollow.setEnabled(false);
        String token = SystemContext.getInstance().getUserVo().getUserType() == 1 ? SystemContext.getInstance().getUserVo().getAccessToken() : "";
        ProxyFactory.getInstance().getPersonProxy().requestUnFollow(token, createUserId,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {

                    @Override
                    public void onSuccess(Integer result) {
                        // A non-negative integer reply is taken as the new relation state; a
                        // negative one leaves mRelationStatus unchanged and shows a failure toast.
                        if(result >= 0){
                            mRelationStatus = result;
                            mCreatorFollowerCount.setText(String.format(
                                    getStringByCurrentContext(R.string.program_create_follower_format),
                                    Utils.processCountNumber(--mFollowerCount)));
                            UserFollowRelationNotify notify = new UserFollowRelationNotify();
                            notify.setUserId(createUserId);
                            notify.setRelationState(result);
                            ProxyFactory.getInstance().getUINotifyProxy()
                                    .notifyUserFollowRelationObserver(notify);
                        }else{
                            ToastHelper.makeText(getCurrentContext(), getStringByCurrentContext(R.string.person_card_unfollow_fail), Toast.LENGTH_SHORT).show();
                        }

                        updateBtnFollowState(mRelationStatus);
                        mBtnFollow.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        mBtnFollow.setEnabled(true);
                        updateBtnFollowState(mRelationStatus/*取消关注失败，仍然使用当前mRelationStatus*/);
                        ToastHelper.makeText(getCurrentContext(), getStringByCurrentContext(R.string.person_card_unfollow_fail), Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    private void showUnfollowConfirmDialog(){
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(getCurrentContext())
                .setTitle(getStringByCurrentContext(R.string.person_card_unfollow_tip))
                .setItems(getResourceByCurrentContext().getStringArray(R.array.person_card_unfollow_confirm))
                .setLineHeight(5)
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        // Only the first item confirms the unfollow; any other position, such as a
                        // cancel entry, does nothing.
                        if (position == 0) {
                            unfollow();
                        }
                    }
                });
        BottomItemDialog dialog = builder.build();
        dialog.show();
    }

    private void showProgramList() {
        // The popup needs an Activity, so nothing happens while the fragment is detached.
        if (getActivity() == null) {
            return ;
        }

        if (mProgramListPopWindow == null) {
            mProgramListPopWindow = new ProgramListPopWindow(getActivity());
            // Example: a 1920 px window, a 603 px video area and a 72 px status bar give 1920 -
            // 603 - 72 = 1245 px; the height is set only when the popup is first created.
            int height = DensityUtil.getWindowHeight(getCurrentContext()) - mVideoPartHeight - DensityUtil.getStatusBarHeight(getCurrentContext());
            mProgramListPopWindow.setHeight(height);
        }
        mProgramListPopWindow.showPopWin(mGroupId);

        biReportOpenProgramList();
    }

    public void onReverseClick(){
        // 需要购买
        if (isNeedCharge()) {
            // A viewer who must pay is sent to the group's web page, and the host is asked to
            // refresh so the program can be reloaded once they return.
            ActivityRouter.goToGroupMaterialWebActivity(getCurrentContext(), mGroupId);
            if (mOnReverseActionListener != null) {
                mOnReverseActionListener.onNotifyNeedRefresh();
            }
            return;
        }

        // 没预约
        if (!mProgramInfoVo.isReserve()) {
            doReserve();
        } else {
            cancelReserve();
        }
    }

    private void doReserve(){
        // 判断是否登录
        if(!isLoginUser()){
            AccountService.login(LoginFlow.FOREGROUND_MANUAL);
            return ;
        }
        if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getStringByCurrentContext(R.string.load_net_error), Toast.LENGTH_SHORT)
                    .show();
            return ;
        }
        
        // The BI event is sent once the login and network checks pass, before the request result
        // is known.
        biReportReserveProgram();

        // Disabled until either callback runs, to block a second request while one is pending.
        mBtnOrder.setEnabled(false);

        String token = SystemContext.getInstance().getUserVo().getUserType() == 1 ? SystemContext.getInstance().getUserVo().getAccessToken() : "";
        ProxyFactory.getInstance().getProgramProxy().doReserve(token, mProgramInfoVo.getVideoId(),
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {

                    @Override
                    public void onSuccess(Boolean result) {
                        mBtnOrder.setEnabled(true);
                        // A false reply only re-enables the button; reservation state and count
                        // stay as they were, with no toast.
                        if (result.booleanValue()) {
                            mProgramInfoVo.setReserve(true);
                            int count = mProgramInfoVo.getReserveCount();
                            // Pre-increment, so the same value is stored and shown, e.g. 4 becomes
                            // 5.
                            mProgramInfoVo.setReserveCount(++count);
                            updateReserveStatus(true, isNeedCharge(), count);
                            ToastUtils.showToast(getCurrentContext(), getStringByCurrentContext(R.string.reverse_program_success), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Integer resultCode, String resultMsg) {
                        mBtnOrder.setEnabled(true);
                        LogUtils.d(TAG, "code : >>" + resultCode + "  message : >>" + resultMsg);

                        if(resultCode == ERROR_CODE_PROGRAM_DELETE){
                            ToastUtils.showToast(getCurrentContext(), getStringByCurrentContext(R.string.program_delete), Toast.LENGTH_SHORT);
                        }else if(resultCode==ERROR_CODE_PROGRAM_START){
                            ToastUtils.showToast(getCurrentContext(),getStringByCurrentContext(R.string.program_start_retry), Toast.LENGTH_SHORT);
                        }else if(resultCode==ERROR_CODE_PROGRAM_FINISH){
                            ToastUtils.showToast(getCurrentContext(), getStringByCurrentContext(R.string.program_finish_retry), Toast.LENGTH_SHORT);
                        }else{
                            ToastUtils.showToast(getCurrentContext(), getStringByCurrentContext(R.string.reverse_program_fail), Toast.LENGTH_SHORT);
                        }
                    }
                }));
    }

    /**
     * Mirror of doReserve for cancelling; the start and finish error codes map to different toast
     * texts than in doReserve.
     */
    private void cancelReserve(){

        // 判断是否登录
        if(!isLoginUser()){
            AccountService.login(LoginFlow.FOREGROUND_MANUAL);
            return ;
        }

        if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getStringByCurrentContext(R.string.load_net_error), Toast.LENGTH_SHORT)
                    .show();
            return ;
        }

        //BI点
        biReportCancelReserveProgram();

        mBtnOrder.setEnabled(false);
        String token = SystemContext.getInstance().getUserVo().getUserType() == 1 ? SystemContext.getInstance().getUserVo().getAccessToken() : "";
        ProxyFactory.getInstance().getProgramProxy().cancelReserve(token, mProgramInfoVo.getVideoId(),
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {

                    @Override
                    public void onSuccess(Boolean result) {
                        mBtnOrder.setEnabled(true);
                        if (result.booleanValue()) {
                            mProgramInfoVo.setReserve(false);
                            int count = mProgramInfoVo.getReserveCount();
                            // Pre-decrement keeps stored and shown counts equal, e.g. 5 becomes 4.
                            mProgramInfoVo.setReserveCount(--count);
                            updateReserveStatus(false, isNeedCharge(), count);
                            ToastUtils.showToast(getCurrentContext(), getStringByCurrentContext(R.string.cancel_reverse_success), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Integer resultCode, String resultMsg) {
                        mBtnOrder.setEnabled(true);
                        LogUtils.d(TAG, "code : >>" + resultCode + "  message : >>" + resultMsg);

                        if(resultCode == ERROR_CODE_PROGRAM_DELETE){
                            ToastUtils.showToast(getCurrentContext(), getStringByCurrentContext(R.string.program_delete), Toast.LENGTH_SHORT);
                        }else if(resultCode==ERROR_CODE_PROGRAM_START){
                            ToastUtils.showToast(getCurrentContext(),getStringByCurrentContext(R.string.program_start_refresh), Toast.LENGTH_SHORT);
                        }else if(resultCode==ERROR_CODE_PROGRAM_FINISH){
                            ToastUtils.showToast(getCurrentContext(), getStringByCurrentContext(R.string.program_finish_refresh), Toast.LENGTH_SHORT);
                        }else{
                            ToastUtils.showToast(getCurrentContext(), getStringByCurrentContext(R.string.cancel_reverse_fail), Toast.LENGTH_SHORT);
                        }
                    }
                }));
    }

    /**
     * Draws the reserve button and the reservation count from the given values, then reports them
     * to the host; the charge label appears only while not reserved.
     */
    private void updateReserveStatus(boolean isReserve, boolean isNeedCharge, int count) {
        if (isReserve) {
            mBtnOderText.setText(getStringByCurrentContext(R.string.content_ordered));
            mBtnOrder.setBackgroundResource(R.drawable.btn_un_reserve_content_selecter);
        } else {
            mBtnOrder.setBackgroundResource(R.drawable.btn_reserve_content_selecter);
            if (isNeedCharge) {
                mBtnOderText.setText(getStringByCurrentContext(R.string.content_btn_order_charge));
            } else {
                mBtnOderText.setText(getStringByCurrentContext(R.string.content_btn_order));
            }
        }

        // 底部多少人预约
        if (count > 0) {
            mPeopleCountTv.setText(String.format(getStringByCurrentContext(R.string.content_recommend_reverse_count),
                    Utils.processCountNumber(count)));
        } else {
            mPeopleCountTv.setText(R.string.content_no_reverse);
        }

        if (mOnReverseActionListener != null) {
            mOnReverseActionListener.onReverseStatusChange(isReserve, isNeedCharge);
        }
    }

    private void gotoHomePage() {
        int userId = mProgramInfoVo.getCreateUserId();
        // The channel value 16 passed here is the same one biEnterPersonalActivity reports.
        HomepageUtils.startUserHomePage(getActivity(), userId, 16);
        biEnterPersonalActivity(userId);
    }

    private void updateContentName(String name, boolean isForecast, boolean isCharge) {
        // The leading letters are placeholders that the image spans draw over; in "c f " + name
        // the span on [0,1) shows the charge tag and the span on [2,3) the forecast tag, with
        // spaces separating them from the name.
        if (isForecast && isCharge) {
            SpannableString spannableString = new SpannableString("c f "+name);
            CenteredImageSpan imageSpan_charge = new CenteredImageSpan(getCurrentContext(), R.drawable.icon_charge_tag);
            CenteredImageSpan imageSpan_forcast = new CenteredImageSpan(getCurrentContext(), R.drawable.icon_forecast_tag);
            spannableString.setSpan(imageSpan_charge, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(imageSpan_forcast, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mContentName.setText(spannableString);
        } else if(isForecast){
            SpannableString spannableString = new SpannableString("f "+name);
            CenteredImageSpan imageSpan_forecast = new CenteredImageSpan(getCurrentContext(), R.drawable.icon_forecast_tag);
            spannableString.setSpan(imageSpan_forecast, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mContentName.setText(spannableString);
        } else if (isCharge) {
            SpannableString spannableString = new SpannableString("c "+name);
            CenteredImageSpan imageSpan = new CenteredImageSpan(getCurrentContext(), R.drawable.icon_charge_tag);
            spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mContentName.setText(spannableString);
        } else {

            mContentName.setText(name);
        }
    }

    private void onExpandContentIntroAction() {

        // BI is reported only when going from collapsed to expanded.
        if(!isContentIntroExpanded){
            biReportSummaryExpand();
        }
        setContentIntroExpanded(!isContentIntroExpanded);
    }

    private void setContentIntroExpanded(boolean expanded) {
        LogUtils.d(TAG,"onViewLayout : expanded >> " + expanded);
        isContentIntroExpanded = expanded;
        // Changing the height field of the existing LayoutParams does not re-lay out the view by
        // itself, so requestLayout below is required.
        mContentIntroContainer.getLayoutParams().height = expanded ? ViewGroup.LayoutParams.WRAP_CONTENT : mContentInfoCollapseHeight;
        mBtnContentIntroMore.setVisibility(expanded ? View.GONE : View.VISIBLE);
        // Collapsed, the rich text is disabled and only the "more" button expands; expanded, the
        // rich text is enabled and a tap on it collapses again.
        mRichTextView.setEnabled(expanded);
        mContentIntroContainer.requestLayout();
    }

    /**
     * Updates both the stored program and the label, but not visibility; the label stays hidden
     * unless updateView showed it.
     */
    public void updatePlayCount(int count) {
        mProgramInfoVo.setPlayCount(count);
        mPlayDataTv.setText(String.format(getStringByCurrentContext(R.string.program_play_count_format),
                Utils.processCountNumber(count)));
    }

    private boolean isForecastValid(String startDate, String endDate) {
        // Both dates must be present; the result then depends only on DateTimeUtils comparing the
        // end date with the current time.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return false;
        }
        return DateTimeUtils.compareDateWithCurrentTime(endDate);
    }

    /**
     * 是否有权限
     */
    private boolean checkPermission(ProgramInfoVo vo) {
        // Permission is granted to the creator, to group members when the setting is 2, and to
        // anyone when the setting is 4; any other setting gives no permission.
        boolean hasPermission = false;
        if (vo.getCreateUserId() == SystemContext.getInstance().getUserVo().getUserId()) {
            hasPermission = true;
        } else if (vo.getPermissionSetting() == 2 && vo.amIGroupMember()) {
            // 圈内可见 && 圈成员
            hasPermission = true;
        } else if (vo.getPermissionSetting() == 4) { // 圈内付费可见
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * 是否需要购买
     */
    private boolean isNeedCharge() {
        // Example: a setting-4 program never needs charging; a non-member non-creator viewing a
        // setting-2 program in a group whose isCharge is 1 does.
        return !checkPermission(mProgramInfoVo) && mGroupVo.isCharge() == 1;
    }

    @Deprecated
    private void biReportProgramListEvent() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", SystemContext.getInstance().getCurrentUserId());
        params.put("programid", mProgramInfoVo.getVideoId());
        BIReportUtils.onEvent(getCurrentContext(),
                "Click_ProgramList", params);
    }

    private void biReportFollowEvent(long userId, boolean isFollow) {
        String channel = "";
        // Channel follows live status 0, 10 or 11; any other status reports an empty channel.
        if (mProgramInfoVo.getLiveStatus() == 0) {
            channel = "announce_btn";
        } else if (mProgramInfoVo.getLiveStatus() == 10) {
            channel = "live_btn";
        } else if (mProgramInfoVo.getLiveStatus() == 11) {
            channel = "review_btn";
        }

        String action = isFollow ? "follow" : "unfollow";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", channel);
        // userid is the creator being followed and followerid is the current user.
        params.put("userid", userId);
        params.put("followerid", SystemContext.getInstance().getCurrentUserId());
        params.put("action", action);
        params.put("type", "other");
        params.put("source", "android");

        BIReportUtils.onEvent(getCurrentContext(),
                "ralnotor_user_profile_follow_action", params);
    }

    private void biReportReserveProgram() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("dev_type", "app");
        map.put("programid", mProgramInfoVo.getVideoId());
        map.put("userid", SystemContext.getInstance().getCurrentUserId());
        map.put("groupid", mGroupId);
        // Timestamp in milliseconds taken when the request is about to be sent.
        map.put("res_time", System.currentTimeMillis());
        BIReportUtils.onEvent(getCurrentContext(), "Reservation_Class", map);
    }

    private void biReportCancelReserveProgram() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("dev_type", "app");
        map.put("programid", mProgramInfoVo.getVideoId());
        map.put("userid", SystemContext.getInstance().getCurrentUserId());
        map.put("groupid", mGroupId);
        // Cancel timestamp in milliseconds, taken when the request is about to be sent.
        map.put("cancel_time",  System.currentTimeMillis());
        BIReportUtils.onEvent(getCurrentContext(), "Reservation_Cancel", map);
    }

    private void biEnterPersonalActivity(int userid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", userid);
        params.put("type", "page");
        params.put("channel", 16);
        params.put("source", "android");
        BIReportUtils.onEvent(getCurrentContext(),
                "ralnotor_open_user_profile", params);
    }

    /**
     *
     * @param programId  bi埋点内容
     * @param status 统计 live_status 直播 回放 预告  跳到内容详情页面 liveStatus
     * @param num 统计第几次点击
     */
    private void biReportClickCreatorDetail(String programId, int status, String num) {
        // Status goes through getLiveStatusDesc, so the -1 sent for the "view all" entry is
        // reported as an empty string.
        HashMap<String,Object> map = new HashMap<String, Object>();

        map.put("userid", getUserVO().getUserId());
        map.put("source", "android");
        map.put("creatorUserID", mProgramInfoVo.getCreateUserId());
        map.put("programid", programId);
        map.put("status", getLiveStatusDesc(status));
        map.put("num", num);

        BIReportUtils.onEvent(getCurrentContext(), "program_detail_creator_video", map);
    }

    /**
     * 简介展开
     */
    private void biReportSummaryExpand() {
        HashMap<String, Object> map = new HashMap<String, Object>();

        map.put("userid", getUserVO().getUserId());
        map.put("source", "android");
        map.put("programid", mProgramInfoVo.getVideoId());
        BIReportUtils.onEvent(getCurrentContext(), "program_summary_pullopen", map);
    }

    /**
     * 进入圈子
     */
    private void biReportGo2Group() {
        HashMap<String, Object> map = new HashMap<String, Object>();

        map.put("userid", getUserVO().getUserId());
        map.put("source", "android");
        map.put("programid", mProgramInfoVo.getVideoId());
        map.put("groupid", mGroupId);
        BIReportUtils.onEvent(getCurrentContext(), "program_go2group", map);
    }

    /**
     * 打开节目单
     */
    private void biReportOpenProgramList() {
        HashMap<String, Object> map = new HashMap<String, Object>();

        map.put("userid", getUserVO().getUserId());
        map.put("source", "android");
        map.put("programid", mProgramInfoVo.getVideoId());
        map.put("groupid", mGroupId);
        map.put("type", getLiveStatusDesc(mProgramInfoVo.getLiveStatus()));
        BIReportUtils.onEvent(getCurrentContext(), "program_openProgramList", map);
    }

    /**
     * 根据直播状态显示对应的文字类型
     */
    private String getLiveStatusDesc(int status) {
        // Maps the same three status codes updateView branches on; any other value yields an empty
        // string.
        String desc = "";
        switch (status) {
            case 11:
                desc = "review";
                break;
            case 10:
                desc = "live";
                break;
            case 0:
                desc = "announce";
                break;
        }
        return desc;
    }
}
