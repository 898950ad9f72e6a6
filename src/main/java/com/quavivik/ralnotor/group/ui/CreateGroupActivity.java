/*
 * Screen where a logged-in user fills in a new group's avatar, name, category, summary, join
 * method, search visibility and, for group type 3, a charge price, then submits it through the
 * group proxy. onCreate binds views, reads the intent extras and hides or retitles parts of the
 * form by group type, and onClick routes taps to pickers, dialogs and the submit path. The summary
 * arrives asynchronously through an observer keyed by this instance's hashCode, and the avatar
 * through an upload whose returned URL lands in avatarUrl. The back button and back key first ask
 * isFormDirty, which compares the form to per-type defaults, and a logout closes the screen.
 */
package com.quavivik.ralnotor.group.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.widget.ContainsEmojiEditText;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.RichTextItemVo;
import com.quavivik.ralnotor.model.business.RichTextVo;
import com.quavivik.ralnotor.uikit.AbstractActivity;
import com.quavivik.ralnotor.widget.BottomSelectItemDialog;
import com.quavivik.ralnotor.widget.RecycleDivider;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import o.LoginManager;
import o.LoginCallback;
import o.LoginStateManager;
import o.ModuleRouter;
import o.GroupEnterRouter;
import o.CategoryRouter;
import o.ApiManager;
import o.ResponseCallback;
import o.ValueCallback;
import o.PermissionCallback;
import o.CallbackWrapper;
import o.EventTracker;
import o.ErrorHandler;
import o.NetworkUtils;
import o.ClickGuard;
import o.JsonParser;
import o.ActionLogger;
import o.ToastUtils;
import o.ImageLoaderHelper;
import o.MemberCountFormatter;
import o.ConfirmDialogBuilder;
import o.InputDialogBuilder;
import o.AppConfig;
import o.PriceInputListener;
import o.PriceInputHelper;
import o.SummaryPictureAdapter;
import o.GroupSummaryEditor;
import o.AvatarPicker;
import o.AvatarPickCallback;
import o.DensityUtils;
import o.GroupJoinTypeHelper;
import o.MimeTypeUtils;
import o.PermissionResultListener;
import o.PermissionRequester;

/**
 * @描述 创建群组页
 */
public class CreateGroupActivity extends AbstractActivity implements View.OnClickListener, PriceInputListener {
    /**
     * Request code passed to the category picker; onActivityResult accepts a result only when both
     * this code and CATEGORY_RESULT_CODE match.
     */
    public static final int REQUEST_CODE_CATEGORY = 1001;
    private static final String EXTRA_GROUP_TYPE = "extra_group_type";
    private static final String EXTRA_GROUP_MAX_PRICE = "extra_group_max_price";
    private static final String EXTRA_GOTO_GROUP = "extra_goto_group";
    /**
     * Used by startCreateGroup when the caller is an Activity, so that caller receives the
     * RESULT_OK set after a successful create.
     */
    private static final int REQUEST_CODE_CREATE_GROUP = 1001;
    /**
     * Passed to groupNameInput.setMaxLength; typing past it triggers the filter listener's toast.
     */
    private static final int MAX_GROUP_NAME_LENGTH = 12;
    private static final int CATEGORY_RESULT_CODE = 1002;
    /**
     * Default group type when the intent carries none; on submit this type sends searchable 0
     * instead of 1.
     */
    private static final int GROUP_TYPE_PUBLIC = 1;
    /**
     * 内容页view
     */
    private View summaryPictureView;
    private TextView summaryPlaceholder;
    private TextView summaryContentText;
    private RecyclerView summaryPictureList;
    private SummaryPictureAdapter summaryPictureAdapter;
    private View summaryLayout;
    /**
     * One of 1, 2 or 3 read from the intent; it picks the title, the hidden views, the join-type
     * default, the validation rules and the submit parameters.
     */
    private int groupType;
    private Button createButton;
    private ImageView avatarImage;
    /**
     * Raw rich-text JSON received from the summary editor; it is handed back to the editor on
     * reopen and sent as the group description on submit.
     */
    private String groupDescription = "";
    private TextView categoryText;
    private ContainsEmojiEditText groupNameInput;
    private ImageView backButton;
    /**
     * Empty until an avatar upload succeeds; both isFormDirty and validateForType test it, so an
     * empty value blocks creation.
     */
    private String avatarUrl = "";
    private RelativeLayout categoryLayout;
    /**
     * Display options with the camera drawable as placeholder, built once in bindViews and reused
     * by showAvatar.
     */
    private DisplayImageOptions avatarOptions = null;
    private RelativeLayout chargePriceLayout;
    private TextView chargePriceText;
    private TextView actionbarTitle;

