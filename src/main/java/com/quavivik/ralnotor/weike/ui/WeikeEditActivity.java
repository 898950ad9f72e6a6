/*
 * Runs one screen that either creates a new course or edits an existing one; the intent extra
 * weike_edit_type equal to 1 selects edit mode. In edit mode the course detail is fetched, bound
 * into the form, and its original values are kept so that isContentChanged can decide whether
 * leaving needs confirmation. Category, tags and the recommended group are picked in child
 * activities through startActivityForResult. Their results live as view tags on mGroupCategoryName
 * and mGroupTagName and in mGroupRecommendVo, and a chosen cover is uploaded at once with its URL
 * written into mCourseDetailVo. Saving or creating copies the form into mCourseDetailVo and sends
 * it, plus a group-recommendation request when one is needed.
 */
package com.quavivik.ralnotor.weike.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.uitls.ImageSizeUtils;
import com.quavivik.ralnotor.core.uitls.TextLengthFilter;
import com.quavivik.ralnotor.course.common.remote.model.vo.CategoryVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseDetailVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CreateCourseResultVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.GroupRecommendVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.TagVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.consumer.BusinessConsumer;
import com.quavivik.ralnotor.course.common.remote.rxjava.exception.BusinessException;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.http.model.CommonResultVo;
import com.quavivik.ralnotor.model.business.UploadFileItemInfoVo;
import com.quavivik.ralnotor.model.business.UploadFileResVo;
import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.WeikeBaseActivity;
import com.quavivik.ralnotor.weike.utils.WeikeErrorUtil;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p> 创建微课或编辑微课页面 </p>
 */
public class WeikeEditActivity extends WeikeBaseActivity implements View.OnClickListener {
    /** 封面背景 */
    private ImageView mWeikeCover;
    /** 微课名称 */
    private EditText mWeikeNameEdit;
    /** 微课名称提示 */
    private TextView mWeikeNameTip;
    /** 分类提示 */
    private TextView mCategoryNameTip;

    /** 适合人群 */
    private EditText mSuitableCrowdsEdit;
    /** 适合人群提示 */
    private TextView mSuitableCrowdsTip;

    /** 学习目标 */
    private EditText mLearnTargetEdit;
    /** 学习目标提示 */
    private TextView mLearnTargetTip;

    /** 封面容器 */
    private View mWeikeCoverContainer;
    /** 推荐班级容器 */
    private View mGroupRecommendBar;
    /** 分类容器 */
    private View mGroupCategoryBar;
    /** 标签容器 */
    private View mGroupTagBar;

    /** 推荐班级名称 */
    private TextView mGroupName;
    /** 标签名称 */
    private TextView mGroupTagName;
    /** 分类名称 */
    private TextView mGroupCategoryName;

    /** 标签分割线 */
    private View mLineTag;
    /** 微课状态栏 */
    private View mWeikeStatusBar;
    /** 微课状态文字 */
    private TextView mWeikeStatusDesc;

    /**
     * Progress indicator shown during the detail load, cover upload and update requests; onSave
     * also reads its visibility as a busy flag and ignores taps while it is shown.
     */
    private View mLoadingBar;

    private View mBtnBack;
    private View mBtnCreate;
    private TextView mBtnSave;
    private TextView mTitle;

    private View mWeikeEditExtraPart;

    /**
     * Currently chosen group recommendation, where null means none; it is compared against picker
     * results, sent on save or create, and written back into the course detail after a successful
     * update.
     */
    private GroupRecommendVo mGroupRecommendVo;

    /**
     * Working model sent to the server. In create mode it is a fresh object from onCreate; in edit
     * mode it stays null until the detail request succeeds and then holds the server's copy, which
     * form values overwrite just before each request.
     */
    private CourseDetailVo mCourseDetailVo;

    /**
     * Shared Glide options (center crop, corners rounded by 5) so the initial cover and a newly
     * uploaded cover are drawn the same way.
     */
    private RequestOptions mOptions;

    /** 是否是编辑页面 */
    private boolean mIsForEdit;
    /** 课程的id */
    private long mCourseId;

    /**
     * Raw mode value from the intent; only 1 means edit, and a missing extra gives 0, which means
     * create.
     */
    private int mEditType;

    /**
     * Each watcher is kept in a field so that its own afterTextChanged can detach and reattach it.
     */
    private TextWatcher mWeiKeNameEditWatcher;
    private TextWatcher mSuitableCrowdsEditWatcher;
    private TextWatcher mLearnTargetEditWatcher;

    /** 推荐群有更改 */
    private boolean isGroupRecommendModified = false;
    /** 图片有更改 */
    private boolean isAvatarUrlModified = false;
    /** 创建请求进行中 */
    private boolean mIsCreating = false;
    /** 微课已创建 */
    private boolean mIsCourseCreated = false;
    /**
     * Built once in initView and reused for every tap on the status bar.
     */
    private BottomItemDialog mBottomItemDialog;

    /** 原始的微课名称 */
    private String mOriginWeikeName;
    /** 原始的适合人群 */
    private String mOriginSuitableCrowds;
    /** 原始的学习目标 */
    private String mOriginLearnTarget;
    /** 原始微课状态 */
    private int mOriginCourseProgress;

    /** 原始的微课所属分类的id */
    private long mOriginEntryCategoryId;

    /** 退出前， 检查是否需要确认 */
    private Dialog mExitCheckDialog;

    /**
     * Request codes matched in onActivityResult; each is paired with the result code its picker
     * returns on success: 4 for the group, 6 for the category, 7 for the tags.
     */
    private final int REQUEST_CODE_CHOOSE_GROUP = 1;
    private final int REQUEST_CODE_CHOOSE_GROUP_CATEGORY = 2;
    private final int REQUEST_CODE_CHOOSE_GROUP_TAG = 3;

    /** 微课名最大字数 */
    private final int WEIKE_NAME_MAX_LENGTH = 30;
    /** 适合人群最大字数 */
    private final int SUITABLE_CROWDS_MAX_LENGTH = 20;
    /** 学习目标最大字数 */
    private final int LEARN_TARGET_MAX_LENGTH = 40;

