/*
 * Lets a user edit one program, identified by the "content_id" intent extra: name, cover image,
 * forecast start and end times or publish time, content intro and trial setting. onCreate builds
 * the views, then getVideoData loads the program, stores it in mProgramInfo and fills the form
 * through updateView. Time pickers, the cover upload and the intro editor's notify callback write
 * into shared fields (mStartTime, mEndTime, mPublishTime, mCoverUrl, mContentIntroStr), and save()
 * reads those fields back. save() sends one of two requests depending on live status, then
 * broadcasts the update and finishes with result 2. delete() does the same with result 3.
 */
package com.quavivik.ralnotor.content.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupProgramNotify;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.RichTextVo;
import com.quavivik.ralnotor.model.business.UploadFileItemInfoVo;
import com.quavivik.ralnotor.model.business.UploadFileResVo;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;
import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.wheelpicker.datepicker.DateTimeSelectorPopWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 节目编辑页
 *
 */
public class ProgramEditActivity extends BaseActivity implements View.OnClickListener ,DateTimeSelectorPopWindow.DateTimePickerPopListener {
    private static final String TAG = ProgramEditActivity.class.getSimpleName();

    // 节目名称限制字数
    private static final int    PROGRAM_NAME_MAX_LENGTH     = 30;
    /**
     * Upper and lower bounds for the gap between start and end checked in validateBeforeSave, in
     * the units returned by DateTimeUtils.getIntervalMicroSeconds.
     */
    private static final int    TEN_MINUTE_MICRO_SECOND     = 600000;
    private static final int    FOUR_HOUR_MICRO_SECOND      = 14400000;

    /**
     * Server error codes given special message handling in save()'s failure callback.
     */
    private static final int PROGRAM_SENSITIVE_WORD = -40200;
    private static final int PROGRAM_OFFICIAL_RESERVE = -3150110;

    /**
     * The single confirm dialog on screen at a time; dismissCommonDialog closes it before a new
     * one is assigned.
     */
    private Dialog                              dialog                          = null;
    /**
     * Starts as an empty object so reads such as getLiveStatus in isValueChanged or
     * validateBeforeSave work before the load finishes; getVideoData replaces it with the server
     * result.
     */
    private ProgramInfoVo mProgramInfo = new ProgramInfoVo();
    /**
     * Cover URL the form currently shows. It is set from the loaded program and replaced after an
     * upload succeeds, and save() sends it, so a new cover only reaches the server on save.
     */
    private String mCoverUrl;
    private String mVideoId;

    //节目封面
    private ImageView mIvCoverPic;
    private View rootView;
    private EditText mTvName;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvPublishTime;//公布时间
    private ImageView mPublishArrow;
    private ImageView mIvChangePic;
    /**
     * Created lazily by chooseDate and reused for all three time fields; onDestroy dismisses it.
     */
    private DateTimeSelectorPopWindow popWindow;
    private View mStartTimeLayout;
    private View mEndTimeLayout;
    private View mPublishTimeLayout;

    private TextView mBtnDelete;
    private ImageView mBtnBack;
    private View mBtnSave;
    private View mCoverContainer; //节目封面所在的框
    private View mContentIntro;//内容介绍编辑按钮
    private View mContentIntroEditTip;//内容介绍未编辑时的提示语
    /**
     * JSON text of the intro. getVideoData fills it by serializing the loaded intro, the intro
     * editor replaces it through notifyCallBack, and it is passed back to that editor as "data".
     */
    private String mContentIntroStr = "";//内容介绍内容
    /**
     * Set only by notifyCallBack when the returned text differs; it makes isValueChanged report a
     * change and makes save() send and keep the intro.
     */
    private boolean isContentIntroChanged = false;//内容介绍是否修改

    private DisplayImageOptions mCoverOptions = null;

    /**
     * Times as displayed in local format; onFinish refreshes all three from the text views after
     * each pick, and save() converts them back with convertLocalTimeZoneToBeijingTimeZone.
     */
    private String mStartTime, mEndTime, mPublishTime;
    /**
     * Stays 0 until getVideoData receives a program with a different group id, so a group notify
     * callback is registered only once a real group is known.
     */
    private int mGroupId;
    private View mLoadingBar;

    // 学习体验课相关布局
    private View    mTrialLessonView;        // 点击设置体验课
    /**
     * Sent as permission setting 4 when true and 2 when false, but only while mTrialLessonView is
     * visible.
     */
    private boolean mTrialLessonSwitchOn;   // 试看功能否开启
    private TextView mTrialLessonTipView;   // 体验课Tip
    private TextView mTrialLessonStatusView; // 体验课状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because the load callback in initData ends in
        // updateView, which writes into the views found here.
        setContentView(R.layout.cc_content_activity_program_edit);
        initView();
        initData();

