/*
 * Shows a full-screen panel of five share channels for one ShareModel passed in through intent
 * extras. The static start methods put the model and an optional ShareConfig into the intent.
 * onCreate reads them back, closes the panel if the model is missing or unreadable, and replaces
 * null text fields with empty strings. bindShareItemView then hides channels according to the
 * config and gives the same model to every channel view. The back button, the back key and a
 * rightward swipe all close the panel through finishActivity, and every touch is shown to the
 * swipe detector before normal dispatch.
 */
package com.quavivik.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.share.model.ShareModel;
import com.quavivik.share.view.QQShareItemView;
import com.quavivik.share.view.QZoneShareItemView;
import com.quavivik.share.view.WXCircleShareItemView;
import com.quavivik.share.view.WXFriendShareItemView;
import com.quavivik.share.view.WeiboShareItemView;
import com.quavivik.social.sdk.SocialSDK;

public class FullScreenShareActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Key for the ShareModel that start puts into the intent; onCreate reads it with
     * getSerializableExtra and casts it back to ShareModel.
     */
    public static final String EXTRA_SHARE_DATA = "extra_share_data";

    /**
     * Key for the optional ShareConfig; the two-argument start stores null here, and
     * bindShareItemView then leaves every channel at its layout visibility.
     */
    public static final String EXTRA_SHARE_CONFIG = "extra_share_config";

    private ShareModel mShareModel;

    private ShareConfig mShareConfig;

    private WXFriendShareItemView mWXFriendShareItemView;

    private WXCircleShareItemView mWXCircleShareItemView;

    private QQShareItemView mQQShareItemView;

    private QZoneShareItemView mQZoneShareItemView;

    private WeiboShareItemView mWeiboShareItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hjshare);
        //init webo sdk
        SocialSDK.initWebBoSDKIfNecessity();
        //find view
        mQQShareItemView = (QQShareItemView)findViewById(R.id.item_qq_friend);
        // Each cast assumes the layout declares this id with the matching item view class; a
        // different view type fails here with ClassCastException.
        mQZoneShareItemView = (QZoneShareItemView)findViewById(R.id.item_qq_zone);
        mWeiboShareItemView = (WeiboShareItemView)findViewById(R.id.item_sina_weibo);
        mWXFriendShareItemView = (WXFriendShareItemView)findViewById(R.id.item_wx_friend);
        mWXCircleShareItemView = (WXCircleShareItemView)findViewById(R.id.item_wx_circle);


        // A wrong extra type or a failed deserialization lands in the catch, and a missing model
        // returns early; either way the panel closes before any view gets a model.
        try {
            mShareModel = (ShareModel)getIntent().getSerializableExtra(EXTRA_SHARE_DATA);
            mShareConfig = (ShareConfig)getIntent().getSerializableExtra(EXTRA_SHARE_CONFIG);
            if(mShareModel == null) {//no share model
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }

        // The link, description and title are set to empty strings when null, so the item views
        // always receive non-null text.
        if(mShareModel.link == null)
            mShareModel.link = ""; // cannot be null

        if(mShareModel.description == null)
            mShareModel.description = ""; // cannot be null

        if(mShareModel.shareTitle == null)
            mShareModel.shareTitle = ""; // cannot be null


        // back button
        findViewById(R.id.hjs_left_back_btn).setOnClickListener(this);

        // Runs only after the model has passed the checks above, because it hands mShareModel to
        // all five views.
        bindShareItemView();
    }

    private void bindShareItemView(){
        // Without a config, visibility stays as declared in the layout. With one, each channel's
        // isDisplayEnable chooses VISIBLE or GONE, and getChannelConfig must return a non-null
        // entry for all five channels.
        if(mShareConfig != null){
            mWXFriendShareItemView.setVisibility(mShareConfig.getChannelConfig(ShareChannel.CHANNEL_WX_FRIEND).isDisplayEnable ? View.VISIBLE : View.GONE);
            mWXCircleShareItemView.setVisibility(mShareConfig.getChannelConfig(ShareChannel.CHANNEL_WX_CIRCLE).isDisplayEnable ? View.VISIBLE : View.GONE);
            mQQShareItemView.setVisibility(mShareConfig.getChannelConfig(ShareChannel.CHANNEL_QQ_FRIEND).isDisplayEnable ? View.VISIBLE : View.GONE);
            mQZoneShareItemView.setVisibility(mShareConfig.getChannelConfig(ShareChannel.CHANNEL_QQ_ZONE).isDisplayEnable ? View.VISIBLE : View.GONE);
            mWeiboShareItemView.setVisibility(mShareConfig.getChannelConfig(ShareChannel.CHANNEL_SINA_WEIBO).isDisplayEnable ? View.VISIBLE : View.GONE);
        }

        // Every view gets the model, hidden ones included.
        mWXFriendShareItemView.setShareModel(mShareModel);
        mWXCircleShareItemView.setShareModel(mShareModel);
        mQQShareItemView.setShareModel(mShareModel);
        mQZoneShareItemView.setShareModel(mShareModel);
        mWeiboShareItemView.setShareModel(mShareModel);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The extras of a new intent are not read again, so the panel keeps the model it loaded in
        // onCreate.
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // The back button closes the panel with the slide-out animation; any other clicked view
        // only sets the push_left_in transition.
        if (v.getId() == R.id.hjs_left_back_btn) {
            finishActivity();
        } else {
            overridePendingTransition(R.anim.push_left_in, R.anim.nothing);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not finish the
        // activity a second time without the custom animation.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only a rightward swipe closes the panel; a leftward swipe does nothing beyond the base
     * method.
     */
    private OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener() {
        @Override
        public void onSwipeLeft() {
            super.onSwipeLeft();
        }

        @Override
        public void onSwipeRight() {
            super.onSwipeRight();
            finishActivity();
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's return value is ignored and super always runs, so swipe tracking never
        // stops child views from getting the touch.
        onSwipeTouchListener.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void finishActivity() {
        finish();
        // Called after finish so that push_right_out replaces the default exit animation.
        overridePendingTransition(R.anim.nothing, R.anim.push_right_out);
    }

    public static void start(Context context , ShareModel shareModel){
        // Passes a null config, so all channel views keep their layout visibility.
        start(context , shareModel , null);
    }

    public static void start(Context context , ShareModel shareModel , ShareConfig shareConfig){
        Intent it = new Intent(context , FullScreenShareActivity.class);
        it.putExtra(EXTRA_SHARE_DATA , shareModel);
        it.putExtra(EXTRA_SHARE_CONFIG , shareConfig);
        context.startActivity(it);
    }
}
