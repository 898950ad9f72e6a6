/*
 * Runs the app's start screen, which offers login, registration and guest entry and then routes
 * the user to the index screen or to interest selection. A stored or later-announced scheme URL
 * skips the choice and goes straight to the index screen. The login SDK's pre-page-finish callback
 * hands control to onPrePageFinishEvent, which asks the server whether interest tags should be
 * picked before leaving. Listeners added in onCreate are removed in onDestroy.
 * interestFinishCallback lets another screen close this one once interest selection is done.
 */
package com.quavivik.ralnotor.module.intro.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralnotor.support.tool.Tool;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnLoginCallback;
import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.intereset.InterestSelectActivity;
import com.quavivik.ralnotor.module.intereset.remote.InterestApi;
import com.quavivik.ralnotor.module.intereset.remote.vo.UserInterestTagVo;
import com.quavivik.ralnotor.module.main.utils.MainSpHelper;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;
import com.quavivik.ralnotor.uikit.AbstractActivity;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.privacypolicy.data.LocalDataManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 启动页
 */
public class IntroActivityV3 extends AbstractActivity implements View.OnClickListener, Observer {

    /**
     * Created with the activity and used only by onPrePageFinishEvent, so the interest-tag request
     * carries the token interceptor's credentials.
     */
    private final InterestApi interestApi = CCRetrofit.createServiceWithTokenInterceptor(InterestApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On devices where the status bar cannot be styled, the layout is stretched under the
        // system bars instead.
        if (!StatusBarUtils.isSupportSetiing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_intro3);
        initView();
        // Added before the scheme-URL early return, so the observer is registered on every path;
        // onDestroy deletes it.
        ProxyFactory.getInstance().getUINotifyProxy().getSchemeUrlObservable().addObserver(this);
        String schemeUrl = SPDefaultContext.getInstance().getSchemeUrl();
        LogUtils.d("schemeUrl", schemeUrl);
        // A non-empty stored scheme URL jumps to the index screen and finishes. The return skips
        // both the policy auto-login and the interest-callback registration.
        if (!TextUtils.isEmpty(schemeUrl)) {
            ActivityRouter.goIndexActivity(this, 1);
            finish();
            return;
        }
        // If the privacy policy has not been agreed, the login page opens by itself 500 ms after
        // creation without a button tap.
        if (!LocalDataManager.instance().isAgreePolicy()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    login(false);
                }
            }, 500);
        }
        // Registered only when the activity stays open, and paired with the unregister call in
        // onDestroy.
        ProxyFactory.getInstance().getUINotifyProxy().registerInterestFinishCallback(interestFinishCallback);
    }

    @Override
    protected void onDestroy() {
        ProxyFactory.getInstance().getUINotifyProxy().getSchemeUrlObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterInterestFinishCallback(interestFinishCallback);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background rather than finishing, so this screen is
        // still there when the app returns.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果应用未启动进行返回，回退到桌面
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        Button mLoginBtn = (Button) findViewById(R.id.intro_login);
        Button mRegisterBtn = (Button) findViewById(R.id.intro_reg);
        TextView mTrialBtn = (TextView) findViewById(R.id.intro_trial);
        mLoginBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mTrialBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.intro_login:
                HashMap<String, Object> map = new HashMap<>();
                map.put("position", "start");
                BIReportUtils.onEvent(IntroActivityV3.this, "loginclick", map);
                login(false);
                break;
            case R.id.intro_reg:
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("position", "start");
                BIReportUtils.onEvent(IntroActivityV3.this, "register", map1);
                login(true);
                break;
            case R.id.intro_trial:
                BIReportUtils.onEvent(this, "tourist", null);
                trialLogic();
                break;
            default:
                break;
        }
    }

    /**
     * Finishes this activity on any notification and ignores the Boolean value. This is how the
     * screen closes after trialLogic or a login opens interest selection without finishing.
     */
    private final NotifyCallBack<Boolean> interestFinishCallback = new NotifyCallBack<Boolean>() {

        @Override
        public void onNotify(Boolean ext) {
            finish();
        }
    };

    /**
     * 游客模式
     */
    private void trialLogic() {
        // A guest goes straight to the index screen if the interest guide was skipped or anonymous
        // tags are already saved. Otherwise interest selection opens, and this activity stays
        // until interestFinishCallback fires.
        boolean skipInterest = SPUserContext.getInstance().isSkipInterestGuide();
        List<Integer> listInt = MainSpHelper.INSTANCE.getAnonymousInterestTag(getApplicationContext());
        if (skipInterest || !ArrayUtils.isEmpty(listInt)) {
            ActivityRouter.goIndexActivity(this, 1);
            LogUtils.d("CCInterestGuideModuleBridge", "finish 2");
            finish();
        } else {
            InterestSelectActivity.Companion.start(this, true);
        }
    }

    /**
     * 登录或注册
     *
     * @param isRegister true注册、false登录
     */
    private void login(boolean isRegister) {
        // onLoginSuccess only logs; the routing decision is made in onPrePageFinish, where the
        // login page waits for callback.onFinish().
        CCAccountSDK.getInstance().foregroundLogin(this, isRegister, new OnLoginCallback.SimpleLoginCallback() {
            @Override
            public void onLoginSuccess() {
                super.onLoginSuccess();
                LogUtils.e("cc_account_sdk", "onLoginSuccess");
            }

            @Override
            public void onPrePageFinish(OnLoginCallback.OnPrePageFinishCallback callback) {
                super.onPrePageFinish(callback);
                LogUtils.e("cc_account_sdk", "onPrePageFinish");
                // For a registered user, closing the login page is deferred until the tag request
                // in onPrePageFinishEvent answers. Otherwise the page closes at once and this
                // screen stays open.
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    LogUtils.d("cc_account_sdk", "登录成功 请求是否展示猜你喜欢");
                    IntroActivityV3.this.onPrePageFinishEvent(callback);
                } else {
                    LogUtils.d("cc_account_sdk", "未登录成功 猜你喜欢 保存OnPrePageFinishCallback");
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * 引导页登录后回调处理
     *
     * @param callback 用于关闭登录浮层
     */
    private void onPrePageFinishEvent(final OnLoginCallback.OnPrePageFinishCallback callback) {
        // The subscription is passed to bind together with this activity. Either branch closes the
        // login page first, then navigates, then finishes this activity.
        RXExtensionsKt.bind(interestApi.getUserLikeTags().compose(RxJavaHelper.HJ_MAIN())
                .subscribe(new Consumer<BaseResponseSingleData<UserInterestTagVo>>() {
                    @Override
                    public void accept(BaseResponseSingleData<UserInterestTagVo> baseResponseSingleData) throws Exception {
                        // success is true only when the response, its data and
                        // shouldSelectInterestTag() all hold. For example, a response with null
                        // data leads to the index screen.
                        boolean success = false;
                        if (baseResponseSingleData != null && baseResponseSingleData.getData() != null) {
                            UserInterestTagVo tagVo = baseResponseSingleData.getData();
                            if (tagVo != null && tagVo.shouldSelectInterestTag()) {
                                success = true;
                            }
                        }
                        // 优先关闭登录
                        if (callback != null) {
                            callback.onFinish();
                        }
                        if (success) {
                            // 展示登录后的猜你喜欢浮层
                            InterestSelectActivity.Companion.start(IntroActivityV3.this, true);
                            LogUtils.d("cc_account_sdk", "showInterest true");
                        } else {
                            // 直接进入首页
                            ActivityRouter.goIndexActivity(IntroActivityV3.this, 1);
                            LogUtils.d("cc_account_sdk", "showInterest false");
                        }
                        IntroActivityV3.this.finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any request error is treated like a "no interest selection" answer and
                        // goes to the index screen.
                        if (callback != null) {
                            callback.onFinish();
                        }
                        // 请求异常 直接进入首页
                        ActivityRouter.goIndexActivity(IntroActivityV3.this, 1);
                        LogUtils.d("cc_account_sdk", "showInterest failed");
                        IntroActivityV3.this.finish();
                    }
                })
                , IntroActivityV3.this);
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // The observable may notify from any thread, so the check and the navigation are moved to
        // the main thread.
        Tool.Companion.runOnMain(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (observable instanceof CommonChangeObservable) {
                    // Only a CommonChangeObservable of type 24 carrying a String triggers
                    // navigation; every other notification is ignored.
                    if (((CommonChangeObservable) observable).getType() == 24 && data instanceof String) {
                        ActivityRouter.goIndexActivity(IntroActivityV3.this, 1);
                        finish();
                    }
                }
                // Returns null, which stands for kotlin.Unit to the Function0 caller.
                return null;
            }
        });
    }
}