    /**
     * Intent extras are read before initView because initView branches on mIsForEdit to show
     * either the save header or the create button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cc_weike_activity_edit_weike);

        // Both cover loads reuse these options.
        mOptions = new RequestOptions().centerCrop().transform(new RoundedCorners(5));

        // A missing extra yields 0, which the edit-mode check below treats as invalid.
        mCourseId = getIntent().getLongExtra("courseId", 0);
        mEditType = getIntent().getIntExtra("weike_edit_type", 0);

        mIsForEdit = (mEditType == 1);

        // Edit mode needs a positive course id to fetch anything; create mode ignores the incoming
        // id.
        if (mIsForEdit && mCourseId <= 0) {
            // 编辑模式下传进来的courseId<=0
            finish();
        }

        initView();

        // Must run after initView, because getCourseDetail shows mLoadingBar, which initView looks
        // up.
        if (mIsForEdit) {
            getCourseDetail();
        } else {
            // Create mode starts from an empty model, so the status picker and cover upload have
            // an object to write into.
            mCourseDetailVo = new CourseDetailVo();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs, so a double tap cannot open two
        // pickers or send two requests.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.image_back) {
            onBackAction();
        } else if (viewId == R.id.weike_cover_container) {
            choosePicture();
        } else if (viewId == R.id.group_recommend) {
            // The three picker screens are opened only with a network connection; otherwise a
            // toast is shown and nothing else changes.
            if (NetworkUtils.isNetWorkAvailable(WeikeEditActivity.this)) {
                goChooseGroup2Recommend(mGroupRecommendVo);
            } else {
                ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_pubres_network_error_tip);
            }
        } else if (viewId == R.id.group_category) {
            if (NetworkUtils.isNetWorkAvailable(WeikeEditActivity.this)) {
                goChooseGroup2Category();
            } else {
                ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_pubres_network_error_tip);
            }
        } else if (viewId == R.id.group_tag) {
            if (NetworkUtils.isNetWorkAvailable(WeikeEditActivity.this)) {
                goChooseGroup2Tag();
            } else {
                ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_pubres_network_error_tip);
            }
        } else if (viewId == R.id.weike_status_bar) {
            selectCourseStatus();
        } else if (viewId == R.id.text_header) {
            // The header text view is made visible and clickable only in edit mode, and btn_create
            // only in create mode, so each action is reachable in its own mode alone.
            onSave();
        } else if (viewId == R.id.btn_create) {
            onCreateCourse();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CHOOSE_GROUP) {
            // Result code 4 means the recommendation screen returned a choice; any other result
            // leaves the current recommendation untouched.
            if (resultCode == 4) {
                // 选择了推荐班级
                GroupRecommendVo selectedVo = (GroupRecommendVo) data.getSerializableExtra("group_recommendation");

                // A null extra means the user cleared the recommendation; it counts as a change
                // only if one was set before.
                if (selectedVo == null) {
                    // 清除了班级推荐
                    if (mGroupRecommendVo != null) {
                        isGroupRecommendModified = true;
                        mGroupRecommendVo = selectedVo;

                        mGroupName.setText(getString(R.string.cc_weike_title_group_recommend_tip));

                    }

                } else {

                    if (mGroupRecommendVo != null) {

                        // A change of group id counts only when the old id is positive, while any
                        // change of reason counts. Example: old {id 5, reason "a"} and new {id 5,
                        // reason "b"} are replaced; old id 0 and new id 7 with the same reason are
                        // kept.
                        if ((mGroupRecommendVo.getGroupId() != selectedVo.getGroupId() && mGroupRecommendVo.getGroupId() > 0)
                                || !selectedVo.getRecommendReason().equals(mGroupRecommendVo.getRecommendReason())) {

                            isGroupRecommendModified = true;
                            mGroupRecommendVo = selectedVo;

                            mGroupName.setText(selectedVo.getGroupName());

                        }

                    } else {
                        isGroupRecommendModified = true;
                        mGroupRecommendVo = selectedVo;

                        mGroupName.setText(selectedVo.getGroupName());
                    }

                }

                // The selected style follows whether a recommendation came back, even when the
                // comparison above kept the old one.
                mGroupName.setSelected(selectedVo != null);

            }

        } else if (requestCode == REQUEST_CODE_CHOOSE_GROUP_CATEGORY) {
            // Result code 6 carries both a top-level category and an entry category; the form is
            // updated only when both are present.
            if (resultCode == 6) {
                CategoryVo categoryVo = (CategoryVo) data.getSerializableExtra("categoryInfo");
                CategoryVo entryCategoryVo = (CategoryVo) data.getSerializableExtra("entryCategoryInfo");

                if (categoryVo != null && entryCategoryVo != null) {

                    // Tags belong to an entry category (the tag picker is opened with this id), so
                    // switching to a different entry category wipes the chosen tags. On the first
                    // selection the tag is null and nothing is reset.
                    Object value = mGroupCategoryName.getTag(R.id.tag_id_entry_category_id);
                    if (value != null && entryCategoryVo.getCategoryId() != (long) value) {
                        // 重置标签
                        mGroupTagName.setText(getResources().getString(R.string.cc_weike_title_group_tag_tip));
                        mGroupTagName.setTag(null);
                        mGroupTagName.setSelected(false);
                    }

                    // The tag row only makes sense once a category exists, so it is revealed here
                    // and in bindData.
                    setGroupTagVisibility(true);

                    mGroupCategoryName.setText(categoryVo.getCategoryName()
                            + "-"
                            + entryCategoryVo.getCategoryName());
                    // The top category id is what btnCreateIsEnabled checks and what the category
                    // picker is reopened with; the entry category id is what onSave and
                    // createCourse send as categoryId.
                    mGroupCategoryName.setTag(R.id.tag_id_category_id, categoryVo.getCategoryId());
                    mGroupCategoryName.setTag(R.id.tag_id_entry_category_id, entryCategoryVo.getCategoryId());
                    mGroupCategoryName.setSelected(true);

                    mCategoryNameTip.setVisibility(View.GONE);

                    // Choosing a category may complete the conditions for creating, so the button
                    // state is checked again.
                    btnCreateIsEnabled();

                }

            }

        } else if (requestCode == REQUEST_CODE_CHOOSE_GROUP_TAG) {
            // Result code 7 returns the full tag selection, which replaces the previous one rather
            // than adding to it.
            if (resultCode == 7) {
                List<TagVo> tagVoList = (List<TagVo>) data.getSerializableExtra("tagSelectList");
                if (tagVoList != null && tagVoList.size() > 0) {
                    // Tag texts are joined with "、" between items and none at the end:
                    // ["A","B","C"] gives "A、B、C".
                    StringBuilder tagNameBuilder = new StringBuilder();
                    for (int i = 0; i < tagVoList.size(); i++) {
                        tagNameBuilder.append(tagVoList.get(i).getTagText());

                        if (i != tagVoList.size() - 1) {
                            tagNameBuilder.append("、");
                        }
                    }

                    mGroupTagName.setText(tagNameBuilder.toString());
                    // The list stored as the view tag is what onSave, createCourse,
                    // isContentChanged and the tag picker all read; null means no tags.
                    mGroupTagName.setTag(tagVoList);

                } else {
                    // An empty or missing list resets to the placeholder and a null tag, the same
                    // state as never having chosen.
                    mGroupTagName.setText(getResources().getString(R.string.cc_weike_title_group_tag_tip));
                    mGroupTagName.setTag(null);
                }

                mGroupTagName.setSelected(tagVoList != null && tagVoList.size() > 0);

            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed through onBackAction so unsaved edits get the confirm
        // dialog; returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackAction();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Looks up every view, attaches listeners, sets the per-field limits and builds the status
        // dialog; it must run before any data binding.
        mBtnBack = findViewById(R.id.image_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(this);

        mTitle = findViewById(R.id.actionbar_title);

        // Edit mode shows a blue save action in the header; create mode shows the bottom toolbar
        // that holds the create button instead.
        if (mIsForEdit) {
            mTitle.setText(getText(R.string.cc_weike_title_edit));

            mBtnSave = findViewById(R.id.text_header);
            mBtnSave.setText(R.string.cc_pubres_action_save);
            mBtnSave.setTextColor(ActivityCompat.getColor(this, R.color.cc_weike_blue_color));
            mBtnSave.setVisibility(View.VISIBLE);
            mBtnSave.setOnClickListener(this);

        } else {
            mTitle = findViewById(R.id.actionbar_title);
            mTitle.setText(getText(R.string.cc_weike_title_create));

            mBtnCreate = findViewById(R.id.btn_create);
            // The create button's parent toolbar is hidden by default and shown only in create
            // mode.
            View toolsLayout = ((View) mBtnCreate.getParent());
            toolsLayout.setVisibility(View.VISIBLE);
            // Starts disabled; btnCreateIsEnabled turns it on once a name is typed and a category
            // chosen.
            mBtnCreate.setEnabled(false);
            mBtnCreate.setOnClickListener(this);
        }

        mWeikeCoverContainer = findViewById(R.id.weike_cover_container);
        mWeikeCover = (ImageView) findViewById(R.id.weike_cover);

        mWeikeCoverContainer.setOnClickListener(this);

        mWeikeNameEdit = (EditText) findViewById(R.id.weike_name);
        /** 设置名称最大长度：60 */
        int maxTextSize = 60;
        // The filter caps input through TextLengthFilter with its own number, separate from the
        // tip threshold, which the watcher checks with PinYin4JUtils.calculateLength.
        mWeikeNameEdit.setFilters(new InputFilter[]{new TextLengthFilter(maxTextSize)});

