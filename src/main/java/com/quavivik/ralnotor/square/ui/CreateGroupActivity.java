/*
 * Lets the user create a new group, or edit an existing one when the launching Intent asks for
 * edit mode, by filling in a form and sending it to the server. onCreate binds the views, builds a
 * GroupPresenter used only to upload the avatar, attaches listeners, starts loading the category
 * list, and then reads the Intent. The category request and the submit button both depend on state
 * held in fields: operation and item from the Intent, selectedAvatarPath from the avatar upload,
 * and categoryNames and categoryIdMap from the category list. Create and edit requests are sent
 * through DynamicApi, not through the presenter.
 */
package com.quavivik.ralnotor.square.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.group.object.CreateGroupResultVo;
import com.quavivik.ralnotor.core.widget.CommonSelectorPopWindow;
import com.quavivik.ralnotor.group.contract.GroupContract;
import com.quavivik.ralnotor.group.contract.presenter.GroupPresenter;
import com.quavivik.ralnotor.group.remote.vo.GroupInfoVo;
import com.quavivik.ralnotor.group.remote.vo.SellPointVo;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.GroupCategoryDetailVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo;
import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.remote.api.DynamicApi;
import com.quavivik.ralnotor.square.remote.model.BooleanResult;
import com.quavivik.ralnotor.square.remote.model.GroupCategoryChildItem;
import com.quavivik.ralnotor.square.remote.model.GroupCategoryItem;
import com.quavivik.ralnotor.square.remote.model.GroupCategoryListData;
import com.quavivik.ralnotor.square.remote.model.IdResult;
import com.quavivik.ralnotor.square.remote.model.SearchGroupItem;
import com.quavivik.ralnotor.square.utils.ActivityExtKt;
import com.quavivik.ralnotor.square.utils.UnifiedToastUtils;
import com.quavivik.ralnotor.square.utils.selector.PictureManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public class CreateGroupActivity extends FragmentActivity {

    /**
     * Intent extra key whose value switches the screen to edit mode when it equals
     * OPERATION_VALUE_EDIT; any other value, or none, means create mode.
     */
    public static final String OPERATION_KEY = "operation_key";
    /**
     * Intent extra key for a Serializable SearchGroupItem. In edit mode it supplies the prefilled
     * fields, the current category id and the id sent with the edit request.
     */
    public static final String OPERATION_KEY_ITEM = "operation_key_item";
    public static final String OPERATION_VALUE_EDIT = "operation_value_edit";
    private static final int REQUEST_CODE_SELECT_IMAGE = 100;
    private static final int REQUEST_CODE_CROP_IMAGE = 101;
    
    /**
     * Retrofit service built in onCreate with the token interceptor, used for category loading,
     * create and edit.
     */
    private DynamicApi dynamicApi;
    /**
     * The category picker now on screen, kept so that it can be dismissed before a new one is
     * opened.
     */
    private CommonSelectorPopWindow popWin;

    private EditText etGroupName;
    private TextView tvNameCount;
    private EditText etGroupIntro;
    private TextView tvIntroCount;
    private EditText etGroupRules;
    private TextView tvRulesCount;
    private TextView tvCategory;
    private EditText etGroupReason;
    private TextView tvReasonCount;
    private CheckBox cbAgree;
    private TextView groupDescText;
    private Button btnCreate;
    private ImageView btnBack;
    private TextView tvTitle;
    ImageView avatarImageView;

    /**
     * Avatar value sent as "avatar" on submit. It is set either from the uploaded path or from the
     * existing avatar in edit mode, and validateInput refuses to submit while it is null.
     */
    private String selectedAvatarPath;

    // 分类相关
    private List<String> categoryNames;
    /**
     * Raw category tree from the server. It stays null when the fallback categories are used.
     */
    private List<GroupCategoryItem> categoryList;
    /**
     * Maps each display name, either "Parent" or "Parent/Child", to its category id. categoryNames
     * keeps the display order for the picker. Because this is a map, a repeated display name keeps
     * only the id put last.
     */
    private Map<String, Integer> categoryIdMap;
    private GroupPresenter mGroupPresenter;
    /**
     * Read from the Intent in loadData and checked again on submit and in loadCategoryData to
     * choose between edit and create.
     */
    private String operation;
    private SearchGroupItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On M and above the status bar is white. Between Lollipop and M it is black. The
        // light-status-bar flag is set in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? android.R.color.white : android.R.color.black));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_create_group);

        // 初始化API
        dynamicApi = CCRetrofit.createService(DynamicApi.class, RetrofitConfig.getRetrofitConfig().getTokenInterceptor());

        // Views must be bound before listeners are attached and before loadData writes into them,
        // so this order matters. The category result is delivered through
        // AndroidSchedulers.mainThread, so it cannot run before onCreate returns. By then loadData
        // has already set operation and item, which loadCategoryData reads.
        initViews();
        initPresenter();
        setupListeners();
        setupSpinner();
        loadData();
    }

    private void initPresenter() {
        // Only the two upload callbacks do anything. All other View callbacks are left empty
        // because this screen uses the presenter only for uploadPic.
        mGroupPresenter = new GroupPresenter(new GroupContract.View() {
            @Override
            public void setPresenter(GroupContract.Presenter presenter) {

            }

            @Override
            public void createGroupSuccess(CreateGroupResultVo resultVo) {

            }

            @Override
            public void createGroupFail(Integer code, String message) {

            }

            @Override
            public void editGroupSuccess(GroupVo resultVo) {

            }

            @Override
            public void editGroupFail(Integer code, String message) {

            }

            @Override
            public void setGroupCategory(List<? extends GroupCategoryDetailVo> list) {

            }

            @Override
            public void getSaleTagListSuccess(List<GroupSaleTagVo> list) {

            }

            @Override
            public void getSaleTagListFail() {

            }

            @Override
            public void getGroupInfoSuccess(GroupInfoVo vo) {

            }

            @Override
            public void getGroupInfoFail() {

            }

            @Override
            public void querySaleTagSuccess(SellPointVo vo) {

            }

            @Override
            public void querySaleTagFail() {

            }

            @Override
            public void uploadPicSuccess(String path, int type) {
                // 上传成功，保存路径并显示图片
                selectedAvatarPath = path;
                // loadAvatarImage also sets selectedAvatarPath to the same path. It shows the
                // image only when the path starts with "http", so any other returned path is
                // stored and sent but not previewed.
                loadAvatarImage(avatarImageView, path);
                UnifiedToastUtils.showShortToast(CreateGroupActivity.this, "头像上传成功");
            }

            @Override
            public void uploadPicFail(Integer code, String message, int type) {
                UnifiedToastUtils.showShortToast(CreateGroupActivity.this, "头像上传失败: " + message);
            }
        });
    }

    private void initViews() {
        // 初始化控件
        tvTitle = findViewById(R.id.tv_title);
        etGroupName = findViewById(R.id.et_group_name);
        tvNameCount = findViewById(R.id.tv_name_count);
        etGroupIntro = findViewById(R.id.et_group_intro);
        tvIntroCount = findViewById(R.id.tv_intro_count);
        etGroupRules = findViewById(R.id.et_group_rules);
        tvRulesCount = findViewById(R.id.tv_rules_count);
        tvCategory = findViewById(R.id.tv_category);
        etGroupReason = findViewById(R.id.et_group_reason);
        tvReasonCount = findViewById(R.id.tv_reason_count);
        cbAgree = findViewById(R.id.cb_agree);
        groupDescText = findViewById(R.id.tv_group_text);

        btnCreate = findViewById(R.id.btn_create);
        btnBack = findViewById(R.id.btn_back);
        avatarImageView = findViewById(R.id.iv_avatar);
    }

    private void setupListeners() {
        // 返回按钮
        btnBack.setOnClickListener(v -> finish());

        // 头像选择
        findViewById(R.id.layout_avatar).setOnClickListener(v -> goGalleryWithPermission());

        // 查看小组规则
        groupDescText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateGroupActivity.this, WebviewBaseActivity.class);
                intent.putExtra("url", "https://m.groupapp.example/small-group/rule");
                startActivity(intent);
            }
        });

        // 输入字数统计
        setupTextWatcher(etGroupName, tvNameCount, 20);
        setupTextWatcher(etGroupIntro, tvIntroCount, 100);
        setupTextWatcher(etGroupRules, tvRulesCount, 500);
        setupTextWatcher(etGroupReason, tvReasonCount, 1000);

        // 分类选择
        tvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommonSelectorPopWindow();
            }
        });

        // 创建小组
        btnCreate.setOnClickListener(v -> {
            // Only title, intro, agreement, avatar and reason are checked. Rules may be empty, and
            // the category is not checked here.
            if (validateInput()) {
                Map<String, Object> params = new HashMap<>();
                params.put("title", etGroupName.getText().toString().trim());
                params.put("avatar", selectedAvatarPath == null ? "" : selectedAvatarPath);
                params.put("description", etGroupIntro.getText().toString().trim());
                params.put("rules", etGroupRules.getText().toString().trim());
                params.put("theme", etGroupReason.getText().toString().trim());
                // The shown category text is looked up in categoryIdMap. If it has no entry, for
                // example when the category list has not arrived and the text was never set,
                // categoryId falls back to 1.
                String categoryText = (String) tvCategory.getText();
                Integer categoryId = categoryIdMap.get(categoryText);
                params.put("categoryId", categoryId == null ? 1 : categoryId);
                // Edit requests must carry the existing group's id. This relies on item having
                // been read in loadData, which happens only in edit mode.
                if (operation != null && operation.equals(OPERATION_VALUE_EDIT)) {
                    params.put("id", item.getId());
                }
                if (operation != null && operation.equals(OPERATION_VALUE_EDIT)) {
                    // A response code of 0 counts as success: a hint is shown and the screen
                    // closes. Any other code shows the server message. A thrown error shows a
                    // fixed toast.
                    RXExtensionsKt.bind(dynamicApi.editGroup(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<BaseResponseSingleData<BooleanResult>>() {
                                @Override
                                public void accept(BaseResponseSingleData<BooleanResult> response) throws Exception {
                                    if (response.getCode() == 0) {
                                        UnifiedToastUtils.show(CreateGroupActivity.this, R.string.cc_square_edit_group_hint);
                                        finish();
                                    } else {
                                        UnifiedToastUtils.show(CreateGroupActivity.this, response.getMessage());
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    UnifiedToastUtils.show(CreateGroupActivity.this, "创建失败");
                                }
                            }), CreateGroupActivity.this);
                } else {
                    RXExtensionsKt.bind(dynamicApi.createGroup(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<BaseResponseSingleData<IdResult>>() {
                                @Override
                                public void accept(BaseResponseSingleData<IdResult> response) throws Exception {
                                    if (response.getCode() == 0) {
                                        UnifiedToastUtils.show(CreateGroupActivity.this, R.string.cc_square_create_group_hint);
                                        finish();
                                    } else {
                                        // For create, the code -40100 starts the account SDK's
                                        // foreground login instead of showing the message. The
                                        // form stays open so the user can submit again.
                                        if (response.getCode() == -40100) {
                                            CCAccountSDK.getInstance().foregroundLogin(CreateGroupActivity.this, false, null);
                                        } else {
                                            UnifiedToastUtils.show(CreateGroupActivity.this, response.getMessage());
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    UnifiedToastUtils.show(CreateGroupActivity.this, "创建失败");
                                }
                            }), CreateGroupActivity.this);
                }
            }
        });
    }

    /**
     * Fills categoryNames and categoryIdMap from the server. Each parent comes first, followed by
     * its children as "Parent/Child" entries, so the picker lists a parent's children right after
     * it. If the response is not a success, has no data, or the request fails, four fixed
     * categories with ids 0 to 3 are added instead. Both paths end in loadCategoryData.
     */
    private void setupSpinner() {
        // 调用API获取分类列表
        categoryNames = new ArrayList<>();
        categoryIdMap = new HashMap<>();

        RXExtensionsKt.bind(dynamicApi.getGroupCategoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseSingleData<GroupCategoryListData>>() {
                    @Override
                    public void accept(BaseResponseSingleData<GroupCategoryListData> response) throws Exception {

                        if (response.getCode() == 0 && response.getData() != null) {
                            categoryList = response.getData().getItems();

                            // 首先添加父分类
                            for (GroupCategoryItem category : categoryList) {
                                categoryNames.add(category.getCategoryName());
                                categoryIdMap.put(category.getCategoryName(), category.getCategoryId());

                                // 然后添加子分类，格式设为"父分类/子分类"
                                for (GroupCategoryChildItem child : category.getChildren()) {
                                    String displayText = category.getCategoryName() + "/" + child.getCategoryName();
                                    categoryNames.add(displayText);
                                    // 子分类的ID映射同样指向子分类ID
                                    categoryIdMap.put(displayText, child.getCategoryId());
                                }
                            }
                        } else {
                            // 如果API返回失败，提供默认分类
                            categoryNames.add("兴趣");
                            categoryIdMap.put("兴趣", 0);
                            categoryNames.add("学习");
                            categoryIdMap.put("学习", 1);
                            categoryNames.add("生活");
                            categoryIdMap.put("生活", 2);
                            categoryNames.add("工作");
                            categoryIdMap.put("工作", 3);
                        }
                        // Runs only after the lists are filled, because it picks the initial text
                        // from them.
                        loadCategoryData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 网络请求失败时使用默认分类
                        categoryNames.add("兴趣");
                        categoryIdMap.put("兴趣", 0);
                        categoryNames.add("学习");
                        categoryIdMap.put("学习", 1);
                        categoryNames.add("生活");
                        categoryIdMap.put("生活", 2);
                        categoryNames.add("工作");
                        categoryIdMap.put("工作", 3);
                        loadCategoryData();
                    }
                }), CreateGroupActivity.this);
    }

    private void showCommonSelectorPopWindow() {
        // Returns without showing anything until the category lists have been filled by
        // setupSpinner.
        if (categoryNames == null || categoryNames.size() == 0 || categoryIdMap == null || categoryIdMap.size() == 0) {
            return;
        }

        List<CommonSelectorPopWindow.PopItem> dateList = new ArrayList<>();
        for (int i = 0; i < categoryNames.size(); i++) {
            String name = categoryNames.get(i);
            // Each pop item pairs a display name with the id from the map. A repeated name would
            // get the same, last-stored id for both entries.
            dateList.add(new CommonSelectorPopWindow.PopItem(name, categoryIdMap.get(name)));
        }

        if (popWin != null) {
            popWin.dismissPopWin();
        }
        popWin = new CommonSelectorPopWindow(this);
        // The picker starts at the current text's position. indexOf gives -1 when the text matches
        // no entry.
        popWin.showPopWin(dateList, categoryNames.indexOf(tvCategory.getText().toString()));
        popWin.setOnWheelPickerSelectedListener(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer index) {
                // index refers to dateList, which was built in the same order as categoryNames.
                // Only the text changes here, and the id is looked up from it again on submit.
                CommonSelectorPopWindow.PopItem item = dateList.get(index);
                tvCategory.setText(item.getName());

                return true;
            }
        });
    }


    /**
     * Edit mode changes the title and button labels and prefills the form from the item. The
     * agreement box is ticked for the user. loadAvatarImage also sets selectedAvatarPath from the
     * item's avatar, so an edit can pass validation without a new upload.
     */
    private void loadData() {
        operation = getIntent().getStringExtra(OPERATION_KEY);
        if (operation != null && operation.equals(OPERATION_VALUE_EDIT)) {
            tvTitle.setText(R.string.edit_group_title);
            btnCreate.setText(R.string.edit_group_btn);
            item = (SearchGroupItem) getIntent().getSerializableExtra(OPERATION_KEY_ITEM);
            if (item != null) {
                loadAvatarImage(avatarImageView, item.getAvatar());
                etGroupName.setText(item.getTitle());
                etGroupIntro.setText(item.getDescription());
                etGroupRules.setText(item.getRules());
                etGroupReason.setText(item.getTheme());
                cbAgree.setChecked(true);
            }
        }
    }

    /**
     * In edit mode the category id is turned back into a display name by scanning the map for the
     * first entry with that value. HashMap order is not fixed, so if a parent and a child share an
     * id, either name may be chosen. When nothing matches, the key stays "", indexOf returns -1,
     * and the first category is shown instead.
     */
    private void loadCategoryData() {
        if (operation != null && operation.equals(OPERATION_VALUE_EDIT)) {
            if (item != null && categoryIdMap != null && categoryNames != null && categoryNames.size() > 0) {
                String key = "";
                for (Map.Entry<String, Integer> entry : categoryIdMap.entrySet()) {
                    if (entry.getValue().equals(item.getCategoryId())) {
                        key = entry.getKey();
                        break;
                    }
                }
                if (categoryNames.indexOf(key) == -1) {
                    tvCategory.setText(categoryNames.get(0));
                } else {
                    tvCategory.setText(key);
                }
            }
        } else {
            // In create mode the first category is shown by default, so a submit without opening
            // the picker still sends a known id.
            if (categoryNames != null && categoryNames.size() > 0) {
                tvCategory.setText(categoryNames.get(0));
            }
        }
    }

    private void setupTextWatcher(EditText editText, TextView counter, int maxLength) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only shows the difference between the limit and the current length. It goes
                // negative if the text grows past maxLength, because nothing here limits input.
                int remaining = maxLength - s.length();
                counter.setText(String.valueOf(remaining));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast is shown per
     * attempt.
     */
    private boolean validateInput() {
        if (etGroupName.getText().toString().trim().isEmpty()) {
            UnifiedToastUtils.show(this, "请输入小组名称");
            return false;
        }

        if (etGroupIntro.getText().toString().trim().isEmpty()) {
            UnifiedToastUtils.show(this, "请输入小组简介");
            return false;
        }

        if (!cbAgree.isChecked()) {
            UnifiedToastUtils.show(this, "请阅读小组协议");
            return false;
        }

        if (selectedAvatarPath == null) {
            UnifiedToastUtils.show(this, "请选择小组头像");
            return false;
        }

        if (etGroupReason.getText().toString().trim().isEmpty()) {
            UnifiedToastUtils.show(this, "请输入小组主题及创建理由");
            return false;
        }

        return true;
    }

    /**
     * 跳转相册选择图片
     */
    private void goGalleryWithPermission() {
        // Android 13 and later need the separate media permissions, while older versions use
        // READ_EXTERNAL_STORAGE. In both branches the gallery opens only on grant, and the deny
        // callback does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityExtKt.checkPermissionAlert(
                    this,
                    getResources().getString(R.string.ralnotor_app_permission_strorage_alert),
                    new ArrayList<String>() {
                        {
                            add(Manifest.permission.READ_MEDIA_IMAGES);
                            add(Manifest.permission.READ_MEDIA_VIDEO);
                        }
                    },
                    () -> {
                        // The callbacks return null because they are passed as Kotlin functions
                        // that return Unit.
                        goGallery();
                        return null;
                    },
                    () -> null
            );
        } else {
            ActivityExtKt.checkPermissionAlert(
                    this,
                    getResources().getString(R.string.ralnotor_app_permission_strorage_alert),
                    new ArrayList<String>() {{
                        add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }},
                    () -> {
                        goGallery();
                        return null;
                    },
                    () -> null
            );
        }
    }

    /**
     * Opens the picture selector through PictureManager and uploads the result. Nothing happens on
     * cancel.
     */
    private void goGallery() {
        PictureManager.INSTANCE.selectPhotoOrVideo(
                this,
                null,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> list) {
                        // Only a result with exactly one item is used. The local path is tried in
                        // order: compressed path, then real path, then original path, each used
                        // only when the one before is empty.
                        if (list != null && list.size() == 1) {
                            String localFile = list.get(0).getCompressPath();
                            if (TextUtils.isEmpty(localFile)) {
                                localFile = list.get(0).getRealPath();
                            }
                            if (TextUtils.isEmpty(localFile)) {
                                localFile = list.get(0).getPath();
                            }
                            uploadAvatar(localFile);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                },
                null,
                false
        );
    }

    /**
     * Type 1 is passed to the presenter's uploadPic. The result comes back through
     * uploadPicSuccess or uploadPicFail set up in initPresenter.
     */
    private void uploadAvatar(String path) {
        mGroupPresenter.uploadPic(this, path, 1);
    }

    // 加载头像图片的辅助方法
    private void loadAvatarImage(ImageView imageView, String imagePath) {
        // The path is stored before the "http" check, so a non-http path still becomes the
        // submitted avatar without being displayed.
        selectedAvatarPath = imagePath;
        if (imagePath.startsWith("http")) {
            // 网络图片
            CCImageViewDisplayExtKt.displayImage(imageView, imagePath);
        }
    }
}
