/*
 * Shows a group's avatar, name, category and rich-text summary, and lets the current user change
 * the parts their role allows before saving them in one update call. Startup runs in a fixed order
 * through onCreateAdvised: loadGroupInfo reads the cached group and records baseline values, then
 * initViews finds views, grants edit rights and fetches the summary JSON. After that,
 * bindGroupInfo fills the fields and registerListeners subscribes to group refreshes and logout.
 * Avatar upload, the category picker and summary notifications update avatarUrl, categoryId and
 * richTextJson; hasUnsavedChanges compares these with the baselines before leaving, and
 * submitGroupEdit validates and sends them. Registrations keyed by groupId and hashCode are
 * released in onDestroy.
 */
package com.quavivik.ralnotor.group.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.finger.aspect.FingerRootViewAspect;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.widget.ContainsEmojiEditText;
import com.quavivik.ralnotor.model.business.GroupCategoryDetailVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.RichTextItemVo;
import com.quavivik.ralnotor.model.business.RichTextVo;
import com.quavivik.ralnotor.model.business.UserGroupVo;
import com.quavivik.ralnotor.uikit.AbstractActivity;
import com.quavivik.ralnotor.widget.RecycleDivider;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import common.AspectManager;
import common.LoginManager;
import common.UserInfoManager;
import common.LoginCallback;
import common.LoginStateManager;
import common.ModuleRouter;
import common.CategoryRouter;
import common.ApiManager;
import common.ContentProtectionManager;
import common.ResponseCallback;
import common.ValueCallback;
import common.PermissionCallback;
import common.CallbackWrapper;
import common.EventTracker;
import common.NetworkUtils;
import common.ClickGuard;
import common.JsonParser;
import common.ActionLogger;
import common.ToastUtils;
import common.DialogCallback;
import common.DialogHelper;
import common.ImageLoaderHelper;
import common.AppConfig;
import common.SummaryPictureAdapter;
import common.GroupSummaryEditor;
import common.AvatarPicker;
import common.AvatarPickCallback;
import common.CategoryManager;
import common.RichTextViewer;
import common.OnCreateClosure;
import common.SetContentViewClosure;
import common.CategoryHelper;
import common.DensityUtils;
import common.CollectionUtils;
import common.MimeUtils;
import common.PermissionResultListener;
import common.PermissionRequester;
import common.JoinPoint;
import common.ResourceHelper;
import common.AspectFactory;
import common.ActivityHostHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群信息编辑页。<br/>
 *   支持以下群信息修改操作：<br/>
 *   1. 群头像<br/>
 *   2. 群名称<br/>
 *   3. 群分类<br/>
 *   4. 群简介<br/>
 */
public class GroupInfoEditActivity extends AbstractActivity implements View.OnClickListener, ActivityHostHolder.ActivityHost {
    private View headerView;
    private TextView headerTitle;
    private ImageView backButton;
    private RecyclerView summaryPictureList;
    private LinearLayout categoryLayout;
    private TextView tipsText;
    private TextView summaryContentText;
    private View summaryPictureContainer;
    private RelativeLayout loadingLayout;
    private ImageView summaryArrow;
    private RelativeLayout summaryLayout;
    private TextView doneButton;
    private FrameLayout richTextContainer;
    private RichTextViewer richTextViewer;

    private DisplayImageOptions avatarDisplayOptions = null;
    private String logTag = GroupInfoEditActivity.class.getSimpleName();
    private ImageView avatarImage;
    private ContainsEmojiEditText groupNameEdit;
    private TextView categoryText;
    private ImageView categoryArrow;

    private GroupVo groupVo;
    /**
     * Current avatar URL. It starts equal to the group's avatar so an untouched page reports no
     * difference, and only showAvatar replaces it after a successful upload. submitGroupEdit sends
     * it, and validateGroupType requires it to be non-empty.
     */
    private String avatarUrl = "";
    /**
     * Set to true by bindEditPermissions when the user may edit anything. It decides whether the
     * back button checks for unsaved changes and whether tapping the summary opens the editor.
     */
    private boolean isEditable = false;

    /**
     * Baselines captured once in loadGroupInfo, which hasUnsavedChanges compares the live fields
     * against. An empty name or avatar on the group leaves the matching baseline as the empty
     * string.
     */
    private String originalAvatarUrl = "";
    private String originalGroupName = "";
    private int originalCategory;

    private boolean pendingInit = true;

    //是否收费群
    private boolean isCharged = false;

    //群描述列表
    private String richTextJson = "";

    //初始附带的大图列表
    private List<String> originalSummaryPictures = new ArrayList<String>();

    //初始的群简介
    private String originalSummaryText = "";

    //离开确认弹窗
    private Dialog leaveDialog;

    /**
     * Set in loadGroupInfo to 1, 2 or 3 and read only by validateGroupType to pick its checks. It
     * stays 0 when the group isn't found, and 0 passes validation.
     */
    private int openType;

    //群分类选择结果
    private static final int requestCodeCategory = 1001;
    /**
     * onActivityResult applies a category only when requestCodeCategory and this result code come
     * back together.
     */
    private static final int resultCodeCategory = 1002;
    /**
     * Result code returned to the caller after a successful save, together with the saved name and
     * avatar.
     */
    private static final int resultCodeEditSuccess = 1005;

