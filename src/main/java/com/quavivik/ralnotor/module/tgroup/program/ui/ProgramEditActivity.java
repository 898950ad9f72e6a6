/*
 * Loads one program by the id in the launching intent, shows its cover, name, scheduled start and
 * end times and rich-text intro, and lets the user edit, save or delete it. onCreate runs
 * initView, then initData, which starts the asynchronous getVideoData; its callback replaces
 * mProgramInfo and fills the screen through updateView. Edits are kept in mCoverUrl, mStartTime,
 * mEndTime and mContentIntroStr, and isValueChanged compares them against mProgramInfo as the
 * baseline. save and delete send requests through the program proxy, post an UPDATE or DELETE
 * message to the program list, set result code 2 or 3 and finish. Notify callbacks are registered
 * under hashCode() and the loaded group id, and onDestroy unregisters them under the same keys.
 */
package com.quavivik.ralnotor.module.tgroup.program.ui;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.activity.SelectHeadActivity;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.logic.object.TGroupProgramNotify;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramInfoVo;
import com.quavivik.ralnotor.module.tgroup.rich.RichTextUtils;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.PinYin4JUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.vo.RichTextVo;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.quavivik.ralnotor.widget.popwindow.DateTimeSelectorPopWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

import toast.ToastHelper;

/**
 * Acts as its own click listener, as the date-time picker's listener
 * (validateSelectDateBeforeDone, then onFinish) and as the cover-upload callback that
 * showChoosePicture registers on SelectHeadActivity.
 */
