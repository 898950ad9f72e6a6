/*
 * Hosts the web page for one group inside an X5JSWebViewFragment, with back, share and edit
 * buttons above it. onCreate reads the group id, the hide flag and an optional serialized map from
 * the intent, builds the page URL from a configured base plus those values, and installs the
 * fragment. The edit button is visible only while the group service reports at least one of four
 * powers for the group. That check is redone on resume and whenever the group power observable
 * notifies. Returning from the edit screen with its response code, or a reconnect, reloads the web
 * view.
 */
package com.quavivik.ralnotor.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.fragment.X5JSWebViewFragment;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.browser.CCX5WebBrowserLifeCycleCallback;
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.object.SerializableMap;
import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.share.GroupShareImpl;
import com.quavivik.ralnotor.group.share.GroupShareVo;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.js.JSSDK;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class GroupMaterialWebActivity extends BaseActivity implements View.OnClickListener, Observer {
    /**
     * 隐藏操作btn
     */
    public static final String EXTRA_HIDE_OPERATION_BTN ="hide_operation_btn";
    /**
     * Request code for the group info edit screen; onActivityResult needs both this and
     * GROUP_EDIT_RESPONSE_CODE to match before it reloads the page.
     */
    private static final int GROUP_EDIT_REQUSET_CODE = 0x03ec;
    private static final int GROUP_EDIT_RESPONSE_CODE = 0x03ed;
    private long mGroupId;
    private ImageView ivEditGroupInfo;
    private X5JSWebViewFragment mFragment;
    private Map<String, String> mExtraMap;
    /**
     * Read from the intent; when true the URL gets from=groupDetail, which also decides whether
     * the extra parameters start with & or ?.
     */
    private boolean isBtnHidden = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_activity_material);
        // initView must run before initData, because initData calls updateView, which needs
        // ivEditGroupInfo.
        initView();
        initData();
        registerListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Powers can change while the activity is hidden, for example on the edit screen, so edit
        // visibility is recomputed each time it comes back.
        updateView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_back) {
            finish();
        } else if (id == R.id.iv_edit_group_info) {
            gotoGroupInfo();
        } else if (id == R.id.iv_share_pic) {
            // A group with no GroupVo is still shared, with an empty name.
            GroupVo vo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
            String groupName = vo != null ? vo.getGroupName() : "";
            GroupShareVo shareVo = new GroupShareVo((int)mGroupId);
            shareVo.setActivity(this);
            shareVo.setGroupName(groupName);
            shareVo.setShareType(2);
            GroupShareImpl.INSTANCE.shareGroup(shareVo);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof GroupPowerObservable) {
            // Only group power notifications matter; runOnUiThread keeps the visibility change on
            // the main thread whatever thread the observable notifies from.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful edit (both codes match and data is present) reloads the page.
        // Everything else, including the edit request with another result code, goes to the web
        // fragment so its own requests get their results.
        if (requestCode == GROUP_EDIT_REQUSET_CODE && resultCode == GROUP_EDIT_RESPONSE_CODE) {
            if (data == null) {
                return;
            }
            if(mFragment != null){
                mFragment.refreshWebView();
            }
        } else {
            if (mFragment != null) {
                mFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterListener();
        // Clears the JS event add listener on the shared JSSDK instance so nothing set there
        // outlives this activity.
        JSSDK.getInstance().setOnJSEventAddListener(null);
    }

    private void initView() {
        ImageView backView = (ImageView) findViewById(R.id.image_back);
        backView.setOnClickListener(this);
        ImageView shareView = (ImageView) findViewById(R.id.iv_share_pic);
        shareView.setOnClickListener(this);
        ivEditGroupInfo = (ImageView) findViewById(R.id.iv_edit_group_info);
        ivEditGroupInfo.setOnClickListener(this);
    }

    private void initData() {
        mGroupId = getIntent().getLongExtra("extra_subject_id", -1);
        isBtnHidden = getIntent().getBooleanExtra(EXTRA_HIDE_OPERATION_BTN, false);
        mExtraMap = getExtraMap(getIntent());

        if (mFragment == null) {
            // Example: base B, id 42, hidden, map {a=1, b=2} gives B +
            // m/group/42?from=groupDetail&a=1&b=2; pairs follow the map's iteration order.
            String url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + String.format("m/group/%s", mGroupId);
            if (isBtnHidden) {
                url = url + "?from=groupDetail";
            }
            // A null or empty map adds nothing, so no dangling ? or & is left.
            if (mExtraMap != null && mExtraMap.size() > 0){
                int size = mExtraMap.size();
                StringBuilder builder = new StringBuilder(url);
                if (isBtnHidden){
                    builder.append("&");
                }else{
                    builder.append("?");
                }
                for(Map.Entry<String, String> entry : mExtraMap.entrySet()) {
                    // size counts down to zero at the last entry, so & goes only between pairs and
                    // never after the last one.
                    if(--size == 0){
                        builder.append(entry.getKey());
                        builder.append("=");
                        builder.append(entry.getValue());
                    }else {
                        builder.append(entry.getKey());
                        builder.append("=");
                        builder.append(entry.getValue());
                        builder.append("&");
                    }
                }
                url = builder.toString();
            }
            X5WebBrowserOptions options =
                    CCBrowserHammer.getInstance().getWebBrowserOptionsBuilder(this)
                            .setWebBrowserLifeCycleCallback(new CCX5WebBrowserLifeCycleCallback(null))
                            .setWebViewCallback(CCBrowserSDK.getInstance().getX5DefaultWebViewCallback())
                            .build();
            mFragment = X5JSWebViewFragment.newInstanse(url, new CoreWebBrowserJSEvent(), options);
        }
        // replace rather than add keeps a single web fragment in the container;
        // commitAllowingStateLoss lets the commit go through even after state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).commitAllowingStateLoss();
        updateView();
    }

    private Map<String, String> getExtraMap(Intent intent) {
        Map<String, String> map = null;
        try {
            if(intent.getSerializableExtra(Constant.EXTRA_ENTER_LIVE_MAP) != null){
                SerializableMap sMap = (SerializableMap)intent.getSerializableExtra(Constant.EXTRA_ENTER_LIVE_MAP);
                // A wrong type lands in the catch and leaves map null, which initData treats as no
                // extras.
                map = sMap.getMap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private void updateView() {
        // Visible when any one of the four power checks passes; evaluation stops at the first
        // true.
        if (willShareEditEntry()) {
            ivEditGroupInfo.setVisibility(View.VISIBLE);
        } else {
            ivEditGroupInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到群信息编辑界面
     */
    private void gotoGroupInfo() {
        // With no registered router the click does nothing.
        CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        if(router != null){
            router.gotoGroupInfoEditActivityForResult(this, (int)mGroupId, GROUP_EDIT_REQUSET_CODE);
        }
    }

    private boolean willShareEditEntry() {
        return checkEditGroupAvatarAuthority() ||
                checkEditGroupNameAuthority() ||
                checkEditGroupSummary() ||
                checkEditGroupCategory();
    }

    /**
     * Lowest-priority listener; only a completed connect reloads the page, and the other two
     * states are ignored.
     */
    private OnConnectChangedListener connectChangedListener = new OnConnectChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void connected() {
            if(mFragment != null){
                mFragment.refreshWebView();
            }
        }

        @Override
        public void connectIng() {

        }

        @Override
        public void connectBroken() {

        }
    };

    /**
     * Both registrations are undone in onDestroy through unRegisterListener, passing the same
     * observer and listener instances so they can be found again.
     */
    private void registerListener() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().addObserver(this);
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(connectChangedListener);
    }

    private void unRegisterListener() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().deleteObserver(this);
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(connectChangedListener);
    }

    /**
     * 判断是否有编辑群头像权限
     */
    private boolean checkEditGroupAvatarAuthority() {
        // Each check asks GroupServiceImpl for one fixed power code on the current group id.
        return GroupServiceImpl.INSTANCE.hasPower(mGroupId, 4);
    }

    /**
     * 判断是否有編輯群名稱權限
     */
    private boolean checkEditGroupNameAuthority() {
        return GroupServiceImpl.INSTANCE.hasPower(mGroupId, 3);
    }

    /**
     * 群简介
     */
    private boolean checkEditGroupSummary() {
        return GroupServiceImpl.INSTANCE.hasPower(mGroupId, 7);
    }

    /**
     * 群分类
     */
    private boolean checkEditGroupCategory() {
        return GroupServiceImpl.INSTANCE.hasPower(mGroupId, 5);
    }
}
