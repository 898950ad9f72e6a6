/*
 * Runs the screen where a user fills in and submits a new group: a name capped by
 * Utils.calculateLength, a category picked on another screen, an open, private or charged setting,
 * an optional price with agreement checkbox, and a summary written in a rich text editor. onCreate
 * builds the views and listeners, registers the logout broadcast receiver and asks the server for
 * charge permission. That reply sets mChargeType and the price ceiling. mIsOpenType,
 * mIsChargeGroup and mChargeType together drive which rows and tips show, whether the create
 * button is enabled and the values sent by createGroup. The summary comes back through a notify
 * callback keyed by this activity's hashCode, which onDestroy unregisters, and each user action
 * also sends an analytics event.
 */
package com.quavivik.ralnotor.module.group.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.android.common.utils.ToastUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.listener.OnFilterListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.manager.CCWebBrowserManager;
import com.quavivik.ralnotor.module.tgroup.rich.RichTextUtils;
import com.quavivik.ralnotor.module.tgroup.ui.GroupCategoryActivity;
import com.quavivik.ralnotor.module.tgroup.util.GroupOpenUtil;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.utils.InputFilterMinMax;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.GroupChargePermissionDetailVo;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.ralnotor.widget.ClearEditText;

import java.util.HashMap;

import toast.ToastHelper;