        mWeikeNameTip = (TextView) findViewById(R.id.weike_name_tip);
        // Preset limit text; onSave and onCreateCourse may replace it with the empty-name message,
        // and the watcher restores it when the limit is reached.
        mWeikeNameTip.setText(getString(R.string.cc_weike_text_size_limit_format, WEIKE_NAME_MAX_LENGTH));

        mCategoryNameTip = (TextView) findViewById(R.id.category_tips);

        mWeiKeNameEditWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself while it runs and reattaches at the end, so nothing
                // done in between re-enters it.
                mWeikeNameEdit.removeTextChangedListener(mWeiKeNameEditWatcher);
                String textContent = s.toString();
                long len = PinYin4JUtils.calculateLength(textContent);
                // The tip appears once the measured length reaches the limit, not just beyond it:
                // a length of exactly 30 already shows it.
                boolean tooMuch = len >= WEIKE_NAME_MAX_LENGTH;

                // The text is rewritten here because an earlier empty-name check may have left a
                // different message in the same view.
                if (tooMuch) {
                    mWeikeNameTip.setText(getString(R.string.cc_weike_text_size_limit_format,
                            WEIKE_NAME_MAX_LENGTH));
                }

                // Below the limit the tip is hidden, which also clears an empty-name message as
                // soon as the user types.
                mWeikeNameTip.setVisibility(tooMuch ? View.VISIBLE : View.GONE);

                mWeikeNameEdit.addTextChangedListener(mWeiKeNameEditWatcher);

