/*
 * A RelativeLayout that inflates a bulb icon with a red dot, fetches ad data for an id, and turns
 * the first item of the first entity into the bulb's image and click action. The constructor reads
 * sizes from XML attributes and lays out the two images. init then sends the request, and its
 * success callback loads the image, decides the dot, schedules the optional bounce and wires the
 * click. Options live in mSmallBulbOptions, which setSmallBulbOptions replaces, and a preference
 * holding the last clicked action URL decides whether the dot shows.
 */
package com.quavivik.ads.module.bulb;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.ads.HJAdsManager;
import com.quavivik.ads.R;
import com.quavivik.ads.api.HJAdsApi;
import com.quavivik.ads.api.entity.BaseAdsEntity;
import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.api.BaseAPICallback;
import com.quavivik.framework.preference.PreferenceHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SmallBulbView extends RelativeLayout {
    /**
     * Preference key holding the action URL of the most recently clicked bulb; isRedPointShown
     * compares against it, so only one URL is remembered at a time.
     */
    public static final String PREF_KEY_VISITIED_BULB_URL = "com.quavivik.ads.view.bulb.actionurl";
    private static final String TAG = "SmallBulbView";
    private RelativeLayout mSmallBulbLayout;
    private ImageView mBulbIcon;
    private int bulbHeight;
    private int bulbWidth;
    private Context context;
    private ImageView mRedPoint;
    private SmallBulbOptions mSmallBulbOptions;
    private int redPointMarginBottom;
    private int redPointMarginLeft;
    private int redPointMarginRight;
    private int redPointMarginTop;
    private int redpointHeight;
    private int redpointWidth;
    /**
     * Plays the appear bounce when a delayed message arrives, unless the icon is missing or the
     * hosting activity is finishing; any exception thrown while animating is dropped.
     */
    Handler activityHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            try {
                if (SmallBulbView.this.mBulbIcon != null) {
                    if (!(SmallBulbView.this.context instanceof Activity) || !((Activity) SmallBulbView.this.context).isFinishing()) {
                        // The nine translationY keyframes are spread evenly over 900 ms, 112.5 ms
                        // apart: up 40 px, down, up 25 px and hold, down and hold, then hops of 10
                        // and 5 px before resting at 0.
                        ObjectAnimator.ofFloat(SmallBulbView.this.mBulbIcon, "translationY", new float[]{-40.0f, 0.0f, -25.0f, -25.0f, 0.0f, 0.0f, -10.0f, -5.0f, 0.0f}).setDuration(900).start();
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Invoked from the bulb's click handler after the action, the event log and the preference
     * update have run.
     */
    public interface OnBulbClickListener {
        void onBulbClick();
    }

    public SmallBulbView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mSmallBulbOptions = new SmallBulbOptions();
        this.context = context;
        // Without attributes every size and margin stays 0, and setupViews applies those zeros;
        // with attributes the defaults are pixels, for example an 88 x 88 bulb and a 10 x 10 dot.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.SmallBulbAttrs);
            this.bulbHeight = obtainStyledAttributes.getDimensionPixelSize(R.styleable.SmallBulbAttrs_smallbulb_height, 88);
            this.bulbWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.SmallBulbAttrs_smallbulb_width, 88);
            this.redpointHeight = obtainStyledAttributes.getDimensionPixelSize(R.styleable.SmallBulbAttrs_smallbulb_red_point_height, 10);
            this.redpointWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.SmallBulbAttrs_smallbulb_red_point_width, 10);
            this.redPointMarginLeft = obtainStyledAttributes.getDimensionPixelSize(R.styleable.SmallBulbAttrs_smallbulb_red_point_margin_left, 0);
            this.redPointMarginTop = obtainStyledAttributes.getDimensionPixelSize(R.styleable.SmallBulbAttrs_smallbulb_red_point_margin_top, 20);
            this.redPointMarginRight = obtainStyledAttributes.getDimensionPixelSize(R.styleable.SmallBulbAttrs_smallbulb_red_point_margin_right, 20);
            this.redPointMarginBottom = obtainStyledAttributes.getDimensionPixelSize(R.styleable.SmallBulbAttrs_smallbulb_red_point_margin_bottom, 0);
            // The values are already copied into fields, so the TypedArray can be returned for
            // reuse here.
            obtainStyledAttributes.recycle();
        }
        setupViews();
    }

    private void setupViews() {
        // Inflates view_small_bulbs into this view itself and keeps its small_bulb_layout child,
        // which later receives the click listener.
        this.mSmallBulbLayout = (RelativeLayout) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_small_bulbs, this).findViewById(R.id.small_bulb_layout);
        this.mBulbIcon = (ImageView) findViewById(R.id.activity_gift);
        this.mRedPoint = (ImageView) findViewById(R.id.read_point);
        this.mBulbIcon.getLayoutParams().height = this.bulbHeight;
        this.mBulbIcon.getLayoutParams().width = this.bulbWidth;
        // The cast requires the dot's parent in the inflated layout to be a RelativeLayout, or it
        // throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mRedPoint.getLayoutParams();
        layoutParams.height = this.redpointHeight;
        layoutParams.width = this.redpointWidth;
        layoutParams.setMargins(this.redPointMarginLeft, this.redPointMarginTop, this.redPointMarginRight, this.redPointMarginBottom);
        this.mRedPoint.requestLayout();
        this.mBulbIcon.requestLayout();
        // Starts with the dot hidden; at construction the options are still the fresh defaults.
        updateRedPointStatus(false);
    }

    /**
     * The dot shows only when it is both enabled and
     * requested.
     */
    public void updateRedPointStatus(boolean show) {
        int visibility = View.GONE;
        if (this.mSmallBulbOptions.enableRedPoint && show) {
            visibility = View.VISIBLE;
        }
        this.mRedPoint.setVisibility(visibility);
    }

    /**
     * Call setSmallBulbOptions first: redPointImage is read here, while the other options are read
     * only when the response arrives. On failure nothing changes, so the bulb gets no image and no
     * click listener.
     */
    public void init(String adsId, final Activity activity) {
        if (this.mSmallBulbOptions.redPointImage != null) {
            this.mRedPoint.setImageBitmap(this.mSmallBulbOptions.redPointImage);
        }
        HJAdsApi.getAdsData(adsId, new BaseAPICallback<BaseAdsEntity>() {
            @Override
            public void onRequestSuccess(BaseAdsEntity baseAdsEntity, int statusCode) {
                List<HJAdsEntity> hJAdsEntitys = baseAdsEntity.getHJAdsEntitys();
                // Only the first item of the first entity is used; a null or empty list at either
                // level leaves the view untouched.
                if (hJAdsEntitys != null && hJAdsEntitys.size() > 0) {
                    List<HJAdsItem> hJAdsItems = hJAdsEntitys.get(0).getHJAdsItems();
                    if (hJAdsItems != null && hJAdsItems.size() > 0) {
                        final HJAdsItem hJAdsItem = hJAdsItems.get(0);
                        if (SmallBulbView.this.mSmallBulbOptions.useNetworkImage) {
                            // With network images on but an empty image URL, neither the image nor
                            // the dot is updated, though the bounce and the click are still set
                            // up.
                            if (!TextUtils.isEmpty(hJAdsItem.getImageUrl())) {
                                if (SmallBulbView.this.mSmallBulbOptions.defaultBulbImage != null) {
                                    Picasso.with(activity).load(hJAdsItem.getImageUrl()).placeholder(new BitmapDrawable(SmallBulbView.this.mSmallBulbOptions.defaultBulbImage)).into(SmallBulbView.this.mBulbIcon);
                                } else {
                                    Picasso.with(activity).load(hJAdsItem.getImageUrl()).into(SmallBulbView.this.mBulbIcon);
                                }
                                // The dot follows the visited-URL check only on this network-image
                                // path; with network images off it keeps whatever state it had.
                                SmallBulbView.this.updateRedPointStatus(SmallBulbView.this.isRedPointShown(hJAdsItem.getActionUrl()));
                            }
                        } else if (SmallBulbView.this.mSmallBulbOptions.defaultBulbImage != null) {
                            SmallBulbView.this.mBulbIcon.setImageBitmap(SmallBulbView.this.mSmallBulbOptions.defaultBulbImage);
                        }
                        if (SmallBulbView.this.mSmallBulbOptions.hasAnimWhenBulbAppear) {
                            // The bounce starts 500 ms after the response; handleMessage ignores
                            // the what value of 0.
                            SmallBulbView.this.activityHandler.sendEmptyMessageDelayed(0, 500);
                        }
                        SmallBulbView.this.mSmallBulbLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LogUtils.d(SmallBulbView.TAG, "u have clicked small bulb");
                                HJAdsManager.getInstance().doAction(activity, hJAdsItem, SmallBulbView.this.mSmallBulbOptions);
                                SmallBulbBI.biOnClickBulbs(SmallBulbView.this.context, hJAdsItem.getActionUrl());
                                SmallBulbView.this.updateRedPointStatus(false);
                                // Storing this URL makes isRedPointShown return false for it until
                                // an item with a different action URL arrives.
                                PreferenceHelper.putString(SmallBulbView.PREF_KEY_VISITIED_BULB_URL, hJAdsItem.getActionUrl());
                                if (SmallBulbView.this.mSmallBulbOptions.smallBulbViewListener != null) {
                                    SmallBulbView.this.mSmallBulbOptions.smallBulbViewListener.onBulbClick();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onRequestFail(BaseAdsEntity baseAdsEntity, int statusCode) {
            }
        });
    }

    // The red point shows until the current action URL has been visited.
    private boolean isRedPointShown(String actionUrl) {
        if (TextUtils.isEmpty(actionUrl)) {
            return false;
        }
        // Example: with "a" stored and a current URL of "b" this returns true; with "b" stored it
        // returns false. With nothing stored, the default differs from any non-empty URL, so the
        // dot shows.
        return !TextUtils.equals(PreferenceHelper.getString(PREF_KEY_VISITIED_BULB_URL, ""), actionUrl);
    }

    /**
     * Replaces the whole options object; the dot, image and click handler read the new one from
     * then on.
     */
    public void setSmallBulbOptions(SmallBulbOptions smallBulbOptions) {
        this.mSmallBulbOptions = smallBulbOptions;
    }
}
