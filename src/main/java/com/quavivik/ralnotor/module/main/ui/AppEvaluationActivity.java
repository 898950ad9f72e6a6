/*
 * Full-screen rating prompt that cannot be dismissed with the back key. On creation it fills its
 * title, text and button labels from the app evaluation info held by the logic status manager, and
 * records the current time as the last prompt time. Each of the three buttons runs its action,
 * sends an analytics event tagged with the button, and then finishes the activity. The close and
 * feedback buttons open scheme links taken from the info's link list. The rate button opens the
 * app's own page in the app market.
 */
package com.quavivik.ralnotor.module.main.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.model.business.AppEvaluationInfo;
import com.quavivik.ralnotor.model.business.AppEvaluationItem;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：应用评价Activity
 *
 */

public class AppEvaluationActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "AppEvaluationActivity";
    private TextView  mTitle;
    private TextView  mContent;
    private TextView  mBtnEvaluate;
    private TextView  mBtnComment;
    private View      mBtnClose;
    private String    mCommentUrl;
    private String    mCloseUrl;
    
    /**
     * Opens the prompt from the given activity and applies a slide-from-bottom transition right
     * after starting it.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, AppEvaluationActivity.class);
        context.startActivity(intent);
        AnimUtils.startActivityFromBottomAnim(context);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_evaluation);
        setFinishOnTouchOutside(false);
        // A transparent window background plus MATCH_PARENT width and height make the layout cover
        // the whole screen. Touches outside the window do not finish it.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        // Every branch runs its action before the report and finish. Link handling starts its own
        // navigation, so finishing afterwards only closes this prompt.
        switch (v.getId()) {
            case R.id.btnClose:{
                // mCloseUrl stays null unless the link list had exactly three entries; handleUrl
                // then does nothing and the prompt simply closes.
                handleUrl(mCloseUrl);
                bIAppEvaluation("guanbi");
                finish();
                break;
            }
            case R.id.comments_entry:{
                handleUrl(mCommentUrl);
                bIAppEvaluation("tucao");
                finish();
                break;
            }
            case R.id.evaluate_entry:{
                goToEvaluate();
                bIAppEvaluation("haoping");
                finish();
                break;
            }
        }
    }
    
    /**
     * 初始化View
     */
    private void initView() {
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
        mBtnEvaluate = findViewById(R.id.evaluate_entry);
        mBtnComment = findViewById(R.id.comments_entry);
        mBtnClose = findViewById(R.id.btnClose);
        mBtnComment.setOnClickListener(this);
        mBtnEvaluate.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the back key leaves the three buttons as the only way to leave the prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁止返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载数据
     */
    private void initData() {
        //标题显示
        AppEvaluationInfo info = LogicStatusManager.getInstance().getAppEvaluationInfo();
        if (info != null) {
            mTitle.setText(info.getTitle());
            mContent.setText(info.getContent());
            List<AppEvaluationItem> items = info.getLinkList();// 地址。 按照“有好评-意见反馈-关闭”的顺序排列
            // Labels and URLs are applied only when exactly three links arrive, in the order rate,
            // feedback, close. Otherwise the buttons keep their layout text and both URLs stay
            // null. The first link's URL is never read, because rating always goes to the market.
            if (items != null && items.size() == 3) {
                mBtnEvaluate.setText(items.get(0).getLinkTitle());
                mBtnComment.setText(items.get(1).getLinkTitle());
                mCommentUrl = items.get(1).getLinkUrl();
                mCloseUrl = items.get(2).getLinkUrl();
            }
        }
        // The prompt time is saved on every display, even when no evaluation info is available.
        SPDefaultContext.getInstance().setGuideEvaluateTime(System.currentTimeMillis());
    }
    
    /**
     * 跳转应用市场详情页
     */
    private void goToEvaluate() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK launches the market app in its own task, separate from this app's back stack.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Devices with no app that handles market URIs get a long toast instead of a crash.
            ToastUtils.showLongToast(AppEvaluationActivity.this, getString(R.string.not_install_app_market));
        }
    }
    
    /**
     * 跳转页面
     *
     * @param url
     */
    private void handleUrl(String url) {
        // Null or empty URLs are skipped, so a button with no link only reports and closes.
        if (!TextUtils.isEmpty(url)) {
            CCSchemeSDK.getInstance().processLink(this, url);
        }
    }
    
    /**
     * 应用评分导航入口
     * event_id ralnotor_haopingyindao 应用评价 开发自行上报
     * 参数 tab:关闭 | 好评 | 吐槽
     * source:android|ios
     * 例: tab =好评,source =android
     */
    private void bIAppEvaluation(String str) {
        // Sends e.g. tab=haoping, source=android under event ralnotor_haopingyindao.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("tab", str);
        maps.put("source", "android");
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "ralnotor_haopingyindao", maps);
    }
}