    /**
     * Validates the price typed in the price dialog against maxPrice and reports failures back
     * through onPriceInvalid.
     */
    private PriceInputHelper priceValidator;

    /**
     * Stays 0 until the category picker returns; it is sent to the picker as the current selection
     * and sent on submit, and becomes -1 if a result lacks "category_id".
     */
    private int categoryId;

    /**
     * Holds the confirm or price dialog so that dismissCurrentDialog can close it before another
     * one opens.
     */
    private Dialog currentDialog;

    private BottomSelectItemDialog typeDialog;

    /**
     * Stores the second element of the summary pair from the observer alongside groupDescription.
     */
    private int pickedValue;

    private View searchContainer;
    private ImageView searchCheckBox;
    /**
     * Join method; -1 until updateGroupTypeLabel maps the group type to its default, and
     * afterwards changed only by the join-type dialog.
     */
    private int groupSubType = -1;

    /**
     * Read from the intent with -1 as default; shown truncated to int in the hint, the price
     * dialog message and the invalid-price toast.
     */
    private double maxPrice;

    private View loadingView;
    private ImageView loadingImage;
    private TextView groupTypeText;
    private View addGroupTypeView;

    /**
     * Backing list shared with summaryPictureAdapter; applyRichText clears and refills it in place
     * so the adapter sees the new items after notifyDataSetChanged.
     */
    private List<String> summaryPictures = new ArrayList<String>();

    /**
     * Set by applyRichText when the parsed summary has any section; required for types 1 and 3 and
     * counted as an edit by isFormDirty.
     */
    private boolean hasSummary = false;
    /**
     * When true, a successful create also opens the new group before finishing; defaults to true
     * if the intent omits the extra.
     */
    private boolean gotoGroupAfterCreate;

    /**
     * 登录状态回调
     */
    private LoginCallback loginStateListener = new LoginCallback() {
        @Override
        public void onLoginStateChanged() {
            // Runs on every login state change and closes the screen only when the user is no
            // longer logged in.
            if (!LoginManager.getInstance().isLogin()) {
                finish();
            }
        }
    };

    /**
     * Packs type, maximum price and the go-to-group flag into the intent; an Activity caller
     * starts it for a result, any other Context starts it plainly.
     */
    public static void startCreateGroup(Context context, int groupType, double maxGroupPrice, boolean gotoGroup) {
        final Intent intent = new Intent();
        intent.setClass(context, CreateGroupActivity.class);
        intent.putExtra(EXTRA_GROUP_TYPE, groupType);
        intent.putExtra(EXTRA_GROUP_MAX_PRICE, maxGroupPrice);
        intent.putExtra(EXTRA_GOTO_GROUP, gotoGroup);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CREATE_GROUP);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean setupStatusBar() {
        // Paints the status bar with the page background color before returning false to the base
        // class.
        setStatusBarColor(getResources().getColor(R.color.cc_core_page_bg));
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are built because only the submit success path uses it.
        gotoGroupAfterCreate = getIntent().getBooleanExtra(EXTRA_GOTO_GROUP, true);
        setContentView(R.layout.cc_group_activity_create);
        // bindViews must run before initData, which uses summaryPictureList, chargePriceText and
        // priceValidator created here.
        bindViews();
        initData();
        // Hiding and titling run after initData so groupType is already read from the intent.
        hideTypeViews(groupType);
        setTitleForType(groupType);
        // Paired with removeListener in onDestroy so the callback never outlives this screen.
        LoginStateManager.getInstance().addListener(loginStateListener);
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.image_back);
        backButton.setOnClickListener(this);
        groupNameInput = (ContainsEmojiEditText) findViewById(R.id.tv_group_name);
        categoryText = (TextView) findViewById(R.id.tv_group_category);
        chargePriceLayout = (RelativeLayout) findViewById(R.id.rl_group_charge_price);
        chargePriceText = (TextView) findViewById(R.id.tv_charge_price);
        chargePriceText.setOnClickListener(this);
        summaryPlaceholder = (TextView) findViewById(R.id.tv_group_summary);
        createButton = (Button) findViewById(R.id.btn_create_group);
        createButton.setOnClickListener(this);
        categoryLayout = (RelativeLayout) findViewById(R.id.rl_category);
        categoryLayout.setOnClickListener(this);
        summaryLayout = findViewById(R.id.rl_group_summary);
        summaryLayout.setOnClickListener(this);
        avatarImage = (ImageView) findViewById(R.id.image_group_avatar);
        avatarImage.setOnClickListener(this);

