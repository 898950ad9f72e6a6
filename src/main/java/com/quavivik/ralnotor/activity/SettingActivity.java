/*
 * Settings screen that keeps sound, shake, personal recommendation and recommended-ad switches in
 * preferences, shows the chosen download road, and opens the system notification settings page.
 * For registered users it also builds a WeChat remind block. On every resume and on each account
 * reconnect it checks the WeChat binding, fetches the remind structure and the saved values, and
 * draws one parent switch with one row per sub item. After each toggle it posts the whole value
 * list back. Users who are not bound who tap the parent switch get a guide dialog instead, which
 * leads to the subscribe page or a mini program. mRemindVO, mRemindItemVOS and mIsBindWechat hold
 * the remind state that all of these paths share.
 */
package com.quavivik.ralnotor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnLoginCallback;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.listener.wechat.OnWechatListener;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.bridge.router.constant.CCWXRouterConstants;
import com.quavivik.ralnotor.bridge.service.wx.CCWXService;
import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.ListUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.base.SlideActivity;
import com.quavivik.ralnotor.core.uitls.notification.NotificationDelegate;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog2;
import com.quavivik.ralnotor.dialog.CCAlertDialog2;
import com.quavivik.ralnotor.group.space.ui.wxmsg.WXSubscribeMessageDialogHelper;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteCommonConsumer;
import com.quavivik.ralnotor.module.main.utils.MainSpHelper;
import com.quavivik.ralnotor.module.vo.WechatRemindInfoVO;
import com.quavivik.ralnotor.remote.WechatRemindApi;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.listener.OnSwipeTouchListener;
import com.quavivik.social.sdk.SocialSDK;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * @brief 设置页面
 */

public class SettingActivity extends SlideActivity implements View.OnClickListener {

    /**
     * Request code for the road choice screen; onActivityResult refreshes the road label only for
     * this code.
     */
    private static final int ROAD_REQUEST_CODE = 1001;
    private RelativeLayout mRlRoad;
    private TextView mTextRoad;
    private ImageView mImageBack;
    private ImageView mImageSearch;
    private TextView mTextTitle;
    private ImageView mIvSettingSound;
    private ImageView mIvSettingShake;
    private ImageView mIvSettingRecommend;
    private ImageView mIvSettingRecommendAd;

    private LinearLayout mRemindRootView;
    private LinearLayout mRemindSubRootView;
    private ImageView mRemindSiwtchBtn;
    private View mRemindLoadingView;

    protected Dialog mWXMsgGuideDialog;
    protected OnSwipeTouchListener onSwipeTouchListener = null;

    /**
     * Remind group shown as the parent switch. It is null while remind info is loading, and click
     * handlers return early while it is null.
     */
    private WechatRemindInfoVO.RemindVO mRemindVO;
    /**
     * Local id-to-value pairs for the parent and its sub items. While null or empty,
     * isRemindSwitchOpen treats every id as open. requestSetRemind sends the whole list as JSON.
     */
    private List<WechatRemindInfoVO.RemindItemVO> mRemindItemVOS;
    /**
     * Remind API created once when the field is set up, using the token interceptor.
     */
    private WechatRemindApi mWechatRemindApi = CCRetrofit.createServiceWithTokenInterceptor(WechatRemindApi.class);
    /**
     * Last bind result reported by checkBindWechat. It decides whether the parent switch toggles
     * or shows the WeChat guide.
     */
    private boolean mIsBindWechat = false;

    /**
     * Sets the navigation bar to the page background colour itself, then returns false.
     */
    @Override
    protected boolean isConfigNavigationBarColor() {
        setNavigationBarColor(getResources().getColor(R.color.cc_core_page_bg));
        return false;
    }