    private static final int requestCodeExtra = 1003;
    private static final int resultCodeExtra = 1004;
    /**
     * Category currently chosen. It starts as the group's category and is replaced by the picker's
     * result. It becomes -1 if the picker returns no category_id extra, which then fails the
     * categoryId > 0 check on save.
     */
    private int categoryId;
    /**
     * Read from the extra_group_id intent extra. Every lookup, permission check, fetch and
     * subscription on this page is keyed by it.
     */
    private int groupId;
    /**
     * Length limit handed to the name field in initViews.
     */
    private static final int maxNameLength = 12;

    /**
     * Live list of summary image sources. The adapter is built on this same object, and
     * applyRichText clears and refills it in place rather than replacing it, then calls
     * notifyDataSetChanged.
     */
    private List<String> summaryPictures = new ArrayList<String>();
    private SummaryPictureAdapter summaryPictureAdapter;

    /**
     * Filled by initJoinPoints from the static block. The explicit null initializer runs first
     * because it appears earlier in the source.
     */
    private static JoinPoint.StaticPart setContentViewJoinPoint = null;

    /**
     * Closes the page as soon as a login-state change leaves no logged-in user. It is registered
     * in registerListeners and unregistered in onDestroy.
     */
    private LoginCallback loginListener = new LoginCallback() {

        @Override
        public void onLoginStateChanged() {
            if (!LoginManager.getInstance().isLoggedIn()) {
                finish();
            }
        }

    };

    /**
     * Builds the two static join-point descriptions used at startup, one for the setContentView
     * call and one for the execution of onCreate. Each describes its method signature as strings.
     */
    private static void initJoinPoints() {
        AspectFactory factory = new AspectFactory(
                "GroupInfoEditActivity.java", GroupInfoEditActivity.class);
        setContentViewJoinPoint = factory
                .makeStaticPart(
                        "method-call",
                        factory.makeMethodSig("1",
                                "setContentView",
                                "com.quavivik.ralnotor.group.ui.GroupInfoEditActivity",
                                "int",
                                "layoutResID", "", "void"), 200);
        onCreateJoinPoint = factory.makeStaticPart("method-execution", factory
                .makeMethodSig(
                        "4",
                        "onCreate",
                        "com.quavivik.ralnotor.group.ui.GroupInfoEditActivity",
                        "android.os.Bundle", "savedInstanceState", "",
                        "void"), 199);
    }

    static {
        // Runs once when the class loads, so both static parts exist before any instance reaches
        // onCreate.
        initJoinPoints();
    }

    /**
     * Declared after the static block, yet it keeps the value assigned there, because a static
     * field without an initializer is not reset. Adding = null here would wipe that value and
     * leave onCreate with a null static part.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;

    /**
     * Holds the real startup sequence as a static method that takes the activity explicitly, which
     * is why it reaches super.onCreate through the private superOnCreate helper. super.onCreate
     * runs first. The layout is then applied through FingerRootViewAspect, and
     * setContentViewAdvised is the static form that calls setContentView on the target.
     */
    public static final void onCreateAdvised(GroupInfoEditActivity groupInfoEditActivity, final Bundle savedInstanceState, JoinPoint joinPoint) throws Throwable {
        groupInfoEditActivity.superOnCreate(savedInstanceState);
        int layoutResID = R.layout.cc_group_activity_info_edit;
        JoinPoint setContentViewPoint = AspectFactory.makeJoinPoint(setContentViewJoinPoint, groupInfoEditActivity,
                groupInfoEditActivity, ResourceHelper.boxResId(layoutResID));
        // setContentView 经由切面执行
        FingerRootViewAspect.aspectOf().adviceActivityContentView(new SetContentViewClosure(new Object[]{
                groupInfoEditActivity, groupInfoEditActivity, ResourceHelper.boxResId(layoutResID),
                setContentViewPoint}).linkClosureAndJoinPoint(4112));

        // Order matters here. loadGroupInfo sets groupId and groupVo, which initViews needs for
        // permission checks and the summary fetch. bindGroupInfo writes into views that initViews
        // has just looked up, and a null groupVo makes it a no-op.
        groupInfoEditActivity.loadGroupInfo();
        groupInfoEditActivity.initViews();
        groupInfoEditActivity.bindGroupInfo(groupInfoEditActivity.groupVo);
        groupInfoEditActivity.registerListeners();
    }