                // Only create mode has a create button to update; mBtnCreate is never looked up in
                // edit mode.
                if (!mIsForEdit) {
                    // 创建微课的时候， 需要判断按钮是否可以点击
                    btnCreateIsEnabled();
                }
            }
        };
        mWeikeNameEdit.addTextChangedListener(mWeiKeNameEditWatcher);

        mSuitableCrowdsEdit = (EditText) findViewById(R.id.suitable_crowds);
        // The same local is reused for each field's filter limit.
        maxTextSize = 40;
        mSuitableCrowdsEdit.setFilters(new InputFilter[]{new TextLengthFilter(maxTextSize)});

        mSuitableCrowdsTip = (TextView) findViewById(R.id.suitable_crowd_tip);
        mSuitableCrowdsTip.setText(getString(R.string.cc_weike_text_size_limit_format, SUITABLE_CROWDS_MAX_LENGTH));

        mSuitableCrowdsEditWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSuitableCrowdsEdit.removeTextChangedListener(mSuitableCrowdsEditWatcher);
                String textContent = s.toString();
                long len = PinYin4JUtils.calculateLength(textContent);
                // Same rule as the name watcher with a threshold of 20, but the tip text never
                // changes, so it only toggles visibility.
                boolean tooMuch = len >= SUITABLE_CROWDS_MAX_LENGTH;

                mSuitableCrowdsTip.setVisibility(tooMuch ? View.VISIBLE : View.GONE);

                mSuitableCrowdsEdit.addTextChangedListener(mSuitableCrowdsEditWatcher);
            }
        };
        mSuitableCrowdsEdit.addTextChangedListener(mSuitableCrowdsEditWatcher);

        mLearnTargetEdit = (EditText) findViewById(R.id.learn_target);
        maxTextSize = 80;
        mLearnTargetEdit.setFilters(new InputFilter[]{new TextLengthFilter(maxTextSize)});

        mLearnTargetTip = (TextView) findViewById(R.id.learn_target_tip);
        mLearnTargetTip.setText(getString(R.string.cc_weike_text_size_limit_format, LEARN_TARGET_MAX_LENGTH));

        mLearnTargetEditWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mLearnTargetEdit.removeTextChangedListener(mLearnTargetEditWatcher);
                String textContent = s.toString();
                long len = PinYin4JUtils.calculateLength(textContent);
                // Threshold 40, handled the same way as the suitable-crowds field.
                boolean tooMuch = len >= LEARN_TARGET_MAX_LENGTH;

                mLearnTargetTip.setVisibility(tooMuch ? View.VISIBLE : View.GONE);

                mLearnTargetEdit.addTextChangedListener(mLearnTargetEditWatcher);
            }
        };
        mLearnTargetEdit.addTextChangedListener(mLearnTargetEditWatcher);

        mGroupRecommendBar = findViewById(R.id.group_recommend);
        mGroupCategoryBar = findViewById(R.id.group_category);
        mGroupTagBar = findViewById(R.id.group_tag);

        mGroupName = (TextView) findViewById(R.id.group_name);
        mGroupTagName = (TextView) findViewById(R.id.tag_name);
        mGroupCategoryName = (TextView) findViewById(R.id.category_name);

        mLineTag = findViewById(R.id.line_tag);

        mWeikeStatusBar = findViewById(R.id.weike_status_bar);
        mWeikeStatusDesc = (TextView) findViewById(R.id.weike_status_text);

        mLoadingBar = findViewById(R.id.loading_bar);

        mGroupRecommendBar.setOnClickListener(this);
        mGroupCategoryBar.setOnClickListener(this);
        mGroupTagBar.setOnClickListener(this);

        mWeikeStatusBar.setOnClickListener(this);

        // The extra section is shown in both modes.
        mWeikeEditExtraPart = findViewById(R.id.weike_edit_extra_part);
        mWeikeEditExtraPart.setVisibility(View.VISIBLE);

        // Item positions map to progress values: 0 is updating (progress 0), 1 is finished
        // (progress 1), and 2 (cancel) changes nothing. The change shows up in isContentChanged
        // through mOriginCourseProgress.
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        final List<String> items = new ArrayList<>();
        items.add(getString(R.string.cc_weike_status_on_update));
        items.add(getString(R.string.cc_weike_status_on_finish));
        items.add(getString(R.string.cc_pubres_action_cancel));

        builder.setItems(items)
                .setContext(this)
                .setLineHeight(5)
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            mWeikeStatusDesc.setText(items.get(0));
                            // The choice goes straight into the model rather than a separate
                            // field, so it is sent with the next save.
                            mCourseDetailVo.setCourseProgress(0);

                        } else if (position == 1) {
                            mWeikeStatusDesc.setText(items.get(1));
                            mCourseDetailVo.setCourseProgress(1);

                        }
                    }
                });

        mBottomItemDialog = builder.build();

    }

    /**
     * 编辑模式下，获取课程的信息
     */
    private void getCourseDetail() {
        // While the loading bar is visible, onSave ignores taps, so a save cannot go out before
        // the detail arrives.
        mLoadingBar.setVisibility(View.VISIBLE);

        // The request runs on the executor scheduler, is unwrapped into CourseDetailVo by
        // RemoteResultFilter, and is delivered on the main thread. The disposable is added to
        // mCompositeDisposable with every other request here.
        mCompositeDisposable.add(mCourseApi.getCourseDetail(mCourseId)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<CourseDetailVo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseDetailVo>() {
                    @Override
                    public void accept(CourseDetailVo courseDetailVo) throws Exception {
                        mLoadingBar.setVisibility(View.GONE);
                        mCourseDetailVo = courseDetailVo;

                        bindData();
                    }
                }, new BusinessConsumer() {
                    @Override
                    public void onFail(int i, String s) {
                        mLoadingBar.setVisibility(View.GONE);
                        ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_pubres_network_retry_tip);
                        finish();
                    }
                }));

    }

    /**
     * 网络获取信息后， 绑定数据
     */
    private void bindData() {
        // 记录下原始微课的信息
        mOriginWeikeName = mCourseDetailVo.getCourseName();
        mOriginSuitableCrowds = mCourseDetailVo.getSuitableCrowds();
        mOriginLearnTarget = mCourseDetailVo.getCourseTarget();
        mOriginCourseProgress = mCourseDetailVo.getCourseProgress();

        // The cover is loaded through ImageSizeUtils.getSmallImageUrl with the shared
        // rounded-corner options.
        Glide.with(this)
                .load(ImageSizeUtils.getSmallImageUrl(mCourseDetailVo.getCoverUrl()))
                .apply(mOptions)
                .into(mWeikeCover);
        mWeikeNameEdit.setText(mCourseDetailVo.getCourseName());
        mSuitableCrowdsEdit.setText(mCourseDetailVo.getSuitableCrowds());
        mLearnTargetEdit.setText(mCourseDetailVo.getCourseTarget());

        // Progress 1 shows finished; any other value shows updating, matching the status dialog's
        // two choices.
        if (mCourseDetailVo.getCourseProgress() == 1) {
            mWeikeStatusDesc.setText(getString(R.string.cc_weike_status_on_finish));
        } else {
            mWeikeStatusDesc.setText(getString(R.string.cc_weike_status_on_update));
        }

        // Only the first recommendation is shown and kept; the rest are not used on this screen.
        if (mCourseDetailVo.getRecommendation() != null && mCourseDetailVo.getRecommendation().size() > 0) {
            GroupRecommendVo groupRecommendVo = mCourseDetailVo.getRecommendation().get(0);
            mGroupRecommendVo = groupRecommendVo;

            if (groupRecommendVo != null) {
                mGroupName.setText(groupRecommendVo.getGroupName());
            } else {
                mGroupName.setText(getString(R.string.cc_weike_title_group_recommend_tip));
            }
        }
        // With no recommendations, mGroupRecommendVo stays null and the row keeps its unselected
        // style.
        mGroupName.setSelected(mGroupRecommendVo != null);

        CategoryVo categoryVo = mCourseDetailVo.getCategory();
        CategoryVo entryCategoryVo = null;
        // The first child of the course's category is used as the entry category; without one, the
        // category row stays unset and mOriginEntryCategoryId keeps its default 0.
        if (categoryVo != null && categoryVo.getChildren() != null && categoryVo.getChildren().size() > 0) {
            entryCategoryVo = categoryVo.getChildren().get(0);
        }

        if (entryCategoryVo != null) {
            mOriginEntryCategoryId = entryCategoryVo.getCategoryId();
            String categoryName = categoryVo.getCategoryName()
                    + "-"
                    + entryCategoryVo.getCategoryName();
            mGroupCategoryName.setText(categoryName);
            mGroupCategoryName.setTag(R.id.tag_id_category_id, categoryVo.getCategoryId());
            mGroupCategoryName.setTag(R.id.tag_id_entry_category_id, entryCategoryVo.getCategoryId());
            mGroupCategoryName.setSelected(true);

            setGroupTagVisibility(true);
        }

        // Tags are joined the same way as in onActivityResult and stored as the view tag, so
        // onSave resends them unchanged if the user does not touch them.
        List<TagVo> tagVoList = mCourseDetailVo.getTags();
        if (tagVoList != null && tagVoList.size() > 0) {
            StringBuilder tagNameBuilder = new StringBuilder();
            for (int i = 0; i < tagVoList.size(); i++) {
                TagVo tagVo = tagVoList.get(i);

                tagNameBuilder.append(tagVo.getTagText());

                if (i != tagVoList.size() - 1) {
                    tagNameBuilder.append("、");
                }

            }

            mGroupTagName.setText(tagNameBuilder.toString());
            mGroupTagName.setTag(tagVoList);

            mGroupTagName.setSelected(tagVoList != null && tagVoList.size() > 0);
        }

    }

    /**
     * 选择封面
     */
    private void choosePicture() {
        // An empty path or a selector failure both end with the same failure toast; only a
        // non-empty path starts the upload.
        PhotoSelectCallback callback = new PhotoSelectCallback() {
            @Override
            public void onSuccess(String path) {
                if (!TextUtils.isEmpty(path)) {
                    onSelectPhotoSuccess(path);

                } else {
                    ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_weike_choose_picture_fail);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_weike_choose_picture_fail);
            }
        };

        PhotoSelector.getInstance().selectPhoto(this,
                true,
                1,
                1,
                callback);
    }

    /**
     * 图片上传
     *
     * @param realPath 图片路径
     */
    private void onSelectPhotoSuccess(String realPath) {

        // The cover container is disabled during the upload so a second upload cannot start; both
        // callbacks enable it again.
        mLoadingBar.setVisibility(View.VISIBLE);
        mWeikeCoverContainer.setEnabled(false);

        // The upload endpoint is the configured ct_program_url value plus a fixed path and query.
        String url = AppConfigContext.getInstance().getConfigValue("ct_program_url") + "/file/v1/upload_image?type=weike";
        ProxyFactory.getInstance().getOtherProxy()
                .uploadPicture(url,
                        realPath,
                        ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<UploadFileResVo>() {
                            @Override
                            public void onSuccess(UploadFileResVo uploadFileResVo) {
                                // If the screen is already finishing, the result is dropped and
                                // the views are left alone.
                                if (isFinishing()) {
                                    return;
                                }

                                boolean isSuccess = false;

                                mLoadingBar.setVisibility(View.GONE);
                                mWeikeCoverContainer.setEnabled(true);

                                // Only the first returned file URL is used; a missing list or an
                                // empty URL falls through to the failure toast.
                                if (uploadFileResVo != null
                                        && uploadFileResVo.getInfo() != null
                                        && uploadFileResVo.getInfo().size() > 0) {

                                    String avatarUrl = uploadFileResVo.getInfo().get(0).getUrl();
                                    if (!TextUtils.isEmpty(avatarUrl)) {
                                        isSuccess = true;
                                        // The URL goes into the model right away, and
                                        // isAvatarUrlModified makes back navigation ask for
                                        // confirmation.
                                        mCourseDetailVo.setCoverUrl(avatarUrl);
                                        isAvatarUrlModified = true;

                                        LogUtils.d("Glide loading", "loading start ........");

                                        Glide.with(WeikeEditActivity.this)
                                                .load(ImageSizeUtils.getSmallImageUrl(avatarUrl))
                                                .apply(mOptions)
                                                .into(mWeikeCover);
                                    }
                                }

                                if (!isSuccess) {
                                    ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_weike_upload_picture_fail);
                                }
                            }

                            @Override
                            public void onFailure(Integer integer, String s) {
                                mLoadingBar.setVisibility(View.GONE);
                                mWeikeCoverContainer.setEnabled(true);
                                ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_weike_upload_picture_fail);

                            }
                        }), null);
    }

    /**
     * 选择群场景化推荐
     */
    private void goChooseGroup2Recommend(GroupRecommendVo groupRecommendVo) {
        // The current recommendation, if any, is passed so the picker can start from it, together
        // with the model's course id.
        Intent intent = new Intent(this, WeikeRecommendSettingActivity.class);
        if (groupRecommendVo != null) {
            intent.putExtra("group_recommendation", groupRecommendVo);
        }

        intent.putExtra("course_id", mCourseDetailVo.getCourseId());
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_GROUP);
        AnimUtils.startActivityFromRightAnim(this);
    }

    /**
     * 选择群分类
     */
    private void goChooseGroup2Category() {
        Intent intent = new Intent(this, WeikeCategorySelectActivity.class);
        // Both ids come from the view tags and are null until a category has been chosen, so the
        // picker then receives null extras.
        intent.putExtra("categoryId", (Long) mGroupCategoryName.getTag(R.id.tag_id_category_id));
        intent.putExtra("entryCategoryId", (Long) mGroupCategoryName.getTag(R.id.tag_id_entry_category_id));
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_GROUP_CATEGORY);
        AnimUtils.startActivityFromRightAnim(this);
    }

    /**
     * 选择标签
     */
    private void goChooseGroup2Tag() {
        Intent intent = new Intent(this, WeikeTagSelectActivity.class);
        // The tag picker is scoped by the entry category id, which is why choosing a different
        // entry category clears the tags.
        intent.putExtra("categoryId", (Long) mGroupCategoryName.getTag(R.id.tag_id_entry_category_id));
        intent.putExtra("tagSelectList", (Serializable) mGroupTagName.getTag());
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_GROUP_TAG);
        AnimUtils.startActivityFromRightAnim(this);
    }

    private void selectCourseStatus() {
        // The check keeps a second tap from calling show on a dialog that is already visible.
        if (!mBottomItemDialog.isShowing()) {
            mBottomItemDialog.show();
        }
    }

    /**
     * 编辑模式下，点击保存
     */
    private void onSave() {
        // Validation runs in this order: busy, empty name, missing category, no network; each
        // failure stops the save without touching the model.
        if (mLoadingBar.getVisibility() == View.VISIBLE) {
            // 等待刷新返回结果
            return;
        }

        String courseName = mWeikeNameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(courseName)) {
            mWeikeNameTip.setText(getString(R.string.cc_weike_course_name_empty_tip));
            mWeikeNameTip.setVisibility(View.VISIBLE);

            return;
        }

        // An entry category is required; its absence only shows the category tip.
        Object categoryObj = mGroupCategoryName.getTag(R.id.tag_id_entry_category_id);
        if (categoryObj == null) {
            mCategoryNameTip.setVisibility(View.VISIBLE);
            return;
        }

        if (!NetworkUtils.isNetWorkAvailable(WeikeEditActivity.this)) {
            ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_pubres_network_error_tip);
            return;
        }

        // Form values are copied into the model only after all checks pass, so a rejected save
        // leaves the model as it was.
        mCourseDetailVo.setCourseName(courseName);
        mCourseDetailVo.setSuitableCrowds(mSuitableCrowdsEdit.getText().toString().trim());
        mCourseDetailVo.setCourseTarget(mLearnTargetEdit.getText().toString().trim());
        mCourseDetailVo.setCategoryId((Long) categoryObj);
        // A null view tag sends null tags.
        mCourseDetailVo.setTags((List<TagVo>) mGroupTagName.getTag());

        // The recommendation request is sent only when it changed; otherwise only the course
        // itself is updated.
        if (isGroupRecommendModified) {
            // 如果推荐群有修改
            updateCourseAndGroupRecommendation(mCourseDetailVo);

        } else {
            updateCourse(mCourseDetailVo);
        }

    }

    /**
     * 更新微课
     */
    private void updateCourse(final CourseDetailVo courseDetailVo) {
        if (courseDetailVo == null) {
            return;
        }

        mLoadingBar.setVisibility(View.VISIBLE);

        // The update succeeds only when the wrapped Boolean is non-null and true; a false or null
        // result gets a retry toast and the screen stays open.
        mCompositeDisposable.add(mCourseApi.updateCourse(courseDetailVo.getCourseId(), courseDetailVo)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<CommonResultVo<Boolean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResultVo<Boolean>>() {
                    @Override
                    public void accept(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {
                        mLoadingBar.setVisibility(View.GONE);

                        if (booleanCommonResultVo.getResult() != null && booleanCommonResultVo.getResult()) {
                            onUpdateFinish();

                        } else {
                            ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_pubres_network_retry_tip);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mLoadingBar.setVisibility(View.GONE);

                        // Server business errors carry a code that WeikeErrorUtil turns into a
                        // message; any other throwable gets the generic retry toast.
                        if (throwable instanceof BusinessException) {
                            int code = ((BusinessException) throwable).getErrorCode();
                            WeikeErrorUtil.handleErrorCode(WeikeEditActivity.this, code, throwable.getMessage());

                        } else {
                            ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_pubres_network_retry_tip);
                        }
                    }
                }));

    }

    /**
     * 更新课程信息和推荐群信息
     */
    private void updateCourseAndGroupRecommendation(final CourseDetailVo courseDetailVo) {
        if (courseDetailVo == null) {
            return;
        }

        mLoadingBar.setVisibility(View.VISIBLE);

        // A cleared recommendation is sent as groupId 0 with an empty reason rather than being
        // left out.
        HashMap<String, Object> map = new HashMap<>();
        map.put("groupId", mGroupRecommendVo != null ? mGroupRecommendVo.getGroupId() : 0);
        map.put("recommendReason", mGroupRecommendVo != null ? mGroupRecommendVo.getRecommendReason() : "");

        // Both requests are zipped: the combined value is true only when both responses are
        // non-null and both results are true, and an error from either one goes to the error
        // consumer.
        mCompositeDisposable.add(Observable.zip(mCourseApi.updateCourse(courseDetailVo.getCourseId(), courseDetailVo)
                        .map(new RemoteResultFilter<CommonResultVo<Boolean>>()),
                mCourseApi.saveGroupRecommend(courseDetailVo.getCourseId(), map)
                        .map(new RemoteResultFilter<CommonResultVo<Boolean>>()),
                new BiFunction<CommonResultVo<Boolean>, CommonResultVo<Boolean>, Boolean>() {
                    @Override
                    public Boolean apply(CommonResultVo<Boolean> booleanCommonResultVo, CommonResultVo<Boolean> booleanCommonResultVo2) throws Exception {
                        return booleanCommonResultVo != null
                                && booleanCommonResultVo2 != null
                                && booleanCommonResultVo.getResult()
                                && booleanCommonResultVo2.getResult();
                    }
                })
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean booleanCommonResultVo) throws Exception {
                        mLoadingBar.setVisibility(View.GONE);

                        if (booleanCommonResultVo) {
                            onUpdateFinish();

                        } else {
                            ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_pubres_network_retry_tip);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mLoadingBar.setVisibility(View.GONE);

                        if (throwable instanceof BusinessException) {
                            int code = ((BusinessException) throwable).getErrorCode();
                            WeikeErrorUtil.handleErrorCode(WeikeEditActivity.this, code, throwable.getMessage());

                        } else {
                            ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_pubres_network_retry_tip);
                        }
                    }
                }));

    }

    /**
     * 更新成功后
     */
    private void onUpdateFinish() {
        // The returned detail carries the current recommendation as a single-item list, or null
        // when cleared, so the caller receives the state just saved with result code 3.
        Intent intent = new Intent();
        if (mGroupRecommendVo != null) {
            List<GroupRecommendVo> vos = new ArrayList<GroupRecommendVo>();
            vos.add(mGroupRecommendVo);

            mCourseDetailVo.setRecommendation(vos);

        } else {
            mCourseDetailVo.setRecommendation(null);

        }

        intent.putExtra("course_detail", mCourseDetailVo);
        setResult(3, intent);

        finish();
    }

    /**
     * 退出页面
     */
    private void onBackAction() {

        // The confirm dialog is built lazily on the first back with changes and reused afterwards;
        // without changes the screen closes at once with the slide-out animation.
        if (isContentChanged()) {
            if (mExitCheckDialog == null) {
                mExitCheckDialog = new CCAlertDialog.Builder()
                        .setTitle(getString(R.string.cc_weike_exit_edit_title))
                        .setMessage(getString(R.string.cc_weike_exit_edit_msg))
                        .setSureText(getString(R.string.cc_weike_exit_edit_btn))
                        .setCancelText(getString(R.string.cc_pubres_action_cancel))
                        .setDialogListener(new CCAlertDialog.OnDialogListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                // Confirming closes the screen with the same animation as the
                                // no-change path.
                                finish();
                                AnimUtils.finishActivityFromRightAnim(WeikeEditActivity.this);
                                dialog.dismiss();

                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                                dialog.dismiss();

                            }
                        })
                        .create(WeikeEditActivity.this);
            }

            mExitCheckDialog.show();
            return;
        }

        finish();

        AnimUtils.finishActivityFromRightAnim(this);
    }

    /**
     * 标签， 封面，班级推荐，课程信息是否有改变
     *
     * @return true 修改过了
     * false 没有修改
     */
    private boolean isContentChanged() {
        // Checks run from cheapest to costliest and return at the first difference. A null model,
        // as in edit mode before the detail loads, counts as unchanged.
        if (mCourseDetailVo == null) {
            return false;
        }
        if (isAvatarUrlModified
                || isGroupRecommendModified) {
            return true;
        }

        if (mCourseDetailVo != null && mOriginCourseProgress != mCourseDetailVo.getCourseProgress()) {
            return true;
        }

        String str = mWeikeNameEdit.getText().toString().trim();
        // Text counts as changed unless both sides are empty or the trimmed text equals the
        // original. Example: original null and field "" are unchanged; original "Java" and field
        // "Java " are unchanged after trim.
        if (!(TextUtils.isEmpty(str) && TextUtils.isEmpty(mOriginWeikeName)) && !str.equals(mOriginWeikeName)) {
            return true;
        }

        str = mSuitableCrowdsEdit.getText().toString().trim();

        if (!(TextUtils.isEmpty(str) && TextUtils.isEmpty(mOriginSuitableCrowds)) && !str.equals(mOriginSuitableCrowds)) {
            return true;
        }

        str = mLearnTargetEdit.getText().toString().trim();

        if (!(TextUtils.isEmpty(str) && TextUtils.isEmpty(mOriginLearnTarget)) && !str.equals(mOriginLearnTarget)) {
            return true;
        }

        Object categoryObj = mGroupCategoryName.getTag(R.id.tag_id_entry_category_id);

        // A null tag means no entry category was chosen and is not treated as a change; otherwise
        // the id is compared with the one bound in bindData.
        if (categoryObj != null && (long) categoryObj != mOriginEntryCategoryId) {
            return true;
        }

        // The tag view's list is compared with the model's tags; in create mode the model has
        // none, so choosing any tag counts as a change.
        List<TagVo> tagVoList = (List<TagVo>) mGroupTagName.getTag();

        if (tagVoList == null) {
            return mCourseDetailVo.getTags() != null;
        }

        if (mCourseDetailVo.getTags() == null) {
            return true;
        }

        if (tagVoList.size() != mCourseDetailVo.getTags().size()) {
            return true;
        }

        // Tags are compared pairwise with ObjectUtils.isEquals in list order, so the same tags in
        // a different order count as changed.
        for (int i = 0; i < tagVoList.size(); i++) {
            if (!ObjectUtils.isEquals(tagVoList.get(i), mCourseDetailVo.getTags().get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 创建微课
     */
    private void onCreateCourse() {
        // mIsCreating stays true from the first request until it fails or the screen finishes, so
        // repeated taps cannot create twice.
        if (mIsCreating) {
            return;
        }
        if (TextUtils.isEmpty(mWeikeNameEdit.getText().toString().trim())) {
            mWeikeNameTip.setText(getString(R.string.cc_weike_course_name_empty_tip));
            mWeikeNameTip.setVisibility(View.VISIBLE);

            return;
        }

        if (!NetworkUtils.isNetWorkAvailable(WeikeEditActivity.this)) {
            ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_pubres_network_error_tip);
            return;
        }

        // New courses are always sent with status 0, progress 0 and type 1, whatever the status
        // dialog may have set.
        mCourseDetailVo.setCourseStatus(0);
        mCourseDetailVo.setCourseProgress(0);
        mCourseDetailVo.setCourseType(1);
        mCourseDetailVo.setCourseName(mWeikeNameEdit.getText().toString().trim());
        mCourseDetailVo.setSuitableCrowds(mSuitableCrowdsEdit.getText().toString().trim());
        mCourseDetailVo.setCourseTarget(mLearnTargetEdit.getText().toString().trim());
        // If the course was already created on an earlier tap (for example when the recommendation
        // save failed), only the recommendation step is retried and category and tags are not sent
        // again.
        if (mIsCourseCreated) {
            if (mGroupRecommendVo != null) {
                saveGroupRecommendation(mCourseId);
            } else {
                onCreateFinish();
            }
            return;
        }
        mCourseDetailVo.setCategoryId((Long) mGroupCategoryName.getTag(R.id.tag_id_entry_category_id));
        mCourseDetailVo.setTags((List<TagVo>) mGroupTagName.getTag());

        createCourse(mCourseDetailVo);

    }

    /**
     * Sets the busy flag, posts the model, and on success continues to the recommendation save or
     * straight to onCreateFinish.
     */
    private void createCourse(final CourseDetailVo courseDetailVo) {
        mIsCreating = true;

        mCompositeDisposable.add(mCourseApi.createCourse(courseDetailVo)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<CreateCourseResultVo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CreateCourseResultVo>() {
                    @Override
                    public void accept(CreateCourseResultVo createCourseResultVo) throws Exception {
                        if (createCourseResultVo != null) {
                            // The new id is stored in both the model and mCourseId;
                            // mIsCourseCreated lets a later retry skip creation.
                            mCourseDetailVo.setCourseId(createCourseResultVo.getCourseId());
                            mCourseId = createCourseResultVo.getCourseId();
                            mIsCourseCreated = true;

                            if (mGroupRecommendVo != null) {
                                saveGroupRecommendation(mCourseId);

                            } else {
                                onCreateFinish();
                            }

                        } else {
                            // A null payload is handled like a failure: the busy flag is cleared
                            // so the user can tap create again.
                            mIsCreating = false;
                            ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_pubres_network_retry_tip);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mIsCreating = false;

                        if (throwable instanceof BusinessException) {
                            int code = ((BusinessException) throwable).getErrorCode();
                            WeikeErrorUtil.handleErrorCode(WeikeEditActivity.this, code, throwable.getMessage());

                        } else {
                            ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_pubres_network_retry_tip);
                        }
                    }
                }));

    }

    /**
     * 新建微课后保存推荐班级
     */
    private void saveGroupRecommendation(long courseId) {

        // The call does nothing without a recommendation; both callers check this first as well.
        if (mGroupRecommendVo != null) {
            mIsCreating = true;
            HashMap<String, Object> map = new HashMap<>();
            map.put("groupId", mGroupRecommendVo.getGroupId());
            map.put("recommendReason", mGroupRecommendVo.getRecommendReason());

            mCompositeDisposable.add(mCourseApi.saveGroupRecommend(courseId, map)
                    .subscribeOn(HJExecutorManager.executeScheduler())
                    .map(new RemoteResultFilter<CommonResultVo<Boolean>>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommonResultVo<Boolean>>() {
                        @Override
                        public void accept(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {
                            if (booleanCommonResultVo != null && booleanCommonResultVo.getResult()) {
                                onCreateFinish();
                            } else {
                                mIsCreating = false;
                                ToastUtils.showShortToast(WeikeEditActivity.this, R.string.cc_pubres_network_retry_tip);
                            }
                        }
                    }, new BusinessConsumer() {
                        @Override
                        public void onFail(int i, String s) {
                            mIsCreating = false;
                            // Failures pass the code to WeikeErrorUtil together with the generic
                            // retry text, not the server's message.
                            WeikeErrorUtil.handleErrorCode(WeikeEditActivity.this, i, getString(R.string.cc_pubres_network_retry_tip));
                        }
                    }));
        }
    }

    /**
     * The teacher info page opens only when a positive course id exists; either way, result code 2
     * goes to the caller and this screen closes.
     */
    private void onCreateFinish() {
        if (mCourseId > 0) {
            Intent intent = new Intent(this, WeikeInfoForTeacherActivity.class);
            intent.putExtra("courseId", mCourseId);
            startActivity(intent);

            AnimUtils.startActivityFromRightAnim(this);
        }

        setResult(2, new Intent());

        finish();
    }

    /**
     * The separator line and the tag row are always shown or hidden together.
     */
    private void setGroupTagVisibility(boolean visible) {
        mLineTag.setVisibility(visible ? View.VISIBLE : View.GONE);
        mGroupTagBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 微课名称填写， 分类选择后， 创建的按钮可点击
     */
    private void btnCreateIsEnabled() {
        // The name is checked without trimming, so whitespace alone enables the button, while
        // onCreateCourse still rejects it after trimming. The category check uses the top-level id
        // tag.
        boolean nameIsNotEmpty = !TextUtils.isEmpty(mWeikeNameEdit.getText().toString());
        boolean hasCategory = mGroupCategoryName.getTag(R.id.tag_id_category_id) != null;

        // In edit mode mBtnCreate is never assigned, so the update is skipped.
        if (!mIsForEdit) {
            mBtnCreate.setEnabled(nameIsNotEmpty && hasCategory);

        }
    }

}