    private static final int NOTICE_SETTING_REQUEST = 1003;
    /**
     * Request code passed with every settings intent launched by gotoNotificationSetting.
     */
    private int REQUEST_SETTING_NOTIFICATION = 100;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        // initView must run first because setOnClick and updateDefaultSetValue use the views it
        // looks up.
        initView();
        setOnClick();
        updateDefaultSetValue();
        // Swipe right closes the page with the finish animation, while swipe left only runs the
        // base handler. onTouchEvent feeds this listener, so it must exist before any touch
        // arrives.
        onSwipeTouchListener = new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                finish();
                AnimUtils.finishActivityAnim(SettingActivity.this);
            }
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the remind block on each resume, so the binding and values are fetched again
        // whenever the page comes back to the front.
        loadWecahtRemindView();
    }

    private void initView() {
        mRlRoad = (RelativeLayout) findViewById(R.id.setting_rl_road_choice);
        mIvSettingSound = (ImageView) findViewById(R.id.iv_setting_sound);
        mIvSettingShake = (ImageView) findViewById(R.id.iv_setting_shake);

        mImageBack = (ImageView) findViewById(R.id.image_back);
        mImageSearch = (ImageView) findViewById(R.id.search);
        mTextTitle = (TextView) findViewById(R.id.actionbar_title);
        mTextRoad = (TextView) findViewById(R.id.text_road);
        mRemindRootView = (LinearLayout) findViewById(R.id.setting_remind_root_view);
        mRemindSubRootView = (LinearLayout) findViewById(R.id.setting_remind_sub_root_view);
        mRemindSiwtchBtn = (ImageView) findViewById(R.id.iv_setting_remind);
        mRemindLoadingView = findViewById(R.id.remind_loading_view);
        mIvSettingRecommend = (ImageView) findViewById(R.id.iv_setting_recommend);
        mIvSettingRecommendAd = (ImageView) findViewById(R.id.iv_setting_recommend_ad);
        mTextTitle.setText(getString(R.string.my_setting_notice));
        mImageBack.setVisibility(View.VISIBLE);
        mImageSearch.setVisibility(View.GONE);
    }

    private void setOnClick() {
        mImageBack.setOnClickListener(this);
        mRlRoad.setOnClickListener(this);
        mIvSettingSound.setOnClickListener(this);
        mIvSettingShake.setOnClickListener(this);

        mRemindSiwtchBtn.setOnClickListener(this);
        mIvSettingRecommend.setOnClickListener(this);
        mIvSettingRecommendAd.setOnClickListener(this);
        findViewById(R.id.setting_system_notify).setOnClickListener(this);
        // Registering here is paired with the unregister in onDestroy. On reconnect the listener
        // reloads the remind block.
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(mOnConnectChangedListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is applied after the base back handling has finished the activity.
        AnimUtils.finishActivityFromRightAnim(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(mOnConnectChangedListener);
    }

    /**
     * Sets the switches and the road label from stored preferences. Road index 0, 1 and 2 pick the
     * three road strings, and any other index falls back to the first one, so index 5 shows
     * setting_road_1. The recommend and ad flags are read per current user id.
     */
    private void updateDefaultSetValue(){
        mIvSettingSound.setSelected(SPDefaultContext.getInstance().getSettingSound());
        mIvSettingShake.setSelected(SPDefaultContext.getInstance().getSettingShake());

        String val = "";
        if(SPDefaultContext.getInstance().getDownLoadRoadIndex() == 0){
            val = getResources().getString(R.string.setting_road_1);
        } else if(SPDefaultContext.getInstance().getDownLoadRoadIndex() == 1) {
            val = getResources().getString(R.string.setting_road_2);
        } else if(SPDefaultContext.getInstance().getDownLoadRoadIndex() == 2) {
            val = getResources().getString(R.string.setting_road_3);
        } else {
            val = getResources().getString(R.string.setting_road_1);
        }
        mTextRoad.setText(val);

        mIvSettingRecommend.setSelected(MainSpHelper.INSTANCE.getPersonalRecommend(this, CCAccountSDK.getInstance().getUserId()));
        mIvSettingRecommendAd.setSelected(SPDefaultContext.getInstance().getRecommandAd(CCAccountSDK.getInstance().getUserId()));
    }

    /**
     * Being offline only shows a toast, and loading still goes on. Users who are not registered
     * get the block hidden. For a registered user the switch is cleared, the rows are removed and
     * both state fields are nulled, so old values can't leak into the new load. Then a loading
     * view shows until the bind check answers: bound leads to requestRemindInfo, and not bound
     * just hides the loading view with the switch left off.
     */
    private void loadWecahtRemindView() {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_group_file_network_error_tip));
        }
        mRemindRootView.setVisibility(CCAccountSDK.getInstance().isRegisterUser() ? View.VISIBLE : View.GONE);
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            mRemindSiwtchBtn.setSelected(false);
            if (mRemindSubRootView.getChildCount() > 0) {
                mRemindSubRootView.removeAllViews();
            }
            mRemindItemVOS = null;
            mRemindVO = null;
            showRemindLoading();
            checkBindWechat(new ProxyCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean obj) {
                    if (obj) {
                        requestRemindInfo();
                    } else {
                        hideRemindLoading();
                    }
                }

                @Override
                public void onFailure(Integer code, String desc) {

                }
            });
        }
    }

    /**
     * Rebuilds the sub rows for a group. A null group returns without touching the existing rows.
     * Rows are added only when the parent id counts as open, so a closed parent ends up with an
     * empty container.
     */
    private void loadRemindSubView(WechatRemindInfoVO.RemindVO remindVO) {
        if (remindVO == null) {
            return;
        }
        if (mRemindSubRootView.getChildCount() > 0) {
            mRemindSubRootView.removeAllViews();
        }
        List<WechatRemindInfoVO.RemindItemVO> subItems = remindVO.getSub();
        if (!ListUtils.isEmpty(subItems)) {
            if (isRemindSwitchOpen(remindVO.getId())) {
                for (int i = 0; i < subItems.size(); i++) {
                    // Index and size let each row hide its divider when it is last. With 3 items,
                    // only index 2 hides the divider.
                    View subRemindView = generateRemindSubSwitchView(subItems.get(i), i, subItems.size());
                    mRemindSubRootView.addView(subRemindView);
                }
            }
        }
    }

    /**
     * Inflates one sub row against the container for layout params without attaching it;
     * loadRemindSubView adds it. The row's starting state comes from isRemindSwitchOpen for the
     * item id.
     */
    private View generateRemindSubSwitchView(WechatRemindInfoVO.RemindItemVO remindItemVO, int index, int size) {
        View view = LayoutInflater.from(this).inflate(R.layout.setting_item_remind, mRemindSubRootView, false);
        TextView name = (TextView) view.findViewById(R.id.text);
        ImageView switchBtn = (ImageView) view.findViewById(R.id.switch_btn);
        View dividerView = view.findViewById(R.id.divider_view);

        switchBtn.setSelected(isRemindSwitchOpen(remindItemVO.getId()));
        name.setText(remindItemVO.getTitle());
        dividerView.setVisibility(index == size - 1 ? View.GONE : View.VISIBLE);
        // Flips this row, records the value, reports it, then looks for any sub item still open.
        // If one is found it posts right away. If none are left, the parent is closed too and the
        // rows are removed before posting. Example: with A open and B closed, closing A leaves
        // none open, so the parent switches off.
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards taps made after a reload has nulled the group.
                if (mRemindVO == null) {
                    return;
                }
                boolean switchOld = v.isSelected();
                v.setSelected(!switchOld);
                setRemindItemSwitchStatus(!switchOld, remindItemVO.getId());
                BIReportHammer.create().buildEvent(SettingActivity.this, "wechat_remindingbtn_click")
                        .addExtData("action", switchOld ? "close" : "open")
                        .addExtData("type", remindItemVO.getId())
                        .commit();
                List<WechatRemindInfoVO.RemindItemVO> subItems = mRemindVO.getSub();
                if (!ListUtils.isEmpty(subItems)) {
                    for (WechatRemindInfoVO.RemindItemVO item : subItems) {
                        // Ids missing from the value list count as open, so a sub item with no
                        // stored value keeps the parent on.
                        if (isRemindSwitchOpen(item.getId())) {
                            requestSetRemind();
                            return;
                        }
                    }
                    mRemindSiwtchBtn.setSelected(false);
                    setRemindItemSwitchStatus(false, mRemindVO.getId());
                    if (mRemindSubRootView.getChildCount() > 0) {
                        mRemindSubRootView.removeAllViews();
                    }
                }
                // Reached when every sub item is closed, and also when the group has no sub items.
                requestSetRemind();
            }
        });
        return view;
    }

    /**
     * The loading view takes the place of the parent switch, so it can't be tapped mid-load.
     */
    private void showRemindLoading() {
        mRemindLoadingView.setVisibility(View.VISIBLE);
        mRemindSiwtchBtn.setVisibility(View.GONE);
    }

    private void hideRemindLoading() {
        mRemindLoadingView.setVisibility(View.GONE);
        mRemindSiwtchBtn.setVisibility(View.VISIBLE);
    }

    /**
     * With no stored values every id is open. Otherwise the first entry with a matching id
     * decides, comparing its value to VALUE_OPEN. An id that is not in the list is also open.
     */
    private boolean isRemindSwitchOpen(long id) {
        if (ListUtils.isEmpty(mRemindItemVOS)) {
            return true;
        }
        boolean isOpen = true;
        for (WechatRemindInfoVO.RemindItemVO item : mRemindItemVOS) {
            if (id == item.getId()) {
                isOpen = item.getValue() == WechatRemindInfoVO.Companion.getVALUE_OPEN();
                break;
            }
        }
        return isOpen;
    }

    /**
     * Inserts or updates the value for one id, creating the list on first use. With no match,
     * hasRemindItemVO stays null and indexOf gives a negative index as long as the list holds no
     * null entry, so a new item is appended.
     */
    private void setRemindItemSwitchStatus(boolean isOpen, long id) {
        if (mRemindItemVOS == null) {
            mRemindItemVOS = new ArrayList<>();
        }
        WechatRemindInfoVO.RemindItemVO hasRemindItemVO = null;
        for (WechatRemindInfoVO.RemindItemVO item : mRemindItemVOS) {
            if (item.getId() == id) {
                hasRemindItemVO = item;
                break;
            }
        }
        int index = mRemindItemVOS.indexOf(hasRemindItemVO);
        if (index < 0) {
            WechatRemindInfoVO.RemindItemVO remindItemVO = new WechatRemindInfoVO.RemindItemVO();
            remindItemVO.setId(id);
            remindItemVO.setValue(isOpen ? WechatRemindInfoVO.Companion.getVALUE_OPEN() : WechatRemindInfoVO.Companion.getVALUE_CLOSE());
            mRemindItemVOS.add(remindItemVO);
        } else {
            mRemindItemVOS.get(index).setValue(isOpen ? WechatRemindInfoVO.Companion.getVALUE_OPEN() : WechatRemindInfoVO.Companion.getVALUE_CLOSE());
        }
    }

    /**
     * Posts the full local value list as JSON under "remindValues" with the user id. Offline it
     * toasts and returns, leaving the switch states already flipped in the UI. Users who are not
     * registered, or an empty list, send nothing. The success body is ignored.
     */
    private void requestSetRemind() {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.toas_network_error));
            return;
        }
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            if (!ListUtils.isEmpty(mRemindItemVOS)) {
                Map<String, String> params = new HashMap<>();
                params.put("remindValues", new Gson().toJson(mRemindItemVOS));
                Disposable disposable = TransformsExtKt.transform(mWechatRemindApi.setRemind(CCAccountSDK.getInstance().getUserId(), params))
                        .subscribe(new Consumer<WechatRemindInfoVO>() {
                            @Override
                            public void accept(WechatRemindInfoVO wechatRemindInfoVO) {
                            }
                        }, new RemoteCommonConsumer(getApplicationContext(), "") {
                            @Override
                            public boolean onFail(int code, String failMsg) {
                                return false;
                            }
                        });
                // Ties the request's subscription to this activity through RXExtensionsKt.bind.
                RXExtensionsKt.bind(disposable, this);
            }
        }
    }

    /**
     * Fetches the remind structure and values. Offline only toasts, and the request is still made.
     * A null response returns with the loading view still shown.
     */
    private void requestRemindInfo() {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.cc_group_file_network_error_tip));
        }
        Disposable disposable = TransformsExtKt.transform(mWechatRemindApi.getRemindInfo())
                .subscribe(new Consumer<WechatRemindInfoVO>() {
                    @Override
                    public void accept(WechatRemindInfoVO wechatRemindInfoVO) {
                        if (wechatRemindInfoVO == null) {
                            return;
                        }
                        hideRemindLoading();
                        Gson gson = new Gson();
                        // remindStruct and remindValues arrive as JSON strings inside the response
                        // and are parsed here. The parsed values replace the whole local list.
                        List<WechatRemindInfoVO.RemindVO> remindVOS = gson.fromJson(wechatRemindInfoVO.getRemindStruct(), new TypeToken<List<WechatRemindInfoVO.RemindVO>>() {
                        }.getType());
                        mRemindItemVOS = gson.fromJson(wechatRemindInfoVO.getRemindValues(), new TypeToken<List<WechatRemindInfoVO.RemindItemVO>>() {
                        }.getType());
                        if (!ListUtils.isEmpty(remindVOS)) {
                            // Each pass assigns mRemindVO and sets the parent switch, so the last
                            // group in the list is the one kept and drawn. With groups [X, Y],
                            // mRemindVO ends as Y.
                            for (WechatRemindInfoVO.RemindVO remindVO : remindVOS) {
                                mRemindVO = remindVO;
                                mRemindSiwtchBtn.setSelected(isRemindSwitchOpen(mRemindVO.getId()));
                            }
                            loadRemindSubView(mRemindVO);
                        }
                    }
                }, new RemoteCommonConsumer(getApplicationContext(), "") {
                    @Override
                    public boolean onFail(int code, String failMsg) {
                        // On failure the switch is shown again, still unselected from the reset in
                        // loadWecahtRemindView.
                        hideRemindLoading();
                        return false;
                    }
                });
        RXExtensionsKt.bind(disposable, this);
    }

    /**
     * Asks the WeChat service for the bind state. The first callback gets (checked, bind); it
     * stores bind for onClick and forwards it. The second callback takes no arguments.
     */
    private void checkBindWechat(ProxyCallBack<Boolean> callBack) {
        BridgeServiceManager.getInstance().getService(CCWXService.class).checkBindWechat(this, new Function2<Boolean, Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean checked, Boolean bind) {
                mIsBindWechat = bind;
                if (callBack != null) {
                    callBack.onSuccess(bind);
                }
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // For a registered user this path calls nothing back and only replaces the
                // loading view with the switch.
                if (!CCAccountSDK.getInstance().isRegisterUser()) {
                    if (callBack != null) {
                        callBack.onSuccess(false);
                    }
                } else {
                    hideRemindLoading();
                }
                return null;
            }
        });
    }

    /**
     * Skipped once the activity is finishing. The helper decides whether the guide is needed. A
     * guide that is still showing is dismissed first, so only one stays open. Confirming loads the
     * WeChat config, with a foreground login first for users who are not registered. Closing
     * reports "close". The last callback shows the network error toast.
     */
    private void showWXGuide() {
        if (isFinishing()) {
            return;
        }
        WXSubscribeMessageDialogHelper.Companion.checkNeedShowWXGuide(this, false, false, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean show) {
                if (show) {
                    if (mWXMsgGuideDialog != null && mWXMsgGuideDialog.isShowing()) {
                        mWXMsgGuideDialog.dismiss();
                        mWXMsgGuideDialog = null;
                    }
                    mWXMsgGuideDialog = WXSubscribeMessageDialogHelper.Companion.showMeStudyRemindWXMsgGuideDialog(SettingActivity.this, new CCAlertDialog2.OnDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            dialog.dismiss();
                            if (CCAccountSDK.getInstance().isRegisterUser()) {
                                getWechatConfig();
                                biForNoticeWeChatClick("click");
                            } else {
                                // The config load and report run only after login succeeds.
                                CCAccountSDK.getInstance().foregroundLogin(SettingActivity.this, false, new OnLoginCallback.SimpleLoginCallback() {
                                    @Override
                                    public void onPrePageFinish(OnLoginCallback.OnPrePageFinishCallback prePageFinishCallback) {
                                        prePageFinishCallback.onFinish();
                                    }

                                    @Override
                                    public void onLoginSuccess() {
                                        getWechatConfig();
                                        biForNoticeWeChatClick("click");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                            BIReportHammer.create()
                                    .buildEvent(SettingActivity.this, "setting_wechat_click")
                                    .addExtData("type", "close")
                                    .commit();
                        }
                    });
                    BIReportHammer.create()
                            .buildEvent(SettingActivity.this, "setting_wechat_exist")
                            .commit();
                    biForNoticeWeChatClick("show");
                }
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ToastUtils.showShortToast(SettingActivity.this, R.string.toas_network_error);
                return null;
            }
        });
    }

    /**
     * Sets the result listener before navigating, so the subscribe page's result comes back here.
     * A confirmed subscription shows a success dialog whose positive button opens the WeChat app.
     * A null router means nothing happens.
     */
    private void gotoWeChatSubscribe(String wxIdentity, String bizType, String sceneType) {
        CCWXRouter wxRouter = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
        if (wxRouter != null) {
            wxRouter.setOnWechatListener(new OnWechatListener() {
                @Override
                public void isSubscribe(boolean isSubscribe) {
                    if (isSubscribe) {
                        WXSubscribeMessageDialogHelper.Companion.showWXMsgSuccessDialog(SettingActivity.this, new CCAlertConfirmDialog2.OnDialogListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                                SocialSDK.getWXAPI(SettingActivity.this).openWXApp();
                            }
                        });
                        BIReportHammer.create().buildEvent(SettingActivity.this, "setting_wechat_receive").commit();
                    }
                }
            });
            wxRouter.gotoWXSubscribeMessageActivity(this, SettingActivity.class, bizType, wxIdentity, sceneType);
        }
    }

    /**
     * Opens the mini program at the account id and page path taken from the bind config.
     */
    private void gotoMiniProgram(String accountId, String path) {
        BridgeServiceManager.getInstance().getService(CCWXRouter.class).gotoWechatMiniProgram(this, accountId, path);
    }

    /**
     * Loads the bind config for the setting scene. Null data or a failed load shows the config
     * error toast. The WeChat subscribe type opens the subscribe page with biz type "0" and
     * reports "open". The mini program type opens the mini program.
     */
    private void getWechatConfig() {
        BridgeServiceManager.getInstance().getService(CCWXService.class).getBindWechatConfig(this, WXBindConfigModel.SCENE_SETTING, new Function1<WXBindConfigModel, Unit>() {
            @Override
            public Unit invoke(WXBindConfigModel data) {
                if (data == null) {
                    ToastUtils.showShortToast(SettingActivity.this, R.string.cc_uikit_app_wechat_config_error_text);
                    return null;
                }
                if (data.getSubscribeType() == WXBindConfigModel.SUBSCRIBE_TYPE_WECHAT) {
                    gotoWeChatSubscribe(CCWXRouterConstants.Companion.getWX_FROM_IDENTITY_STUDENT(), String.valueOf(0), CCWXRouterConstants.Companion.getWX_SCENE_TYPE_SETTING());
                    BIReportHammer.create().buildEvent(SettingActivity.this, "setting_wechat_click")
                            .addExtData("type", "open").commit();
                } else if (data.getSubscribeType() == WXBindConfigModel.SUBSCRIBE_TYPE_MINI_PROGRAM) {
                    gotoMiniProgram(data.getMiniAccountId(), data.getPagePath());
                } else {// unknown type
                    gotoWeChatSubscribe(CCWXRouterConstants.Companion.getWX_FROM_IDENTITY_STUDENT(), String.valueOf(0), CCWXRouterConstants.Companion.getWX_SCENE_TYPE_SETTING());
                    BIReportHammer.create().buildEvent(SettingActivity.this, "setting_wechat_click")
                            .addExtData("type", "open").commit();
                }

                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ToastUtils.showShortToast(SettingActivity.this, R.string.cc_uikit_app_wechat_config_error_text);
                return null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both values are built on every click; the Intent is used only by the road case.
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        Intent goPage = new Intent();
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                AnimUtils.finishActivityFromRightAnim(this);
                break;
            case R.id.setting_rl_road_choice:
                // Opened for result so onActivityResult can refresh the road label.
                goPage.setClass(this, DownLoadRoadActivity.class);
                startActivityForResult(goPage, ROAD_REQUEST_CODE);
                AnimUtils.startActivityFromRightAnim(this);
                break;
            case R.id.iv_setting_sound:
                // Each toggle flips from the stored preference, not from the view state, then
                // updates the view and reports the matching event.
                if (SPDefaultContext.getInstance().getSettingSound()) {
                    SPDefaultContext.getInstance().setSettingSound(false);
                    mIvSettingSound.setSelected(false);
                    BIReportUtils.onEvent(this, "close_sound_tip", null);

                } else {
                    SPDefaultContext.getInstance().setSettingSound(true);
                    mIvSettingSound.setSelected(true);
                    BIReportUtils.onEvent(this, "open_sound_tip", null);
                }

                break;
            case R.id.iv_setting_shake:
                if (SPDefaultContext.getInstance().getSettingShake()) {
                    SPDefaultContext.getInstance().setSettingShake(false);
                    mIvSettingShake.setSelected(false);
                    BIReportUtils.onEvent(this, "close_vibrate_tip", null);
                } else {
                    SPDefaultContext.getInstance().setSettingShake(true);
                    mIvSettingShake.setSelected(true);
                    BIReportUtils.onEvent(this, "open_vibrate_tip", null);

                }

                break;
            // When bound, flips the parent and writes the same value for the parent and every sub
            // id, so the children follow it. The rows are then rebuilt, which shows them only when
            // the parent is now open, and the values are posted. Example: with the parent open and
            // subs A and B, one tap closes all three and removes the rows. When not bound, the
            // guide is shown.
            case R.id.iv_setting_remind:
                if (mIsBindWechat) {
                    // Ignores the tap until remind info has loaded.
                    if (mRemindVO == null) {
                        return;
                    }
                    boolean switchOld = mRemindSiwtchBtn.isSelected();
                    mRemindSiwtchBtn.setSelected(!switchOld);
                    setRemindItemSwitchStatus(!switchOld, mRemindVO.getId());
                    List<WechatRemindInfoVO.RemindItemVO> subItems = mRemindVO.getSub();
                    if (!ListUtils.isEmpty(subItems)) {
                        for (int i = 0; i < subItems.size(); i++) {
                            setRemindItemSwitchStatus(!switchOld, subItems.get(i).getId());
                        }
                    }
                    loadRemindSubView(mRemindVO);
                    requestSetRemind();
                    BIReportHammer.create().buildEvent(SettingActivity.this, "wechat_remindingbtn_click")
                            .addExtData("action", switchOld ? "close" : "open")
                            .addExtData("type", mRemindVO.getId())
                            .commit();
                } else {
                    showWXGuide();
                }
                break;
            case R.id.iv_setting_recommend:
                // Personal recommendation and recommended-ad flags are stored per user id; each
                // tap writes the opposite of the stored value.
                boolean isRecommend = MainSpHelper.INSTANCE.getPersonalRecommend(SettingActivity.this, CCAccountSDK.getInstance().getUserId());
                mIvSettingRecommend.setSelected(!isRecommend);
                MainSpHelper.INSTANCE.setPersonalRecommend(SettingActivity.this, CCAccountSDK.getInstance().getUserId(), !isRecommend);
                break;
            case R.id.iv_setting_recommend_ad:
                boolean isAd = SPDefaultContext.getInstance().getRecommandAd(CCAccountSDK.getInstance().getUserId());
                mIvSettingRecommendAd.setSelected(!isAd);
                SPDefaultContext.getInstance().setRecommandAd(CCAccountSDK.getInstance().getUserId(), !isAd);
                break;
            case R.id.setting_system_notify:
                BIReportUtils.onEvent(this, "setting_notify_system", null);
                gotoNotificationSetting(this);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the channel check first, then picks a settings page by API level. API 26 and up opens
     * one channel's page, 21 to 25 the app notification page, 19 the app details page, and
     * anything older the general settings page. Any exception falls back to general settings, and
     * if that fails too only stack traces are printed.
     */
    public void gotoNotificationSetting(Activity activity) {
        NotificationDelegate.INSTANCE.checkChannelAvailable(this, true);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                // Opens the settings of the single channel id given here, not the app-wide
                // notification list.
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, "RalnoTor Sound Channel Id");
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                activity.startActivityForResult(intent, REQUEST_SETTING_NOTIFICATION);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                    activity.startActivityForResult(intent, REQUEST_SETTING_NOTIFICATION);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + activity.getApplication().getPackageName()));
                    activity.startActivityForResult(intent, REQUEST_SETTING_NOTIFICATION);
                } else {
                    activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), REQUEST_SETTING_NOTIFICATION);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), REQUEST_SETTING_NOTIFICATION);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lets the swipe detector see every touch before normal handling.
        onSwipeTouchListener.onTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the label only when the road screen reports a change. Here an index outside 0
        // to 2 sets an empty label.
        if (requestCode == ROAD_REQUEST_CODE && resultCode == DownLoadRoadActivity.RESULT_ROAD_CHANGED) {
            String val = "";
            if (SPDefaultContext.getInstance().getDownLoadRoadIndex() == 0) {
                val = getResources().getString(R.string.setting_road_1);
            } else if (SPDefaultContext.getInstance().getDownLoadRoadIndex() == 1) {
                val = getResources().getString(R.string.setting_road_2);
            } else if (SPDefaultContext.getInstance().getDownLoadRoadIndex() == 2) {
                val = getResources().getString(R.string.setting_road_3);
            }
            mTextRoad.setText(val);
        }
    }

    /**
     * Lowest-priority account listener that reloads the remind block each time the connection
     * comes back.
     */
    private OnConnectChangedListener mOnConnectChangedListener = new OnConnectChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void connected() {
            super.connected();
            loadWecahtRemindView();
        }
    };

    /**
     * Reports the notification-setting WeChat event with a fixed button position and group id 0;
     * type is "click" or "show".
     */
    private void biForNoticeWeChatClick(String type) {
        BIReportHammer.create().buildEvent(this, "openWXMiniPrograms")
                .addExtData("button_position", "notificationSetting")
                .addExtData("type", type)
                .addExtData("groupid", 0)
                .commit();
    }

}