/**
 * 创建团
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener, OnFilterListener {

    /**
     * Category results are accepted in onActivityResult only when the request code is 1001 and the
     * result code is 1002.
     */
    private static final int GROUP_CATEGORY_REQUEST_CODE = 1001;
    private static final int GROUP_CATEGORY_RESPONSE_CODE = 1002;
    private static final int GROUP_SUMMARY_REQUEST_CODE = 1003;
    private static final int GROUP_SUMMARY_RESPONSE_CODE = 1004;

    private ImageView mIvBack;
    private ClearEditText mEtGroupName;
    private TextView mTvGroupCategory;
    private ImageButton mImgBtnPublic;
    private RelativeLayout mRlGroupCharge;
    private ImageButton mImgBtnGroupCharge;
    private RelativeLayout mRlGroupChargePrice;
    private ClearEditText mEtPrice;
    private TextView mTvChargeTips;
    private TextView mTvOpenTips;
    private TextView mTvPrivateTips;
    private TextView mTvGroupSummary;
    private RelativeLayout mRlGroupProtocal;
    private CheckBox mCbProtocal;
    private TextView mTvProtocalLink;
    private Button mBtnCreateGroup;

    private RelativeLayout mRlCategory;
    private RelativeLayout mRlSummary;
    private Dialog mLoadingDialog;

    /**
     * The two switches keep these flags from both being true: turning one on turns the other off,
     * and both false means a private group.
     */
    private boolean mIsChargeGroup;
    private boolean mIsOpenType;

    private InputFilterMinMax mInputFilterMinMax;

    private AnonymousReceiver anonymousReceiver = null;

    /**
     * Starts as CHARGE so the charge switch row stays visible until the permission reply replaces
     * this with the server's charge type.
     */
    private int mChargeType = CHARGE_TYPE.CHARGE.getValue();

    /**
     * Category id sent to the category screen as the current choice and passed to createGroup; it
     * is 0 until a result arrives and -1 if the result carries no id.
     */
    private int mGroupCategory;

    /**
     * Cursor position used by the name watcher to delete the character just before it while the
     * name is too long.
     */
    private int mEditStart;
    // 团名称最大长度
    private static final int MAX_LENGTH = 12;

    private static final int PRICE_MIN = 1;
    /**
     * Server's maximum price, used only in the out-of-range toast, where it is cut to an int.
     */
    private double mMaxPrice;

    /**
     * Summary text from the rich text editor; empty means nothing has been edited. It is sent back
     * to the editor when reopened and passed to createGroup.
     */
    private String mCurrGroupSummary = "";

    /**
     * Second value of the editor's notify pair, reported as "picturenum" when the group is
     * created.
     */
    private int mSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before requestChargePermission, because the permission callback uses
        // mEtPrice and mInputFilterMinMax, which initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        initView();
        setReceiverSetting();
        requestChargePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notify callback only stores the summary, so the label is refreshed here when
        // returning from the editor; any non-empty summary shows a fixed "edited" text, not the
        // content.
        if (!TextUtils.isEmpty(mCurrGroupSummary)) {
            mTvGroupSummary.setText(getString(R.string.has_edited));
        } else {
            mTvGroupSummary.setText("");
            mTvGroupSummary.setHint(getString(R.string.authority_summary));
        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mEtGroupName = (ClearEditText) findViewById(R.id.tv_group_name);
        mTvGroupCategory = (TextView) findViewById(R.id.tv_group_category);
        mImgBtnPublic = (ImageButton) findViewById(R.id.iv_switch_group_open);
        mImgBtnPublic.setOnClickListener(this);
        mRlGroupCharge = (RelativeLayout) findViewById(R.id.rl_group_charge);
        mImgBtnGroupCharge = (ImageButton) findViewById(R.id.iv_switch_group_charge);
        mImgBtnGroupCharge.setOnClickListener(this);
        mRlGroupChargePrice = (RelativeLayout) findViewById(R.id.rl_group_charge_price);
        mEtPrice = (ClearEditText) findViewById(R.id.et_group_charge_price);
        mTvChargeTips = (TextView) findViewById(R.id.tv_group_charge_tips);
        mTvOpenTips = (TextView) findViewById(R.id.tv_group_fee_tips);
        mTvPrivateTips = (TextView) findViewById(R.id.tv_group_private_hint);
        mTvGroupSummary = (TextView) findViewById(R.id.tv_group_summary);
        mRlGroupProtocal = (RelativeLayout) findViewById(R.id.rl_group_protocal);
        mCbProtocal = (CheckBox) findViewById(R.id.cb_protocal);
        mCbProtocal.setSelected(false);
        mCbProtocal.setOnClickListener(this);
        mTvProtocalLink = (TextView) findViewById(R.id.tv_protocal_link);
        mTvProtocalLink.setOnClickListener(this);
        mBtnCreateGroup = (Button) findViewById(R.id.btn_create_group);
        mBtnCreateGroup.setOnClickListener(this);

        mRlCategory = (RelativeLayout) findViewById(R.id.rl_category);
        mRlCategory.setOnClickListener(this);
        mRlSummary = (RelativeLayout) findViewById(R.id.rl_group_summary);
        mRlSummary.setOnClickListener(this);

        // The key is this activity's hashCode, the same value sent as "identity" to the editor and
        // used to unregister in onDestroy; a null text becomes "" so later isEmpty checks still
        // work.
        ProxyFactory.getInstance().getUINotifyProxy().registerEditFinishedNotifyCallBack(hashCode(), new NotifyCallBack<Pair<String, Integer>>() {
            @Override
            public void onNotify(Pair<String, Integer> currGroupSummary) {
                if (null != currGroupSummary) {
                    mCurrGroupSummary = (currGroupSummary.first == null) ? "" : currGroupSummary.first;
                    mSize = currGroupSummary.second;
                }
            }
        });

        // 添加EditText的输入变化监听
        mEtGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself while it edits, so the setText calls in the loop do
                // not re-enter afterTextChanged.
                mEditStart = mEtGroupName.getSelectionStart();
                mEtGroupName.removeTextChangedListener(this);
                // 当calculateLength长度大于12时,就需要进行相应的处理操作,或者给出提示
                while (Utils.calculateLength(s.toString()) > MAX_LENGTH && mEditStart >= 1) {
                    // 去掉多余的文字长度,并重新定位光标
                    s.delete(mEditStart - 1, mEditStart);
                    mEditStart--;
                    mEtGroupName.setText(s);
                    mEtGroupName.setSelection(mEditStart);
                    ToastUtils.showShortToast(CreateGroupActivity.this, SystemContext.getInstance().getContext().getString(R.string.group_name_max_toast));
                }
                mEtGroupName.addTextChangedListener(this);
                checkCreateGroupBtnEnable();
            }
        });

        // 添加EditText的输入变化监听
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A price edit can change whether a charged group is complete, so the button state
                // is rechecked.
                checkCreateGroupBtnEnable();
            }
        });

        mEtGroupName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both Done branches return true, so the action is consumed. An empty or blank
                // name only shows a toast and keeps focus; otherwise focus is cleared and the
                // keyboard hidden.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(mEtGroupName.getText().toString().trim())) {
                        ToastHelper.makeText(CreateGroupActivity.this, SystemContext.getInstance().getContext().getString(R.string.please_input_groupname), Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    clearEtFocus();

                    return true;
                }
                return false;
            }
        });

        mEtPrice.onFocusListener(new ClearEditText.OnFocusListener() {
            @Override
            public void onFocusListener(boolean hasFocus) {
                // When the price field loses focus with text in it, the text is rewritten by
                // Utils.formatPrice, which fires the price watcher, and the formatted value is
                // reported.
                if (!hasFocus && !TextUtils.isEmpty(mEtPrice.getText().toString())) {
                    mEtPrice.setText(Utils.formatPrice(mEtPrice.getText().toString()));
                    biReportClickPrice(mEtPrice.getText().toString());
                }
            }
        });

        // 参数一为最小的输入数字，参数二为最大的输入数字
        mInputFilterMinMax = new InputFilterMinMax(PRICE_MIN, PRICE_MIN);
        mInputFilterMinMax.setOnFilterListener(this);

        defaultOpenSwitchBtn();
    }

    /**
     * A CHARGE type shows only the charge switch row; any other value hides the charge, price and
     * agreement rows. The agreement row is hidden in both cases and shown later only by
     * updateViewByUserSwitch when a charged group is chosen.
     */
    private void updateViewByChargeAuthority(int chargeType) {
        if (chargeType == CHARGE_TYPE.CHARGE.getValue()) {
            // 显示是否是付费团
            mRlGroupCharge.setVisibility(View.VISIBLE);
            mRlGroupProtocal.setVisibility(View.GONE);
        } else {
            // 隐藏付费团，付费团协议和金额
            mRlGroupCharge.setVisibility(View.GONE);
            mRlGroupChargePrice.setVisibility(View.GONE);
            mRlGroupProtocal.setVisibility(View.GONE);
        }
    }

    /**
     * mIsChargeGroup is still false here, so the first layout shows the open-group tip.
     */
    private void defaultOpenSwitchBtn() {
        // 设置默认开放团
        mIsOpenType = true;
        mImgBtnPublic.setSelected(true);
        // 进页面的时候，默认开放团
        updateViewByUserSwitch(mIsOpenType, mIsChargeGroup);
    }

    /**
     * The parameters shadow the fields of the same name, and every caller passes those fields. For
     * a FREE account only the tips change, since updateViewByChargeAuthority has already hidden
     * the price and agreement rows. Otherwise, open hides them with the open tip, private-charged
     * shows them with the charge tip, and plain private hides them with the private tip.
     */
    private void updateViewByUserSwitch(boolean mIsOpenType, boolean mIsChargeGroup) {
        if (mChargeType == CHARGE_TYPE.FREE.getValue()) {
            // 判断是否开放团
            if (mIsOpenType) {
                showOrHideTips(false, false, true);
            } else {
                showOrHideTips(true, false, false);
            }

        } else {
            if (mIsOpenType) {
                // 开放团的情况,显示开放团提示
                mRlGroupChargePrice.setVisibility(View.GONE);
                mRlGroupProtocal.setVisibility(View.GONE);
                showOrHideTips(false, false, true);
            } else {
                if (mIsChargeGroup) {
                    mRlGroupChargePrice.setVisibility(View.VISIBLE);
                    mRlGroupProtocal.setVisibility(View.VISIBLE);
                    // 显示付费团的提示
                    showOrHideTips(false, true, false);
                } else {
                    mRlGroupChargePrice.setVisibility(View.GONE);
                    mRlGroupProtocal.setVisibility(View.GONE);
                    // 私密团的情况，显示私密团提示
                    showOrHideTips(true, false, false);
                }
            }
        }
    }

    /**
     * Each call from updateViewByUserSwitch passes exactly one true flag, so one tip is visible at
     * a time.
     */
    private void showOrHideTips(boolean isShowPrivate, boolean isShowCharge, boolean isShowOpen) {
        if (isShowPrivate) {
            mTvPrivateTips.setVisibility(View.VISIBLE);
        } else {
            mTvPrivateTips.setVisibility(View.GONE);
        }

        if (isShowCharge) {
            mTvChargeTips.setVisibility(View.VISIBLE);
        } else {
            mTvChargeTips.setVisibility(View.GONE);
        }

        if (isShowOpen) {
            mTvOpenTips.setVisibility(View.VISIBLE);
        } else {
            mTvOpenTips.setVisibility(View.GONE);
        }
    }

    private void showLoadingDialog() {
        // The dialog is created once and reused. If it is already showing it is dismissed and
        // shown again.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.showLoadingDialog(this, "", true);
        }
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog.show();
    }

    private void hideLoadingDialog() {
        // The dialog is created in showLoadingDialog, so this must only be reached after that has
        // run, as the permission request does.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the same hashCode key used in initView, so the notify proxy drops this
        // callback.
        ProxyFactory.getInstance().getUINotifyProxy().unregisterEditFinishedNotifyCallBack(hashCode());
        if (null != anonymousReceiver)
            unregisterReceiver(anonymousReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_category:
                gotoGroupCategoryActivity();
                clearEtFocus();
                break;
            case R.id.iv_switch_group_open:
                // 用户点击开放团，其他状态重置，然后重新计算状态
                if (mImgBtnPublic.isSelected()) {
                    mIsOpenType = false;
                    mImgBtnPublic.setSelected(false);
                } else {
                    mIsOpenType = true;
                    mImgBtnPublic.setSelected(true);
                    mIsChargeGroup = false;
                    mImgBtnGroupCharge.setSelected(false);
                }
                // 动态变换界面
                updateViewByUserSwitch(mIsOpenType, mIsChargeGroup);
                // 校验创建团按钮是否可点击
                checkCreateGroupBtnEnable();
                clearEtFocus();
                biReportClickProperty(mIsOpenType ? GROUP_PROPERTY.FREE.getValue() : GROUP_PROPERTY.PRIVATE.getValue());
                break;
            case R.id.iv_switch_group_charge:
                // Turning charge on forces open off. Turning it off leaves open off, which gives a
                // private group, and nothing is reported in that case.
                if (mImgBtnGroupCharge.isSelected()) {
                    mIsChargeGroup = false;
                    mImgBtnGroupCharge.setSelected(false);
                } else {
                    mIsChargeGroup = true;
                    mImgBtnGroupCharge.setSelected(true);
                    mIsOpenType = false;
                    mImgBtnPublic.setSelected(false);
                }
                updateViewByUserSwitch(mIsOpenType, mIsChargeGroup);
                checkCreateGroupBtnEnable();
                if (mIsChargeGroup) {
                    biReportClickProperty(GROUP_PROPERTY.CHARGE.getValue());
                }
                clearEtFocus();
                break;
            case R.id.rl_group_summary:
                // 跳转到富文本编辑界面
                gotoGroupSummaryActivity();
                clearEtFocus();
                biReportClickSummary();
                break;
            case R.id.cb_protocal:
                // Flips the checkbox's selected state by hand; checkCreateGroupBtnEnable then
                // decides from the checkbox state whether a charged group can be submitted.
                if (mCbProtocal.isSelected()) {
                    mCbProtocal.setSelected(false);
                } else {
                    mCbProtocal.setSelected(true);
                }
                checkCreateGroupBtnEnable();
                clearEtFocus();
                break;
            case R.id.tv_protocal_link:
                // 点击跳转到协议内容
                clearEtFocus();
                gotoGroupProtocalActivity();
                biReportProtocal();
                break;
            case R.id.btn_create_group:
                // FastClickLimitUtil filters rapid repeat taps so a burst of clicks does not send
                // several create requests.
                if (!FastClickLimitUtil.isFastClick()) {
                    // 点击创建团
                    createGroup();
                }
                break;
            default:
                break;
        }
    }

    private void checkCreateGroupBtnEnable() {
        // A charged group needs a non-blank name, a category label, a price and the agreement
        // checkbox checked. Other groups need only the name and category. createGroup does not
        // check again, so the button's enabled state is the only gate.
        if (mIsChargeGroup) {
            if (TextUtils.isEmpty(mEtGroupName.getText().toString().trim())
                    || TextUtils.isEmpty(mTvGroupCategory.getText().toString())
                    || TextUtils.isEmpty(mEtPrice.getText().toString())
                    || !mCbProtocal.isChecked()) {
                mBtnCreateGroup.setEnabled(false);
            } else {
                mBtnCreateGroup.setEnabled(true);
            }
        } else {
            if (TextUtils.isEmpty(mEtGroupName.getText().toString().trim())
                    || TextUtils.isEmpty(mTvGroupCategory.getText().toString())) {
                mBtnCreateGroup.setEnabled(false);
            } else {
                mBtnCreateGroup.setEnabled(true);
            }
        }

    }

    /**
     * 清除EditText的焦点
     */
    private void clearEtFocus() {
        // Drops focus from both edit fields so their focus listeners run, such as price
        // formatting, then hides the keyboard.
        if (mEtGroupName.hasFocus()) {
            mEtGroupName.clearFocus();
        }
        if (mEtPrice.hasFocus()) {
            mEtPrice.clearFocus();
        }
        hideSoftInput();
    }


    private void gotoGroupCategoryActivity() {
        Intent intent = new Intent();
        intent.setClass(this, GroupCategoryActivity.class);
        // Passes the current id so the category screen can mark it; the chosen name and id come
        // back through onActivityResult.
        intent.putExtra("category_id", mGroupCategory);
        startActivityForResult(intent, GROUP_CATEGORY_REQUEST_CODE);
    }

    private void gotoGroupSummaryActivity() {
        Bundle bundle = new Bundle();
        // The editor gets the current summary to continue from, and the hashCode as "identity",
        // matching the key of the callback registered in initView.
        bundle.putString("data", mCurrGroupSummary);
        bundle.putInt("identity", hashCode());
        bundle.putString("source", "create");
        bundle.putInt("sourceID", 0);
        bundle.putInt("userID", getUserVO().getUserId());
        RichTextUtils.startRichTextEditorOfGroup(this, bundle);
    }

    private void gotoGroupProtocalActivity() {
        // The agreement page URL is the app's web browser base URL plus a fixed path, opened in
        // the shared web activity with a localized title.
        String url = SystemContext.getInstance().getCTWebBrowserUrl() + "m/group/Agreement";
        CCWebBrowserManager.getInstance().startCommonWebActivity(this, SystemContext.getInstance().getContext().getString(R.string.charge_group_protocal), url, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GROUP_CATEGORY_REQUEST_CODE && resultCode == GROUP_CATEGORY_RESPONSE_CODE) {
            if (null == data) {
                return;
            }
            // An empty category name keeps the previous label, but the id is still overwritten,
            // with -1 when the extra is missing.
            String groupCategory = data.getStringExtra("category_name");
            if (!TextUtils.isEmpty(groupCategory)) {
                mTvGroupCategory.setText(groupCategory);
            }
            mGroupCategory = data.getIntExtra("category_id", -1);
            checkCreateGroupBtnEnable();
        }
    }

    /**
     * 注册匿名登录的广播
     */
    private void setReceiverSetting() {
        // Registers only once per activity. If the receiver reports its debug-unregister flag, it
        // is unregistered before registering.
        if (anonymousReceiver == null) {
            anonymousReceiver = new AnonymousReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("anonymous_login_notify");
            if (anonymousReceiver.getDebugUnregister()) {
                unregisterReceiver(anonymousReceiver);
            }
            registerReceiver(anonymousReceiver, filter);
        }
    }

    class AnonymousReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent)
                return;
            String action = intent.getAction();
            // A logout notice closes this screen so a half-filled form does not outlive the user's
            // session.
            if (action.equals("anonymous_login_notify")) {
                // 注销用户的广播处理，当前页面关闭
                finish();
            }
        }
    }

	/**
     * 请求编辑付费/私密/开放团权限
     */
    private void requestChargePermission() {
        // The loading dialog covers the request and is hidden in both callbacks. On a null reply
        // the defaults stay: charge type CHARGE and no range filter on the price field.
        showLoadingDialog();
        ProxyCallBack<GroupChargePermissionDetailVo> callBack = new ProxyCallBack<GroupChargePermissionDetailVo>() {
            @Override
            public void onSuccess(GroupChargePermissionDetailVo response) {
                hideLoadingDialog();
                if (null == response) {
                    return;
                }

                // The field is set before updating the view, so later switch taps use the server's
                // type in updateViewByUserSwitch.
                mChargeType = response.getChargeType();
                updateViewByChargeAuthority(response.getChargeType());
                // 设置EditText的为输入提示
                mEtPrice.setHint(SystemContext.getInstance().getContext().getString(R.string.price_hint, String.valueOf((int) response.getMaxPrice())));

                mInputFilterMinMax.setInputFilterMax(response.getMaxPrice());
                mEtPrice.setFilters(new InputFilter[]{mInputFilterMinMax});

                // 获取最大的输入金额
                mMaxPrice = response.getMaxPrice();
            }

            @Override
            public void onFailure(Integer code, String msg) {
                hideLoadingDialog();
            }
        };

        // 回调切换到主线程
        ProxyFactory.getInstance().getTGroupProxy().getGroupChargePermission(ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void onFilterListener(String filter) {
        // Called by InputFilterMinMax when it rejects input. An empty string gives the empty-price
        // toast; anything else gives the range toast with mMaxPrice cut to an int.
        if (TextUtils.isEmpty(filter)) {
            ToastUtils.showShortToast(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.group_price_empty));
        } else {
            ToastUtils.showShortToast(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.price_max_min_toast, String.valueOf((int) mMaxPrice)));
        }
    }

    /**
     * 创建团
     */
    private void createGroup() {
        // Without a network the method returns before building the request, and the button stays
        // enabled.
        if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        ProxyCallBack<GroupVo> callBack = new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo response) {
                if (null == response) {
                    return;
                }
                // On success the new group is opened by id and name, then this screen finishes. A
                // null reply does nothing and leaves the button disabled.
                GroupOpenUtil.openGroup(CreateGroupActivity.this, response.getGroupId(), response.getGroupName());
                CreateGroupActivity.this.finish();
                mBtnCreateGroup.setEnabled(true);
            }

            @Override
            public void onFailure(Integer code, String msg) {
                // 提示错误信息
                if (TextUtils.isEmpty(msg)) {
                    // The server's message is shown when there is one, otherwise a generic failure
                    // text. The button is then enabled again for a retry.
                    ToastHelper.makeText(CreateGroupActivity.this, getString(R.string.create_group_fail), Toast.LENGTH_SHORT).show();
                } else {
                    ToastHelper.makeText(CreateGroupActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

                mBtnCreateGroup.setEnabled(true);
            }
        };

        // Defaults cover the free cases: price "0" and charge type 0.
        String chargePrice = "0";
        int chargeType = 0;
        int groupType;
        int openType;
        String groupName = mEtGroupName.getText().toString().trim();
        // Mapping: open gives groupType 1 and openType 0; private gives groupType 1 and openType
        // 1; charged gives groupType 3, openType 1, chargeType 1 and the raw price text. For
        // example, a charged group priced "9.90" is sent as (name, category, 1, 1, 3, "", summary,
        // "9.90").
        if (mIsOpenType) {
            // 开放团
            groupType = 1;
            openType = 0;
        } else {
            openType = 1;
            // 付费团
            if (mIsChargeGroup) {
                groupType = 3;
                chargePrice = mEtPrice.getText().toString();
                chargeType = 1;
            } else {
                // 私密团
                groupType = 1;
            }
        }

        ProxyFactory.getInstance().getTGroupProxy().createGroup(groupName, mGroupCategory, chargeType, openType, groupType, "", mCurrGroupSummary, chargePrice, ThreadTransformUtils.CurrentThread2MainThread(callBack));
        // Disabled right after sending, so repeat submits are blocked until the failure callback
        // enables it again or the screen finishes. The analytics event is sent at request time,
        // before the result is known.
        mBtnCreateGroup.setEnabled(false);
        biReportCreateGroup();
    }

    /**
     * The numeric values match the charge type returned by the permission request and compared in
     * updateViewByChargeAuthority and updateViewByUserSwitch.
     */
    public enum CHARGE_TYPE {
        // 非付费团
        FREE(0),
        // 付费团
        CHARGE(1);

        private int value;

        private CHARGE_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans the constants in order and returns the one with a matching value, or null when
         * none matches.
         */
        public static CHARGE_TYPE fromValue(int value) {
            CHARGE_TYPE[] chargeTypes = CHARGE_TYPE.values();
            for (CHARGE_TYPE type : chargeTypes) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * These values are sent as the "property" field of the click-property analytics event.
     */
    public enum GROUP_PROPERTY {
        // 公开团
        FREE(1),
        // 私密团
        PRIVATE(2),
        // 付费团
        CHARGE(3);

        private int value;

        private GROUP_PROPERTY(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans the CHARGE_TYPE constants and returns the one whose value matches, or null when
         * none does.
         */
        public static CHARGE_TYPE fromValue(int value) {
            CHARGE_TYPE[] chargeTypes = CHARGE_TYPE.values();
            for (CHARGE_TYPE type : chargeTypes) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    private void hideSoftInput() {
        // Uses whatever view holds focus for the window token. If nothing is focused, the keyboard
        // is left as it is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 创建成功上报
     */
    private void biReportCreateGroup() {
        // Every report carries dev_type "app" and the current user id. This one adds the summary
        // size from the editor callback and the source.
        HashMap<String, Object> param = new HashMap<>();
        param.put("dev_type", "app");
        param.put("userid", SystemContext.getInstance().getUserVo().getUserId());
        param.put("picturenum", mSize);
        param.put("source", "APP");
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "Save_Create_Group", param);
    }

    /**
     * 创建页，付费团协议的点击
     */
    private void biReportProtocal() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("dev_type", "app");
        param.put("userid", SystemContext.getInstance().getUserVo().getUserId());
        // Sent after the agreement page is opened from the link.
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "grpcreated_click_protocol", param);
    }

    /**
     * 点击价格上报
     */
    private void biReportClickPrice(String price) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("dev_type", "app");
        param.put("userid", SystemContext.getInstance().getUserVo().getUserId());
        // Receives the price after Utils.formatPrice has rewritten it, so the formatted text is
        // reported.
        param.put("price", price);
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "grpcreated_click_price", param);
    }

    /**
     * 点击属性
     */
    private void biReportClickProperty(int attr) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("dev_type", "app");
        param.put("userid", SystemContext.getInstance().getUserVo().getUserId());
        // attr is a GROUP_PROPERTY value: 1 or 2 from the open switch, 3 when the charge switch is
        // turned on.
        param.put("property", attr);
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "grpcreated_click_property", param);
    }

    /**
     * 点击团简介编辑
     */
    private void biReportClickSummary() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("dev_type", "app");
        param.put("userid", SystemContext.getInstance().getUserVo().getUserId());
        // Sent when the summary row is tapped, after the editor has been started.
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "grpcreated_click_editdata", param);
    }
}