        // Observer key is this instance's hashCode, the same value passed as "identity" to the
        // summary editor and used in onDestroy to remove it.
        ApiManager.getInstance().getGroupSummaryProxy().addObserver(hashCode(), new ValueCallback<Pair<String, Integer>>() {
            @Override
            public void onValue(Pair<String, Integer> richTextPair) {
                if (richTextPair != null) {
                    // A null JSON string is stored as empty so later isEmpty checks and the editor
                    // argument never see null.
                    groupDescription = richTextPair.first == null ? "" : richTextPair.first;
                    pickedValue = richTextPair.second;

                    // Re-parses the JSON and rebuilds the summary preview each time the editor
                    // reports a value.
                    applyRichText(groupDescription);
                }
            }
        });

        groupNameInput.setMaxLength(MAX_GROUP_NAME_LENGTH);
        groupNameInput.setOnFilterListener(new ContainsEmojiEditText.OnFilterListener() {
            @Override
            public void onFilter() {
                ToastUtils.showToast(CreateGroupActivity.this, getString(R.string.cc_group_name_max_toast));
            }
        });
        groupNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView, int i, KeyEvent keyEvent) {
                // Only the Done action is handled; any other action returns false so the default
                // handling applies.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    // A name of only spaces counts as empty here because of trim, though
                    // isFormDirty and validateForType test the untrimmed text.
                    if (!TextUtils.isEmpty(groupNameInput.getText().toString().trim())) {
                        dismissInput();
                        return true;
                    } else {
                        ToastUtils.makeText(CreateGroupActivity.this, getString(R.string.cc_group_please_input_groupname), Toast.LENGTH_SHORT).show();
                        // Both branches consume the action, so an empty name keeps the keyboard up
                        // and shows the toast instead.
                        return true;
                    }
                }
                return false;
            }
        });
        priceValidator = new PriceInputHelper(1, 1);
        // This activity is the listener, so invalid input reaches onPriceInvalid.
        priceValidator.setListener(this);

        avatarOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.cc_group_avatar_camera);

        actionbarTitle = (TextView) findViewById(R.id.actionbar_title);
        searchContainer = findViewById(R.id.rl_is_search);
        searchCheckBox = (ImageView) findViewById(R.id.iv_can_search);
        searchCheckBox.setOnClickListener(this);
        // Searchable starts selected, matching the default that isFormDirty expects for types 2
        // and 3.
        searchCheckBox.setSelected(true);

        loadingView = findViewById(R.id.group_loading_view);
        loadingImage = (ImageView) loadingView.findViewById(R.id.iv_loading);
        // Returning true consumes every touch, so while the loading overlay is visible the form
        // beneath cannot be tapped.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        addGroupTypeView = findViewById(R.id.rl_add_group_type_view);
        addGroupTypeView.setOnClickListener(this);
        groupTypeText = (TextView) findViewById(R.id.tv_add_group_type);
        summaryContentText = (TextView) findViewById(R.id.tv_summary_content);
        summaryPictureList = (RecyclerView) findViewById(R.id.rv_summary_picture);
        // Horizontal strip for summary pictures, with an 8dp white divider between items set up
        // below.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置分割线
        RecycleDivider div = new RecycleDivider(new ColorDrawable(getResources().getColor(R.color.cc_group_white)), 0);
        div.setWidth(DensityUtils.dip2px(this, 8.0F));
        summaryPictureList.addItemDecoration(div);

        summaryPictureList.setLayoutManager(linearLayoutManager);
        summaryPictureView = findViewById(R.id.summary_picture);
    }

    /**
     * 填充内容的图文混排
     *
     * @param richTextJson
     */
    private void applyRichText(String richTextJson) {
        // A JSON string that fails to parse yields a null RichTextVo here, which falls into the
        // "no summary" branch.
        RichTextVo richTextVo = JsonParser.fromJson(richTextJson, RichTextVo.class);
        boolean showPicList = false;
        boolean showTextContent = false;
        // Cleared before refilling so pictures from an earlier summary never remain in the strip.
        summaryPictures.clear();
        if (richTextVo == null || richTextVo.getSection() == null || richTextVo.getSection().length <= 0) {
            //没填过内容，则显示还没填写
            hasSummary = false;
            summaryPlaceholder.setVisibility(View.VISIBLE);
            summaryPictureView.setVisibility(View.GONE);
        } else {
            // Presence is judged by getSection but items come from getContentList; a later text
            // item overwrites an earlier one, while every non-empty image source is appended in
            // order.
            for (RichTextItemVo vo : richTextVo.getContentList()) {
                if ("txt".equals(vo.getType())) {
                    if (!TextUtils.isEmpty(vo.getTextValue())) {
                        summaryContentText.setText(vo.getTextValue());
                        showTextContent = true;
                    }
                } else if ("img".equals(vo.getType())) {
                    if (!TextUtils.isEmpty(vo.getImageSrc())) {
                        summaryPictures.add(vo.getImageSrc());
                        showPicList = true;
                    }
                }
            }
            // Any non-empty section marks the summary as filled, even when no item had text or an
            // image source.
            hasSummary = true;
            summaryPlaceholder.setVisibility(View.GONE);
            summaryPictureView.setVisibility(View.VISIBLE);
        }

        // Example: one text item and two images gives a visible strip with the text limited to 1
        // line; text only gives no strip and up to 3 lines.
        if (showPicList) {
            summaryPictureList.setVisibility(View.VISIBLE);
            summaryContentText.setMaxLines(1);
            summaryPictureAdapter.notifyDataSetChanged();
        } else {
            summaryPictureList.setVisibility(View.GONE);
            summaryContentText.setMaxLines(3);
        }
        if (showTextContent) {
            // When no text item is found the view is hidden but keeps its old text, and
            // submitCreate reads this view's text as the summary.
            summaryContentText.setVisibility(View.VISIBLE);

        } else {
            summaryContentText.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Falls back to GROUP_TYPE_PUBLIC when the extra is missing.
        groupType = getIntent().getIntExtra(EXTRA_GROUP_TYPE, GROUP_TYPE_PUBLIC);
        // The adapter shares summaryPictures by reference, which is why applyRichText mutates that
        // list instead of replacing it.
        summaryPictureAdapter = new SummaryPictureAdapter(CreateGroupActivity.this, summaryPictures);
        summaryPictureList.setAdapter(summaryPictureAdapter);
        updateGroupTypeLabel(groupType);
        maxPrice = getIntent().getDoubleExtra(EXTRA_GROUP_MAX_PRICE, -1);
        // The cast drops the fraction: a maximum of 99.9 is shown as "99", and a missing extra
        // shows "-1".
        chargePriceText.setHint(getString(R.string.cc_group_price_hint, String.valueOf((int) maxPrice)));
        //设置最大的有效金额
        priceValidator.setMaxPrice(maxPrice);

    }

    /**
     * 根据groupType更新群类别
     *
     * @param groupType
     */
    private void updateGroupTypeLabel(int groupType) {
        // Default join method per type: 1 becomes 0, 2 becomes 1, 3 becomes 3; these are the
        // values isFormDirty treats as unchanged, and any other type leaves groupSubType as it
        // was.
        switch (groupType) {
            case 1:
                groupSubType = 0;
                break;
            case 2:
                groupSubType = 1;
                break;
            case 3:
                groupSubType = 3;
                break;
        }
        String typeLabel = GroupJoinTypeHelper.getJoinTypeName(this, groupSubType, groupType);
        groupTypeText.setText(typeLabel);
    }

    private void toggleLoading(boolean loading) {
        AnimationDrawable animationDrawable = null;
        // If the loading image's drawable is not an AnimationDrawable the method returns at once
        // and the overlay's visibility is left unchanged.
        if (loadingImage.getDrawable() instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        } else {
            return;
        }
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            animationDrawable.start();
        } else {
            loadingView.setVisibility(View.GONE);
            animationDrawable.stop();
        }
    }

    /**
     * 根据群类别隐藏部分view
     *
     * @param groupType
     */
    private void hideTypeViews(int groupType) {
        // Type 1 hides price and search rows, type 2 hides only price, type 3 hides the join-type
        // row; other values hide nothing.
        switch (groupType) {
            case 1:
                chargePriceLayout.setVisibility(View.GONE);
                searchContainer.setVisibility(View.GONE);
                break;
            case 2:
                chargePriceLayout.setVisibility(View.GONE);
                break;
            case 3:
                addGroupTypeView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置标题
     *
     * @param groupType 群类型
     */
    private void setTitleForType(int groupType) {
        // Any type other than 1, 2 or 3 leaves the title from the layout in place.
        switch (groupType) {
            case 1:
                actionbarTitle.setText(getString(R.string.cc_group_public));
                break;
            case 2:
                actionbarTitle.setText(getString(R.string.cc_group_private));
                break;
            case 3:
                actionbarTitle.setText(getString(R.string.cc_group_fee));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the summary observer with the same hashCode key used when it was added in
        // bindViews.
        ApiManager.getInstance().getGroupSummaryProxy().removeObserver(hashCode());
        //解绑
        LoginStateManager.getInstance().removeListener(loginStateListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_back) {
            // The back button and the hardware back key share this check, so both show the same
            // exit confirmation.
            if (isFormDirty(groupType)) {
                //如果数据有修改过，则提示退出确认框
                showExitConfirm();
            } else {
                finish();
            }
        } else if (id == R.id.rl_category) {
            openCategoryPicker();
            // The keyboard is dismissed after launching the picker so the name field loses focus
            // when the user returns.
            dismissInput();
        } else if (id == R.id.rl_group_summary) {
            openSummaryEditor();
            dismissInput();
            trackEditData();
        } else if (id == R.id.btn_create_group) {
            // The fast-click guard and disabling the button in submitCreate together keep one
            // create request in flight.
            if (!ClickGuard.isFastClick()) {
                submitCreate();
            }
        } else if (id == R.id.image_group_avatar) {
            pickAvatar();
        } else if (id == R.id.iv_can_search) {
            toggleSearch();
        } else if (id == R.id.rl_add_group_type_view) {
            showGroupTypeDialog(groupType);
        } else if (id == R.id.tv_charge_price) {
            showPriceDialog();
        }
    }

    private boolean isFormDirty(int groupType) {
        // First pass: any filled avatar, category, name or summary marks the form edited; each
        // type then also checks its own defaults.
        boolean isDirty = false;
        if (!TextUtils.isEmpty(avatarUrl) ||
                !TextUtils.isEmpty(categoryText.getText().toString()) ||
                !TextUtils.isEmpty(groupNameInput.getText().toString()) ||
                hasSummary) {
            isDirty = true;
        }
        switch (groupType) {
            case 1:
                //有内容已填写或者加群方式有改变，则表单被修改
                if (isDirty || groupSubType != 0) {
                    isDirty = true;
                } else {
                    isDirty = false;
                }
                break;
            case 2:
                //有内容已填写、加群方式有改变，或者选择不让搜索
                if (isDirty || groupSubType != 1 || !searchCheckBox.isSelected()) {
                    isDirty = true;
                } else {
                    isDirty = false;
                }
                break;
            case 3:
                // Type 3 additionally counts a non-empty price; example: nothing filled, join
                // method 3, searchable selected, price empty gives false and back leaves directly.
                if (isDirty || groupSubType != 3
                        || !searchCheckBox.isSelected()
                        || !TextUtils.isEmpty(chargePriceText.getText().toString())) {
                    isDirty = true;
                } else {
                    isDirty = false;
                }
                break;
            default:
                // For any other type the result is just the first pass.
                break;

        }
        return isDirty;
    }

    private void showExitConfirm() {
        // Closes any open dialog first so only one of the dialogs held in currentDialog is
        // showing.
        dismissCurrentDialog();
        ConfirmDialogBuilder.Builder builder = new ConfirmDialogBuilder.Builder();
        builder.setTitle(getString(R.string.cc_group_finish_confirm_title))
                .setTitleSize(getResources().getDimension(R.dimen.cc_group_text_size_18))
                .setMessage(getString(R.string.cc_group_finish_confirm_message))
                .setMessageSize(getResources().getDimension(R.dimen.cc_group_text_size_16))
                .setSubMessage(getString(R.string.cc_group_finish_confirm_sub_message))
                .setCancelText(getString(R.string.cc_group_finish_confirm_cancel))
                .setCancelTextSize(getResources().getDimension(R.dimen.cc_group_text_size_17))
                .setConfirmText(getString(R.string.cc_group_finish_confirm_ok))
                .setConfirmTextSize(getResources().getDimension(R.dimen.cc_group_text_size_17))
                .setCallback(new ConfirmDialogBuilder.Callback() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        // Cancel is tracked with action 2 and confirm with action 1.
                        trackCancelCreate(2);
                    }

                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        dialog.dismiss();
                        // Confirm finishes the activity without any further dirty check.
                        finish();
                        trackCancelCreate(1);
                    }

                })
        ;
        currentDialog = builder.build(this);
        currentDialog.show();
    }

    private void showPriceDialog() {
        dismissCurrentDialog();
        final String title = getString(R.string.cc_group_edit_price_title);
        // Message variant depends on whether maxPrice is below 5000; both receive the truncated
        // maximum as their argument.
        String message = getString((maxPrice < 5000 ? R.string.cc_group_edit_price_message
                : R.string.cc_group_edit_max_price_message), String.valueOf((int) maxPrice));
        final InputDialogBuilder.Builder builder = new InputDialogBuilder.Builder();
        // Prefills the dialog with the current price text and attaches priceValidator as the input
        // checker.
        builder.setTitle(title).setMessage(message).setDefaultText(chargePriceText.getText()
                .toString()).setInputChecker(priceValidator).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setConfirmText(getString(R.string.cc_group_dialog_btn_ok))
                .setCancelText((CharSequence) getString(R.string.cc_group_dialog_btn_cancel)).setCallback(new InputDialogBuilder.Callback() {
            @Override
            public void onConfirm(DialogInterface dialog, String inputStr) {
                if (currentDialog != null) {
                    // Clears the reference when the dialog closes itself so dismissCurrentDialog
                    // does not act on a closed dialog.
                    currentDialog = null;
                }
                // An empty confirmed value leaves the previous price in place and sends no
                // tracking event.
                if (!TextUtils.isEmpty(inputStr)) {
                    // The formatted text is what isFormDirty, validateForType and submitCreate
                    // later read as the price.
                    chargePriceText.setText(MemberCountFormatter.format(inputStr));
                    trackPriceClick(inputStr);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                if (currentDialog != null) {
                    currentDialog = null;
                }
                dialog.dismiss();
            }

        });
        try {
            // Build or show failures are only printed, so the price field stays unchanged and no
            // dialog is referenced.
            currentDialog = builder.build(this);
            currentDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissCurrentDialog() {
        // The reference is cleared only when the dialog was still showing.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * 显示群类别选择框
     *
     * @param groupType
     */
    private void showGroupTypeDialog(int groupType) {
        // Type 3 has no join-type choice; its row is hidden by hideTypeViews and this guard also
        // blocks the dialog.
        if (groupType == 3) {
            return;
        }
        // The current join method's label is used to mark which list item is preselected.
        String typeHint = GroupJoinTypeHelper.getJoinTypeName(this, groupSubType, this.groupType);
        final List<Integer> items = GroupJoinTypeHelper.getJoinTypes(groupType, true);
        List<String> hints = GroupJoinTypeHelper.getJoinTypeNames(this, items, this.groupType);
        BottomSelectItemDialog.Builder dialogBuilder = new BottomSelectItemDialog.Builder();
        dialogBuilder.setContext(this).setTitle(getString(R.string.cc_group_verify_type))
                .setTitleColor(getResources().getColor(R.color.cc_group_light_gray))
                .setItems(hints).setSelectedItem(typeHint)
                .setLineHeight(1).setOnItemClickListener(new BottomSelectItemDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes the same list the labels were built from, so it maps back to the
                // matching join-type value.
                groupSubType = items.get(pos);
                String typeHint = GroupJoinTypeHelper.getJoinTypeName(CreateGroupActivity.this, groupSubType, CreateGroupActivity.this.groupType);
                groupTypeText.setText(typeHint);
                // Tracking sends the chosen value plus one.
                trackJoinType(groupSubType);
            }
        });
        typeDialog = dialogBuilder.build();
        typeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Drops the reference once the dialog closes by any path.
                typeDialog = null;
            }
        });
        typeDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a dirty form the key press is consumed and the confirm dialog shown; otherwise the
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFormDirty(groupType)) {
                showExitConfirm();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toggleSearch() {
        if (searchCheckBox.isSelected()) {
            searchCheckBox.setSelected(false);
        } else {
            searchCheckBox.setSelected(true);
        }
    }

    private void pickAvatar() {
        // The picker opens only after camera and storage permissions are granted; a denial does
        // nothing here.
        requestPicturePermission(new PermissionCallback() {

            @Override
            public void permissionGranted() {
                AvatarPicker.getInstance().pickImage(CreateGroupActivity.this, true, 1, 1,
                        new AvatarPickCallback() {
                            @Override
                            public void onAvatarPicked(String imageUrl) {
                                // An empty picked path shows the upload-failure toast instead of
                                // uploading.
                                if (!TextUtils.isEmpty(imageUrl)) {
                                    uploadAvatar(imageUrl);
                                } else {
                                    ToastUtils.makeTextById(CreateGroupActivity.this,
                                            R.string.cc_core_upload_fail,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onAvatarPickFailed(String status) {
                                ToastUtils.makeTextById(CreateGroupActivity.this,
                                        R.string.cc_core_upload_fail,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                // Tracked as soon as the picker is launched, whatever the pick result.
                trackEditAvatar();
            }

            @Override
            public void permissionDenied() {

            }
        });
    }

    /**
     * 上传图像
     *
     * @param filePath
     */
    private void uploadAvatar(String filePath) {
        // Loading starts before the request; both callbacks turn it off.
        toggleLoading(true);
        String path = AppConfig.getInstance().getValue("ct_program_url");
        // Endpoint is the configured "ct_program_url" value with a fixed upload path; the file
        // goes in the "upload_file" field as a JPEG image type.
        String url = path + "/file/v1/upload_image?type=group.avatar";
        String contentType = MimeTypeUtils.getMimeType("image",
                "jpeg");

        ApiManager.getInstance().getGroupProxy().uploadFile(CreateGroupActivity.this, url,
                "upload_file", filePath, contentType,
                CallbackWrapper.wrap(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String avatarUrl) {
                        toggleLoading(false);
                        // A success carrying an empty URL is treated as a failure and avatarUrl
                        // keeps its old value.
                        if (!TextUtils.isEmpty(avatarUrl)) {
                            showAvatar(avatarUrl);
                        } else {
                            ToastUtils.makeTextById(CreateGroupActivity.this, R.string.cc_core_upload_fail, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Integer resCode, String errMsg) {
                        toggleLoading(false);
                        showUploadError(errMsg);
                    }
                }));
    }

    private void requestPicturePermission(final PermissionCallback callback) {
        ActionLogger.log("requestPicturePermission", "requestPicturePermission");
        // The camera and both storage permissions are requested together as one item, with the
        // settings prompt enabled for a denial.
        PermissionItem pi = new PermissionItem(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pi.settingText(getString(R.string.cc_core_permission_setting_text)).needGotoSetting(true)
                .deniedMessage(getString(R.string.cc_core_permission_picture_deny_message))
                .deniedButton(getString(R.string.cc_core_permission_cancel));

        PermissionRequester.with(this)
                .request(pi, new PermissionResultListener() {

                    @Override
                    public void onPermissionGranted() {
                        ActionLogger.log("requestPicturePermission", "permissionGranted");
                        callback.permissionGranted();
                    }

                    @Override
                    public void onPermissionDenied() {
                        ActionLogger.log("requestPicturePermission", "permissionDenied");
                        callback.permissionDenied();
                    }
                });
    }

    /**
     * 设置编辑输入框不获取焦点，并隐藏键盘
     */
    private void dismissInput() {
        // Clearing focus first keeps the cursor from staying in the name field after the keyboard
        // hides.
        if (groupNameInput.hasFocus()) {
            groupNameInput.clearFocus();
        }
        hideKeyboard();
    }

    private void openCategoryPicker() {
        CategoryRouter router = ModuleRouter.getInstance().getService(CategoryRouter.class);
        // Without a registered category service the tap does nothing.
        if (router != null) {
            router.startCategoryPicker(this, categoryId, REQUEST_CODE_CATEGORY);
        }
    }

    /**
     * 打开内容编辑页
     */
    private void openSummaryEditor() {
        Bundle args = new Bundle();
        // Passes the current JSON so the editor opens with the existing summary, and this
        // instance's hashCode as "identity" to match the observer key.
        args.putString("data", groupDescription);
        args.putInt("identity", hashCode());
        args.putString("source", "create");
        args.putInt("sourceID", 0);
        args.putInt("userID", LoginManager.getInstance().getUserId());

        GroupSummaryEditor.start(this, args);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Other request codes, or a result code other than CATEGORY_RESULT_CODE, are ignored.
        if (requestCode == REQUEST_CODE_CATEGORY && resultCode == CATEGORY_RESULT_CODE) {
            if (data == null) {
                return;
            }
            String category = data.getStringExtra("category_name");
            // An empty name leaves the shown category as it was, but the id below is still
            // overwritten.
            if (!TextUtils.isEmpty(category)) {
                categoryText.setText(category);
            }
            categoryId = data.getIntExtra("category_id", -1);
        }
    }

    @Override
    public void onPriceInvalid(String text) {
        // Called by priceValidator: an empty entry gets the empty-price toast, any other rejected
        // value gets the range toast with the truncated maximum.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(this, getString(R.string.cc_group_price_empty));
        } else {
            ToastUtils.showToast(this, getString(R.string.cc_group_price_max_min_toast, String.valueOf((int) maxPrice)));
        }
    }

    private boolean validateForType(int groupType) {
        boolean valid = true;
        switch (groupType) {
            // Types 1 and 3 require avatar, category, name and summary, and type 3 also requires a
            // price; one shared toast covers every missing field.
            case 1:
            case 3:
                if (TextUtils.isEmpty(avatarUrl) ||
                        TextUtils.isEmpty(categoryText.getText().toString())
                        || TextUtils.isEmpty(groupNameInput.getText().toString())
                        || !hasSummary
                        || (groupType == 3 && TextUtils.isEmpty(chargePriceText.getText().toString()))) {
                    ToastUtils.makeText(this, getString(R.string.cc_group_public_fee_create_toast), Toast.LENGTH_SHORT).show();
                    valid = false;
                }
                break;
            case 2:
                // Type 2 requires only avatar, category and name; the summary may stay empty.
                if (TextUtils.isEmpty(avatarUrl) ||
                        TextUtils.isEmpty(categoryText.getText().toString())
                        || TextUtils.isEmpty(groupNameInput.getText().toString())) {
                    ToastUtils.makeText(this, getString(R.string.cc_group_private_create_toast), Toast.LENGTH_SHORT).show();
                    valid = false;
                }
                break;
            // Unknown types pass validation.
            default:
                break;

        }
        return valid;

    }

    private void submitCreate() {
        // The network check runs before validation, so offline the user sees only the network
        // toast.
        if (!NetworkUtils.isNetworkAvailable(CreateGroupActivity.this)) {
            ToastUtils.makeText(CreateGroupActivity.this, getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!validateForType(groupType)) {
            return;
        }
        // The loading overlay is shown before the request and hidden in every callback path.
        toggleLoading(true);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                handleCreated((GroupVo) o);
            }

            // A null group hides the loading overlay, re-enables the button and returns early.
            public void handleCreated(GroupVo groupVo) {
                if (groupVo == null) {
                    toggleLoading(false);
                    createButton.setEnabled(true);
                    return;
                }
                toggleLoading(false);
                // The new group is entered before finishing only when asked for and when a
                // group-enter service is registered.
                if (gotoGroupAfterCreate) {
                    GroupEnterRouter router = ModuleRouter.getInstance().getService(GroupEnterRouter.class);
                    if (router != null) {
                        router.enterGroup(CreateGroupActivity.this, groupVo.getGroupId(), groupVo.getGroupName());
                    }
                }
                // RESULT_OK reaches a caller that started this screen through
                // startActivityForResult.
                setResult(RESULT_OK);
                finish();
                createButton.setEnabled(true);
            }

            @Override
            public void onFailure(Integer resCode, String errStr) {
                toggleLoading(false);
                // This one response code passes no message to the error handler; every other
                // failure passes the server text or the generic create-failure string.
                if (resCode == -4000111) {
                    ErrorHandler.handleError(CreateGroupActivity.this, resCode, null);
                } else {
                    if (TextUtils.isEmpty(errStr)) {
                        ErrorHandler.handleError(CreateGroupActivity.this, resCode, getString(R.string.cc_group_create_group_fail));
                    } else {
                        ErrorHandler.handleError(CreateGroupActivity.this, resCode, errStr);
                    }
                }
                // Re-enabling the button lets the user retry after a failure.
                createButton.setEnabled(true);
            }
        };
        String groupName = groupNameInput.getText().toString().trim();
        String price = "0";
        int searchable = 1;
        int chargePrice = 0;
        // Defaults are price "0", searchable 1, chargePrice 0; type 1 sets searchable to 0 and
        // type 3 sets chargePrice to 1 and sends the shown price text.
        if (groupType == GROUP_TYPE_PUBLIC) {
            searchable = 0;
        } else if (groupType == 3) {
            chargePrice = 1;
            price = chargePriceText.getText().toString();
        }
        // The plain summary is the text currently in the preview view, while groupDescription
        // carries the full JSON.
        String summary = summaryContentText.getText().toString();
        ApiManager.getInstance().getGroupProxy()
                .createGroup(groupName, categoryId, chargePrice, searchable, groupSubType,
                        avatarUrl, summary, price, searchCheckBox.isSelected(),
                        groupDescription, CallbackWrapper.wrap(callback));

        // Disabled after the request is issued; every callback path re-enables it.
        createButton.setEnabled(false);
        EventTracker.getInstance().event(this, "Save_Create_Group").put("dev_type", "app").put("userid", String.valueOf(LoginManager.getInstance().getUserId())).send();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示头像
     *
     * @param url
     */
    public void showAvatar(String url) {
        // Storing the URL here is what lets validation and the dirty check see an avatar.
        avatarUrl = url;
        ImageLoaderHelper.getInstance().displayImage(avatarUrl, avatarImage, avatarOptions);
    }

    private void showUploadError(String errMsg) {
        // Shows the server message when present, otherwise the generic avatar-upload failure
        // string, and logs a failure event either way.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.makeText(
                    this,
                    getResources().getString(
                            R.string.cc_core_upload_avatar_fail),
                    Toast.LENGTH_SHORT).show();
        }
        EventTracker.getInstance().event(this, "edit_altar_falied").send();
    }

    private void trackPriceClick(String price) {
        // Sends the price as typed in the dialog, before formatting.
        EventTracker.getInstance().event(this, "grpcreated_click_price").put("dev_type", "app").put("userid", String.valueOf(LoginManager.getInstance().getUserId())).put("price", price).send();
    }

    private void trackEditData() {
        EventTracker.getInstance().event(this, "grpcreated_click_editdata").put("dev_type", "app").put("userid", String.valueOf(LoginManager.getInstance().getUserId())).send();
    }

    private void trackEditAvatar() {
        EventTracker.getInstance().event(this, "grpcreated_click_editavatar").put("dev_type", "app").put(
                "userid", String.valueOf(LoginManager.getInstance().getUserId())).send();
    }

    private void trackJoinType(int type) {
        EventTracker.getInstance().event(this, "grpcreated_click_jointype")
                .put("dev_type", "app")
                .put("userid", String.valueOf(LoginManager.getInstance().getUserId()))
                .put("type", String.valueOf(type + 1)).send();
    }

    private void trackCancelCreate(int value) {
        EventTracker.getInstance().event(this, "grpcreated_click_cancelcreat")
                .put("dev_type", "app")
                .put("userid", String.valueOf(LoginManager.getInstance().getUserId()))
                .put("action", String.valueOf(value)).send();
    }

}
