/*
 * Shows one course to its teacher and lets them manage it: the course details and the lesson list
 * are loaded by two separate CourseApi requests, and the teacher can then create, sort, edit,
 * publish, unpublish, share and delete lessons or edit the course itself. Every request runs on
 * HJExecutorManager's scheduler and reports back on the main thread, and all subscriptions go into
 * one CompositeDisposable that onDestroy clears. Row actions store the chosen index in
 * mCurrentOperatePosition, and the confirm dialogs read that field later when the user answers.
 * deleteLesson, releaseLesson, removeLessonFromShelf and shareLesson each do nothing while
 * mOperatingSignal is set. Publishing a lesson in a course whose status is not 10 publishes the
 * course first and then the lesson. hasMofified records any change, so that leaving the screen
 * returns result 5 to the caller.
 */
package com.quavivik.ralnotor.weike.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.CourseStatusChangeNtfVo;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.uitls.ImageSizeUtils;
import com.quavivik.ralnotor.core.widget.CustomTipView;
import com.quavivik.ralnotor.course.common.remote.api.CourseApi;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseDetailVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseShareVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.consumer.BusinessConsumer;
import com.quavivik.ralnotor.course.common.remote.rxjava.exception.BusinessException;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteItemListResultFilter;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.CommonResultVo;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.ShareReportListener;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.adapter.WeikeLessonsForTeacherAdapter;
import com.quavivik.ralnotor.weike.ui.widget.CreateLessonDialog;
import com.quavivik.ralnotor.weike.ui.widget.ReleaseLessonTipPopupWindow;
import com.quavivik.ralnotor.weike.utils.WeikeSPHelper;
import com.quavivik.ralnotor.widget.AppBarStateChangeListener;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.common.util.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程详情页面(教师身份)
 */