        //注册内容介绍信息修改回调
        ProxyFactory.getInstance().getUINotifyProxy().registerEditFinishedNotifyCallBack(this.hashCode(), notifyCallBack);
    }

    @Override
    protected boolean isConfigTransparencyBar() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a picker left open so it does not outlive the activity.
        if (popWindow != null){
            popWindow.dismissPopWin();
            popWindow = null;
        }
        //取消注册节目列表消息推送通知
        ProxyFactory.getInstance().getUINotifyProxy().unregisterProgramNotifyCallBack(mGroupId);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterEditFinishedNotifyCallBack(this.hashCode());
    }

    @Override
    public void onClick(View v) {
        // Routes every click to its handler. The root view only hides the keyboard, which lets a
        // tap outside the name field dismiss it.
        int id = v.getId();
        if (id == R.id.root_view) {
            closeKeyBoard();
        } else if (id == R.id.change_cover_icon) {//更换头像
            showChoosePicture();
        } else if (id == R.id.save) {
            save();
        } else if (id == R.id.delete) {
            showDeleteConfirm();

            // The delete report is sent when the confirm dialog opens, before the user confirms.
            BIReportHammer.create().buildEvent(this, "program_delete")
                    .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                    .addExtData("source", "android")
                    .addExtData("programid", mVideoId)
                    .commit();
        } else if (id == R.id.image_back) {
            back();
        } else if (id == R.id.start_time) {//开始时间
            closeKeyBoard();
            chooseDate(mTvStartTime.getText().toString().trim(), mTvStartTime);
        } else if (id == R.id.end_time) {//结束时间
            closeKeyBoard();
            chooseDate(mTvEndTime.getText().toString().trim(), mTvEndTime);
        } else if (id == R.id.publish_time) {//公布时间
            // The publish time cannot be changed when live status is not 0, video type is 1 and
            // block status is 0; updatePublishTimeView shows that same state with the disabled
            // color and no arrow.
            if (mProgramInfo.getLiveStatus() != 0 &&
                    mProgramInfo.getVideoType() == 1 &&
                    mProgramInfo.getBlockStatus() == 0) {

                return;
            } else {
                closeKeyBoard();
                chooseDate(mTvPublishTime.getText().toString().trim(), mTvPublishTime);
            }
        } else if (id == R.id.content_intro) {//内容介绍
            gotoContentIntroActivity();
        }
    }

    /**
     * Receives the intro editor's result as a pair and uses only the text part. Equal text leaves
     * isContentIntroChanged as it was, so reopening the editor and returning unchanged text does
     * not mark the form dirty. The tip shows whenever the text is empty.
     */
    private NotifyCallBack<Pair<String, Integer>> notifyCallBack = new NotifyCallBack<Pair<String, Integer>>() {

        @Override
        public void onNotify(Pair<String, Integer> data) {
            if (data != null) {
                if (!mContentIntroStr.equals(data.first)) {
                    mContentIntroStr = data.first;
                    isContentIntroChanged = true;
                }
                if (TextUtils.isEmpty(mContentIntroStr)) {
                    mContentIntroEditTip.setVisibility(View.VISIBLE);
                } else {
                    mContentIntroEditTip.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Called by the picker before it accepts a date; returning false keeps the old value and shows
     * a toast. It picks the rule from the id of the text view being edited.
     */
    @Override
    public boolean validateSelectDateBeforeDone(String selectDate, View textView) {
        boolean result = false;
        // A start time must be later than the server-adjusted current time from
        // getCurrentTimeWithRemoteOffset, not the raw device clock.
        if (textView.getId() == R.id.start_time_text) {
            if (DateTimeUtils.compareDateWithCurrentTimeV2(SPDefaultContext.getInstance().
                    getCurrentTimeWithRemoteOffset(), selectDate)) {//开始时间是当前时间之后
                result = true;
            } else {
                ToastUtils.makeText(this, getString(R.string.cc_content_start_time_before_current_time), Toast.LENGTH_SHORT).show();
            }
        } else if (textView.getId() == R.id.end_time_text) {
            // The end time is compared with mStartTime, the last accepted start, and is accepted
            // only when compareDate returns 1.
            if (DateTimeUtils.compareDate(selectDate, mStartTime, 0) == 1) {//结束时间在开始时间之后
                result = true;
            } else {
                ToastUtils.makeText(this, getString(R.string.cc_content_end_time_before_start_msg), Toast.LENGTH_SHORT).show();
            }
        } else if (textView.getId() == R.id.publish_time_text) {
            // A publish time must be after the adjusted current time and at most 90 days from now
            // by its yyyy-MM-dd date part; for example, a date 91 days away is refused with the
            // more-than-90 toast.
            if (DateTimeUtils.compareDateWithCurrentTimeV2(SPDefaultContext.getInstance().
                    getCurrentTimeWithRemoteOffset(), selectDate)) {
                try {
                    // Any time of day after the date is ignored by the yyyy-MM-dd pattern, so only
                    // whole days are counted.
                    if (Math.abs(DateTimeUtils.calcDayOffset(new Date(),
                            new SimpleDateFormat("yyyy-MM-dd").parse(selectDate))) <= 90) {
                        result = true;
                    } else {
                        ToastUtils.makeText(this, getString(R.string.cc_content_publish_time_more_than_90), Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e1) {

                }
            } else {
                ToastUtils.makeText(this, getString(R.string.cc_content_publish_time_before_current_time), Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    @Override
    public void onFinish(String date, View textEdit) {
        LogUtils.d(TAG, "selected date:" + date);
        if (textEdit != null && textEdit instanceof TextView) {
            ((TextView) textEdit).setText(date);
        }
        mStartTime = mTvStartTime.getText().toString();
        mEndTime = mTvEndTime.getText().toString();
        mPublishTime = mTvPublishTime.getText().toString();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the first back press is handled, so a held key does not open more than one save
        // prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finds the views and attaches listeners. It must run before any data arrives, since
     * updateView and the callbacks write to these fields.
     */
    private void initView(){
        rootView = findViewById(R.id.root_view);
        rootView.setOnClickListener(this);
        mCoverContainer = findViewById(R.id.program_cover_container);
        mBtnSave = findViewById(R.id.save);
        mBtnSave.setOnClickListener(this);
        mBtnDelete = (TextView) findViewById(R.id.delete);
        mBtnDelete.setOnClickListener(this);
        mBtnBack = (ImageView) findViewById(R.id.image_back);
        mBtnBack.setOnClickListener(this);
        mIvCoverPic = (ImageView) findViewById(R.id.program_cover_pic);
        mIvChangePic = (ImageView) findViewById(R.id.change_cover_icon);
        mIvChangePic.setOnClickListener(this);

        mStartTimeLayout = findViewById(R.id.start_time);
        mStartTimeLayout.setOnClickListener(this);
        mEndTimeLayout = findViewById(R.id.end_time);
        mEndTimeLayout.setOnClickListener(this);
        mPublishTimeLayout = findViewById(R.id.publish_time);
        mPublishTimeLayout.setOnClickListener(this);

        mTvName = (EditText) findViewById(R.id.name_content);
        // Caps the program name whenever it changes, including on paste or when updateView sets
        // the loaded name.
        mTvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The listener is detached before setText and reattached afterwards; otherwise
                // setText would call afterTextChanged again without end.
                mTvName.removeTextChangedListener(this);

                // PinYin4JUtils.substringZh returns the cut length for PROGRAM_NAME_MAX_LENGTH,
                // and the text is cut to that length with the cursor placed at its end. The text
                // is reset on every change, even when nothing is cut.
                int substringTotalLength = PinYin4JUtils.substringZh(s.toString(), PROGRAM_NAME_MAX_LENGTH);
                mTvName.setText(s.subSequence(0, substringTotalLength));

                mTvName.setSelection(substringTotalLength);
                mTvName.addTextChangedListener(this);
            }
        });
        mTvStartTime = (TextView) findViewById(R.id.start_time_text);
        mTvEndTime = (TextView) findViewById(R.id.end_time_text);
        mTvPublishTime = (TextView) findViewById(R.id.publish_time_text);
        mPublishArrow = (ImageView) findViewById(R.id.publish_time_arrow);

        mContentIntro = findViewById(R.id.content_intro);//内容介绍
        mContentIntroEditTip = findViewById(R.id.content_intro_tip);
        mContentIntro.setOnClickListener(this);

        mLoadingBar = findViewById(R.id.loading);

        // Sets the cover box to a 16:9 height based on the screen width, using integer division
        // first: a 1080 px width gives 1080 / 16 = 67, then 67 * 9 = 603 px.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int maxHeight = (point.x / 16) * 9;
        mCoverContainer.getLayoutParams().height = maxHeight;

        //体验课
        mTrialLessonView = findViewById(R.id.trial_lesson_setting_ll);
        // Hidden until updateView finds the program and group that allow a trial.
        mTrialLessonView.setVisibility(View.GONE);
        mTrialLessonView.setOnClickListener(this);
        mTrialLessonTipView = (TextView) findViewById(R.id.trial_lesson_setting_tip);
        mTrialLessonStatusView = (TextView) findViewById(R.id.cc_content_tv_try_learn_status);
    }

    /**
     * Fills the form from mProgramInfo once the program has loaded. The cover gets a color filter
     * over the image. A program with live status 0 (marked as a forecast) shows start and end
     * times. Other programs use video type to choose between no time row and the publish time row,
     * and the trial row is shown only for a charged group.
     */
    private void updateView(){
        mCoverUrl = mProgramInfo.getCoverUrl();
        HJImageLoader.getInstance_v1().displayImage(mCoverUrl, mIvCoverPic, mCoverOptions);
        mIvCoverPic.setColorFilter(getResources().getColor(R.color.cc_content_program_pic_cover_color), PorterDuff.Mode.SRC_OVER);

        if (!TextUtils.isEmpty(mProgramInfo.getVideoName())) {
            mTvName.setText(mProgramInfo.getVideoName());
            // Puts the cursor after the loaded name; the name watcher has already applied the
            // length cap during setText.
            mTvName.setSelection(mProgramInfo.getVideoName().length());
        }

        if(mProgramInfo.getLiveStatus() == 0){//预告
            mPublishTimeLayout.setVisibility(View.GONE);
            mStartTimeLayout.setVisibility(View.VISIBLE);
            mEndTimeLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mProgramInfo.getForecastStartDate())){
                // Server times are converted to local display strings, and the same conversion is
                // used in isValueChanged, so an untouched value compares equal.
                mStartTime = DateTimeUtils.convertServerTimeZoneToOtherStringTime(mProgramInfo.getForecastStartDate());
                mTvStartTime.setText(mStartTime);
            }
            if (!TextUtils.isEmpty(mProgramInfo.getForecastEndDate())){
                mEndTime = DateTimeUtils.convertServerTimeZoneToOtherStringTime(mProgramInfo.getForecastEndDate());
                mTvEndTime.setText(mEndTime);
            }
            mTrialLessonView.setVisibility(View.GONE);
        } else {// 直播回放
            // Returns the cached group, which may be null; each trial check below tests that
            // before calling isCharge.
            GroupVo mGroupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerLiteGroupVo(mGroupId);

            if(mProgramInfo.getVideoType() == 0){
                mPublishTimeLayout.setVisibility(View.GONE);
                // With video type 0 the trial row needs a charged group and a trial program; isOn
                // is false, so the tip stays hidden.
                updateTrialLessonView(mGroupVo != null && mGroupVo.isCharge() == 1 && mProgramInfo.isTrial(), false);
            }else{
                mPublishTimeLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mProgramInfo.getLiveStartDate())) {
                    mPublishTime = DateTimeUtils.convertServerTimeZoneToOtherStringTime(mProgramInfo.getLiveStartDate());
                    mTvPublishTime.setText(mPublishTime);
                }
                updatePublishTimeView();
                // With the publish row shown, the trial row also needs compareDateWithCurrentTime
                // on the live start date to return false.
                updateTrialLessonView(mGroupVo != null && mGroupVo.isCharge() == 1 && !DateTimeUtils.compareDateWithCurrentTime(SPDefaultContext.getInstance().
                                getCurrentTimeWithRemoteOffset(), mProgramInfo.getLiveStartDate()) && mProgramInfo.isTrial(),
                        false);
            }
        }

        // The tip shows when there is no intro or its content list is null or empty.
        if (mProgramInfo.getIntro() != null && mProgramInfo.getIntro().getContentList() != null &&
                mProgramInfo.getIntro().getContentList().size() > 0) {
            mContentIntroEditTip.setVisibility(View.GONE);
        } else {
            mContentIntroEditTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Block status 0 shows the publish time greyed out with no arrow, matching the case in onClick
     * that ignores taps.
     */
    private void updatePublishTimeView(){
        if(mProgramInfo.getBlockStatus() == 0){
            mTvPublishTime.setTextColor(getResources().getColor(R.color.cc_content_programme_publish_time_disable));
            mPublishArrow.setVisibility(View.GONE);
        }else{
            mTvPublishTime.setTextColor(getResources().getColor(R.color.cc_content_programme_publish_time_enable));
            mPublishArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改学习体验课布局
     * @param visible 是否显示
     * @param isOn 是否显示体验课Tip
     */
    private void updateTrialLessonView(boolean visible, boolean isOn) {
        // When shown, the switch state comes from permission setting 4 and the status text reads
        // either the all-content string or the minute string.
        if (visible) {
            mTrialLessonView.setVisibility(View.VISIBLE);
            // 根据权限设置来判断
            mTrialLessonSwitchOn = mProgramInfo.getPermissionSetting() == 4;
            String availableTip = mProgramInfo.isTrialAll()
                    ? getString(R.string.cc_content_trial_lesson_edit_status_all) :
                    getString(R.string.cc_content_trial_lesson_edit_status_minute, mProgramInfo.getTrialDuration() / 60);
            mTrialLessonStatusView.setText(availableTip);
        } else {
            mTrialLessonView.setVisibility(View.GONE);
        }
        mTrialLessonTipView.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

    private void initData(){
        // getExtras() is used directly, so the activity relies on being started with an extras
        // bundle that holds "content_id".
        mVideoId = getIntent().getExtras().getString("content_id");
        LogUtils.d(TAG,"video id:"+ mVideoId);
        // The placeholder options must be set before getVideoData, because updateView passes
        // mCoverOptions when it shows the cover.
        mCoverOptions = HJImageLoader.getInstance_v1().getDisplayImageOptions(R.drawable.cc_content_program_placeholder);

        getVideoData();
    }

    /**
     * Validates, checks the network, builds a fresh ProgramInfoVo from the form and sends it. The
     * loading bar stays up until a callback arrives. A failure keeps the page open with a toast.
     */
    private void save(){
        // The save report is sent before validation, so it is logged even when the save is
        // refused.
        BIReportHammer.create().buildEvent(this, "program_save")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("programid", mVideoId)
                .commit();
        if (!validateBeforeSave()) {
            return;
        }

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getString(R.string.cc_content_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // Guests send an empty token; only registered users send their access token. delete and
        // getVideoData use the same rule.
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }

        ProxyCallBack<ProgramInfoVo> updateInfoCallBack = new ProxyCallBack<ProgramInfoVo>() {

            @Override
            public void onSuccess(ProgramInfoVo result) {
                mLoadingBar.setVisibility(View.GONE);
                if (result != null) {
                    mProgramInfo.setVideoName(result.getVideoName());
                    mProgramInfo.setCoverUrl(result.getCoverUrl());
                    mProgramInfo.setForecastStartDate(result.getForecastStartDate());
                    mProgramInfo.setForecastEndDate(result.getForecastEndDate());
                    // The intro is taken from the result only when it was edited, leaving the
                    // loaded intro otherwise.
                    if (isContentIntroChanged) {
                        mProgramInfo.setIntro(result.getIntro());
                    }
                    //体验课
                    if (mTrialLessonView.getVisibility() == View.VISIBLE) {
                        mProgramInfo.setPermissionSetting(mTrialLessonSwitchOn
                                ? 4 : 2);
                    }
                }
                // In block status 1 the publish time sent in the request is also written into both
                // start-date fields, so list pages see the new time.
                if (mProgramInfo.getBlockStatus() == 1) {
                    mProgramInfo.setLiveStartDate(DateTimeUtils.convertLocalTimeZoneToBeijingTimeZone(mPublishTime));
                    mProgramInfo.setForecastStartDate(DateTimeUtils.convertLocalTimeZoneToBeijingTimeZone(mPublishTime));
                }
                TGroupProgramNotify notify = new TGroupProgramNotify();
                notify.setGroupId(mGroupId);
                notify.setNotifyType(TGroupProgramNotify.NotifyType.UPDATE);
                notify.setProgramInfoVo(mProgramInfo);
                // Tells program list screens in the same group to update this program before the
                // activity closes.
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyProgramListUpdate(notify);
                Intent intent = new Intent();
                // Result code 2 marks a save to the calling screen; delete uses 3.
                setResult(2, intent);
                BIReportHammer.create().buildEvent(ProgramEditActivity.this, "Success_Save")
                        .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                        .addExtData("programid", mVideoId)
                        .commit();
                finish();
            }

            @Override
            public void onFailure(Integer code, String errorMsg) {
                mLoadingBar.setVisibility(View.GONE);
                LogUtils.d(TAG, "save() result error code:" + code + "errorMsg:" + errorMsg);
                String errorDesc = null;
                // For the sensitive-word code only the part of errorMsg before the first semicolon
                // goes to ErrorCodeUtil; for example "abc;def" passes "abc".
                if (code == PROGRAM_SENSITIVE_WORD) {//敏感词错误码特殊处理, result msg处理
                    String[] strings = errorMsg.split(";");
                    errorDesc = ErrorCodeUtil.getErrorDesc(ProgramEditActivity.this, code, strings[0]);
                } else if (code == PROGRAM_OFFICIAL_RESERVE) {//包含官方预留文字,result data msg处理
                    // For the reserved-text code the server message is shown as is.
                    errorDesc = errorMsg;
                } else {
                    errorDesc = ErrorCodeUtil.getErrorDesc(ProgramEditActivity.this, code);
                }

                // Falls back from the mapped description to the server message, and shows the
                // retry tip only when both are empty.
                if (TextUtils.isEmpty(errorDesc) && TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.makeText(ProgramEditActivity.this, getString(R.string.cc_content_network_retry_tip), Toast.LENGTH_LONG).show();
                } else {
                    errorDesc = TextUtils.isEmpty(errorDesc) ? errorMsg : errorDesc;
                    ToastUtils.makeText(ProgramEditActivity.this, errorDesc, Toast.LENGTH_LONG).show();
                }
            }
        };
        //构造节目参数
        ProgramInfoVo programInfoVo = new ProgramInfoVo();
        programInfoVo.setVideoId(mVideoId);
        programInfoVo.setGroupId(mGroupId);
        programInfoVo.setVideoName(mTvName.getText().toString().trim());
        programInfoVo.setCoverUrl(mCoverUrl);
        // An empty start or end field means no time was loaded or picked, so the program's stored
        // value is sent unchanged.
        if (!TextUtils.isEmpty(mTvStartTime.getText().toString().trim())) {
            programInfoVo.setForecastStartDate(DateTimeUtils.convertLocalTimeZoneToBeijingTimeZone(mStartTime));
        } else {
            programInfoVo.setForecastStartDate(mProgramInfo.getForecastStartDate());
        }
        if (!TextUtils.isEmpty(mTvEndTime.getText().toString().trim())) {
            programInfoVo.setForecastEndDate(DateTimeUtils.convertLocalTimeZoneToBeijingTimeZone(mEndTime));
        } else {
            programInfoVo.setForecastEndDate(mProgramInfo.getForecastEndDate());
        }
        // An edit that cleared the intro sends an empty RichTextVo serialized to JSON, not an
        // empty string. An untouched intro is left out of the request.
        if (isContentIntroChanged) {
            if (TextUtils.isEmpty(mContentIntroStr)) {
                RichTextVo emptyIntro = new RichTextVo();
                programInfoVo.setIntroStr(JSONUtils.toJsonString(emptyIntro));
                programInfoVo.setIntro(emptyIntro);
            } else {
                programInfoVo.setIntroStr(mContentIntroStr);
                programInfoVo.setIntro(JSONUtils.fromJsonString(mContentIntroStr,RichTextVo.class));
            }
        }
        //体验课
        if (mTrialLessonView.getVisibility() == View.VISIBLE) {
            programInfoVo.setPermissionSetting(mTrialLessonSwitchOn
                    ? 4 : 2);
        } else {
            programInfoVo.setPermissionSetting(mProgramInfo.getPermissionSetting());
        }

        mLoadingBar.setVisibility(View.VISIBLE);
        // Live status 0 uses the forecast endpoint; all others use the video info endpoint, which
        // gets the publish time only in block status 1.
        if(mProgramInfo.getLiveStatus() == 0){
            ProxyFactory.getInstance().getContentProxy().modifyForecastProgram(token, programInfoVo, updateInfoCallBack);
        }else{
            if(mProgramInfo.getBlockStatus() == 1) {//公布状态
                programInfoVo.setBlockStatus(mProgramInfo.getBlockStatus());
                programInfoVo.setLiveStartDate(DateTimeUtils.convertLocalTimeZoneToBeijingTimeZone(mPublishTime));
            }
            ProxyFactory.getInstance().getContentProxy().modifyProgramVideoInfo(token, programInfoVo, updateInfoCallBack);
        }
    }

    /**
     * Closes any open dialog first, so only one prompt is on screen; delete runs only on the
     * positive button.
     */
    private void showDeleteConfirm() {
        dismissCommonDialog();
        dialog = DialogUtils.showCommonAlertDialog(this, getString(R.string.cc_content_delete_program_confirm),
                getString(R.string.cc_pubres_action_delete),
                getString(R.string.cc_pubres_action_cancel),
                new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        delete();
                    }

                    @Override
                    public void doNegativeAction() {

                    }
                });
    }

    /**
     * 删除节目
     */
    private void delete(){
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getString(
                    R.string.cc_content_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }

        ProxyCallBack<Boolean> deleteCallBack = new ProxyCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    //删除成功，则返回到直播间
                    TGroupProgramNotify notify = new TGroupProgramNotify();
                    notify.setGroupId(mGroupId);
                    notify.setNotifyType(TGroupProgramNotify.NotifyType.DELETE);
                    notify.setProgramInfoVo(mProgramInfo);
                    ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyProgramListUpdate(notify);
                    Intent intent = new Intent();
                    setResult(3, intent);
                    BIReportHammer.create().buildEvent(ProgramEditActivity.this, "Success_Delete")
                            .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                            .addExtData("programid", mVideoId)
                            .commit();
                    finish();
                }
            }

            @Override
            public void onFailure(Integer code, String errorMsg) {
                LogUtils.d(TAG, "delete() result error code:" + code + "errorMsg:" + errorMsg);
                String errorDesc = ErrorCodeUtil.getErrorDesc(ProgramEditActivity.this, code);
                // Falls back from the mapped description to the server message, and shows the
                // retry tip when both are null.
                if (errorDesc == null && errorMsg == null) {
                    ToastUtils.makeText(ProgramEditActivity.this,getString(R.string.cc_content_network_retry_tip),Toast.LENGTH_LONG).show();
                } else {
                    errorDesc = errorDesc != null ? errorDesc : errorMsg;
                    ToastUtils.makeText(ProgramEditActivity.this, errorDesc, Toast.LENGTH_LONG).show();
                }
            }
        };

        ProxyFactory.getInstance().getContentProxy().deleteProgram(token, mVideoId, deleteCallBack);
    }

    /***
     * 通过videoId获取节目信息
     */
    private void getVideoData(){
        final String token;
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        } else {
            token = "";
        }

        ProxyFactory.getInstance().getContentProxy().getProgramInfoByVideoId(token, mVideoId,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<ProgramInfoVo>() {
            @Override
            public void onSuccess(ProgramInfoVo result) {
                if (result != null) {
                    // Registers a close listener for the program's group when the group id differs
                    // from the stored one. For example, with mGroupId still 0 and a result in
                    // group 12, it stores 12 and registers under it.
                    if (mGroupId != result.getGroupId()) {
                        mGroupId = result.getGroupId();

                        ProxyFactory.getInstance().getUINotifyProxy().
                                registerProgramNotifyCallBack(mGroupId, new NotifyCallBack<GroupNotifyInfo>() {
                                    @Override
                                    public void onNotify(GroupNotifyInfo data) {
                                        // A closed group makes the page leave through backToHome.
                                        if (data.getNotifyType() == GroupNotifyInfo.NotifyType.Close) {
                                            //群已关闭，回到首页
                                            backToHome();
                                        }
                                    }
                                });
                    }
                    // The id and program are taken from the result, so later saves and deletes use
                    // the server's video id.
                    mVideoId = result.getVideoId();
                    mProgramInfo = result;
                    // The intro is kept as JSON because the intro editor receives it that way and
                    // notifyCallBack compares against it.
                    if (mProgramInfo.getIntro() != null) {
                        mContentIntroStr = JSONUtils.toJsonString(mProgramInfo.getIntro());
                    }
                    updateView();
                }
            }

            @Override
            public void onFailure(Integer code, String errorMsg) {
                LogUtils.d(TAG, "code : >>" + code + "  message : >>" + errorMsg);
                // For code 10001, errorMsg is read as JSON. If it carries a redirectUrl, that page
                // opens in the in-app browser; other failures show a retry tip. Either way the
                // page closes, so an empty form cannot be saved over the program.
                if (code == 10001) {
                    String redirectUrl = JSONUtils.getString(errorMsg, "redirectUrl", "");
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        CCBrowserSDK.getInstance().startWebActivity(ProgramEditActivity.this, "", redirectUrl, false);
                        finish();
                        return;
                    }
                }
                ToastUtils.makeText(ProgramEditActivity.this, getString(R.string.cc_content_network_retry_tip), Toast.LENGTH_LONG).show();
                finish();
            }
        }));
    }

    private void showChoosePicture() {
        // After a pick, a non-empty path is uploaded; an empty path or a picker failure shows the
        // generic upload-failure toast.
        PhotoSelector.getInstance().selectPhoto(this, true, 5, 3, new PhotoSelectCallback() {
            @Override
            public void onSuccess(String imagePath) {
                if (!TextUtils.isEmpty(imagePath)) {
                    uploadPicture(imagePath);
                } else {
                    updateHeadFail(null);
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                updateHeadFail(null);
            }
        });
    }

    private void uploadPicture(final String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        // The upload endpoint comes from the "ct_program_url" config value plus a fixed path.
        String uploadUrl = AppConfigContext.getInstance().getConfigValue("ct_program_url") + "/file/v1/upload_image?type=video";
        mLoadingBar.setVisibility(View.VISIBLE);
        ProxyFactory.getInstance().getOtherProxy().uploadPicture(uploadUrl, imagePath, new ProxyCallBack<UploadFileResVo>() {

            @Override
            public void onSuccess(UploadFileResVo result) {
                mLoadingBar.setVisibility(View.GONE);
                // Only the first file entry's URL is used. A missing result, an empty list or an
                // empty URL ends in updateHeadFail with an empty message, which shows the generic
                // failure text.
                boolean resolve = false;
                if (result != null) {
                    if (result.getInfo() != null && result.getInfo().size() > 0) {
                        UploadFileItemInfoVo fileInfo = result.getInfo().get(0);
                        String fileUrl = fileInfo.getUrl();
                        if (!TextUtils.isEmpty(fileUrl)) {
                            resolve = true;
                            updateHeadSuccess(fileUrl);
                        }
                    }
                }
                if (!resolve) {
                    updateHeadFail("");
                }
            }

            @Override
            public void onFailure(Integer code, String errorMsg) {
                updateHeadFail(errorMsg);
            }
        }, null);
    }

    /**
     * 上传头像文件成功操作
     *
     * @param coverUrl 头像文件地址
     */
    private void updateHeadSuccess(String coverUrl) {
        // Updates only the local cover and image; the server gets the new URL when save() runs.
        if (coverUrl != null) {
            mCoverUrl = coverUrl;

            HJImageLoader.getInstance_v1().displayImage(mCoverUrl, mIvCoverPic, mCoverOptions);
            BIReportHammer.create().buildEvent(this, "Success_SwitchPhoto")
                    .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                    .addExtData("programid", mVideoId)
                    .commit();
        }
    }

    /**
     * 上传头像文件失败操作
     */
    private void updateHeadFail(String errorMsg) {
        // Shows the server message when there is one, otherwise the generic text, and always sends
        // the failure report.
        mLoadingBar.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.makeText(this, getResources().getString(
                    R.string.cc_content_upload_avatar_fail), Toast.LENGTH_SHORT).show();
        }
        BIReportHammer.create().buildEvent(this, "edit_altar_falied").commit();
    }

    /**
     * Goes home through the router when the service is found, and closes this page either way.
     */
    private void backToHome() {
        RalnoTorRouter ralnoTorRouter = BridgeServiceManager.getInstance().getService(RalnoTorRouter.class);
        if (ralnoTorRouter != null) {
            ralnoTorRouter.gotoBackHome(this, -1, true);
        }
        finish();
    }

    /**
     * When isValueChanged reports edits, asks whether to save. Save runs save(), which finishes
     * only if the request succeeds; discard finishes with the right-slide animation. With no edits
     * the page closes at once with that animation.
     */
    private void back() {
        if (isValueChanged()) {
            dismissCommonDialog();
            dialog = DialogUtils.showCommonAlertDialog(this,
                          getString(R.string.cc_content_program_edit_save_tip),
                          getString(R.string.cc_pubres_action_save),
                          getString(R.string.cc_content_program_edit_do_not_save),
                  new CommonDialogCallback() {
                @Override
                public void doPositiveAction() {
                    save();
                }

                @Override
                public void doNegativeAction() {
                    ProgramEditActivity.this.finish();
                    AnimUtils.finishActivityFromRightAnim(ProgramEditActivity.this);
                }
            });
        } else {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        }
    }

    /**
     * 弹出时间选择对话框
     */
    private void chooseDate(String currentDate, View textEditView) {
        // The listener is set only on creation; later calls reuse the same window with a new start
        // value and target view.
        if (popWindow == null) {
            LogUtils.d(TAG, "chooseDate date is:" + currentDate);
            popWindow = new DateTimeSelectorPopWindow(this);
            popWindow.setDateTimePickerPopListener(this);
        }
        popWindow.showPopWin(currentDate, textEditView);
    }

    private void dismissCommonDialog() {
        // The reference is cleared only when the dialog is showing; a dismissed one is just
        // replaced by the next assignment.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 点击后收起键盘
     */
    private void closeKeyBoard() {
        // Any view in the window can give the token; the root view is always present once the
        // layout is set.
        InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Requires a non-blank name. For live status 0 with both times set, it also requires both
     * times to be after the adjusted current time and the gap to be between the two limits. A
     * 5-minute gap, 300000 by the same scale as the 600000 bound, is refused as too short.
     */
    private boolean validateBeforeSave() {
        if (TextUtils.isEmpty(mTvName.getText().toString().trim())) {
            ToastUtils.makeText(ProgramEditActivity.this, getString(R.string.cc_content_please_input_program_name), Toast
                          .LENGTH_SHORT).show();
            return false;
        }
        //预告的情况还需要判断开始时间和结束时间是否符合要求
        if (mProgramInfo.getLiveStatus() == 0 && mStartTime != null && mEndTime != null) {
            if (!DateTimeUtils.compareDateWithCurrentTimeV2(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), mStartTime)) {
                ToastUtils.makeText(ProgramEditActivity.this, getString(R.string.cc_content_start_time_before_current_time), Toast
                        .LENGTH_SHORT).show();
                return false;
            }
            if (!DateTimeUtils.compareDateWithCurrentTimeV2(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), mEndTime)) {
                ToastUtils.makeText(ProgramEditActivity.this, getString(R.string.cc_content_end_time_before_current_time), Toast
                        .LENGTH_SHORT).show();
                return false;
            }

            // A negative interval means the end is before the start. An interval of exactly 0
            // is rejected as shorter than ten minutes.
            long microSecond = DateTimeUtils.getIntervalMicroSeconds(mStartTime, mEndTime);
            if (microSecond < 0) {
                ToastUtils.makeText(ProgramEditActivity.this, getString(R.string.cc_content_end_time_before_start_msg), Toast
                        .LENGTH_SHORT).show();
                return false;
            }

            // The microSecond >= 0 test always holds here, since negative values returned above.
            if (microSecond >= 0 && microSecond < TEN_MINUTE_MICRO_SECOND) {
                ToastUtils.makeText(ProgramEditActivity.this, getString(R.string.cc_content_time_interval_less), Toast.LENGTH_SHORT)
                        .show();
                return false;
            }

            // The upper limit is inclusive: a gap of exactly FOUR_HOUR_MICRO_SECOND passes.
            if (microSecond > FOUR_HOUR_MICRO_SECOND) {
                ToastUtils.makeText(ProgramEditActivity.this, getString(R.string.cc_content_time_interval_more), Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }

        return true;
    }

    /**
     * Compares the form with mProgramInfo field by field. A null stored name counts as changed,
     * because equals on null is false.
     */
    private boolean isValueChanged(){
        boolean isChanged = false;
        if (!mTvName.getText().toString().trim().equals(mProgramInfo.getVideoName())) {
            isChanged = true;
        }
        if (!TextUtils.equals(mCoverUrl, mProgramInfo.getCoverUrl())) {
            isChanged = true;
        }
        if(mProgramInfo.getLiveStatus() == 0){
            //预告
            if (!TextUtils.isEmpty(mProgramInfo.getForecastStartDate())) {
                String startTime = DateTimeUtils.convertServerTimeZoneToOtherStringTime(mProgramInfo.getForecastStartDate());
                if (mStartTime != null && !mStartTime.equals(startTime)) {
                    isChanged = true;
                }
            }
            if (!TextUtils.isEmpty(mProgramInfo.getForecastEndDate())) {
                String endTime = DateTimeUtils.convertServerTimeZoneToOtherStringTime(mProgramInfo.getForecastEndDate());
                if (mEndTime != null && !mEndTime.equals(endTime)) {
                    isChanged = true;
                }
            }
        }else{
            // The publish time counts only for video type 1 in block status 1, the case where
            // save() sends it.
            if(mProgramInfo.getVideoType() == 1 && mProgramInfo.getBlockStatus() == 1) {
                if (!TextUtils.isEmpty(mProgramInfo.getLiveStartDate())) {
                    String publishTime = DateTimeUtils.convertServerTimeZoneToOtherStringTime(mProgramInfo.getLiveStartDate());
                    if (mPublishTime != null && !mPublishTime.equals(publishTime)) {
                        isChanged = true;
                    }
                }
            }
        }

        if (isContentIntroChanged) {
            isChanged = true;
        }

        return isChanged;
    }

    /**
     * Opens the intro editor with the current JSON, a 2000-character limit and this activity's
     * hashCode as "identity", the key notifyCallBack was registered under in onCreate.
     */
    private void gotoContentIntroActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("data", mContentIntroStr);
        bundle.putInt("identity", this.hashCode());
        bundle.putString("source", "edit");
        bundle.putInt("sourceID", mGroupId);
        bundle.putInt("userID", CCAccountSDK.getInstance().getUserId());

        bundle.putString("title", getString(R.string.cc_content_intro));
        bundle.putString("textPlaceholder", getString(R.string.cc_content_intro_place_holder));
        bundle.putInt("maxTextLength", 2000);
        ProgramEditIntroActivity.Companion.startActivity(this, bundle);
    }

}
