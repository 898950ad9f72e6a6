/*
 * Bottom-docked dialog with two text fields, a lesson name and a teaching target, that either
 * creates a new lesson under a course or edits an existing one through CourseApi. Callers pass the
 * course id, mode and optional LessonVo to show(long, EditType, LessonVo), which fills the fields.
 * The two text watchers keep the length tips and the done button in step with the input. Tapping
 * done runs createLesson or updateLesson by mode, and mOperationSignal keeps either from starting
 * while a request is in flight. On success the callback receives the LessonVo and the dialog
 * closes.
 */
package com.quavivik.ralnotor.weike.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.uitls.TextLengthFilter;
import com.quavivik.ralnotor.course.common.remote.api.CourseApi;
import com.quavivik.ralnotor.course.common.remote.model.vo.CreateLessonResultVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.consumer.BusinessConsumer;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.CommonResultVo;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.utils.WeikeErrorUtil;
import com.quavivik.common.util.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Registers itself in initView as the done button's click listener and as its own show listener.
 */
public class CreateLessonDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener {

    /**
     * Kept for string lookups, toasts, the network check and error handling.
     */
    private Context mContext;
    private View mBtnDone;
    private EditText mLessonNameEdit;
    private EditText mLessonTargetEdit;
    private TextView mLessonNameTip;
    private TextView mLessonTargetTip;
    /**
     * Set by each show(long, EditType, LessonVo) call; if it is still null, a tap on done does
     * nothing because neither branch in onClick matches.
     */
    private EditType mEditType;
    /**
     * createLesson silently refuses a value of zero or below.
     */
    private long mCourseId;
    /**
     * In Update mode this is the object passed to show() and it is modified in place. In Create
     * mode createLesson replaces it with a new object.
     */
    private LessonVo mLessonVo;
    private OnDialogActionCallback mOnDialogActionCallback;

    /**
     * True from the moment a request is sent until its success or failure callback runs; both
     * createLesson and updateLesson return early while it is set, so repeated taps do not send
     * duplicate requests.
     */
    private boolean mOperationSignal = false;
    /**
     * Length at which the name tip appears; also formatted into the tip text.
     */
    private final int LESSON_NAME_LENGTH = 20;
    /**
     * Length at which the target tip appears; also formatted into the tip text.
     */
    private final int LESSON_TARGET_LENGTH = 40;

    private CourseApi mCourseApi;

    public CreateLessonDialog(Context context) {
        super(context);
        mContext = context;
        initView();
        mCourseApi = CCRetrofit.createServiceWithTokenInterceptor(CourseApi.class);
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickLimitUtil reports as too quick are dropped before the mode is
        // checked.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.btn_done ) {
            if (mEditType == EditType.Create) {
                createLesson();
            } else if (mEditType == EditType.Update) {
                updateLesson();
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs once the window is visible, so the keyboard opens on the name field as the dialog
        // appears.
        KeyboardUtil.showKeyboard(mLessonNameEdit);
    }

    public enum EditType {
        Create,    // 增加讲次的动作
        Update     // 更新讲次名称 & 教学目标的动作
    }

    /**
     * Mode, course and lesson are stored before the fields are filled. setText fires both
     * watchers, so the tips and the done button already match the prefilled text. For example, a
     * null lessonVo leaves both fields empty and the button disabled.
     */
    public void show(long courseId, EditType editType, LessonVo lessonVo) {
        mCourseId = courseId;
        mEditType = editType;
        mLessonVo = lessonVo;
        if (lessonVo != null) {
            mLessonNameEdit.setText(lessonVo.getLessonName());
            mLessonTargetEdit.setText(lessonVo.getLessonTarget());
        } else {
            mLessonNameEdit.setText("");
            mLessonTargetEdit.setText("");
        }
        // Puts the cursor after any prefilled text in both fields.
        mLessonNameEdit.setSelection(mLessonNameEdit.getText().length());
        mLessonTargetEdit.setSelection(mLessonTargetEdit.getText().length());
        this.show();
    }

    private void initView() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cc_weike_dialog_create_lesson);

        Window window = getWindow();

        // Docked at the bottom with a slide animation and a transparent background, so only the
        // layout's own shape is drawn.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.cc_uikit_popup_window_from_bottom);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // ADJUST_RESIZE lets the window shrink above the soft keyboard so both fields stay
        // visible.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        window.setAttributes(lp);