    /**
     * Does no setup itself. It packages this activity, the saved state and an onCreate join point
     * into a closure and hands that to AspectManager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = AspectFactory.makeJoinPoint(onCreateJoinPoint, this, this, savedInstanceState);
            // onCreate 的实际逻辑经由切面执行
            AspectManager.getInstance().adviceOnCreate(new OnCreateClosure(new Object[]{this, savedInstanceState,
                    joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets whatever the advice chain throws propagate without wrapping, since onCreate
            // cannot declare Throwable.
            throw rethrow(throwable);
        }
    }

    /**
     * Applies the layout by calling setContentView on target.
     */
    public static final void setContentViewAdvised(GroupInfoEditActivity groupInfoEditActivity, GroupInfoEditActivity target, int layoutResID, JoinPoint joinPoint) {
        target.setContentView(layoutResID);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the group from ContentProtectionManager and records the current category plus the
     * baselines that hasUnsavedChanges compares against. With no cached group, every baseline
     * keeps its default of empty strings and 0.
     */
    private void loadGroupInfo() {
        avatarDisplayOptions = ImageLoaderHelper.getInstance().getDefaultOptions();
        Bundle extras = getIntent().getExtras();

        // 群id
        this.groupId = extras.getInt("extra_group_id");
        this.groupVo = ContentProtectionManager.getInstance().getGroup(groupId);

        if (groupVo != null) {
            categoryId = groupVo.getCategory();

            if (!TextUtils.isEmpty(groupVo.getGroupName())) {
                this.originalGroupName = groupVo.getGroupName();
            }
            if (!TextUtils.isEmpty(groupVo.getGroupAvatar())) {
                this.originalAvatarUrl = groupVo.getGroupAvatar();

                // 设置avaterUrl的初始值，用于判断头像是否已经更换。
                this.avatarUrl = groupVo.getGroupAvatar();
            }

            originalCategory = groupVo.getCategory();
            isCharged = groupVo.isCharge() == 1;
            //openType区分1=免费公开群，2=私有群，3=收费群
            if (groupVo.getOpenType() == 1) {
                // Maps the group onto openType. getOpenType() 1 with isCharge() 1 gives 3,
                // getOpenType() 1 with any other charge value gives 2, and every other open type
                // gives 1.
                if (groupVo.isCharge() == 1) {
                    openType = 3;
                } else {
                    openType = 2;
                }
            } else {
                openType = 1;
            }
        }

    }

    /**
     * Looks up the views, wires click listeners, applies edit rights and configures the name
     * field. It then starts the summary fetch, registers for summary updates and sets up the
     * horizontal picture strip.
     */
    private void initViews() {
        headerView = findViewById(R.id.header_view);
        headerView.setBackgroundColor(getResources().getColor(R.color.white));
        headerTitle = (TextView) findViewById(R.id.text_header);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        avatarImage = (ImageView) findViewById(R.id.ivAvatar);
        groupNameEdit = (ContainsEmojiEditText) findViewById(R.id.tv_group_name);
        categoryLayout = (LinearLayout) findViewById(R.id.rl_category);
        categoryText = (TextView) findViewById(R.id.tv_group_category);
        categoryArrow = (ImageView) findViewById(R.id.iv_group_category);

        summaryLayout = (RelativeLayout) findViewById(R.id.rl_group_summary);
        summaryLayout.setOnClickListener(this);
        summaryArrow = (ImageView) findViewById(R.id.iv_summary);
        doneButton = (TextView) findViewById(R.id.tv_done);
        doneButton.setOnClickListener(this);

        richTextContainer = (FrameLayout) findViewById(R.id.fl_rich_text);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        loadingLayout.setOnClickListener(this);

        tipsText = (TextView) findViewById(R.id.text_tips);

        // Must stay below the lookups above, because it touches those views.
        bindEditPermissions();
        groupNameEdit.setMaxLength(maxNameLength);
        // The name field's filter callback shows the maximum-length toast.
        groupNameEdit.setOnFilterListener(new ContainsEmojiEditText.OnFilterListener() {
            @Override
            public void onFilter() {
                ToastUtils.showToast(GroupInfoEditActivity.this, getString(R.string.cc_group_name_max_toast));
            }
        });
        groupNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's Done action, an empty or all-space name only shows a prompt
                // and keeps focus; otherwise focus is dropped and the keyboard hidden. Both
                // branches return true so the action is consumed, and any other action returns
                // false for default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(groupNameEdit.getText().toString().trim())) {
                        ToastUtils
                                .makeToast(GroupInfoEditActivity.this,
                                        getString(R.string.cc_group_please_input_groupname),
                                        Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    clearFocusAndHideKeyboard();
                    return true;
                }
                return false;
            }
        });

        //拉取群信息
        String token = LoginManager.getInstance().isLoggedIn() ? UserInfoManager.getInstance()
                .getAccessToken() : "";
        // Fetches the summary JSON with the access token, or with an empty token when no one is
        // logged in. A successful result becomes richTextJson and, with needCache true, the
        // summary baseline. A failure is ignored, leaving the summary area as the layout defines
        // it and the summary baselines empty.
        ApiManager.getInstance().getGroupService().getGroupInfo(token, groupId, CallbackWrapper
                .wrap(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        richTextJson = data;
                        applyRichText(data, true);
                    }

                    @Override
                    public void onFailure(Integer code, String message) {

                    }
                }));

        // Registers under this activity's hashCode, the same identity passed to the summary editor
        // and released by unregisterAll in onDestroy. Each value replaces richTextJson, with null
        // becoming an empty string, and redraws the summary without touching the baseline. Edits
        // that arrive here therefore count as unsaved changes.
        ApiManager.getInstance().getNotifyCenter()
                .registerNotify(this.hashCode(), new ValueCallback<Pair<String, Integer>>() {
                    @Override
                    public void onValue(Pair<String, Integer> pair) {
                        if (pair != null) {
                            richTextJson = pair.first == null ? "" : pair.first;
                            applyRichText(richTextJson, false);
                        }
                    }
                });

        summaryPictureList = (RecyclerView) findViewById(R.id.rv_summary_picture);

        // Pictures scroll horizontally with an 8 dp white gap between items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        RecycleDivider divider = new RecycleDivider(new ColorDrawable(getResources().getColor(R.color.cc_group_white)), 0);
        divider.setWidth(DensityUtils.dp2px(this, 8.0f));
        summaryPictureList.addItemDecoration(divider);

        summaryPictureList.setLayoutManager(layoutManager);

        summaryContentText = (TextView) findViewById(R.id.tv_summary_content);
        summaryPictureContainer = findViewById(R.id.summary_picture);

        // The adapter receives summaryPictures itself, the list that applyRichText refills.
        summaryPictureAdapter = new SummaryPictureAdapter(this, summaryPictures);
        summaryPictureList.setAdapter(summaryPictureAdapter);
    }

    /**
     * Parses the rich-text JSON and rebuilds the summary preview: text items feed the text view
     * and image items feed summaryPictures. needCache is true only for the server load, which
     * makes that result the baseline for isSummaryChanged.
     */
    private void applyRichText(String richTextJson, boolean needCache) {
        summaryPictures.clear();
        RichTextVo richTextVo = JsonParser.fromJson(richTextJson, RichTextVo.class);

        boolean showContent = false;
        // Content is read only when the parsed object has a non-empty section array. Unparsable
        // JSON or no sections leaves summaryPictures empty and the text hidden.
        if (richTextVo != null && richTextVo.getSection() != null && richTextVo.getSection().length > 0) {
            List<RichTextItemVo> contentList = richTextVo.getContentList();
            // When several text items are non-empty, the last one wins because each overwrites the
            // text view. Items with empty values or any other type are skipped.
            for (RichTextItemVo item : contentList) {
                if ("txt".equals(item.getType())) {

                    if (!TextUtils.isEmpty(item.getTextValue())) {
                        summaryContentText.setText(item.getTextValue());
                        showContent = true;
                    }
                } else if ("img".equals(item.getType())) {
                    if (!TextUtils.isEmpty(item.getImageSrc())) {
                        summaryPictures.add(item.getImageSrc());
                    }
                }
            }
        }

        // With neither text nor pictures, the preview block is hidden and the tips text is shown
        // in its place.
        if (!showContent && summaryPictures.size() == 0) {
            summaryPictureContainer.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            summaryPictureContainer.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.GONE);
        }

        // Text gets three lines when it stands alone and one line when a picture strip sits below
        // it.
        if (summaryPictures.size() == 0) {
            summaryPictureList.setVisibility(View.GONE);
            summaryContentText.setMaxLines(3);
        } else {
            summaryPictureList.setVisibility(View.VISIBLE);
            summaryContentText.setMaxLines(1);
            summaryPictureAdapter.notifyDataSetChanged();
        }

        // Hidden text is also cleared, so the trimmed text stored as baseline and sent on save is
        // empty.
        if (showContent) {
            summaryContentText.setVisibility(View.VISIBLE);
        } else {
            summaryContentText.setText("");
            summaryContentText.setVisibility(View.GONE);
        }

        // addAll appends to the picture baseline rather than replacing it.
        if (needCache) {
            originalSummaryText = summaryContentText.getText().toString().trim();
            originalSummaryPictures.addAll(summaryPictures);
        }
    }

    private void refreshDoneButton() {
        if (isCharged && isEditable &&
                (!(!TextUtils.isEmpty(summaryContentText.getText().toString()) || summaryPictures.size() > 0))) {
            tipsText.setVisibility(View.VISIBLE);
            doneButton.setTextColor(getResources().getColor(R.color.cc_core_deep_gray));
            doneButton.setEnabled(false);
        } else {
            tipsText.setVisibility(View.GONE);
            doneButton.setTextColor(getResources().getColor(R.color.cc_core_deep_gray));
            doneButton.setEnabled(true);
        }
    }

    private void refreshRichTextViewer() {
        String defaultTips = isEditable ? getString(R.string.cc_group_authority_summary) : getString(R.string.cc_group_no_authority_summary);

        JSONObject jsdata = null;
        try {
            jsdata = new JSONObject();
            jsdata.put("data", richTextJson);
            jsdata.put("defaultTips", defaultTips);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        richTextViewer.evaluate("onRefreshRichTextViewer", jsdata.toString());
    }

    private void initRichTextViewer() {
        int maxWidth = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 30.0f);
        Bundle bundle = new Bundle();
        bundle.putString("data", "");
        bundle.putInt("maxWidth", maxWidth);
        bundle.putInt("identity", hashCode());
        bundle.putString("source", "edit");
        bundle.putInt("sourceID", groupId);
        bundle.putInt("userID", LoginManager.getInstance().getUserId());
        richTextViewer = new RichTextViewer(this, this, richTextContainer, bundle);
    }

    /**
     * Drops focus from the name field, then hides the soft keyboard.
     */
    private void clearFocusAndHideKeyboard() {
        if (groupNameEdit.hasFocus()) {
            groupNameEdit.clearFocus();
        }
        hideSoftKeyboard();
    }

    /**
     * Uses the window token of whichever view now holds focus. When nothing has focus, the
     * keyboard is left as it is.
     */
    private void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Grants edit rights from the stored group and the user's role. A charged group is all or
     * nothing: admins get avatar and category clicks plus the edit title, while others get a
     * read-only page with the name disabled and the arrows and done button hidden. Any other group
     * checks avatar, name, summary and category rights one by one, and a single grant makes the
     * page editable. If the group isn't stored, nothing changes and the page stays non-editable.
     */
    private void bindEditPermissions() {
        GroupVo groupVo = ApiManager.getInstance().getGroupDao().findGroup(groupId);
        if (groupVo == null) {
            return;
        }
        if (groupVo.isCharge() == 1) {
            //是管理员，开放所有编辑权限
            if (isGroupAdmin()) {
                categoryLayout.setOnClickListener(this);
                avatarImage.setOnClickListener(this);
                isEditable = true;
                headerTitle.setText(getResources().getString(R.string.cc_group_edit_title));
            } else {
                categoryArrow.setVisibility(View.GONE);
                summaryArrow.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                groupNameEdit.setEnabled(false);
                headerTitle.setText(getString(R.string.cc_group_information));
            }
        } else {
            //头像编辑权限
            if (hasAvatarPermission(groupId)) {
                avatarImage.setOnClickListener(this);
                isEditable = true;
            }

            //群名称编辑权限
            if (hasNamePermission(groupId)) {
                isEditable = true;
            } else {
                groupNameEdit.setEnabled(false);
            }

            //群简介编辑权限
            if (hasSummaryPermission(groupId)) {
                isEditable = true;
            } else {
                summaryArrow.setVisibility(View.GONE);
            }

            if (hasCategoryPermission(groupId)) {
                categoryLayout.setOnClickListener(this);
                isEditable = true;
            } else {
                categoryArrow.setVisibility(View.GONE);
            }

            // The title and done button are settled only after all four checks, because any one of
            // them can set isEditable.
            if (!isEditable) {
                doneButton.setVisibility(View.GONE);
                headerTitle.setText(getString(R.string.cc_group_information));
            } else {
                headerTitle.setText(getString(R.string.cc_group_edit_title));
            }
        }

    }

    /**
     * Each of these four helpers calls the group service's hasPermission with one code for the
     * given group. Nothing is cached in this class, so every call asks again.
     */
    private boolean hasAvatarPermission(int groupId) {
        return ApiManager.getInstance().getGroupService().hasPermission(groupId, 4);
    }

    private boolean hasNamePermission(int groupId) {
        return ApiManager.getInstance().getGroupService().hasPermission(groupId, 3);
    }

    private boolean hasSummaryPermission(int groupId) {
        return ApiManager.getInstance().getGroupService().hasPermission(groupId, 7);
    }

    private boolean hasCategoryPermission(int groupId) {
        return ApiManager.getInstance().getGroupService().hasPermission(groupId, 5);
    }

    /**
     * Fills the name, category and avatar from a group. registerListeners also calls it on
     * refresh, where it replaces the typed name whenever the group has a non-empty name.
     */
    private void bindGroupInfo(GroupVo groupVo) {
        if (groupVo == null) {
            return;
        }
        //名称
        if (!TextUtils.isEmpty(groupVo.getGroupName()))
            groupNameEdit.setText(groupVo.getGroupName());
        //分类
        String name = CategoryHelper.getCategoryName(this, groupVo.getCategory());

        // When CategoryHelper already has a saved name for the category, the label is shown at
        // once using CategoryManager's name. Otherwise the whole category list is fetched and the
        // saved names are filled in first.
        if (!TextUtils.isEmpty(name))
            categoryText.setText(CategoryManager.getInstance().getCategoryName(groupVo.getCategory()));
        else
            loadCategories();
        //头像
        if (!TextUtils.isEmpty(groupVo.getGroupAvatar()))
            ImageLoaderHelper.getInstance().displayImage(groupVo.getGroupAvatar(), avatarImage, avatarDisplayOptions);
        else
            avatarImage.setImageResource(R.drawable.cc_core_group_default);
    }

    /**
     * Fetches the category tree, stores the combined name of every child category, then shows the
     * name matching the group's category. A failure shows the server message, or a network-error
     * text when there is none.
     */
    private void loadCategories() {
        ResponseCallback<List<GroupCategoryDetailVo>> callback = new ResponseCallback<List<GroupCategoryDetailVo>>() {
            @Override
            public void onSuccess(List<GroupCategoryDetailVo> data) {
                handleCategories(data);
            }

            @Override
            public void onFailure(Integer code, String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.makeToast(GroupInfoEditActivity.this,
                            message, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeToast(GroupInfoEditActivity.this,
                            getString(R.string.cc_pubres_network_error_tip), Toast.LENGTH_SHORT).show();
                }
            }

            public void handleCategories(List<GroupCategoryDetailVo> data) {
                // An empty or null list leaves both the label and the saved names unchanged.
                if (CollectionUtils.isEmpty(data)) {
                    return;
                }

                saveCategoryNames(data);
                // Uses the group's stored category. An unmatched id empties the label, because
                // findCategoryName then returns an empty string.
                categoryText.setText(findCategoryName(groupVo.getCategory(), data));
            }
        };

        ApiManager.getInstance().getGroupService()
                .getCategories(CallbackWrapper.wrap(callback));
    }

    /**
     * Each child's combined name is stored under the child's categoryId.
     */
    private void saveCategoryNames(List<GroupCategoryDetailVo> data) {
        // Roots with no child list contribute nothing. The stored text is the root name, a hyphen
        // and the child name.
        for (GroupCategoryDetailVo root : data) {
            if (!CollectionUtils.isEmpty(root.getCategoryDetailVoList())) {
                for (GroupCategoryDetailVo category : root.getCategoryDetailVoList()) {
                    CategoryHelper.saveCategoryName(this, category.getCategoryId(),
                            root.getCategoryName() + "-" + category.getCategoryName());
                }
            }
        }
    }

    /**
     * Walks the roots in order and returns the first child whose id equals category, formatted as
     * root name, hyphen, child name. For example, a root named A with a child B of id 12 turns
     * category 12 into A-B. The found flag breaks the outer loop too, and no match returns an
     * empty string.
     */
    private String findCategoryName(int category, List<GroupCategoryDetailVo> data) {
        String targetName = "";
        boolean found = false;
        for (GroupCategoryDetailVo root : data) {
            if (!CollectionUtils.isEmpty(root.getCategoryDetailVoList())) {
                for (GroupCategoryDetailVo vo : root.getCategoryDetailVoList()) {
                    if (vo.getCategoryId() == category) {
                        targetName = root.getCategoryName() + "-" + vo.getCategoryName();
                        found = true;
                        break;
                    }
                }

                if (found) {
                    break;
                }
            }
        }

        return targetName;
    }

    /**
     * True only when the stored membership of the logged-in user in this group has identity 2.
     * With no stored membership it returns false.
     */
    private boolean isGroupAdmin() {
        UserGroupVo self =  ApiManager.getInstance().getUserGroupDao().findUserGroup(LoginManager.getInstance().getUserId(), groupId);
        if (self != null) {
            return (self.getIndentity() == 2);
        }

        return false;
    }

    /**
     * Requests the camera and storage permissions first and starts the avatar picker only once
     * they are granted. A denial does nothing further here.
     */
    private void pickAvatarImage() {
        final PermissionCallback permissionCallback = new PermissionCallback() {
            @Override
            public void permissionGranted() {
                AvatarPicker.getInstance().pick(GroupInfoEditActivity.this, true, 1, 1, new AvatarPickCallback() {
                    @Override
                    public void onPicked(String filePath) {
                        // A picked path is uploaded straight away. An empty path or a picker error
                        // shows the upload-failure toast.
                        if (!TextUtils.isEmpty(filePath)) {
                            uploadAvatarFile(filePath);
                        } else {
                            ToastUtils
                                    .makeToastRes(GroupInfoEditActivity.this, R.string.cc_core_upload_fail, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils
                                .makeToastRes(GroupInfoEditActivity.this, R.string.cc_core_upload_fail, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }

            @Override
            public void permissionDenied() {

            }
        };

        requestPicturePermission(permissionCallback);
    }

    private void requestPicturePermission(final PermissionCallback callback) {
        ActionLogger.log("requestPicturePermission", "requestPicturePermission");
        // One request covers the camera plus reading and writing external storage, with the
        // settings, denial and cancel texts set on the item.
        PermissionItem permissionItem = new PermissionItem(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionItem.settingText(getString(R.string.cc_core_permission_setting_text))
                .needGotoSetting(true)
                .deniedMessage(getString(R.string.cc_core_permission_picture_deny_message))
                .deniedButton(getString(R.string.cc_core_permission_cancel));

        // Each outcome is logged before it is forwarded to the caller's callback.
        PermissionRequester.getInstance(this).request(permissionItem, new PermissionResultListener() {
            @Override
            public void onGranted() {
                ActionLogger.log("requestPicturePermission", "permissionGranted");
                callback.permissionGranted();
            }

            @Override
            public void onDenied() {
                ActionLogger.log("requestPicturePermission", "permissionDenied");
                callback.permissionDenied();
            }
        });
    }

    /**
     * Uploads the picked image as JPEG to the configured file service. A non-empty returned URL is
     * displayed and becomes the new avatarUrl. The loading overlay stays up for the whole request
     * and is hidden on success, on an empty result and on failure alike.
     */
    private void uploadAvatarFile(String filePath) {
        String fileServiceUrl = AppConfig.getInstance().getString("ct_program_url");
        // The upload address is the ct_program_url config value plus a fixed path, with a type
        // query for group avatars.
        String uploadUrl = fileServiceUrl + "/file/v1/upload_image?type=group.avatar";
        String mime = MimeUtils.buildMimeType("image", "jpeg");

        // While the overlay is visible, its empty onClick branch swallows clicks and onKeyDown
        // consumes the back key.
        loadingLayout.setVisibility(View.VISIBLE);
        ApiManager.getInstance().getGroupService().uploadFile(this, uploadUrl, "upload_file", filePath, mime, CallbackWrapper
                .wrap(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        onUploaded(data);
                    }

                    @Override
                    public void onFailure(Integer code, String msg) {
                        loadingLayout.setVisibility(View.GONE);
                        onAvatarUploadFailed(msg);
                    }

                    public void onUploaded(String url) {
                        loadingLayout.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(url)) {
                            showAvatar(url);
                        } else {
                            ToastUtils.makeToastRes(GroupInfoEditActivity.this,
                                    R.string.cc_core_upload_fail,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Opens the summary editor with the current JSON. On a non-editable page, tapping the summary
     * does nothing.
     */
    private void openRichTextEditor() {
        if (isEditable) {
            Bundle data = new Bundle();
            data.putString("data", richTextJson);
            // identity is this activity's hashCode, the same key initViews used to register for
            // summary updates.
            data.putInt("identity", hashCode());
            data.putString("source", "edit");
            data.putInt("sourceID", groupId);
            data.putInt("userID", LoginManager.getInstance().getUserId());
            GroupSummaryEditor.open(this, data);
        }
    }

    /**
     * Opens the picker with the current categoryId under requestCodeCategory. If no CategoryRouter
     * module is available, nothing happens.
     */
    private void openCategoryPicker() {
        CategoryRouter router = ModuleRouter.getInstance().getModule(CategoryRouter.class);
        if (router != null) {
            router.openPicker(this, categoryId, requestCodeCategory);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing name keeps the old label. The id is still taken, and it becomes -1 when the
        // extra is absent.
        if (requestCode == requestCodeCategory && resultCode == resultCodeCategory) {
            if (data == null)
                return;

            String name = data.getStringExtra("category_name");
            if (!TextUtils.isEmpty(name)) {
                categoryText.setText(name);
            }
            categoryId = data.getIntExtra("category_id", -1);
        }

        if (requestCode == requestCodeExtra && resultCode == resultCodeExtra) {
            if (data == null)
                return;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only an editable page checks for unsaved changes before leaving; a read-only page closes
        // at once.
        if (id == R.id.iv_back) {
            if (isEditable) {
                handleBackNavigation();
            } else {
                finish();
            }
        } else if (id == R.id.ivAvatar) {
            pickAvatarImage();
            EventTracker
                    .getInstance()
                    .track(GroupInfoEditActivity.this, "grpcreated_click_editavatar")
                    .addParam("dev_type", "app")
                    .addParam("userid", String.valueOf(LoginManager.getInstance().getUserId()))
                    .addParam("groupid", String.valueOf(groupId))
                    .send();
        } else if (id == R.id.rl_category) {
            openCategoryPicker();
        } else if (id == R.id.rl_loading) {
            // 加载中，拦截点击
        } else if (id == R.id.rl_group_summary) {
            openRichTextEditor();
        } else if (id == R.id.tv_done) {
            // The save is submitted only when ClickGuard.isFastClick reports false.
            if (!ClickGuard.isFastClick()) {
                submitGroupEdit();
            }
        }
    }

    /**
     * Closes and forgets the dialog only if it is still showing.
     */
    private void dismissLeaveDialog() {
        if (leaveDialog != null && leaveDialog.isShowing()) {
            leaveDialog.dismiss();
            leaveDialog = null;
        }
    }

    private void showLeaveDialog() {
        // Any dialog still showing is closed first, so at most one leave dialog is open. Confirm
        // finishes the page, and cancel does nothing more here.
        dismissLeaveDialog();
        leaveDialog = DialogHelper.showConfirmDialog(this, getString(R.string.cc_group_leave_or_not), getString(R.string.cc_group_leave_confirm), getString(R.string.cc_pubres_action_cancel), new DialogCallback() {
            @Override
            public void onConfirm() {
                GroupInfoEditActivity.this.finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * True if the trimmed name differs from its baseline, the avatar URL or category id changed,
     * or the summary differs. Picking another category and then the first one again counts as no
     * change, because only the final categoryId is compared.
     */
    private boolean hasUnsavedChanges() {
        return (!groupNameEdit.getText().toString().trim().equals(originalGroupName) || !originalAvatarUrl.equals(avatarUrl) || originalCategory != categoryId || isSummaryChanged());
    }

    /**
     * Compares the trimmed summary text first, then the pictures by count and membership, ignoring
     * order. For example, baseline [a, b] against current [b, a] is unchanged, while [a, b]
     * against [a] or [a, c] is changed.
     */
    private boolean isSummaryChanged() {
        String summaryText = summaryContentText.getText().toString().trim();

        if (!summaryText.equals(originalSummaryText)) {
            return true;
        } else {
            if (originalSummaryPictures.size() == summaryPictures.size()) {
                for (int i = 0, count = originalSummaryPictures.size(); i < count; i++) {
                    String original = originalSummaryPictures.get(i);

                    if (!summaryPictures.contains(original)) {
                        return true;
                    }
                }

                return false;
            }

            return true;
        }
    }

    private void handleBackNavigation() {
        if (hasUnsavedChanges()) {
            showLeaveDialog();
        } else {
            finish();
        }
    }

    /**
     * True when there is any summary text, untrimmed, or at least one picture.
     */
    private boolean hasSummaryContent() {
        return !(TextUtils.isEmpty(summaryContentText.getText().toString())
                && summaryPictures.size() == 0);
    }

    /**
     * Checks the required fields by openType. Type 2 needs a non-empty avatar URL, a category id
     * above 0 and a non-empty name, and types 1 and 3 need the same plus summary text or a
     * picture. A failed check shows the matching toast and returns false; any other openType, such
     * as 0 when the group was missing, passes.
     */
    private boolean validateGroupType(int openType) {
        switch (openType) {
            case 2:
                if (!TextUtils.isEmpty(avatarUrl)
                        && categoryId > 0
                        && !TextUtils.isEmpty(groupNameEdit.getText().toString())) {
                    return true;
                }
                ToastUtils.makeToast(this, getString(R.string.cc_group_private_create_toast),
                        Toast.LENGTH_SHORT).show();
                return false;
            case 1:
            case 3:
                if (!TextUtils.isEmpty(avatarUrl)
                        && categoryId > 0
                        && !TextUtils.isEmpty(groupNameEdit.getText().toString()) && hasSummaryContent()) {
                    return true;
                }
                ToastUtils.makeToast(this, getString(R.string.cc_group_public_fee_create_toast),
                        Toast.LENGTH_SHORT).show();
                return false;
        }
        return true;
    }

    /**
     * Saves after checking the network and the required fields. The trimmed name and summary text,
     * categoryId, avatarUrl and the raw richTextJson go out in one update call. The loading
     * overlay is shown and the save event tracked once that call is issued.
     */
    private void submitGroupEdit() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.makeToast(this, getString(R.string.cc_pubres_load_net_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (!validateGroupType(openType)) {
            return;
        }

        ResponseCallback<GroupVo> callback = new ResponseCallback<GroupVo>() {

            @Override
            public void onSuccess(GroupVo data) {
                onSaved(data);
            }

            @Override
            public void onFailure(Integer code, String message) {
                loadingLayout.setVisibility(View.GONE);

                if (TextUtils.isEmpty(message)) {
                    ToastUtils.makeToast(GroupInfoEditActivity.this,
                            getString(R.string.cc_group_edit_group_fail),
                            Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeToast(GroupInfoEditActivity.this,
                            message,
                            Toast.LENGTH_SHORT).show();
                }
            }

            public void onSaved(GroupVo group) {
                loadingLayout.setVisibility(View.GONE);

                // A null group hides the overlay and keeps the page open without any message.
                if (group == null) {
                    return;
                }
                // The saved group is written to the group cache and group observers are notified
                // before the result is set and the page closes.
                ApiManager.getInstance().getGroupCache().saveGroup(group);
                ApiManager.getInstance().getEventCenter().getGroupObservable().notifyObservers();
                ToastUtils.makeToast(GroupInfoEditActivity.this,
                        getString(R.string.cc_group_edit_group_success),
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("extra_group_name", group.getGroupName());
                bundle.putString("extra_group_avatar", group.getGroupAvatar());
                intent.putExtras(bundle);

                // Returns resultCodeEditSuccess with extra_group_name and extra_group_avatar, both
                // taken from the group the server sent back.
                setResult(resultCodeEditSuccess, intent);
                finish();
            }
        };

        String name = groupNameEdit.getText().toString().trim();
        String summary = summaryContentText.getText().toString().trim();
        ApiManager.getInstance().getGroupService().updateGroup(groupId, name, categoryId, avatarUrl, summary, richTextJson,
                                                                CallbackWrapper.wrap(callback));
        loadingLayout.setVisibility(View.VISIBLE);
        EventTracker
                .getInstance()
                .track(GroupInfoEditActivity.this, "revise_click_save")
                .addParam("dev_type", "app")
                .addParam("userid", String.valueOf(LoginManager.getInstance().getUserId()))
                .addParam("groupid", String.valueOf(groupId))
                .send();
    }

    /**
     * Subscribes to group notifications for groupId, which unsubscribe releases in onDestroy, and
     * registers the logout listener.
     */
    private void registerListeners() {
        ApiManager.getInstance().getNotifyCenter()
                .subscribe(groupId, new ValueCallback<GroupNotifyInfo>() {
                    @Override
                    public void onValue(GroupNotifyInfo notifyInfo) {
                        // Only Refresh notifications for this same group reload the group and
                        // rebind the fields; other types are ignored.
                        if (notifyInfo.getGroupId() == groupId) {
                            if (notifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Refresh) {
                                groupVo = ContentProtectionManager.getInstance().getGroup(groupId);

                                bindGroupInfo(groupVo);
                            }
                        }
                    }
                });

        LoginStateManager.getInstance().register(loginListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the loading overlay is visible, the back key is consumed and nothing happens. With
        // unsaved changes, the leave dialog opens instead; otherwise default handling proceeds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                return true;
            }
            if (hasUnsavedChanges()) {
                showLeaveDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (richTextViewer != null) {
            richTextViewer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (richTextViewer != null) {
            richTextViewer.release();
            richTextViewer.remove(hashCode());
        }

        // Undoes the registrations made at startup: the groupId subscription, the login listener
        // and every notification registered under this hashCode.
        ApiManager.getInstance().getNotifyCenter().unsubscribe(groupId);
        LoginStateManager.getInstance().unregister(loginListener);

        ApiManager.getInstance().getNotifyCenter().unregisterAll(this.hashCode());
    }

    /**
     * Stores the new URL as avatarUrl, which hasUnsavedChanges and submitGroupEdit read, then
     * displays it.
     */
    private void showAvatar(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        ImageLoaderHelper.getInstance().displayImage(avatarUrl, avatarImage, avatarDisplayOptions);
    }

    /**
     * Shows the server's message when there is one, otherwise a generic avatar-upload failure, and
     * records a failure event in either case.
     */
    private void onAvatarUploadFailed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.makeToast(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.makeToast(this, getResources().getString(R.string.cc_core_upload_avatar_fail), Toast.LENGTH_SHORT).show();
        }

        EventTracker.getInstance().track(this, "edit_altar_falied").send();
    }

    /**
     * Exposes this page to callers that work through the ActivityHost interface.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Gives those callers a path to the platform back handling that bypasses this class's
     * onBackPressed override.
     */
    @Override
    public void callSuperBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        boolean consumed = false;
        if(richTextViewer != null) {
            consumed = richTextViewer.consumesBackPress();
        }

        if(!consumed) {
            super.onBackPressed();
        }
    }

    // 以非受检方式重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so no cast check happens and the same
        // Throwable, checked or not, leaves as is. The RuntimeException return type only lets
        // callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateAdvised reach Activity.onCreate, which only instance code can call
     * through super.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
