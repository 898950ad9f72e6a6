/*
 * Hosts a JSWebViewFragment showing the group material page. The page URL is built from the group
 * id in the intent, and its toolbar has back, share and edit-group-info buttons. The work of
 * onCreate is passed through PermissionAspect's advice as a closure whose body inflates the
 * layout, binds views, loads the web fragment and registers listeners. The edit button is shown
 * only while the group's power checks allow at least one of four powers. It is rechecked on resume
 * and on power-change notifications, and a login success or a returned group edit refreshes the
 * web page. Listeners added in onCreate are removed in onDestroy.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.aoplib.PermissionAspect;
import com.quavivik.browser.fragment.JSWebViewFragment;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.AccountNotifyInfo;
import com.quavivik.ralnotor.module.group.ui.GroupInfoEditActivity;
import com.quavivik.ralnotor.module.js.jsevent.ProgramJSEvent;
import com.quavivik.ralnotor.module.login.AccountStatus;
import com.quavivik.ralnotor.module.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.module.tgroup.util.ShareGroupUtil;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.vo.GroupVo;

import java.util.Observable;
import java.util.Observer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 群素材web页面
 */

public class GroupMaterialWebActivity extends BaseActivity
        implements View.OnClickListener, Observer {

    /**
     * Request code for the edit screen; the page refreshes only when the result comes back with
     * GROUP_EDIT_RESPONSE_CODE.
     */
    private static final int GROUP_EDIT_REQUSET_CODE = 1004;

    private static final int GROUP_EDIT_RESPONSE_CODE = 1005;

    /**
     * When true, "?from=groupDetail" is appended to the material URL.
     */
    public static final String EXTRA_HIDE_OPERATION_BTN = "hide_operation_btn";

    /**
     * Static join point for onCreate, set once in ajc$preClinit when the class is initialised and
     * used on every onCreate.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private long mGroupId;


    private ImageView ivEditGroupInfo;

    private boolean isBtnHidden = false;

    private JSWebViewFragment mFragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("GroupMaterialWebActivity.java", GroupMaterialWebActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.quavivik.ralnotor.module.tgroup.ui.GroupMaterialWebActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 66);
    }

    /**
     * The real onCreate body. The layout must be set before initView finds views, and initView
     * must run before initData because initData's updateView uses ivEditGroupInfo.
     */
    static final void onCreate_aroundBody0(GroupMaterialWebActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_group_material);
        activity.initView();
        activity.initData();
        activity.registerListener();
    }

    // onCreate runs through PermissionAspect's advice
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            // The advice receives the closure linked to the join point; the setup in
            // onCreate_aroundBody0 happens when the advice proceeds.
            aspect.adviceOnActivityCreate(new GroupMaterialWebActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Any Throwable from the advice, checked ones included, is rethrown as is through
            // rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks powers each time the screen returns, since they can change while another screen
        // is open.
        updateView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.iv_edit_group_info:
                gotoGroupInfo();
                break;
            case R.id.iv_share_pic:
                // The group name is taken from the provider when known; a null group falls back to
                // an empty name.
                GroupVo gv = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
                if(gv == null){
                    ShareGroupUtil.shareGroup(this, (int)mGroupId, "");
                }else{
                    ShareGroupUtil.shareGroup(this, (int)mGroupId, gv.getGroupName());
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof GroupPowerObservable)
        {
            // Power notifications are passed to the main thread before the view is touched.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a group-edit result with the matching result code and non-null data triggers a
        // reload.
        if (requestCode == GROUP_EDIT_REQUSET_CODE && resultCode == GROUP_EDIT_RESPONSE_CODE) {
            if (data == null) {
                return;
            }
            // 刷新页面
            if (mFragment != null) {
                mFragment.refreshWebView();
            }
        }
    }

    private void initView() {
        ((ImageView)findViewById(R.id.image_back)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.iv_share_pic)).setOnClickListener(this);
        ivEditGroupInfo = (ImageView)findViewById(R.id.iv_edit_group_info);
        ivEditGroupInfo.setOnClickListener(this);
    }

    private void initData() {
        // Defaults to -1 when the extra is missing, and that value goes into the URL and the power
        // checks. The long is narrowed to int wherever it is passed on.
        mGroupId = getIntent().getLongExtra("extra_subject_id", -1);
        isBtnHidden = getIntent().getBooleanExtra(EXTRA_HIDE_OPERATION_BTN, false);
        if (mFragment == null) {
            // For example, group 42 gives base + "m/group/42/", or base +
            // "m/group/42/?from=groupDetail" when the buttons are hidden.
            String materialUrl = String.format(SystemContext.getInstance().getCTWebBrowserUrl() + "m/group/%s/", mGroupId);
            String queryParams = "";
            if (isBtnHidden) {
                queryParams = "?from=groupDetail";
            }
            String url = materialUrl + queryParams;
            mFragment = JSWebViewFragment.newInstanse(url, new ProgramJSEvent());
        }
        // commitAllowingStateLoss lets the transaction commit even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).commitAllowingStateLoss();
        updateView();
    }

    private void updateView() {
        if (willShareEditEntry()) {
            ivEditGroupInfo.setVisibility(View.VISIBLE);
        } else {
            ivEditGroupInfo.setVisibility(View.GONE);
        }
    }

    private void gotoGroupInfo() {
        Intent i = new Intent();
        i.setClass(this, GroupInfoEditActivity.class);
        i.putExtra("extra_group_id", (int)mGroupId);
        startActivityForResult(i,GROUP_EDIT_REQUSET_CODE);
        AnimUtils.startActivityFromRightAnim(this);
    }

    /**
     * True if any one of the four power checks passes; the checks stop at the first success.
     */
    private boolean willShareEditEntry() {
        // 具有修改群头像，群名称，群分类，群简介
        if (checkEditGroupAvatarAuthority() ||
                checkEditGroupNameAuthority() ||
                checkEditGroupSummary() ||
                checkEditGroupCategory())
            return true;
        else
            return false;
    }

    private void registerListener() {
        // Must pair with unRegisterListener in onDestroy, otherwise the observable and callback
        // keep holding this activity.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().registerAccountStatusListener(notifyCallBack);
    }

    private void unRegisterListener() {
        ProxyFactory.getInstance().getUINotifyProxy().unregisterAccountStatusListener(notifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().deleteObserver(this);
    }
    private NotifyCallBack<AccountNotifyInfo> notifyCallBack = new NotifyCallBack<AccountNotifyInfo>() {
        @Override
        public void onNotify(AccountNotifyInfo accountNotifyInfo) {
            // On login success, the group's power map is requested again and the page is reloaded
            // so that it reflects the new account.
            if (AccountStatus.STATUS_LOGIN_SUCCESS.equals(accountNotifyInfo.getAccountStatus())) {
                ProxyFactory.getInstance().getTGroupProxy().getGroupPowerMap((int) mGroupId);
                if(mFragment != null){
                    mFragment.refreshWebView();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterListener();
    }

    private boolean checkEditGroupAvatarAuthority() {
        // Each check asks the group proxy about one power code for this group; the codes used are
        // 4, 3, 7 and 5.
        return ProxyFactory.getInstance().getTGroupProxy().supportPower1d((int)mGroupId, 4);
    }

    private boolean checkEditGroupNameAuthority() {
        return ProxyFactory.getInstance().getTGroupProxy().supportPower1d((int)mGroupId, 3);
    }

    private boolean checkEditGroupSummary() {
        return ProxyFactory.getInstance().getTGroupProxy().supportPower1d((int)mGroupId, 7);
    }

    private boolean checkEditGroupCategory() {
        return ProxyFactory.getInstance().getTGroupProxy().supportPower1d((int)mGroupId, 5);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static body call BaseActivity.onCreate, which the static method cannot reach
     * through super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
