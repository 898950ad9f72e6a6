/*
 * Lets the user pick which kind of group to create (public, private or paid) and then opens
 * CreateEditGroupActivity with a type code. The static start method first shows a loading dialog
 * and fetches the group charge permission. It copies the result into intent extras and launches
 * this activity, or shows an error dialog or toast if the fetch fails. onCreate reads those extras
 * and stores the frozen flag through GroupSpHelper. It then sets up the views, sets the paid
 * option's state, and fetches a whitelist in the background that decides whether the private
 * option opens at once or shows a warning dialog first. A RESULT_OK from the create screen closes
 * this one, and most clicks also send an analytics event.
 */
package com.quavivik.ralnotor.group.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.board.LoadingDialog;
import com.quavivik.ralnotor.group.ui.widget.GroupTypeSelectView;
import com.quavivik.ralnotor.group.util.GroupSpHelper;
import com.quavivik.ralnotor.model.business.GroupChargePermissionDetailVo;
import com.quavivik.ralnotor.model.business.WhiteListVo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.net.URLEncoder;

public class SelectGroupTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the private-group warning dialog, so a new one can dismiss a still-showing old one
     * before it is built.
     */
    private Dialog mCommonDialog;
    private GroupTypeSelectView mFeeGroupTypeSelectView;
    /**
     * Stays null until the whitelist request succeeds. While it is null, checkPrivateAuthority
     * returns false and the private option always shows the warning dialog.
     */
    private WhiteListVo mWhiteListVo;
    /**
     * The three charge extras are written by start only when chargeType is 1; the readers fall
     * back to false, 0 and false when they are absent.
     */
    private static final String EXTRA_GROUP_CHARGE_PERMISSION_CHARGE_TYPE_SUPPORT = "extra_group_charge_permission_charge_type_support";
    private static final String EXTRA_GROUP_CHARGE_PERMISSION_MAX_PRICE = "extra_group_charge_permission_max_price"; // 最大收费价格
    private static final String EXTRA_GROUP_CHARGE_PERMISSION_IS_FORZEN = "extra_group_charge_permission_is_forzen"; // 冻结
    private static final String EXTRA_GOTO_GROUP = "extra_goto_group"; // 是否去圈子
    /**
     * Stays 0 unless the charge-type extra is true. It is passed to every CreateEditGroupActivity
     * start, whatever group type is chosen.
     */
    private double mMaxPrice;
    private boolean mIsForzen;
    /**
     * Defaults to true when the extra is missing, though start always writes it.
     */
    private boolean mIsNeedGotoGroup;

    /**
     * Shows a loading dialog and dismisses it in both the success and the error consumer, so it
     * never outlives the request.
     */
    public static void start(Activity fromActivity, final boolean isNeedGotoGroup) {
        LoadingDialog loadingDialog = new LoadingDialog(fromActivity);
        loadingDialog.show();
        RXExtensionsKt.bind(Observable.create(new ObservableOnSubscribe<GroupChargePermissionDetailVo>() {
            @Override
            public void subscribe(final ObservableEmitter<GroupChargePermissionDetailVo> e) throws Exception {
                // Turns the proxy's callback into emitter events. Failures become an RxException
                // that carries the server status and message.
                ProxyCallBack<GroupChargePermissionDetailVo> callBack = new ProxyCallBack<GroupChargePermissionDetailVo>() {
                    @Override
                    public void onSuccess(GroupChargePermissionDetailVo groupChargePermissionDetailVo) {
                        // A null body is turned into an error with result -1, so the success
                        // consumer never has to handle a null value.
                        if (groupChargePermissionDetailVo == null) {
                            if (!e.isDisposed()) {
                                e.onError(new RxException(-1, "Server Data Error"));
                            }
                        } else {
                            e.onNext(groupChargePermissionDetailVo);
                            e.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Integer status, String t) {
                        if (!e.isDisposed()) {
                            e.onError(new RxException(status, t));
                        }
                    }
                };
                // The request is issued on the subscribing thread. observeOn moves delivery to the
                // main thread because both consumers touch dialogs and start activities.
                ProxyFactory.getInstance().getTGroupProxy().getGroupChargePermission(callBack);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupChargePermissionDetailVo>() {
                    @Override
                    public void accept(GroupChargePermissionDetailVo pop) throws Exception {
                        loadingDialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_GOTO_GROUP, isNeedGotoGroup);
                        // Only chargeType 1 writes the charge extras. For any other value the new
                        // screen reads false, 0 and false, so handleFeeGroupView shows the paid
                        // option as unavailable.
                        if (pop.getChargeType() == 1) {
                            intent.putExtra(EXTRA_GROUP_CHARGE_PERMISSION_CHARGE_TYPE_SUPPORT, true);
                            intent.putExtra(EXTRA_GROUP_CHARGE_PERMISSION_MAX_PRICE, pop.getMaxPrice());
                            intent.putExtra(EXTRA_GROUP_CHARGE_PERMISSION_IS_FORZEN, pop.isFrozen());
                        }
                        intent.setClass(fromActivity, SelectGroupTypeActivity.class);
                        fromActivity.startActivity(intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingDialog.dismiss();
                        if (throwable instanceof RxException) {
                            RxException exception = (RxException) throwable;
                            // Result -3500137 gets a confirm dialog whose positive button opens
                            // the configured web base URL plus "mbiz/manage". Any other
                            // RxException shows a toast with a message that ErrorCodeUtil resolves
                            // for "cc_group".
                            if (exception.getResult() == -3500137) {
                                new CCAlertDialog.Builder()
                                        .setTitle(fromActivity.getString(R.string.cc_group_create_chargepermission_error_title))
                                        .setMessage(fromActivity.getString(R.string.cc_group_create_chargepermission_error_message))
                                        .setSureText(fromActivity.getString(R.string.cc_group_create_chargepermission_error_sure))
                                        .setCancelText(fromActivity.getString(R.string.cc_group_create_chargepermission_error_cancel))
                                        .setDialogListener(new CCAlertDialog.OnDialogListener() {
                                            @Override
                                            public void onPositive(DialogInterface dialog) {
                                                String url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "mbiz/manage";
                                                CCBrowserSDK.getInstance().startWebActivity(fromActivity, "", url, false);
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onNegative(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        }).create(fromActivity).show();
                            } else
                                ToastUtils.showShortToast(fromActivity, ErrorCodeUtil.getErrorMessage(fromActivity, "cc_group", exception.getResult(), exception.getResultMsg()));
                        } else {
                            // Errors that are not RxException, such as exceptions thrown outside
                            // the callback, all get the generic network warning.
                            ToastUtils.showShortToast(fromActivity, R.string.cc_core_network_warning);
                        }
                    }
                }), fromActivity);
    }

    @Override
    protected boolean isConfigNavigationBarColor() {
        // Sets the navigation bar to the page background colour directly, then returns false to
        // BaseActivity.
        setNavigationBarColor(getResources().getColor(R.color.cc_core_page_bg));
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frozen flag must be read here, before requestGroupChargeAndWhiteList, because
        // handleFeeGroupView reads mIsForzen to choose the paid option's state.
        if (getIntent() != null) {
            mIsNeedGotoGroup = getIntent().getBooleanExtra(EXTRA_GOTO_GROUP, true);
            mIsForzen = getIntent().getBooleanExtra(EXTRA_GROUP_CHARGE_PERMISSION_IS_FORZEN, false);
            GroupSpHelper.setSellerFrozen(this, mIsForzen);
        }
        setContentView(R.layout.cc_group_activity_select_group_type);
        // initView must run before requestGroupChargeAndWhiteList, since handleFeeGroupView needs
        // mFeeGroupTypeSelectView to be assigned.
        initView();
        requestGroupChargeAndWhiteList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the create screen reports RESULT_OK for its request code, this selection screen is
        // no longer needed and closes.
        if (requestCode == CreateEditGroupActivity.Companion.getREQUEST_CODE() && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_group_type_protocal).setOnClickListener(this);
        GroupTypeSelectView publicGroupTypeSelectView = findViewById(R.id.group_public_type);
        publicGroupTypeSelectView.setOnClickListener(this);
        // The public option is always clickable. It uses the same -1 third argument that
        // handleFeeGroupView gives the clickable paid state.
        publicGroupTypeSelectView.updateViewState(false,true,-1);
        // The private option is always clickable; its whitelist check is made later, in onClick.
        findViewById(R.id.group_private_type).setOnClickListener(this);
        mFeeGroupTypeSelectView = findViewById(R.id.group_fee_type);
        // These inner callbacks are separate from the plain click listener that handleFeeGroupView
        // sets or clears, so they can still open pages while the paid option is disabled.
        mFeeGroupTypeSelectView.setGroupTypeClickListener(new GroupTypeSelectView.OnGroupTypeClickListener() {
            @Override
            public void onOpen() {
                openAuthority();
            }

            @Override
            public void onFrozenReason() {
                knowFrozenReason();
            }
        });

    }

    /**
     * 拉取白名单和付费圈子
     */
    private void requestGroupChargeAndWhiteList() {
        // mMaxPrice is read only when charging is supported; otherwise it keeps its default of 0.
        boolean chargeable = getIntent().getBooleanExtra(EXTRA_GROUP_CHARGE_PERMISSION_CHARGE_TYPE_SUPPORT, false);
        if (chargeable) {
            mMaxPrice = getIntent().getDoubleExtra(EXTRA_GROUP_CHARGE_PERMISSION_MAX_PRICE, 0);
            handleFeeGroupView(true);
        } else {
            handleFeeGroupView(false);
        }
        // Errors and completion are ignored. If the request fails, mWhiteListVo stays null, and
        // every tap on the private option shows the warning dialog.
        RXExtensionsKt.bind(getWhiteListObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<WhiteListVo>() {

                    @Override
                    public void onNext(WhiteListVo whiteListVo) {
                        mWhiteListVo = whiteListVo;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }), this);
    }

    /**
     * 获取白名单
     */
    private Observable<WhiteListVo> getWhiteListObservable() {
        // The proxy request starts each time the observable is subscribed, and its callback feeds
        // this emitter.
        return Observable.create(new ObservableOnSubscribe<WhiteListVo>() {
            @Override
            public void subscribe(final ObservableEmitter<WhiteListVo> e) throws Exception {
                ProxyCallBack<WhiteListVo> callback = new ProxyCallBack<WhiteListVo>() {
                    @Override
                    public void onSuccess(WhiteListVo whiteListVo) {
                        e.onNext(whiteListVo);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(Integer status, String t) {
                        if (!e.isDisposed()) {
                            // The failure status and message are dropped here, and the only
                            // subscriber ignores errors anyway.
                            e.onError(new Throwable());
                        }
                    }
                };

                // Users who are not registered send an empty token. Either way the token is
                // URL-encoded as UTF-8 before it goes into the request.
                String accessToken = "";
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    accessToken = CCAccountDataManager.getInstance().getAccessToken();
                }
                accessToken = URLEncoder.encode(accessToken, "UTF-8");

                int userId = CCAccountSDK.getInstance().getUserId();
                ProxyFactory.getInstance().getCommonConfigProxy().getWhiteList(accessToken, userId, callback);
            }
        });

    }

    /**
     * 处理付费圈功能
     */
    private void handleFeeGroupView(boolean enable) {
        // This gives three states. Chargeable and not frozen keeps the click listener and uses
        // (true, true, -1). Chargeable and frozen clears the listener and uses (true, false, 1).
        // Not chargeable clears the listener and uses (true, false, 2). So onClick's paid branch
        // runs only in the first state.
        if (enable) {
            if (mIsForzen) {
                mFeeGroupTypeSelectView.setOnClickListener(null);
                mFeeGroupTypeSelectView.updateViewState(true, false, 1);
            } else {
                mFeeGroupTypeSelectView.setOnClickListener(SelectGroupTypeActivity.this);
                mFeeGroupTypeSelectView.updateViewState(true, true, -1);
            }
        } else {
            mFeeGroupTypeSelectView.setOnClickListener(null);
            mFeeGroupTypeSelectView.updateViewState(true, false, 2);
        }

    }

    @Override
    public void onClick(View v) {
        // The type codes passed to CreateEditGroupActivity and biReportSelectGroup follow that
        // method's doc: 1 public, 2 private, 3 paid.
        int id = v.getId();
        if (id == R.id.iv_back) {
            this.finish();
        } else if (id == R.id.group_fee_type) {
            CreateEditGroupActivity.Companion.start(this, 3, mMaxPrice, mIsNeedGotoGroup, 1);
            biReportSelectGroup(3);
        } else if (id == R.id.group_public_type) {
            CreateEditGroupActivity.Companion.start(this, 1, mMaxPrice, mIsNeedGotoGroup, 1);
            biReportSelectGroup(1);
        } else if (id == R.id.group_private_type) {
            // The private choice is reported with type 2 whether the create screen opens directly
            // or the warning dialog appears.
            if (checkPrivateAuthority(mWhiteListVo)) {
                CreateEditGroupActivity.Companion.start(this, 2, mMaxPrice, mIsNeedGotoGroup, 1);
            } else {
                // 打开弹窗
                showCreatePrivateGroupAuthorityDialog();
            }
            biReportSelectGroup(2);
        } else if(id == R.id.tv_group_type_protocal){
            gotoGroupTypeDescription();
        }
    }

    /**
     * The check passes only when the whitelist is known and either its switch is off or the user
     * is on it. For example, a switch that is on with isInWhitelist false gives false, so the
     * dialog is shown. A null list also gives false.
     */
    private boolean checkPrivateAuthority(WhiteListVo whiteListVo) {
        boolean isCheckPrivateAuthorityPass = false;
        if (whiteListVo == null) return false;
        if (!whiteListVo.isSwitchStatus() || whiteListVo.isInWhitelist()) {
            isCheckPrivateAuthorityPass = true;
        }
        return isCheckPrivateAuthorityPass;
    }

    private void showCreatePrivateGroupAuthorityDialog() {
        // Closes any showing dialog first, so repeated taps never stack two warning dialogs.
        dismissCommonDialog();
        CCAlertDialog.Builder builder = new CCAlertDialog.Builder();
        builder.setTitle(getString(R.string.cc_group_private_group_authority_title))
                .setTitleTextSize(getResources().getDimension(R.dimen.cc_group_text_size_18))
                .setMessage(getString(R.string.cc_group_private_group_authority_content))
                .setMessageTextSize(getResources().getDimension(R.dimen.cc_group_text_size_16))
                .setContent(getString(R.string.cc_group_private_group_authority_sub_content))
                .setSureText(getString(R.string.cc_group_continue_create_group))
                .setSureTextSize(getResources().getDimension(R.dimen.cc_group_text_size_17))
                .setCancelText(getString(R.string.cc_group_cancel_create_group))
                .setCancelTextSize(getResources().getDimension(R.dimen.cc_group_text_size_17))
                .setDialogListener(new CCAlertDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        // Continuing still creates a private group (type 2) and reports action 1.
                        // Cancelling only closes the dialog and reports action 2.
                        dialog.dismiss();
                        CreateEditGroupActivity.Companion.start(SelectGroupTypeActivity.this, 2, mMaxPrice, mIsNeedGotoGroup, 1);
                        biReportPrivateRemindCreate(1);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                        biReportPrivateRemindCreate(2);
                    }
                });
        mCommonDialog = builder.create(SelectGroupTypeActivity.this);
        mCommonDialog.show();
    }

    private void dismissCommonDialog() {
        // The field is cleared only when the dialog is still showing. A reference to a dialog the
        // user already closed stays until the next builder result replaces it.
        if (null != mCommonDialog && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }
    private void openAuthority(){
        // Only registered users get the web page, but the analytics event is sent for every user.
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            String url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "mbiz/manage";
            CCBrowserSDK.getInstance().startWebActivity(this, "", url, false);
        }
        biReportTollClickGroupKnow();
    }

    private void knowFrozenReason(){
        String url;
        // For users who are not registered, nothing happens and no event is reported.
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "biz/charge/frozen";
            CCBrowserSDK.getInstance().startWebActivity(this, "", url, false);
        }
    }

    private void gotoGroupTypeDescription(){
        // The FAQ page opens for every user, using the three-argument startWebActivity overload,
        // unlike the other pages here.
        String url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "faq/100052";
        CCBrowserSDK.getInstance().startWebActivity(this, "", url);
        biReportClickGroupExplain();
    }

    /**
     * 选择圈子类型
     * @param type 1 开放 2 私密 3 收费
     */
    private void biReportSelectGroup(int type) {
        // Every event in this class carries dev_type "app" and the current user id as strings.
        // This one adds the chosen type code.
        BIReportHammer.create().buildEvent(this, "grpcreated_choosegrptype")
                .addExtData("dev_type", "app")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("type", String.valueOf(type))
                .commit();
    }

    /**
     * 圈子类型说明
     */
    private void biReportClickGroupExplain(){
        BIReportHammer.create().buildEvent(this, "click_grptype_explain")
                .addExtData("dev_type", "app")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .commit();
    }
    /**
     * 收费圈警告弹窗去开通方式
     */
    private void biReportTollClickGroupKnow() {
        BIReportHammer.create().buildEvent(this, "click_tollgroup_know")
                .addExtData("dev_type", "app")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .commit();
    }

    /**
     * 私密群检测
     * @param action 1 继续创建 2 取消创建
     */
    private void biReportPrivateRemindCreate(int action){
        // Records whether the user continued (1) or cancelled (2) in the private-group warning
        // dialog.
        BIReportHammer.create().buildEvent(this, "grpcreated_privategroups_remind_creat")
                .addExtData("dev_type", "app")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("action", String.valueOf(action))
                .commit();
    }

}
