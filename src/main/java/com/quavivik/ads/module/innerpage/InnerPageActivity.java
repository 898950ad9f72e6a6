/*
 * Shows a full-window ad page for one ad id, using ad data already held locally by HJAdsManager.
 * The static init decides whether to launch it. When cached data passes every check, init marks
 * the ad as shown and starts the activity; otherwise it prefetches images from a fresh request.
 * The activity reads the id from its intent, shows the first item's image, wires the close and
 * content clicks, and logs show, click and cancel events through InnerPageBI. The options given to
 * init are kept in a static field shared with later instances.
 */
package com.quavivik.ads.module.innerpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ImageView;

import com.quavivik.ads.HJAdsManager;
import com.quavivik.ads.R;
import com.quavivik.ads.api.HJAdsApi;
import com.quavivik.ads.api.entity.BaseAdsEntity;
import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.framework.api.BaseAPICallback;
import com.quavivik.framework.preference.PreferenceHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

import shared.InnerPageMessageHandler;
import shared.PrefKeyHelper;

public class InnerPageActivity extends Activity {
    public static final String ADS_ID = "adsID";
    static Handler mHandler = new InnerPageMessageHandler();
    /**
     * Set by each init call and read when the content is clicked, so the options from the latest
     * init apply to any open page.
     */
    private static InnerPageOptions mInnerPageOptions;
    private String mAdsID;
    private Context mContext;
    private HJAdsEntity mHJAdsEntity;
    private HJAdsItem mHJAdsItem;
    private ImageView mIvClose;
    private ImageView mIvContent;

    public interface InnerPageListener {
        boolean shouldShow();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.innerpage_view);
        this.mContext = this;
        // The literal key matches ADS_ID, the key init uses to pass the id.
        this.mAdsID = getIntent().getStringExtra("adsID");
        if (TextUtils.isEmpty(this.mAdsID)) {
            finish();
        }
        this.mIvContent = (ImageView) findViewById(R.id.ad_big_bg);
        this.mIvClose = (ImageView) findViewById(R.id.ad_cancel);
        setupViews();
    }

    private void setupViews() {
        // Reads only local data; if it is missing or has no items, the activity closes without
        // showing anything.
        this.mHJAdsEntity = HJAdsManager.getInstance().getLocalAdsData(this.mAdsID);
        if (this.mHJAdsEntity == null) {
            finish();
            return;
        }
        List<HJAdsItem> hJAdsItems = this.mHJAdsEntity.getHJAdsItems();
        if (hJAdsItems == null || hJAdsItems.size() == 0) {
            finish();
            return;
        }
        // Only the first item is displayed, clicked and logged.
        this.mHJAdsItem = hJAdsItems.get(0);
        Picasso.with(this.mContext).load(this.mHJAdsItem.getImageUrl()).into(this.mIvContent);
        this.mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only schedules teardown, so the cancel event below is still logged after
                // it.
                InnerPageActivity.this.finish();
                if (!(InnerPageActivity.this.mHJAdsEntity == null || InnerPageActivity.this.mHJAdsItem == null)) {
                    InnerPageBI.biOnInnerPageCancel(InnerPageActivity.this.mContext, InnerPageActivity.this.mHJAdsEntity, InnerPageActivity.this.mHJAdsItem);
                }
            }
        });
        this.mIvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the static options from the most recent init.
                HJAdsManager.getInstance().doAction(InnerPageActivity.this.mContext, InnerPageActivity.this.mHJAdsItem, InnerPageActivity.mInnerPageOptions);
                if (!(InnerPageActivity.this.mHJAdsEntity == null || InnerPageActivity.this.mHJAdsItem == null)) {
                    InnerPageBI.biOnInnerPageClick(InnerPageActivity.this.mContext, InnerPageActivity.this.mHJAdsEntity, InnerPageActivity.this.mHJAdsItem);
                }
            }
        });
        // Logged once per setupViews run, so once for each page that gets this far.
        if (this.mHJAdsEntity != null && this.mHJAdsItem != null) {
            InnerPageBI.biOnInnerPageShow(this.mContext, this.mHJAdsEntity, this.mHJAdsItem);
        }
    }

    /**
     * Launches the page only when all of these hold: cached data exists, its first item is
     * effective, the shown flag for this id is unset, the item's app is not installed, and the
     * listener is absent or returns true. Cached data that fails any check launches nothing.
     * context is cast to Activity for the transition.
     */
    public static void init(final Context context, final String adsId, InnerPageOptions innerPageOptions) {
        mInnerPageOptions = innerPageOptions;
        HJAdsEntity localAdsData = HJAdsManager.getInstance().getLocalAdsData(adsId);
        BaseAPICallback<BaseAdsEntity> adsRequestCallback = null;
        if (localAdsData != null) {
            List<HJAdsItem> hJAdsItems = localAdsData.getHJAdsItems();
            if (hJAdsItems != null && hJAdsItems.size() > 0 && HJAdsManager.getInstance().isAdsEffective(hJAdsItems.get(0)) && !PreferenceHelper.getBoolean(adsId + PrefKeyHelper.getKey(""), false) && !PackageUtils.isAppInstalled(context, hJAdsItems.get(0).getAppIdentifier()) && (mInnerPageOptions.mInnerPageListener == null || mInnerPageOptions.mInnerPageListener.shouldShow())) {
                // Remember that this ad has been shown so it appears only once.
                PreferenceHelper.putBoolean(adsId + PrefKeyHelper.getKey(""), true);
                Intent intent = new Intent();
                intent.setClass(context, InnerPageActivity.class);
                intent.putExtra("adsID", adsId);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.ad_fade_in, android.R.anim.fade_out);
            }
        } else {
            // Without cached data the callback only prefetches: for each entity whose first item
            // is effective, Picasso fetches its image into the cache without displaying it.
            adsRequestCallback = new BaseAPICallback<BaseAdsEntity>() {
                @Override
                public void onRequestSuccess(BaseAdsEntity baseAdsEntity, int statusCode) {
                    for (HJAdsEntity next : baseAdsEntity.getHJAdsEntitys()) {
                        List<HJAdsItem> hJAdsItems = next.getHJAdsItems();
                        if (hJAdsItems != null && hJAdsItems.size() > 0 && HJAdsManager.getInstance().isAdsEffective(hJAdsItems.get(0))) {
                            Picasso.with(context).load(next.getHJAdsItems().get(0).getImageUrl()).fetch();
                        }
                    }
                }

                @Override
                public void onRequestFail(BaseAdsEntity baseAdsEntity, int statusCode) {
                }
            };
        }
        // The request is sent in both cases, but it carries a callback only when nothing was
        // cached.
        HJAdsApi.getAdsData(adsId, adsRequestCallback);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A down outside the window plus slop is consumed and not passed on to
        // the default Activity handling; every other event is.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN || !isOutOfBounds(this, motionEvent)) {
            return super.onTouchEvent(motionEvent);
        }
        return true;
    }

    /**
     * Touch coordinates are relative to the window, and the window touch slop widens the bounds on
     * every side. Example: with a slop of 16 and a decor width of 600, x = -17 or 617 is out of
     * bounds, while -16 and 616 are inside.
     */
    private boolean isOutOfBounds(Activity activity, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int scaledWindowTouchSlop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decorView = activity.getWindow().getDecorView();
        if (x < (-scaledWindowTouchSlop) || y < (-scaledWindowTouchSlop) || x > decorView.getWidth() + scaledWindowTouchSlop || y > decorView.getHeight() + scaledWindowTouchSlop) {
            return true;
        }
        return false;
    }
}