        mLessonNameEdit = (EditText) findViewById(R.id.lesson_name_edit);
        mLessonNameEdit.setFilters(new InputFilter[]{new TextLengthFilter(LESSON_TARGET_LENGTH)});
        mLessonTargetEdit = (EditText) findViewById(R.id.lesson_target_edit);
        mLessonTargetEdit.setFilters(new InputFilter[]{new TextLengthFilter(LESSON_TARGET_LENGTH * 2)});
        mBtnDone = findViewById(R.id.btn_done);
        mLessonNameTip = (TextView) findViewById(R.id.lesson_name_tip);
        mLessonTargetTip = (TextView) findViewById(R.id.lesson_target_tip);

        // 初始化提示文案
        mLessonNameTip.setText(mContext.getString(R.string.cc_weike_text_size_limit_format, LESSON_NAME_LENGTH));
        mLessonTargetTip.setText(mContext.getString(R.string.cc_weike_text_size_limit_format, LESSON_TARGET_LENGTH));

        mLessonNameEdit.addTextChangedListener(mLessonNameEditWatcher);
        mLessonTargetEdit.addTextChangedListener(mLessonTargetEditWatcher);

        mBtnDone.setOnClickListener(this);
        this.setOnShowListener(this);
    }

    private TextWatcher mLessonNameEditWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher is detached while the tip is updated and reattached before the button
            // state is recomputed.
            mLessonNameEdit.removeTextChangedListener(mLessonNameEditWatcher);
            // The tip shows once the length from PinYin4JUtils.calculateLength reaches the limit.
            // Because the test is >=, a length of exactly 20 already counts as over.
            boolean isOverSize = PinYin4JUtils.calculateLength(s.toString()) >= LESSON_NAME_LENGTH;
            if (isOverSize) {
                mLessonNameTip.setText(mContext.getString(R.string.cc_weike_text_size_limit_format, LESSON_NAME_LENGTH));
                mLessonNameTip.setVisibility(View.VISIBLE);
            } else {
                mLessonNameTip. setVisibility(View.GONE);
            }
            mLessonNameEdit.addTextChangedListener(mLessonNameEditWatcher);
            // Done is enabled only when both fields are non-empty. The check is not trimmed, so "
            // " enables the button, but checkContentEmpty rejects it on tap.
            mBtnDone.setEnabled(!(TextUtils.isEmpty(mLessonNameEdit.getText().toString()) || TextUtils.isEmpty(mLessonTargetEdit.getText().toString())));
        }
    };

    private TextWatcher mLessonTargetEditWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as the name watcher, with the threshold of 40.
            boolean isOverSize = PinYin4JUtils.calculateLength(s.toString()) >= LESSON_TARGET_LENGTH;
            mLessonTargetEdit.removeTextChangedListener(mLessonTargetEditWatcher);
            if (isOverSize) {
                mLessonTargetTip.setText(mContext.getString(R.string.cc_weike_text_size_limit_format, LESSON_TARGET_LENGTH));
                mLessonTargetTip.setVisibility(View.VISIBLE);
            } else {
                mLessonTargetTip.setVisibility(View.GONE);
            }
            mLessonTargetEdit.addTextChangedListener(mLessonTargetEditWatcher);
            mBtnDone.setEnabled(!(TextUtils.isEmpty(mLessonNameEdit.getText().toString()) || TextUtils.isEmpty(mLessonTargetEdit.getText().toString())));
        }
    };


    //------ 创建新讲次相关 -----//

    private void createLesson() {

        // The content check comes first, so the empty-field tips appear even when the course id is
        // invalid or a request is pending.
        if (checkContentEmpty()) {
            return;
        }

        // An invalid course id or an in-flight request ends the tap with no message.
        if (mCourseId <= 0 || mOperationSignal) {
            return;
        }

        // When offline, a toast is shown and mOperationSignal stays false, so the user can tap
        // again later.
        if (!NetworkUtils.isNetWorkAvailable(mContext)) {
            ToastUtils.showShortToast(mContext, R.string.cc_pubres_network_error_tip);
            return;
        }

        mOperationSignal = true;

        // A fresh LessonVo is built from the trimmed texts with fixed status 0 and type 1. It
        // replaces whatever object show() received.
        mLessonVo = new LessonVo();
        mLessonVo.setCourseId(mCourseId);
        mLessonVo.setLessonName(mLessonNameEdit.getText().toString().trim());
        mLessonVo.setLessonTarget(mLessonTargetEdit.getText().toString().trim());
        mLessonVo.setLessonStatus(0);
        mLessonVo.setLessonType(1);

        // The request is subscribed on HJExecutorManager's scheduler and mapped through
        // RemoteResultFilter; both callbacks run on the Android main thread.
        mCourseApi.createLesson(mCourseId, mLessonVo)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CreateLessonResultVo>() {
                    @Override
                    public void accept(CreateLessonResultVo result) throws Exception {

                        mOperationSignal = false;

                        // On a null result the flag is cleared but the dialog stays open and
                        // nothing is shown.
                        if (result != null) {

                            // 收起键盘
                            KeyboardUtil.hideKeyboard(mLessonNameEdit);

                            // The server's lesson and courseware ids are copied onto the local
                            // object before it goes to the callback.
                            mLessonVo.setLessonId(result.getLessonId());
                            mLessonVo.setCoursewareId(result.getCoursewareId());

                            if (mOnDialogActionCallback != null) {
                                mOnDialogActionCallback.onCreateLesson(mLessonVo);
                            }

                            CreateLessonDialog.this.dismiss();
                        }
                    }
                }, new BusinessConsumer() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                        // Clearing the flag lets the user retry; the code and message are passed
                        // to WeikeErrorUtil.
                        mOperationSignal = false;

                        WeikeErrorUtil.handleErrorCode(mContext, errorCode, errorMsg);
                    }
                });
    }

    //------- 更新已有讲次相关 -------//

    private void updateLesson() {

        // Unlike createLesson, the busy check comes before the content check, so the tips are not
        // refreshed while a request is pending.
        if (mOperationSignal) {
            return;
        }

        if (checkContentEmpty()) {
            return;
        }

        if (!NetworkUtils.isNetWorkAvailable(mContext)) {
            ToastUtils.showShortToast(mContext, R.string.cc_pubres_network_error_tip);
            return;
        }

        mOperationSignal = true;

        // The trimmed texts are written straight into the LessonVo given to show(), which must be
        // non-null in Update mode. The caller's object therefore changes even if the request then
        // fails.
        mLessonVo.setLessonName(mLessonNameEdit.getText().toString().trim());
        mLessonVo.setLessonTarget(mLessonTargetEdit.getText().toString().trim());

        mCourseApi.updateLesson(mLessonVo)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResultVo<Boolean>>() {
            @Override
            public void accept(CommonResultVo<Boolean> result) throws Exception {

                        mOperationSignal = false;

                        // Only a result of true counts as success. A false or null result shows
                        // the retry toast and keeps the dialog open for another attempt.
                        if (result != null && result.getResult()) {

                            // 收起键盘
                            KeyboardUtil.hideKeyboard(mLessonNameEdit);

                            if (mOnDialogActionCallback != null) {
                                mOnDialogActionCallback.onUpdateLesson(mLessonVo);
                            }

                            CreateLessonDialog.this.dismiss();

                        }  else {

                            ToastUtils.showShortToast(mContext, R.string.cc_pubres_network_retry_tip);
                        }
                    }
                }, new BusinessConsumer() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                        mOperationSignal = false;

                        WeikeErrorUtil.handleErrorCode(mContext, errorCode, errorMsg);
                    }
                });
    }


    public void setOnDialogActionCallback(OnDialogActionCallback onDialogActionCallback) {
        mOnDialogActionCallback = onDialogActionCallback;
    }

    /**
     * 内容是否为空
     */
    private boolean checkContentEmpty() {

        // Both fields are checked without an early return, so both tips can show at once. For
        // example, name "  " and target "abc" give the empty-name tip and return true.
        boolean result = false;

        if (TextUtils.isEmpty(mLessonNameEdit.getText().toString().trim())) {

            mLessonNameTip.setText(R.string.cc_weike_lesson_name_empty_tip);
            mLessonNameTip.setVisibility(View.VISIBLE);

            result = true;
        }

        if (TextUtils.isEmpty(mLessonTargetEdit.getText().toString().trim())) {

            mLessonTargetTip.setText(R.string.cc_weike_lesson_target_empty_tip);
            mLessonTargetTip.setVisibility(View.VISIBLE);

            result = true;
        }

        return result;
    }


    /**
     * onCreateLesson receives the new LessonVo with the server ids filled in; onUpdateLesson
     * receives the edited object.
     */
    public static interface OnDialogActionCallback {

        void onCreateLesson(LessonVo lessonVo);

        void onUpdateLesson(LessonVo lessonVo);

    }

}