public class ProgramEditActivity extends BaseActivity implements View.OnClickListener,
		DateTimeSelectorPopWindow.DateTimePickerPopListener, SelectHeadActivity.UpdateHeadCallback {

	private static final String	TAG = ProgramEditActivity.class.getSimpleName();
	
	/**
	 * Holds the confirmation dialog now on screen, whether for delete or unsaved changes;
	 * dismissCommonDialog closes it before another is shown.
	 */
	private Dialog dialog = null;

	/** normal views */
	private View rootView;// root layout view
	private View mBtnSave;
	private ImageView mBtnBack;
	private Button mBtnDelete;

	/** composite views */
	private ImageView mIvCoverPic;
	private ImageView mIvChangePic;
	private TextView mTvStartTime;
	private TextView mTvEndTime;
	private EditText mTvName;
	private View mCoverContainer;
	private View mStartTimeLayout;// start time layout view
	private View mEndTimeLayout;// end time layout view
	private View mContentIntro;
	View mContentIntroEditTip;

	private View mLoadingBar;

	/**
	 * Starts as an empty object so its getters can be called before the load finishes;
	 * getVideoData then replaces it with the server copy, which isValueChanged uses as the
	 * baseline and which save's success callback updates.
	 */
	private ProgramInfoVo			mProgramInfo = new ProgramInfoVo();

	/** pop window */
	private DateTimeSelectorPopWindow		popWindow;

	private DisplayImageOptions mCoverOptions = null;

	/**
	 * Read from the "content_id" extra, then overwritten with the id the server returns; it is the
	 * id used for saving, deleting and BI reports.
	 */
	private String mVideoId;
	private String mCoverUrl;
	/**
	 * Start and end times in display form, as produced by convertServerTimeZoneToOtherStringTime
	 * or the picker; both stay null until loaded or picked.
	 */
	private String mStartTime;
	private String mEndTime;

	/**
	 * Stays 0 until the first successful load sets it. It is the key for the group notify callback
	 * and is sent with saves, list messages, the cover picker and the intro editor.
	 */
	private int mGroupId;

	/**
	 * Caret position that the name-length trimming loop moves backwards as it deletes.
	 */
	private int mEditStart;

	/**
	 * JSON text of the intro. It is "" when the program has none, and the editor callback replaces
	 * it.
	 */
	String mContentIntroStr = "";

	/**
	 * Set only by the editor callback and never reset. It decides whether save sends the intro,
	 * whether the success path copies the returned intro, and it alone can make isValueChanged
	 * true.
	 */
	boolean isContentIntroChanged = false;


	/**
	 * Measured with PinYin4JUtils.calculateLength rather than String.length, so the limit is in
	 * that method's units, not in characters.
	 */
	private static final int	PROGRAM_NAME_MAX_LENGTH	= 18;
	/**
	 * 10*60*1000 = 600000 and 4*60*60*1000 = 14400000. Both are compared with the
	 * getIntervalMicroSeconds result in validateBeforeSave.
	 */
	private static final int	TEN_MINUTE_MICRO_SECOND	= 10 * 60 * 1000;
	private static final int	FOUR_HOUR_MICRO_SECOND	= 4 * 60 * 60 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_program_edit);

		// 初始化相关组件
		initView();
		// 初始化数据
		initData();

		// Registered under hashCode(), the same value gotoContentIntroActivity passes as
		// "identity" to the editor, so the edited intro comes back here as value.first; the
		// Integer half is not read. The changed flag is set only when the text differs, so
		// returning the same text leaves it false.
		ProxyFactory.getInstance().getUINotifyProxy().registerEditFinishedNotifyCallBack(hashCode(), new NotifyCallBack<Pair<String, Integer>>() {
			@Override
			public void onNotify(Pair<String, Integer> value) {
				if(value != null){
					if(!mContentIntroStr.equals(value.first)){
						mContentIntroStr = value.first;
						isContentIntroChanged = true;
					}
					if(TextUtils.isEmpty(mContentIntroStr)){
						mContentIntroEditTip.setVisibility(View.VISIBLE);
					}else{
						mContentIntroEditTip.setVisibility(View.GONE);
					}
				}
			}
		});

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
		// Dismissed so the picker is not left on the window of a destroyed activity.
		if (popWindow != null) {
			popWindow.dismissPopWin();
			popWindow = null;
		}

		// Uses the group id getVideoData registered under; if no load succeeded this is still 0.
		ProxyFactory.getInstance().getUINotifyProxy().unregisterProgramNotifyCallBack(mGroupId);
		ProxyFactory.getInstance().getUINotifyProxy().unregisterEditFinishedNotifyCallBack(hashCode());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_back:
				back();
				break;

			case R.id.root_view:
				closeKeyBoard();
				break;

			// save validates and may stop early; the screen closes only when the request succeeds.
			case R.id.save: 
				save();
				break;

			case R.id.change_cover_icon:
				showChoosePicture();
				break;

			// The keyboard is closed before the picker opens. The current text, possibly empty, is
			// passed as the picker's starting value, and the TextView becomes the view the picker
			// later writes to.
			case R.id.start_time:
				closeKeyBoard();
				chooseDate(mTvStartTime.getText().toString().trim(), mTvStartTime);
				break;

			case R.id.end_time:
				closeKeyBoard();
				chooseDate(mTvEndTime.getText().toString().trim(), mTvEndTime);
				break;
			case R.id.content_intro:
				gotoContentIntroActivity();
				break;
			// The click is reported as soon as the dialog opens, so it counts whether or not the
			// user confirms.
			case R.id.delete:
				showDeleteConfirm();
				biReportOnClickProgramDelete();
				break;

			default:
				break;
		}
	}

	@Override
	public void updateHeadSuccess(String url) {
		if (url != null) {
			// 图片设定
			mCoverUrl = url;
			HJImageLoader.getInstance_v1().displayImage(mCoverUrl, mIvCoverPic, mCoverOptions);
			//切换头像统计
			this.biReportSwitchPhotoEvent();
		}
	}

	@Override
	public void updateHeadFail(String url) {

		// A non-empty url argument is shown as the error text itself; otherwise the generic
		// upload-failure string is shown.
		if (!TextUtils.isEmpty(url)) {
			ToastHelper.makeText(SystemContext.getInstance().getContext(), url, Toast.LENGTH_SHORT).show();
		} else {
			ToastHelper.makeText(SystemContext.getInstance().getContext(),
					getResources().getString(R.string.upload_avatar_fail), Toast.LENGTH_SHORT)
					.show();
		}
		BIReportUtils.onEvent(this, "edit_altar_falied", null);
	}

	@Override
	public boolean validateSelectDateBeforeDone(String Date, View resetView) {
		boolean flg = false;
		switch (resetView.getId()) {
			case R.id.start_time_text:
				// 判断开始时间
				if (DateTimeUtils.compareDateWithCurrentTimeV2(Date)) {
					flg = true;
				} else {
					ToastHelper.makeText(this, getString(R.string.start_time_before_current_time),
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.end_time_text:
				// 判断结束时間
				if (DateTimeUtils.compareDate(Date, mStartTime, 0) == 1) {
					flg = true;
				} else {
					ToastHelper.makeText(this, getString(R.string.end_time_before_start_msg), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
		}

		return flg;
	}

	@Override
	public void onFinish(String dateTime, View resetView) {
		LogUtils.d(TAG, "selected date:" + dateTime);
		if (resetView != null && resetView instanceof TextView) {
			((TextView) resetView).setText(dateTime);
		}
		// 更新时间
		mStartTime = mTvStartTime.getText().toString();
		mEndTime = mTvEndTime.getText().toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event, with repeat count 0, goes through back() and its
		// unsaved-changes prompt; repeats go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 初始化相关视图组件
	 */
	private void initView() {
		rootView = findViewById(R.id.root_view);
		rootView.setOnClickListener(this);

		mCoverContainer = findViewById(R.id.program_cover_container);

		mBtnSave = findViewById(R.id.save);
		mBtnSave.setOnClickListener(this);

		mBtnDelete = (Button)findViewById(R.id.delete);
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


		mTvName = (EditText) findViewById(R.id.name_content);
        mTvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener removes itself while editing so its own setText calls do not
                // re-enter it. It deletes the character before the caret until the length fits or
                // the caret reaches 0. For example, a paste that ends at the caret with length 20
                // loses characters until the length is at most 18. If the caret is at 0, the loop
                // stops even when the text is still too long.
                mEditStart = mTvName.getSelectionStart();
                mTvName.removeTextChangedListener(this);
                while (PinYin4JUtils.calculateLength(s.toString()) > PROGRAM_NAME_MAX_LENGTH
						&& mEditStart >= 1) {
                    s.delete(mEditStart - 1, mEditStart);
                    mEditStart -= 1;
                    // setText moves the caret, so setSelection puts it back at the shrinking
                    // delete point.
                    mTvName.setText(s);
                    mTvName.setSelection(mEditStart);
                }
                mTvName.addTextChangedListener(this);
            }
        });

		mTvStartTime = (TextView) findViewById(R.id.start_time_text);

		mTvEndTime = (TextView) findViewById(R.id.end_time_text);

		mContentIntro = findViewById(R.id.content_intro);
		mContentIntroEditTip = findViewById(R.id.content_intro_tip);

		mContentIntro.setOnClickListener(this);

		mLoadingBar = findViewById(R.id.loading);

		// Sets the cover height to 9/16 of the screen width. The division happens first, so 1080
		// gives 1080/16 = 67, then 67*9 = 603.
		Point point = new Point();
		ProgramEditActivity.this.getWindowManager().getDefaultDisplay().getSize(point);

		int width = point.x;
		int height = width / 16 * 9;

		mCoverContainer.getLayoutParams().height = height;
	}

	/**
	 *  视图页面更新
	 */
	private void updateView() {
		// Resets mCoverUrl to the server value so the baseline matches, and draws the cover with a
		// tint laid over it.
		mCoverUrl = mProgramInfo.getCoverUrl();
		HJImageLoader.getInstance_v1().displayImage(mCoverUrl, mIvCoverPic, mCoverOptions);
		mIvCoverPic.setColorFilter(SystemContext.getInstance().getContext()
				.getResources().getColor(R.color.program_pic_cover_color),
                PorterDuff.Mode.SRC_OVER);

		// The name is set only when the server has one, with the caret placed at its end.
		if(!TextUtils.isEmpty(mProgramInfo.getVideoName())){
			mTvName.setText(mProgramInfo.getVideoName());
			mTvName.setSelection(mProgramInfo.getVideoName().length());
		}

		// Times are shown only when live status is 0. Storing the converted strings in mStartTime
		// and mEndTime makes them equal to what isValueChanged computes, so untouched times do not
		// count as changes.
		if (mProgramInfo.getLiveStatus() == 0) {
			mStartTimeLayout.setVisibility(View.VISIBLE);
			mEndTimeLayout.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(mProgramInfo.getForecastStartDate())) {

				mStartTime = DateTimeUtils.convertServerTimeZoneToOtherStringTime(mProgramInfo.getForecastStartDate());
				mTvStartTime.setText(mStartTime);
			}

			if (!TextUtils.isEmpty(mProgramInfo.getForecastEndDate())) {

				mEndTime = DateTimeUtils.convertServerTimeZoneToOtherStringTime(mProgramInfo.getForecastEndDate());
				mTvEndTime.setText(mEndTime);
			}

		}
		// The "edit intro" tip is hidden only when the intro has at least one content item.
		if(mProgramInfo.getIntro() != null && mProgramInfo.getIntro().getContentList() != null
				&& mProgramInfo.getIntro().getContentList().size() > 0){
			mContentIntroEditTip.setVisibility(View.GONE);
		}else{
			mContentIntroEditTip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 *  初始化画面Data
	 */
	private void initData() {
		// Expects the intent to carry extras; the id read here is used for the first fetch.
		mVideoId = getIntent().getExtras().getString("content_id");
		LogUtils.d(TAG, "video id:" + mVideoId);

		mCoverOptions = HJImageLoader
				.getInstance_v1().getDisplayImageOptions(R.drawable.program_cover_default);

		// Asynchronous: fields and views are filled later, in the load callback.
		getVideoData();
	}

	/**
	 *  保存视频信息
	 */
	private void save() {
		// Reported before validation, so taps that fail validation or the network check are
		// counted too.
		biReportOnClickProgramSave();
		// 保存前的相关check
		if (!validateBeforeSave()) {
			return;
		}

		// 网络异常
		if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
			ToastHelper.makeText(SystemContext.getInstance().getContext(),
					SystemContext.getInstance().getContext().getString(R.string.load_net_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Non-login users send an empty token; the login test here is isLoginUser(), while
		// getVideoData checks getUserType() == 1.
		String access_token = "";
		if (isLoginUser()) {
			access_token = SystemContext.getInstance().getUserVo().getAccessToken();
		}

		ProxyCallBack<ProgramInfoVo> callBack = new ProxyCallBack<ProgramInfoVo>() {

			@Override
			public void onSuccess(ProgramInfoVo result) {
				// The loading bar is hidden on both success and failure. Name, cover and dates are
				// copied from the result, and the intro only when it was edited.
				mLoadingBar.setVisibility(View.GONE);
				if(result != null){
					mProgramInfo.setVideoName(result.getVideoName());
					mProgramInfo.setCoverUrl(result.getCoverUrl());
					mProgramInfo.setForecastStartDate(result.getForecastStartDate());
					mProgramInfo.setForecastEndDate(result.getForecastEndDate());
					if(isContentIntroChanged){
						mProgramInfo.setIntro(result.getIntro());
					}
				}

				// 构造界面更新消息
				TGroupProgramNotify msg = new TGroupProgramNotify();
				msg.setGroupId(mGroupId);
				msg.setNotifyType(TGroupProgramNotify.NotifyType.UPDATE);
				msg.setProgramInfoVo(mProgramInfo);

				ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyProgramListUpdate(msg);
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProgramInfoVo", mProgramInfo);
				intent.putExtras(bundle);
				ProgramEditActivity.this.setResult(2, intent);
				
				biReportProgramSaveEvent();
				
				finish();
			}

			@Override
			public void onFailure(Integer errorCode, String errorMessage) {
				mLoadingBar.setVisibility(View.GONE);
				LogUtils.d(TAG, "save() result error code:" + errorCode + "errorMsg:" + errorMessage);
				String str = "";
				// 处理异常框
				if (errorCode == -40200) {// -40200是特殊处理
					String[] errors = errorMessage.split(";");
					str = ErrorCodeUtil.getErrorDesc(SystemContext.getInstance()
							.getContext(), errorCode, errors[0]);
				} else {
					str = ErrorCodeUtil.getErrorDesc(SystemContext.getInstance()
							.getContext(), errorCode);
				}
				if (str == null && errorMessage == null) {
					ToastHelper.makeText(SystemContext.getInstance().getContext(),
							getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
				} else {
					ToastHelper.makeText(SystemContext.getInstance().getContext(),
							str != null ? str : errorMessage, Toast.LENGTH_LONG).show();
				}
			}

        };
        ProgramInfoVo programVo = new ProgramInfoVo();
        programVo.setVideoId(mVideoId);
        programVo.setGroupId(mGroupId);
        // The request is a new object built only from fields the user can edit, plus the ids.
        programVo.setVideoName(mTvName.getText().toString().trim());
        programVo.setCoverUrl(mCoverUrl);
        // An empty text view keeps the server value unchanged; otherwise the display time is
        // converted back with convertLocalTimeZoneToBeijingTimeZone.
        if (!TextUtils.isEmpty(mTvStartTime.getText().toString().trim())) {
            programVo.setForecastStartDate(DateTimeUtils
					.convertLocalTimeZoneToBeijingTimeZone(mStartTime));
        } else {
            programVo.setForecastStartDate(mProgramInfo.getForecastStartDate());
        }
        if (!TextUtils.isEmpty(mTvEndTime.getText().toString().trim())) {
            programVo.setForecastEndDate(DateTimeUtils
					.convertLocalTimeZoneToBeijingTimeZone(mEndTime));
        } else {
            programVo.setForecastEndDate(mProgramInfo.getForecastEndDate());
        }
		// 正文有修改时才传正文
		if(isContentIntroChanged){
			programVo.setIntroStr(mContentIntroStr);
			programVo.setIntro(JSONUtils.fromJsonString(mContentIntroStr, RichTextVo.class));
		}

		mLoadingBar.setVisibility(View.VISIBLE);
        // Live status 0 goes to modifyForecastProgram, every other status to
        // modifyProgramVideoInfo; both use the same callback.
        if (mProgramInfo.getLiveStatus() == 0) {
			// 预约直播
			ProxyFactory.getInstance().getProgramProxy().modifyForecastProgram(access_token, programVo, callBack);
		} else {
			// 修改视频信息
			ProxyFactory.getInstance().getProgramProxy().modifyProgramVideoInfo(access_token, programVo, callBack);
		}
	}

	//删除节目确认
	private void showDeleteConfirm(){
		// Any open dialog is closed first; only the positive action deletes.
		dismissCommonDialog();
		dialog = DialogUtils.showCommonAlertDialog(this, getString(R.string.delete_program_confirm),
				getString(R.string.message_del), getString(R.string.cancel), new CommonDialogCallback() {

					@Override
					public void doPositiveAction() {
						delete();
					}

					@Override
					public void doNegativeAction() {
					}
				});
	}

	//删除节目
	private void delete() {
		// Unlike save, no validation runs before the network check.
		if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
			ToastHelper.makeText(SystemContext.getInstance().getContext(),
					SystemContext.getInstance().getContext().getString(R.string.load_net_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		String access_token = "";
		if (isLoginUser()) {
			access_token = SystemContext.getInstance().getUserVo().getAccessToken();
		}

		ProxyCallBack<Boolean> callBack = new ProxyCallBack<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {
				// Only a true result acts; false leaves the screen open with no message. Result
				// code 3 carries no extras.
				if(result){
					// 构造界面更新消息
					TGroupProgramNotify msg = new TGroupProgramNotify();
					msg.setGroupId(mGroupId);
					msg.setNotifyType(TGroupProgramNotify.NotifyType.DELETE);
					msg.setProgramInfoVo(mProgramInfo);

					ProxyFactory.getInstance().getUINotifyProxyForTGroup()
						.notifyProgramListUpdate(msg);

					Intent intent = new Intent();
					ProgramEditActivity.this.setResult(3, intent);
					
					biReportProgramDeleteEvent();
					
					finish();
				}
			}


			@Override
			public void onFailure(Integer errorCode, String errorMessage) {
				LogUtils.d(TAG, "delete() result error code:" + errorCode + "errorMsg:" + errorMessage);
				// Unlike save, there is no special case for -40200; the message falls back the
				// same way.
				String str = ErrorCodeUtil.getErrorDesc(SystemContext.getInstance()
						.getContext(), errorCode);
				if (str == null && errorMessage == null) {
					ToastHelper.makeText(SystemContext.getInstance().getContext(),
							getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
				} else {
					ToastHelper.makeText(SystemContext.getInstance().getContext(),
							str != null ? str : errorMessage, Toast.LENGTH_LONG).show();
				}
			}

		};

		ProxyFactory.getInstance().getProgramProxy().deleteProgram(access_token, mVideoId, callBack);
	}

	/**
	 * 获取视频信息
	 */
	private void getVideoData() {

		// A token is sent only when the user type is 1.
		String access_token = "";
		if (SystemContext.getInstance().getUserVo().getUserType() == 1) {
			access_token = SystemContext.getInstance().getUserVo().getAccessToken();
		}

		ProxyCallBack<ProgramInfoVo> callBack = new ProxyCallBack<ProgramInfoVo>() {

			@Override
			public void onSuccess(ProgramInfoVo result) {
				if (result != null) {
					// 群组关闭时跳转到首页
					if(mGroupId != result.getGroupId()){
						mGroupId = result.getGroupId();
						ProxyFactory.getInstance().getUINotifyProxy().registerProgramNotifyCallBack(mGroupId, new NotifyCallBack<GroupNotifyInfo>() {
							@Override
							public void onNotify(GroupNotifyInfo value) {
								if (value.getNotifyType() == GroupNotifyInfo.NotifyType.Close) {
									backToHome();
								}
							}
						});
					}
					// mProgramInfo is replaced as a whole. The intro is serialized so it becomes
					// both the editor's input and the value later compared; with no intro,
					// mContentIntroStr stays "".
					mVideoId = result.getVideoId();
					mProgramInfo = result;
					if(mProgramInfo.getIntro() != null){
						mContentIntroStr = JSONUtils.toJsonString(mProgramInfo.getIntro());
					}
					updateView();
				}
			}

			@Override
			public void onFailure(Integer errorCode, String errorMessage) {
				LogUtils.d(TAG, "code : >>" + errorCode + "  message : >>" + errorMessage);
				ToastHelper.makeText(SystemContext.getInstance().getContext(),
						getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
				// Any load failure closes the screen, since there is nothing to edit.
				finish();
			}
		};
		// This callback updates views and is wrapped with
		// ThreadTransformUtils.CurrentThread2MainThread; the save and delete callbacks are passed
		// unwrapped.
		ProxyFactory.getInstance().getProgramProxy()
				.getProgramInfoByVideoId(access_token, mVideoId, ThreadTransformUtils.<ProgramInfoVo>CurrentThread2MainThread(callBack));
	}

	/**
	 *  显示选择图片的dialog
	 */
	private void showChoosePicture() {
		// 画面跳转
		SelectHeadActivity.setUpdateHeadCallback(this);
		Intent intent = new Intent();
		intent.setClass(ProgramEditActivity.this, SelectHeadActivity.class);
		intent.putExtra("extra_for_what", 3);
		intent.putExtra("extra_group_id", mGroupId);
		intent.putExtra("extra_upload_url",
				SystemContext.getInstance().getWebUrlAddr()
						+ "Upload/UpLoadImgV2?act=groupreview"
				);
		startActivity(intent);
	}

	/**
	 * back to home activity
	 */
	private void backToHome() {
		// Opens the index screen with -1 and closes this one.
		ActivityRouter.goIndexActivity(this, -1);
		finish();
	}

	/**
	 * 直播节目编辑画面返回处理
	 */
	private void back(){
		// With changes, the user chooses between save and discard. Choosing save runs the full
		// save, so a validation or network failure keeps the screen open. Choosing discard
		// finishes with the right-slide animation.
		if(isValueChanged()){
			dismissCommonDialog();
			this.dialog = DialogUtils.showCommonAlertDialog(this, getString(R.string.program_edit_save_tip),
				getString(R.string.save_program), getString(R.string.program_edit_do_not_save),
				new CommonDialogCallback() {

					@Override
					public void doPositiveAction() {
						//保存数据
						save();
					}

					@Override
					public void doNegativeAction() {

						finish();
						AnimUtils.finishActivityFromRightAnim(ProgramEditActivity.this);

					}
			});
		} else {
			finish();
			AnimUtils.finishActivityFromRightAnim(this);
		}
	}

	/**
	 * 选择时间
	 */
	private void chooseDate(String oldDate, View v) {
		// The picker is created once, with this activity as its listener, and reused for both time
		// fields.
		if (popWindow == null) {


			LogUtils.d(TAG, "chooseDate date is:" + oldDate);

			// 实例化弹出层
			popWindow = new DateTimeSelectorPopWindow(this);
			popWindow.setDateTimePickerPopListener(this);
		}
		popWindow.showPopWin(oldDate, v);
	}

	/**
	 * 销毁显示的dialog
	 */
	private void dismissCommonDialog() {
		// 单选的dialog消失
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
			this.dialog = null;
		}
	}

	private void closeKeyBoard() {
		// 关闭键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Uses the root view's window token, so it works whichever field has focus.
		imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 保存前的check
	 */
	private boolean validateBeforeSave() {

		// 直播标题不能为空
		if (TextUtils.isEmpty(mTvName.getText().toString().trim())) {
			// The name is checked after trimming. Programs whose live status is not 0 need only a
			// name; all time checks below are skipped.
			ToastHelper.makeText(ProgramEditActivity.this, getString(R.string.please_input_program_name),
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			if (mProgramInfo.getLiveStatus() == 0) {

				// 判断开始时间有没有填写
				if (mStartTime == null || mEndTime == null) {
					return true;
				}

				// 判断开始时间
				if (!DateTimeUtils.compareDateWithCurrentTimeV2(mStartTime)) {
					ToastHelper.makeText(ProgramEditActivity.this, getString(R.string.start_time_before_current_time),
							Toast.LENGTH_SHORT).show();
					return false;
				}

				// 判断结束时間
				if (!DateTimeUtils.compareDateWithCurrentTimeV2(mEndTime)) {
					ToastHelper.makeText(ProgramEditActivity.this, getString(R.string.end_time_before_current_time),
							Toast.LENGTH_SHORT).show();
					return false;
				} else {
					// getIntervalMicroSeconds(start, end): below 0 means the end is before the
					// start; 0 up to 599999 is too short; above 14400000 is too long. Exactly
					// 600000 and exactly 14400000 both pass.
					long timeInterval = DateTimeUtils.getIntervalMicroSeconds(mStartTime, mEndTime);
					if (timeInterval < 0) {
						ToastHelper.makeText(ProgramEditActivity.this, getString(R.string.end_time_before_start_msg),
								Toast.LENGTH_SHORT).show();
						return false;
					} else if (timeInterval >= 0 && timeInterval < TEN_MINUTE_MICRO_SECOND) {
						ToastHelper.makeText(ProgramEditActivity.this, getString(R.string.time_interval_less),
								Toast.LENGTH_SHORT).show();
						return false;
					} else if (timeInterval > FOUR_HOUR_MICRO_SECOND) {
						ToastHelper.makeText(ProgramEditActivity.this, getString(R.string.time_interval_more),
								Toast.LENGTH_SHORT).show();
						return false;
					}
				}

			}
		}
		return true;
	}
	/**
	 * 节目信息编辑检查
	 */
	private boolean isValueChanged(){
		boolean isChanged = false;
		// The name is compared trimmed; if the server name is null, any text counts as a change.
		// The cover is compared with TextUtils.equals, which handles null.
		if (!mTvName.getText().toString().trim().equals(mProgramInfo.getVideoName())) {
			isChanged = true;
		}
		if (!TextUtils.equals(mCoverUrl, mProgramInfo.getCoverUrl())) {
			isChanged = true;
		}
		if (mProgramInfo.getLiveStatus() == 0) {
			// Times are compared only when the server has a value and a local one exists, after
			// the same conversion updateView applies. A time added to a program that had none is
			// not detected here.
			if (!TextUtils.isEmpty(mProgramInfo.getForecastStartDate())) {
				String forecastStartDate = DateTimeUtils.convertServerTimeZoneToOtherStringTime(mProgramInfo
						.getForecastStartDate());
				if (mStartTime != null && !mStartTime.equals(forecastStartDate)) {
					isChanged = true;
				}
			}

			if (!TextUtils.isEmpty(mProgramInfo.getForecastEndDate())) {
				String forecastEndDate = DateTimeUtils.convertServerTimeZoneToOtherStringTime(mProgramInfo
						.getForecastEndDate());
				if (mEndTime != null && !mEndTime.equals(forecastEndDate)) {
					isChanged = true;
				}
			}
		}
		return (isChanged || isContentIntroChanged);
	}

	/**
	 * 打开正文编辑画面
	 */
	private void gotoContentIntroActivity(){
		Bundle bundle = new Bundle();
		// "identity" must match the key used when registering the edit-finished callback in
		// onCreate, or the edited text never returns. The editor limit is 2000.
		bundle.putString("data", mContentIntroStr);
		bundle.putInt("identity", this.hashCode());
		bundle.putString("source", "edit");
		bundle.putInt("sourceID", mGroupId);
		bundle.putInt("userID", getUserVO().getUserId());
		bundle.putString("title", getString(R.string.content_intro));
		bundle.putString("textPlaceholder", getString(R.string.content_intro_place_holder));
		bundle.putInt("maxTextLength", 2000);
		RichTextUtils.startRichTextEditorOfGroup(this, bundle);
	}
	
	/**
	 * 切换头像统计
	 */
	private void biReportSwitchPhotoEvent(){
		HashMap<String, Object> params = new HashMap<>();
		// The success events use getCurrentUserId(), while the click events below use
		// getUserVO().getUserId() and add "source".
		params.put("userid", SystemContext.getInstance().getCurrentUserId());
		params.put("programid", this.mVideoId);
		BIReportUtils.onEvent(this, "Success_SwitchPhoto", params);
	}
	
	/**
	 * 保存节目统计
	 */
	private void biReportProgramSaveEvent(){
		HashMap<String, Object> params = new HashMap<>();
		params.put("userid", SystemContext.getInstance().getCurrentUserId());
		params.put("programid", this.mVideoId);
		BIReportUtils.onEvent(this, "Success_Save", params);
	}
	
	/**
	 * 删除节目统计
	 */
	private void biReportProgramDeleteEvent(){
		HashMap<String, Object> params = new HashMap<>();
		params.put("userid", SystemContext.getInstance().getCurrentUserId());
		params.put("programid", this.mVideoId);
		BIReportUtils.onEvent(this, "Success_Delete", params);
	}
	
	private void biReportOnClickProgramSave(){
		// Sent on every save tap, before any check.
		HashMap<String, Object> params = new HashMap<>();
		params.put("userid", getUserVO().getUserId());
		params.put("source", "android");
		params.put("programid", mVideoId);
		BIReportUtils.onEvent(this, "program_save", params);
	}
	
	private void biReportOnClickProgramDelete(){
		// Sent when the delete dialog opens, before confirmation.
		HashMap<String, Object> params = new HashMap<>();
		params.put("userid", getUserVO().getUserId());
		params.put("source", "android");
		params.put("programid", mVideoId);
		BIReportUtils.onEvent(this, "program_delete", params);
	}
}