public class WeikeInfoForTeacherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * App bar whose collapse state decides whether the large or the small cover image is visible.
     */
    private AppBarLayout mAppBarLayout;
    private View mBtnBack, mBtnEdit;
    //课程头像
    private ImageView mWeikeAvatar, mWeikeSmallAvatar;
    private TextView mWeikeName;

    private RecyclerView mLessonsRecyclerView;
    private WeikeLessonsForTeacherAdapter mWeikeLessonsForTeacherAdapter;

    /**
     * This is the list given to the adapter in initView. The code changes it only in place
     * (clear/addAll, add, remove) and then calls an adapter notify method, and it never assigns
     * the field again.
     */
    private List<LessonVo> mLessonVos = new ArrayList<>();
    //发布课时提示
    private ReleaseLessonTipPopupWindow mReleaseLessonTipPopupWindow;
    //header view
    private View mHeaderView;
    //目录
    private TextView mCatalogueTv;
    private View mBtnSort;

    //添加课时的操作按钮
    private TextView mBtnAddLesson;
    //列表为空的提示
    private View mListEmptyView;

    //更多操作对话框
    private BottomItemDialog mItemMoreActionDialog;
    /**
     * Labels of the more-action sheet that is open now, rebuilt for each lesson. onItemClick turns
     * the tapped index back into a label through this list, so it must stay in the same order as
     * the sheet's items.
     */
    private List<String> mMoreActionItems = new ArrayList<>();

    /**
     * Localized labels set in initMoreActionItem. onItemClick finds the action by string equality
     * and takes the first match, so the five labels need to differ from one another.
     */
    private String mMoreActionItemEdit;
    private String mMoreActionItemEditLesson;
    private String mMoreActionItemShare;
    private String mMoreActionItemDelete;
    private String mMoreActionItemRemoveShelf;


    /**
     * Read from the "courseId" intent extra, which defaults to 0. When the id is not positive,
     * initData sends no request.
     */
    private long mCourseId;
    //当前操作的课时
    private int mCurrentOperatePosition = -1;
    //操作信号
    private boolean mOperatingSignal = false;
    //是否有修改
    private boolean hasMofified = false;
    //是否发布了课程
    private boolean hasReleaseCourse = false;

    //对课时进行操作的消息对话框
    private Dialog mTipDialog;
    //发布课程确认对话框
    private Dialog mReleaseConfirmDialog;
    /**
     * Built in onCreate with a token interceptor. Every course and lesson request on this screen
     * goes through this service.
     */
    private CourseApi mCourseApi;
    /**
     * Holds every request subscription. Clearing it in onDestroy disposes pending requests, so
     * their callbacks no longer touch views or fields of a finished activity.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Latest course details, set by the detail request or by the edit screen's result. It stays
     * null until one of them arrives, which is why the BI calls fall back to an empty title and
     * goEditCourseInfo returns early. releaseCourse changes its status in place.
     */
    private CourseDetailVo mCourseDetailVo;

    //初始化页面的控件
    private View mPrepareViewContainer;
    /**
     * Parts of the preparation overlay shown while loading or on error. The fallback back button
     * calls the same onBackAction as the toolbar button.
     */
    private View mLoadingBar, mBtnBackFaker;
    //网络出错提示
    private CustomTipView mNetworkFailView;
    //课程不存在提示
    private CustomTipView mCourseNotFound;

    /**
     * One dialog used both to create lessons and to update them. Its callback either appends a row
     * or refreshes the current row.
     */
    private CreateLessonDialog mCreateLessonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. The content view and initView must exist before initData,
        // because initData's callbacks write to views. mCourseId and mCourseApi must also be set
        // before initData uses them. The action labels are filled in before any tap can open the
        // sheet.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_weike_activity_weike_info_for_teacher);

        mCourseId = getIntent().getLongExtra("courseId", 0);
        mCourseApi = CCRetrofit.createServiceWithTokenInterceptor(CourseApi.class);

        //初始化view
        initView();

        //加载数据
        initData(mCourseId);

        //初始化更多操作的TAG
        initMoreActionItem();
    }

    @Override
    protected void onDestroy() {
        // Disposes outstanding requests before the activity is torn down, so no late response
        // updates destroyed views.
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        //防止快速点击
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        int nIdentify = v.getId();

        // btn_back is the toolbar button and image_back is the fallback button in the preparation
        // overlay. Both go through onBackAction, so a pending modification result is still set.
        if (nIdentify == R.id.btn_back || nIdentify == R.id.image_back) {
            onBackAction();
        } else if (nIdentify == R.id.btn_edit) {
            //编辑课程信息
            goEditCourseInfo();
            // This event is logged even when goEditCourseInfo returned early because no details
            // have loaded; in that case the title is empty.
            BIReportHammer.create().buildEvent(this, "WeikeMake_Edit")
                    .addExtData("weikeid", mCourseId)
                    .addExtData("weiketitle", mCourseDetailVo != null ? mCourseDetailVo.getCourseName() : "")
                    .commit();
        } else if (nIdentify == R.id.btn_sort) {
            //排序
            Intent intent = new Intent(WeikeInfoForTeacherActivity.this, WeikeLessonsSortActivity.class);
            // The cast to Serializable works because mLessonVos is always an ArrayList.
            // onActivityResult reads the list back under the same "lesson_list" key, but only when
            // the result code is 1.
            intent.putExtra("lesson_list", (Serializable) mLessonVos);
            startActivityForResult(intent, REQUEST_CODE_SORT);
        } else if (nIdentify == R.id.add_lesson) {
            //创建课时
            goCreateLesson();
            BIReportHammer.create().buildEvent(this, "WeikeMake_AddLesson")
                    .addExtData("weikeid", mCourseId)
                    .addExtData("weiketitle", mCourseDetailVo != null ? mCourseDetailVo.getCourseName() : "")
                    .commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key's ACTION_DOWN and returns true so the default finish does not
        // also run. onBackAction sets the result and plays the exit animation itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackAction();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SORT) {
            //排序结果处理，1 表示排序有更新
            if (resultCode == 1) {
                // The list contents are replaced, not the list object, so the adapter keeps the
                // list it was given. The catalogue and sort button then follow the returned count.
                List<LessonVo> lessonVoList = (List<LessonVo>) data.getSerializableExtra("lesson_list");
                mLessonVos.clear();
                mLessonVos.addAll(lessonVoList);
                mWeikeLessonsForTeacherAdapter.notifyDataSetChanged();
                updateCatalogue(mLessonVos.size());
            }
        } else if (requestCode == REQUEST_CODE_EDIT) {
            //课程编辑界面返回，3 表示课程信息已修改
            if (resultCode == 3) {
                // The whole detail object from the edit screen replaces the loaded one.
                // hasMofified is set so that leaving returns result 5 and the calling list
                // refreshes.
                CourseDetailVo courseDetailVo = (CourseDetailVo) data.getSerializableExtra("course_detail");
                mCourseDetailVo = courseDetailVo;
                bindCourseData(courseDetailVo);
                hasMofified = true;
            }
        }
    }

    /**
     * Request codes for startActivityForResult. Note that result code 1 from the sort screen has
     * the same value as REQUEST_CODE_SORT; the two are checked separately.
     */
    private final int REQUEST_CODE_SORT = 1, REQUEST_CODE_EDIT = 2;

    private void initView() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        mBtnBack = findViewById(R.id.btn_back);
        mWeikeSmallAvatar = (ImageView) findViewById(R.id.small_avatar);
        mBtnEdit = findViewById(R.id.btn_edit);
        mWeikeAvatar = (ImageView) findViewById(R.id.weike_avatar);
        mWeikeName = (TextView) findViewById(R.id.weike_name);

        mBtnBack.setOnClickListener(this);
        mBtnEdit.setOnClickListener(this);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only COLLAPSED shows the small avatar. Every other state the listener reports
                // shows the large cover image instead.
                if (state == State.COLLAPSED) {
                    mWeikeAvatar.setVisibility(View.GONE);
                    mWeikeSmallAvatar.setVisibility(View.VISIBLE);
                } else {
                    mWeikeAvatar.setVisibility(View.VISIBLE);
                    mWeikeSmallAvatar.setVisibility(View.GONE);
                }
            }
        });

        ViewCompat.setNestedScrollingEnabled(mAppBarLayout, false);

        // The header is inflated with no parent and handed to the adapter as its header view. The
        // sort button starts disabled, and updateCatalogue or the list callbacks enable it once
        // there are at least two lessons.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.cc_weike_info_lesson_header, null);
        mCatalogueTv = (TextView) mHeaderView.findViewById(R.id.lesson_catalogue);
        mBtnSort = mHeaderView.findViewById(R.id.btn_sort);
        mBtnSort.setOnClickListener(this);
        mBtnSort.setEnabled(false);

        mLessonsRecyclerView = (RecyclerView) findViewById(R.id.weike_lesson_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLessonsRecyclerView.setLayoutManager(linearLayoutManager);

        mWeikeLessonsForTeacherAdapter = new WeikeLessonsForTeacherAdapter(mLessonVos);
        mWeikeLessonsForTeacherAdapter.setHeaderView(mHeaderView);
        mLessonsRecyclerView.setAdapter(mWeikeLessonsForTeacherAdapter);
        mWeikeLessonsForTeacherAdapter.setItemClickActionListener(new WeikeLessonsForTeacherAdapter.ItemClickActionListener() {
            @Override
            public void onClickRelease(int position) {
                // The index is stored before the dialog opens because the confirm dialog is built
                // once and reads mCurrentOperatePosition when the user taps, not when it was
                // created.
                mCurrentOperatePosition = position;
                showReleaseDialog();

                BIReportHammer.create().buildEvent(WeikeInfoForTeacherActivity.this, "WeikeMake_SendLesson")
                        .addExtData("weikeid", mCourseId)
                        .addExtData("weiketitle", mCourseDetailVo != null ? mCourseDetailVo.getCourseName() : "")
                        .commit();
            }

            @Override
            public void onClickMore(int position) {
                //防止快速点击
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }

                // Stores the row so that later sheet actions (edit, share, delete, unpublish) and
                // the create dialog's onUpdateLesson know which lesson they act on.
                mCurrentOperatePosition = position;
                showMoreActionDialog(mLessonVos.get(position));
            }

            @Override
            public void onItemClicked(int position) {
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }

                // Ignores positions outside the list, such as a stale index after the list shrank.
                if (position >= 0 && position < mLessonVos.size()) {
                    LessonVo lessonVo = mLessonVos.get(position);
                    goWeikeEditCard(lessonVo.getLessonId(), lessonVo.getLessonName());
                }
            }

            @Override
            public void showReleaseTip(View anchor) {
                // The popup is created once and then reused for every later tip.
                if (mReleaseLessonTipPopupWindow == null) {
                    mReleaseLessonTipPopupWindow = new ReleaseLessonTipPopupWindow(WeikeInfoForTeacherActivity.this);
                    mReleaseLessonTipPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    mReleaseLessonTipPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Measuring with UNSPECIFIED gives the content its natural width before it is
                // shown. The x offset is -popWidth + anchor.getWidth()/2 + 59dp. For example, with
                // popWidth 200px, an anchor 40px wide and 59dp = 177px, the offset is -200 + 20 +
                // 177 = -3, so the popup's right edge sits 177px right of the anchor's centre. The
                // y offset is 10dp below the anchor.
                mReleaseLessonTipPopupWindow.getContentView().measure(
                        View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popWidth = mReleaseLessonTipPopupWindow.getContentView().getMeasuredWidth();

                mReleaseLessonTipPopupWindow.showAsDropDown(anchor, -popWidth + anchor.getWidth() / 2 + DensityUtil.dip2px(WeikeInfoForTeacherActivity.this, 59), DensityUtil.dip2px(WeikeInfoForTeacherActivity.this, 10));
                // Records, for the current user id, that the release tip has been shown, through
                // WeikeSPHelper.
                WeikeSPHelper.putHasShowReleaseTip(WeikeInfoForTeacherActivity.this, CCAccountSDK.getInstance().getUserId(), true);
            }
        });

        mBtnAddLesson = (TextView) findViewById(R.id.add_lesson);
        mBtnAddLesson.setOnClickListener(this);

        mListEmptyView = findViewById(R.id.empty_view);
        mListEmptyView.setVisibility(View.GONE);

        mCreateLessonDialog = new CreateLessonDialog(this);
        mCreateLessonDialog.setOnDialogActionCallback(new CreateLessonDialog.OnDialogActionCallback() {
            @Override
            public void onCreateLesson(LessonVo lessonInfo) {
                // A null result is ignored. Otherwise the new lesson is appended at the end, and
                // notifyItem receives the adapter's item count read after the add.
                if (lessonInfo != null) {
                    mLessonVos.add(lessonInfo);
                    //更新列表
                    mWeikeLessonsForTeacherAdapter.notifyItem(mWeikeLessonsForTeacherAdapter.getItemCount());
                    //列表控件状态刷新
                    if (mListEmptyView.getVisibility() == View.VISIBLE) {
                        mListEmptyView.setVisibility(View.GONE);
                        mLessonsRecyclerView.setVisibility(View.VISIBLE);
                    }

                    // Every control is brought in line with the new count. Adding the first lesson
                    // gives a count of 1: the sort button is visible but disabled, the catalogue
                    // shows 1, and the add button stays enabled because 1 < 100.
                    int totalLessonCount = mLessonVos.size();
                    mBtnSort.setEnabled(totalLessonCount > 1);
                    updateCatalogue(totalLessonCount);
                    updateActionBtnByLessonCount(totalLessonCount);

                    // Opens the card editor for the newly created lesson straight away.
                    // goWeikeEditCard skips ids that are not positive.
                    goWeikeEditCard(lessonInfo.getLessonId(), lessonInfo.getLessonName());

                    BIReportHammer.create().buildEvent(WeikeInfoForTeacherActivity.this, "WeikeMake_AddLesson_base")
                            .addExtData("weikeid", mCourseId)
                            .addExtData("weiketitle", mCourseDetailVo != null ? mCourseDetailVo.getCourseName() : "")
                            .commit();
                }
            }

            @Override
            public void onUpdateLesson(LessonVo lessonInfo) {
                //更新列表
                mWeikeLessonsForTeacherAdapter.notifyItem(mCurrentOperatePosition);
            }
        });

        mPrepareViewContainer = findViewById(R.id.prepare_view_container);
        mBtnBackFaker = findViewById(R.id.image_back);
        mLoadingBar = findViewById(R.id.loading_bar);
        mNetworkFailView = (CustomTipView) findViewById(R.id.network_fail_tip);
        mCourseNotFound = (CustomTipView) findViewById(R.id.course_not_found);

        mBtnBackFaker.setOnClickListener(this);
        mNetworkFailView.setOnActionListener(new CustomTipView.OnTipViewActionListener() {
            @Override
            public void onActionButtonClicked() {
                //重新加载
                resetView();
                initData(mCourseId);
            }
        });
    }

    /**
     * 重置数据初始化时包含的控件
     */
    private void resetView() {
        // Returns the overlay to its loading look. The loading bar itself is turned back on by
        // initData.
        mNetworkFailView.setVisibility(View.GONE);
        mCourseNotFound.setVisibility(View.GONE);
        mPrepareViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 加载数据
     *
     * @param courseId 课程id
     */
    private void initData(long courseId) {

        // For an id that is not positive nothing is requested. The loading bar is not shown and no
        // error tip appears.
        if (courseId > 0) {
            //显示loading状态
            mLoadingBar.setVisibility(View.VISIBLE);
            //加载数据
            mCompositeDisposable.add(mCourseApi.getCourseDetail(courseId)
                    .subscribeOn(HJExecutorManager.executeScheduler())
                    .map(new RemoteResultFilter<CourseDetailVo>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CourseDetailVo>() {
                        @Override
                        public void accept(CourseDetailVo detailVo) throws Exception {
                            //绑定课程信息
                            if (detailVo != null) {
                                mCourseDetailVo = detailVo;
                                bindCourseData(detailVo);
                                onInitSuccess();
                            } else {
                                onInitFail(true);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Only a BusinessException with one of the two listed codes counts as
                            // a missing course. Every other failure, network errors included,
                            // shows the network tip with its retry button.
                            boolean isHandle = false;
                            if (throwable instanceof BusinessException) {
                                BusinessException businessException = (BusinessException) throwable;
                                int nErrorCode = businessException.getErrorCode();
                                //已经删除或者不存在的课程
                                if (nErrorCode == -3150067
                                        || nErrorCode == -3150069) {
                                    isHandle = true;
                                    onInitFail(true);
                                }
                            }

                            if (!isHandle) {
                                onInitFail(false);
                            }
                        }
                    }));


            mCompositeDisposable.add(mCourseApi.getLessonList(courseId)
                    .subscribeOn(HJExecutorManager.executeScheduler())
                    .map(new RemoteItemListResultFilter<LessonVo>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<LessonVo>>() {
                        @Override
                        public void accept(List<LessonVo> lessonVos) throws Exception {
                            // A null or empty list shows the empty view. In that case mLessonVos
                            // and the catalogue header are left as they were.
                            if (lessonVos != null && lessonVos.size() > 0) {
                                mLessonVos.clear();
                                mLessonVos.addAll(lessonVos);
                                // Fills the list in place, then updates the header, sort button
                                // and add-lesson button to the new size.
                                updateCatalogue(lessonVos.size());
                                mWeikeLessonsForTeacherAdapter.notifyDataSetChanged();
                                mBtnSort.setEnabled(mLessonVos.size() > 1);
                                updateActionBtnByLessonCount(mLessonVos.size());

                                mLessonsRecyclerView.setVisibility(View.VISIBLE);
                                mListEmptyView.setVisibility(View.GONE);
                            } else {
                                mListEmptyView.setVisibility(View.VISIBLE);
                                mLessonsRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure the header shows the current list size, which is 0 on a
                            // first load, and sorting is disabled.
                            mCatalogueTv.setText(getString(R.string.cc_weike_catalogue_format, mLessonVos.size()));
                            mBtnSort.setEnabled(false);
                        }
                    }));
        }

    }

    /**
     * Called only after the details are bound. It hides the overlay and the loading bar together.
     */
    private void onInitSuccess() {
        mPrepareViewContainer.setVisibility(View.GONE);
        mLoadingBar.setVisibility(View.GONE);
    }

    /**
     * Keeps the overlay visible and shows exactly one tip: the not-found tip when true, the
     * network tip with retry when false.
     */
    private void onInitFail(boolean isCourseNotFound) {
        mLoadingBar.setVisibility(View.GONE);
        mPrepareViewContainer.setVisibility(View.VISIBLE);
        if (isCourseNotFound) {
            mCourseNotFound.setVisibility(View.VISIBLE);
            mNetworkFailView.setVisibility(View.GONE);
        } else {
            mCourseNotFound.setVisibility(View.GONE);
            mNetworkFailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both cover views get the same URL from ImageSizeUtils.getSmallImageUrl. A null detail leaves
     * the views unchanged.
     */
    private void bindCourseData(CourseDetailVo detailVo) {
        if (detailVo != null) {
            mWeikeName.setText(detailVo.getCourseName());
            CCImageViewDisplayExtKt.displayAvatarImage(mWeikeAvatar, ImageSizeUtils.getSmallImageUrl(detailVo.getCoverUrl()));
            CCImageViewDisplayExtKt.displayAvatarImage(mWeikeSmallAvatar, ImageSizeUtils.getSmallImageUrl(detailVo.getCoverUrl()));
        }
    }

    /**
     * 根据课时数量调整课时控件的显示内容
     *
     * @param lessonTotalCount 课时总数量
     */
    private void updateActionBtnByLessonCount(int lessonTotalCount) {
        // Lessons are capped at 100. At 99 lessons the add button is enabled with the normal text;
        // at 100 it shows the "full" text and is disabled. Deleting back down to 99 enables it
        // again.
        if (lessonTotalCount < 100) {
            mBtnAddLesson.setText(getString(R.string.cc_weike_btn_create_lesson));
        } else {
            mBtnAddLesson.setText(getString(R.string.cc_weike_btn_create_lesson_full));
        }
        mBtnAddLesson.setEnabled(lessonTotalCount < 100);
    }

    /**
     * 根据新的课时列表更新列表头部
     *
     * @param lessonTotalCount 课时总数量
     */
    private void updateCatalogue(int lessonTotalCount) {
        // Sorting needs more than one lesson, and the button is hidden when there are none. With 1
        // lesson it is visible but disabled; with 0 it is gone.
        mCatalogueTv.setText(getString(R.string.cc_weike_catalogue_format, lessonTotalCount));
        mBtnSort.setEnabled(lessonTotalCount > 1);
        mBtnSort.setVisibility(lessonTotalCount <= 0 ? View.GONE : View.VISIBLE);
    }

    private void goCreateLesson() {
        // A dialog that is already showing is dismissed so that show() starts it again in create
        // mode with no lesson.
        if (mCreateLessonDialog.isShowing()) {
            mCreateLessonDialog.dismiss();
        }

        mCreateLessonDialog.show(mCourseId, CreateLessonDialog.EditType.Create, null);
    }

    private void goEditLesson(int position) {
        // Out-of-range positions, such as -1 after a cancelled dialog, are ignored. Otherwise the
        // dialog opens in update mode with the existing lesson.
        if (position >= 0 && position < mLessonVos.size()) {
            LessonVo lessonInfo = mLessonVos.get(position);

            if (mCreateLessonDialog.isShowing()) {
                mCreateLessonDialog.dismiss();
            }

            mCreateLessonDialog.show(mCourseId, CreateLessonDialog.EditType.Update, lessonInfo);
        }
    }

    /**
     * 删除课时
     *
     * @param position 删除的课时
     */
    private void deleteLesson(int position) {

        // Offline, a toast is shown and nothing is sent. When the index is out of range or another
        // request is busy, the call returns silently.
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
            return;
        }
        if (position >= 0 && position < mLessonVos.size() && !mOperatingSignal) {
            mOperatingSignal = true;

            LessonVo lessonInfo = mLessonVos.get(position);
            HashMap<String, Object> params = new HashMap<>();
            // Both ids in the request body come from the lesson object, not from mCourseId.
            params.put("courseId", lessonInfo.getCourseId());
            params.put("lessonId", lessonInfo.getLessonId());

            mCompositeDisposable.add(mCourseApi.deleteLesson(params)
                    .subscribeOn(HJExecutorManager.executeScheduler())
                    .map(new RemoteResultFilter<CommonResultVo<Boolean>>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommonResultVo<Boolean>>() {
                        @Override
                        public void accept(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {
                            // The busy flag is cleared first on every outcome, so further actions
                            // are possible whether the delete succeeded or not.
                            mOperatingSignal = false;
                            //更新删除状态
                            if (booleanCommonResultVo != null && booleanCommonResultVo.getResult()) {
                                hasMofified = true;
                                // Removes the entry at the index captured when the delete was
                                // sent, then refreshes the whole list and the count-based
                                // controls.
                                mLessonVos.remove(position);

                                mWeikeLessonsForTeacherAdapter.notifyDataSetChanged();

                                updateCatalogue(mLessonVos.size());
                                updateActionBtnByLessonCount(mLessonVos.size());

                                // Deleting the last lesson switches to the empty view.
                                if (mLessonVos.size() == 0) {
                                    mListEmptyView.setVisibility(View.VISIBLE);
                                    mLessonsRecyclerView.setVisibility(View.GONE);
                                }

                            } else {
                                //删除失败
                                showActionFailToast();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mOperatingSignal = false;
                            showActionFailToast();
                        }
                    }));
        }
    }

    /**
     * 发布课时的入口
     *
     * @param position 课时位置
     */
    private void checkReleaseLesson(int position) {
        //1、如果课程没有发布（10 为发布状态），先发布课程，再发布当前课时
        if (mCourseDetailVo.getCourseStatus() != 10) {
            // A course whose status is not 10 is published first. releaseCourse then publishes the
            // lesson at mCurrentOperatePosition, so the position argument is not used in this
            // branch.
            releaseCourse();
        } else {
            //2、课程已发布情况下，单个课时未发布
            hasReleaseCourse = false;
            releaseLesson(position);
        }
    }

    /**
     * 发布课时确认对话框
     */
    private void showReleaseDialog() {

        // The dialog is not opened while another lesson request is still busy.
        if (mOperatingSignal) {
            return;
        }

        // Built once and reused. Its callbacks read mCurrentOperatePosition when tapped, so
        // reusing it always acts on the most recently chosen row.
        if (mReleaseConfirmDialog == null) {
            mReleaseConfirmDialog = new CCAlertDialog.Builder()
                    .setTitle(getString(R.string.cc_weike_release_lesson))
                    .setMessage(getString(R.string.cc_weike_release_lesson_msg))
                    .setSureText(getString(R.string.cc_weike_action_item_release_shelf))
                    .setCancelText(getString(R.string.cc_pubres_action_cancel))
                    .setDialogListener(new CCAlertDialog.OnDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            checkReleaseLesson(mCurrentOperatePosition);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            // Cancelling sets the index back to -1, which makes later index-based
                            // actions no-ops until a new row is chosen.
                            mCurrentOperatePosition = -1;
                            dialog.dismiss();
                        }
                    })
                    .create(this);
        }
        mReleaseConfirmDialog.show();
    }

    /**
     * 发布课程
     */
    private void releaseCourse() {
        // Offline, a toast is shown and neither the course nor the lesson is published.
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
            return;
        }

        // The status is set to 10 on the shared detail object before the update is sent, and the
        // previous value is kept for rollback. If the update fails, the status goes back to that
        // saved value.
        final int originStatus = mCourseDetailVo.getCourseStatus();
        mCourseDetailVo.setCourseStatus(10);

        mCompositeDisposable.add(mCourseApi.updateCourse(mCourseId, mCourseDetailVo)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<CommonResultVo<Boolean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResultVo<Boolean>>() {
                    @Override
                    public void accept(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {
                        if (booleanCommonResultVo != null && booleanCommonResultVo.getResult()) {
                            // The flag tells releaseLesson to show the course-released dialog.
                            // Other screens are told that the course's status is now 10.
                            hasReleaseCourse = true;
                            //发布课时
                            releaseLesson(mCurrentOperatePosition);
                            CourseStatusChangeNtfVo changeNtfVo = new CourseStatusChangeNtfVo(mCourseId, 10);
                            ProxyFactory.getInstance().getUINotifyProxy().notifyCourseStatusChangeObservers(changeNtfVo);
                        } else {
                            hasReleaseCourse = false;
                            //发布失败，状态复原
                            mCourseDetailVo.setCourseStatus(originStatus);
                            showActionFailToast();
                        }
                    }
                }, new BusinessConsumer() {
                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        // The existing comment says this code counts as the course already being
                        // published. The same follow-up as on success then runs.
                        mOperatingSignal = false;
                        //此错误码按课程发布成功处理
                        if (errorCode == -3150065) {
                            hasReleaseCourse = true;

                            //发布课时
                            releaseLesson(mCurrentOperatePosition);
                            CourseStatusChangeNtfVo changeNtfVo = new CourseStatusChangeNtfVo(mCourseId, 10);
                            ProxyFactory.getInstance().getUINotifyProxy().notifyCourseStatusChangeObservers(changeNtfVo);
                        } else {
                            //发布失败，状态复原
                            mCourseDetailVo.setCourseStatus(originStatus);
                            showActionFailToast();
                        }
                    }
                }));
    }

    /**
     * 发布课时
     *
     * @param position 课时位置
     */
    private void releaseLesson(final int position) {
        // Offline, a toast is shown. When the index is out of range or a request is busy, the call
        // returns silently, even when it was called right after a successful course release.
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
            return;
        }

        if (position >= 0 && position < mLessonVos.size() && !mOperatingSignal) {
            mOperatingSignal = true;

            final LessonVo lessonInfo = mLessonVos.get(position);
            // The lesson's status is set to 10 before sending, because the updated object itself
            // is the request body. The saved value restores it on failure.
            final int originStatus = lessonInfo.getLessonStatus();
            lessonInfo.setLessonStatus(10);

            mCompositeDisposable.add(mCourseApi.updateLesson(lessonInfo)
                    .subscribeOn(HJExecutorManager.executeScheduler())
                    .map(new RemoteResultFilter<CommonResultVo<Boolean>>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommonResultVo<Boolean>>() {
                        @Override
                        public void accept(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {
                            mOperatingSignal = false;
                            if (booleanCommonResultVo != null && booleanCommonResultVo.getResult()) {
                                // The row is redrawn with the new status. hasReleaseCourse is used
                                // once here and then cleared, so only the publish that followed a
                                // course release shows the dialog.
                                mWeikeLessonsForTeacherAdapter.notifyItem(position);

                                if (hasReleaseCourse) {
                                    showReleaseSuccessDialog();
                                    hasReleaseCourse = false;
                                } else {
                                    ToastUtils.showShortToast(WeikeInfoForTeacherActivity.this,
                                            R.string.cc_weike_lesson_success_tip);
                                }
                                hasMofified = true;
                            } else {
                                //发布失败，状态回退
                                lessonInfo.setLessonStatus(originStatus);
                                showActionFailToast();
                            }
                        }
                    }, new BusinessConsumer() {
                        @Override
                        public void onFail(int errorCode, String errorMessage) {
                            mOperatingSignal = false;
                            //此错误码按课时发布成功处理
                            if (errorCode == -3150064) {
                                hasMofified = true;
                                mWeikeLessonsForTeacherAdapter.notifyItem(position);
                                ToastUtils.showShortToast(WeikeInfoForTeacherActivity.this,
                                        R.string.cc_weike_lesson_success_tip);
                            } else {
                                lessonInfo.setLessonStatus(originStatus);
                                showActionFailToast();
                            }
                        }
                    }));
        }
    }

    /**
     * 下架课时
     *
     * @param position 课时位置
     */
    private void removeLessonFromShelf(final int position) {
        // This method has no network check of its own; showOffShelfCheckDialog does that before
        // the dialog opens. The status is set to -10 before sending.
        if (position >= 0 && position < mLessonVos.size() && !mOperatingSignal) {
            mOperatingSignal = true;

            final LessonVo lessonInfo = mLessonVos.get(position);
            lessonInfo.setLessonStatus(-10);

            mCompositeDisposable.add(mCourseApi.updateLesson(lessonInfo)
                    .subscribeOn(HJExecutorManager.executeScheduler())
                    .map(new RemoteResultFilter<CommonResultVo<Boolean>>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommonResultVo<Boolean>>() {
                        @Override
                        public void accept(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {
                            mOperatingSignal = false;
                            if (booleanCommonResultVo != null && booleanCommonResultVo.getResult()) {
                                mWeikeLessonsForTeacherAdapter.notifyItem(position);
                                hasMofified = true;
                                ToastUtils.showShortToast(WeikeInfoForTeacherActivity.this,
                                        R.string.cc_weike_lesson_remove_from_shelf_success_tip);
                            } else {
                                //下架失败，状态回退
                                lessonInfo.setLessonStatus(10);
                                showActionFailToast();
                            }
                        }
                    }, new BusinessConsumer() {
                        @Override
                        public void onFail(int errorCode, String errorMessage) {
                            mOperatingSignal = false;
                            //此错误码按课时下架成功处理
                            if (errorCode == -3150066) {
                                mWeikeLessonsForTeacherAdapter.notifyItem(position);
                                hasMofified = true;
                                ToastUtils.showShortToast(WeikeInfoForTeacherActivity.this,
                                        R.string.cc_weike_lesson_remove_from_shelf_success_tip);
                            } else {
                                //下架失败，状态回退
                                lessonInfo.setLessonStatus(10);
                                showActionFailToast();
                            }
                        }
                    }));
        }
    }

    private void initMoreActionItem() {
        // Loaded once in onCreate. onItemClick compares the tapped label against these strings.
        mMoreActionItemEdit = getString(R.string.cc_weike_action_item_edit);
        mMoreActionItemEditLesson = getString(R.string.cc_weike_action_item_edit_lesson);
        mMoreActionItemShare = getString(R.string.cc_weike_action_item_share);
        mMoreActionItemDelete = getString(R.string.cc_weike_action_item_delete);
        mMoreActionItemRemoveShelf = getString(R.string.cc_weike_action_item_remove_from_shelf);
    }

    private void showMoreActionDialog(final LessonVo lessonVo) {
        if (lessonVo == null) {
            return;
        }

        // The items are rebuilt for each lesson: edit, edit lesson, share if the status is 10,
        // delete, unpublish if the status is 10, then cancel. A published lesson gets six items
        // and any other lesson gets four. The cancel label matches no branch in onItemClick.
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        mMoreActionItems.clear();
        mMoreActionItems.add(mMoreActionItemEdit);
        mMoreActionItems.add(mMoreActionItemEditLesson);

        //已发布的课时才能分享
        if (lessonVo.getLessonStatus() == 10) {
            mMoreActionItems.add(mMoreActionItemShare);
        }

        mMoreActionItems.add(mMoreActionItemDelete);

        //已发布的课时才能下架
        if (lessonVo.getLessonStatus() == 10) {
            mMoreActionItems.add(mMoreActionItemRemoveShelf);
        }

        mMoreActionItems.add(getString(R.string.cc_pubres_action_cancel));

        builder.setContext(this)
                .setItems(mMoreActionItems)
                .setOnItemClickListener(mOnItemClickListener)
                .setLineHeight(5);

        // Any sheet still showing is dismissed before the field is overwritten by the new one.
        if (mItemMoreActionDialog != null && mItemMoreActionDialog.isShowing()) {
            mItemMoreActionDialog.dismiss();
        }

        mItemMoreActionDialog = builder.build();
        mItemMoreActionDialog.show();
    }

    private BottomItemDialog.OnItemClickListener mOnItemClickListener = new BottomItemDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            //防止快速点击
            if (FastClickLimitUtil.isFastClick()) {
                return;
            }

            // Turns the tapped index into its label through mMoreActionItems, which was filled
            // when this sheet was built.
            String itemName = mMoreActionItems.get(position);

            if (mMoreActionItemEdit.equals(itemName)) {
                //编辑
                goEditLesson(mCurrentOperatePosition);
            } else if (mMoreActionItemShare.equals(itemName)) {
                //分享
                shareLesson(mCurrentOperatePosition);
            } else if (mMoreActionItemDelete.equals(itemName)) {
                //删除
                showDeleteCheckDialog(mCurrentOperatePosition);
            } else if (mMoreActionItemRemoveShelf.equals(itemName)) {
                //下架
                showOffShelfCheckDialog(mCurrentOperatePosition);
            } else if (mMoreActionItemEditLesson.equals(itemName)) {
                // The edit-lesson branch checks the index itself. The other branches rely on
                // checks inside the methods they call.
                if (mCurrentOperatePosition >= 0 && mCurrentOperatePosition < mLessonVos.size()) {
                    LessonVo lessonInfo = mLessonVos.get(mCurrentOperatePosition);
                    //编辑课时
                    goWeikeEditCard(lessonInfo.getLessonId(), lessonInfo.getLessonName());
                }
            }
        }
    };

    private void goEditCourseInfo() {
        // Does nothing until the course details have loaded.
        if (mCourseDetailVo == null) {
            return;
        }

        Intent intent = new Intent(WeikeInfoForTeacherActivity.this, WeikeEditActivity.class);
        intent.putExtra("courseId", mCourseId);
        //1 表示编辑已有课程
        intent.putExtra("weike_edit_type", 1);
        // The result comes back in onActivityResult under REQUEST_CODE_EDIT. Result code 3 there
        // carries the updated "course_detail".
        startActivityForResult(intent, REQUEST_CODE_EDIT);
        AnimUtils.startActivityFromRightAnim(this);
    }

    /**
     * 跳转到编辑卡片
     *
     * @param lessonId   课时id
     * @param lessontName 课时名字
     */
    private void goWeikeEditCard(long lessonId, String lessontName) {
        // Ids that are not positive are ignored, so a lesson without a valid id never opens the
        // card editor.
        if (lessonId > 0) {
            WeiKeEditCardActivity.start(this, mCourseId, lessonId, lessontName);
        }
    }

    private void showActionFailToast() {
        ToastUtils.showShortToast(this, getString(R.string.cc_pubres_network_retry_tip));
    }

    /**
     * 显示课时删除确认对话框
     *
     * @param position 删除课时位置
     */
    private void showDeleteCheckDialog(final int position) {
        // Out-of-range positions are ignored. The dialog is rebuilt on each call because its
        // message includes the lesson's name.
        if (position < 0 || position >= mLessonVos.size()) {
            return;
        }

        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }

        mTipDialog = new CCAlertDialog.Builder()
                .setTitle(getString(R.string.cc_weike_delete_course))
                .setMessage(getString(R.string.cc_weike_delete_lesson_msg_format, mLessonVos.get(position).getLessonName()))
                .setSureText(getString(R.string.cc_pubres_action_delete))
                .setCancelText(getString(R.string.cc_pubres_action_cancel))
                .setDialogListener(new CCAlertDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        // Deletes the lesson at mCurrentOperatePosition, not the argument. The two
                        // are equal when the dialog was opened from the sheet.
                        deleteLesson(mCurrentOperatePosition);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        mCurrentOperatePosition = -1;
                        dialog.dismiss();
                    }
                })
                .create(this);
        mTipDialog.show();
    }

    /**
     * 显示课时下架确认对话框
     *
     * @param position 下架课时位置
     */
    private void showOffShelfCheckDialog(final int position) {
        if (position < 0 || position >= mLessonVos.size()) {
            return;
        }

        // The network is checked before the confirm dialog because removeLessonFromShelf does no
        // check of its own.
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
            return;
        }

        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }

        mTipDialog = new CCAlertDialog.Builder()
                .setTitle(getString(R.string.cc_weike_off_shelf_lesson))
                .setMessage(getString(R.string.cc_weike_off_shelf_lesson_msg_format, mLessonVos.get(position).getLessonName()))
                .setSureText(getString(R.string.cc_weike_action_item_remove_from_shelf))
                .setCancelText(getString(R.string.cc_pubres_action_cancel))
                .setDialogListener(new CCAlertDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        removeLessonFromShelf(mCurrentOperatePosition);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        mCurrentOperatePosition = -1;
                        dialog.dismiss();
                    }
                })
                .create(this);
        mTipDialog.show();
    }

    /**
     * 分享课时
     *
     * @param position 分享卡片位置
     */
    private void shareLesson(int position) {
        // Sharing takes two steps: fetch the share data for the lesson, then build the share popup
        // from it in the overload below.
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip);
            return;
        }
        if (position >= 0 && position < mLessonVos.size() && !mOperatingSignal) {
            final LessonVo lessonInfo = mLessonVos.get(position);

            // The busy flag is set before the request and cleared in both callbacks. A null
            // payload or any error shows the share-data failure toast.
            mOperatingSignal = true;
            mCompositeDisposable.add(mCourseApi.getShareModel(lessonInfo.getLessonId(), 2)
                    .subscribeOn(HJExecutorManager.executeScheduler())
                    .map(new RemoteResultFilter<CourseShareVo>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CourseShareVo>() {
                        @Override
                        public void accept(CourseShareVo courseShareVo) throws Exception {
                            mOperatingSignal = false;
                            if (courseShareVo != null) {
                                //开始分享
                                shareLesson(courseShareVo, lessonInfo);
                            } else {
                                ToastUtils.showShortToast(WeikeInfoForTeacherActivity.this, R.string.cc_weike_share_data_fail);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mOperatingSignal = false;
                            ToastUtils.showShortToast(WeikeInfoForTeacherActivity.this, R.string.cc_weike_share_data_fail);
                        }
                    }));
        }
    }

    private void shareLesson(CourseShareVo courseShareVo, LessonVo lessonVo) {
        // Nothing is shown without both the share data and the lesson.
        if (courseShareVo == null || lessonVo == null) {
            return;
        }

        CCShareModel shareModel = new CCShareModel();
        shareModel.shareTitle = courseShareVo.getTitle();
        shareModel.description = courseShareVo.getContent();
        shareModel.imageUrl = courseShareVo.getImgUrl();
        shareModel.link = courseShareVo.getShareUrl();
        shareModel.type = 108;

        // Extra text is the title, a space, then the link. For example, title "Intro" and link "L"
        // give "Intro L".
        String extra = shareModel.shareTitle + " " + shareModel.link;
        ShareReportListener shareReportListener = new ShareReportListener(getApplicationContext());
        // BI parameters attached to the share listener. The course title falls back to "" when the
        // details are not loaded.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", "weike");
        paramsMap.put("subtype", "lesson");
        paramsMap.put("url", courseShareVo.getShareUrl());
        paramsMap.put("weikeid", mCourseId);
        paramsMap.put("weiketitle", mCourseDetailVo != null ? mCourseDetailVo.getCourseName() : "");
        paramsMap.put("lessonid", lessonVo.getLessonId());
        paramsMap.put("LessonTitle", lessonVo.getLessonName());

        shareReportListener.setExtraBiParams(paramsMap);

        SharePopWindow.Builder builder = new SharePopWindow.Builder();
        builder.setActivity(WeikeInfoForTeacherActivity.this)
                .setShareTitle(getString(R.string.cc_weike_share_lesson_title))
                .setShareModel(shareModel)
                .setReportListener(shareReportListener)
                .setExtra(extra);
        // create() is called on the built popup before show().
        final SharePopWindow popWindow = builder.build();
        popWindow.create();
        popWindow.show();
    }

    private void showReleaseSuccessDialog() {
        // Uses the same mTipDialog slot as the delete and unpublish confirms, dismissing any one
        // that is still showing.
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }

        mTipDialog = new CCAlertDialog.Builder()
                .setTitle(getString(R.string.cc_weike_lesson_release_success_title))
                .setMessage(getString(R.string.cc_weike_lesson_release_success_msg))
                .setSureText(getString(R.string.cc_weike_go_detail))
                .setCancelText(getString(R.string.cc_pubres_action_cancel))
                .setDialogListener(new CCAlertDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        // The positive button opens the student view of this course.
                        WeikeInfoForStudentActivity.start(WeikeInfoForTeacherActivity.this, mCourseId);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .create(this);
        mTipDialog.show();
    }

    private void onBackAction() {
        // Result 5 with has_modify_course_info is set only after a change. Otherwise no result is
        // set, so the caller receives Android's default RESULT_CANCELED.
        if (hasMofified) {
            Intent intent = new Intent();
            intent.putExtra("has_modify_course_info", true);
            //5 通知列表页刷新数据
            setResult(5, intent);
        }
        finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }
}
