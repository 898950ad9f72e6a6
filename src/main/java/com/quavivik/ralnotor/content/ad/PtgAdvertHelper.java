/*
 * Drives a native ad SDK: initSdk configures it, and loadAd requests a self-rendered feed ad for
 * AD_ID_FEED and shows it centered in a caller's FrameLayout. On load, clearAd releases the
 * previous ad, the new one is kept in the single static mPtgNativeExpressAd, and its view is built
 * from an inflated layout holding the SDK media view or first image, or taken from the SDK's
 * express view. updateAd re-sizes the view from the container width and adjusts the close icon,
 * for example after rotation. initSdk must run before loadAd because it replaces the slot ID that
 * loadAd reads.
 */
package com.quavivik.ralnotor.content.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.imageloader.CCImageLoader;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.PtgSDKConfig;
import com.ptg.adsdk.lib.interf.NativeAdvertData;
import com.ptg.adsdk.lib.interf.PtgCustomController;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.interf.PtgVideoAdListener;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdLocation;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.model.PtgImageInfo;
import com.ptg.adsdk.lib.provider.PtgAdNative;

import java.util.ArrayList;
import java.util.List;

public class PtgAdvertHelper {

    private static final String TAG = "PtgAdvertHelper";

    /**
     * Media credentials handed to the SDK config in initSdk.
     */
    public static final String MEDIA_ID = "YOUR_MEDIA_ID";
    public static final String MEDIA_SECRET = "YOUR_MEDIA_SECRET";
    public static final String APP_NAME = "RalnoTor";
    public static final String AD_ID_SPLASH = "900002014";//开屏广告
    public static final String AD_ID_INTERACTION = "900004705";
    /**
     * Not final because initSdk overwrites it; loadAd reads it at request time, so a load before
     * initSdk uses the initial value.
     */
    public static String AD_ID_FEED = "900004731";
    public static final String AD_ID_BANNER = "900002015";
    public static final String AD_ID_REWARD_VIDEO = "900002018";

    /**
     * Only one ad is held at a time; clearAd destroys whatever ad is stored here, whichever
     * container shows it.
     */
    private static PtgNativeExpressAd mPtgNativeExpressAd;

    //初始化SDK
    public static void initSdk(Context context) {
        AD_ID_FEED = "900004792";//信息流
        // The init result is only logged in the callback; a failure is not reported to the caller.
        PtgAdSdk.init(context, new PtgSDKConfig.Builder()
                .setAppName(APP_NAME)
                .setMediaId(MEDIA_ID)
                .setMediaSecret(MEDIA_SECRET)
                .setDebug(false)
                .setPtgCustomController(new PtgCustomController() {
                    // Each of the four isAllow hooks returns true.
                    @Override
                    public boolean isAllowSDKInstallList() {
                        return true;
                    }

                    @Override
                    public boolean isAllowSDKObtainAndroidId() {
                        return true;
                    }

                    @Override
                    public boolean isAllowSDKObtainOaId() {
                        return true;
                    }

                    @Override
                    public boolean isAllowSDKObtainLocation() {
                        return true;
                    }

                    // The getMedia overrides only delegate to the superclass, so the SDK receives
                    // the superclass defaults.
                    @Override
                    public String getMediaDeviceImei() {
                        return super.getMediaDeviceImei();
                    }

                    @Override
                    public String getMediaAndroidId() {
                        return super.getMediaAndroidId();
                    }

                    @Override
                    public String getMediaDeviceOaId() {
                        return super.getMediaDeviceOaId();
                    }

                    @Override
                    public String getMediaMacAddress() {
                        return super.getMediaMacAddress();
                    }

                    @Override
                    public AdLocation getMediaLocation() {
                        return super.getMediaLocation();
                    }

                    @Override
                    public List<String> getMediaInstalledPackages() {
                        return super.getMediaInstalledPackages();
                    }
                }).build(), new PtgAdSdk.Callback() {
            @Override
            public void success() {
                Log.d(TAG, "PtgAdSdk init success");
            }

            @Override
            public void fail(int code, String msg) {
                Log.e(TAG, "PtgAdSdk init fail code = " + code +
                        ", err msg = " + msg);
            }
        });
    }

    /**
     * 信息流广告：加载广告提供的素材，并且展示
     */
    public static void loadAd(final Context context, final FrameLayout advertContainer) {
        //自渲染的信息流广告
        AdSlot adSlot = new AdSlot.Builder()
                //在信息流广告中，支持自渲染
                .setPtgSlotId(AD_ID_FEED)
                .setSelfRender(true)
                .build();
        //加载信息流广告
        PtgAdSdk.get().loadNativeExpressAd(context, adSlot, new PtgAdNative.NativeExpressAdListener() {
            // Load errors are only logged; the container is left exactly as it was.
            @Override
            public void onError(AdError error) {
                Log.d(TAG, "加载失败,code:" + error.getErrorCode() +
                        " msg:" + error.getMessage());
            }

            // clearAd runs first, so the container is emptied and hidden and the previous ad
            // destroyed before the new ad is stored.
            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd nativeExpressAd) {
                //释放
                clearAd(advertContainer);
                //获取需要展示的广告视图
                mPtgNativeExpressAd = nativeExpressAd;
                // Because clearAd already ran, a null or expired ad leaves the container empty and
                // INVISIBLE.
                if (mPtgNativeExpressAd == null) {
                    Log.e(TAG, "加载失败 广告为空");
                    return;
                }
                if (!(mPtgNativeExpressAd.isReady())) {
                    Log.e(TAG, "广告已过期");
                    return;
                }
                Log.d(TAG, "加载成功");

                //设置交互回调
                mPtgNativeExpressAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Log.d(TAG, "点击了");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "展现了");
                    }

                    @Override
                    public void onAdDismiss() {
                        Log.d(TAG, "关闭了");
                        //结束广告
                        advertContainer.removeAllViews();
                        // clearAd also hides the container, destroys the ad and nulls the static
                        // field, so a later clearAd does nothing to the ad.
                        clearAd(advertContainer);
                    }

                    @Override
                    public void onRenderFail(AdError adError) {
                        Log.d(TAG, "渲染失败 " + String.format("渲染错误 %s", adError.getMessage()));
                    }

                    @Override
                    public void onRenderSuccess(View view) {
                        Log.d(TAG, "渲染成功");
                    }
                });
                //视频回调
                mPtgNativeExpressAd.setVideoAdListener(new PtgVideoAdListener() {
                    // Video events are logged only and do not change the layout.
                    @Override
                    public void onVideoStart() {
                        Log.d(TAG, "视频 开始播放");
                    }

                    @Override
                    public void onVideoPause() {
                        Log.d(TAG, "视频 暂停");
                    }

                    @Override
                    public void onVideoResume() {
                        Log.d(TAG, "视频 恢复播放");
                    }

                    @Override
                    public void onVideoError(int errorCode, String errorMessage) {
                        Log.d(TAG, "视频 播放错误 " + errorCode + " / " + errorMessage);
                    }

                    @Override
                    public void onVideoProgressUpdate(long currentPosition, long duration) {
                        Log.d(TAG, "视频 进度更新 " + currentPosition + " / " + duration);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "视频 播放完成");
                    }
                });

                // A self-render ad gets the inflated layout filled here; any other ad uses the
                // view the SDK builds itself.
                View adView;
                if (mPtgNativeExpressAd.isSelfRender()) {
                    // Inflating with a null root drops the layout root's own size attributes; the
                    // container supplies params further down.
                    adView = LayoutInflater.from(context).inflate(R.layout.cc_content_ptg_native_self_item, null);
                    adView.setBackgroundColor(0xFFFFFFFF);
                    // Without advert data the inflated layout is added with an empty media area
                    // and no registered click views.
                    NativeAdvertData advertData = nativeExpressAd.getAdvertData();
                    if (advertData != null) {
                        // This close view is handed to the SDK here, and updateCloseIcon later
                        // finds it by the same id inside advertContainer.
                        ImageView close = adView.findViewById(R.id.native_ad_close);

                        FrameLayout container = adView.findViewById(R.id.native_ad_container);
                        ArrayList<View> clickViews = new ArrayList<>();
                        clickViews.add(container);
                        ArrayList<View> creativeViews = new ArrayList<>();

                        // Only the media container is registered as clickable; the creative view
                        // list stays empty.
                        nativeExpressAd.registerAdvertViews(((ViewGroup) adView), clickViews, creativeViews, close);

                        // MATCH_PARENT params shared by the media view and the fallback image, so
                        // either fills the media container.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.CENTER;

                        View mediaView = nativeExpressAd.getMediaView();
                        if (mediaView != null) {
                            // A View can have only one parent, so the media view is detached
                            // first; addView would throw IllegalStateException otherwise.
                            if (mediaView.getParent() != null && mediaView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                            }
                            container.addView(mediaView, params);
                        } else {
                            // Only the first image is used; with no images the URL stays empty.
                            String imageUrl = "";
                            List<PtgImageInfo> imageList = advertData.getImageList();
                            if (imageList != null && !imageList.isEmpty()) {
                                imageUrl = imageList.get(0).getImageUrl();
                            }

                            ImageView imageView = new ImageView(context);
                            imageView.setLayoutParams(params);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // The image request starts only when both the manager and its request
                            // manager exist; otherwise the ImageView is added blank.
                            if (CCImageLoader.Companion.getMIImageRequestManager() != null && CCImageLoader.Companion.getMIImageRequestManager().getRequestManager(context) != null) {
                                CCImageLoader.Companion.getMIImageRequestManager().getRequestManager(context).load(imageUrl)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.cc_core_default_icon_course)
                                        .error(R.drawable.cc_core_default_icon_course).into(imageView);
                            }
                            // Added whether or not an image request was started.
                            container.addView(imageView, params);
                        }
                    }
                } else {
                    adView = mPtgNativeExpressAd.getExpressAdView();
                }

                //去掉原来父container的所有自view
                ViewParent parent = adView.getParent();
                // This empties the entire previous parent, not just adView, so that parent must
                // not hold other views that should stay.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeAllViews();
                }

                //设置容器大小和位置，广告视图添加到广告容器中
                int adWidth = (int) (advertContainer.getWidth() * 0.45f);
                // Both sides derive from the container width: a 1080 px container gives 486 by 270
                // px; before layout getWidth() is 0, giving a 0 by 0 ad until updateAd runs again.
                int adHeight = (int) (advertContainer.getWidth() * 0.25f);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        adWidth,
                        adHeight);
                params.gravity = Gravity.CENTER;
                advertContainer.removeAllViews();
                advertContainer.addView(adView, params);

                //显示广告
                advertContainer.setVisibility(View.VISIBLE);

                // The view is attached and sized before render() is called; updateAd re-adds it
                // with the same params and adjusts the close icon.
                updateAd(advertContainer);
                mPtgNativeExpressAd.render();
            }
        });
    }

    /**
     * 屏幕变化横竖屏样式刷新
     *
     * @param advertContainer
     */

    public static void updateAd(FrameLayout advertContainer) {
        // Only the first child is re-laid out; with an empty container just the close icon step
        // runs, which then finds nothing.
        View adView = advertContainer.getChildAt(0);
        if (adView != null) {
            //设置容器大小和位置，广告视图添加到广告容器中
            int adWidth = (int) (advertContainer.getWidth() * 0.45f);
            int adHeight = (int) (advertContainer.getWidth() * 0.25f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    adWidth,
                    adHeight);
            params.gravity = Gravity.CENTER;
            advertContainer.removeAllViews();
            advertContainer.addView(adView, params);
        }


        //刷新广告右上角广告关闭icon样式
        updateCloseIcon(advertContainer);
    }

    //刷新广告右上角广告关闭icon样式
    private static void updateCloseIcon(FrameLayout advertContainer) {
        // Searches every descendant of the container; null when no view has this id, and then
        // nothing changes.
        ImageView close = advertContainer.findViewById(R.id.native_ad_close);

        boolean isTablet = TabletDeviceManager.getInstance().isTablet();

        Configuration configuration = advertContainer.getContext().getResources().getConfiguration();
        boolean isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;

        if (close != null) {
            // The condition amounts to tablet or landscape: these get a 30 dp icon with 10 dp
            // margins and 6 dp padding, a portrait phone gets half of each.
            if (isTablet || (!isTablet && !isPortrait)) {
                // The cast requires the close icon's parent to be a FrameLayout, or it throws
                // ClassCastException.
                FrameLayout.LayoutParams closeLayoutParams = (FrameLayout.LayoutParams) close.getLayoutParams();
                closeLayoutParams.width = DensityUtil.dip2px(advertContainer.getContext(), 30);
                closeLayoutParams.height = DensityUtil.dip2px(advertContainer.getContext(), 30);
                closeLayoutParams.topMargin = DensityUtil.dip2px(advertContainer.getContext(), 10);
                closeLayoutParams.rightMargin = DensityUtil.dip2px(advertContainer.getContext(), 10);
                close.setLayoutParams(closeLayoutParams);

                int padding = DensityUtil.dip2px(advertContainer.getContext(), 6);
                close.setPadding(padding, padding, padding, padding);

            } else {
                FrameLayout.LayoutParams closeLayoutParams = (FrameLayout.LayoutParams) close.getLayoutParams();
                closeLayoutParams.width = DensityUtil.dip2px(advertContainer.getContext(), 15);
                closeLayoutParams.height = DensityUtil.dip2px(advertContainer.getContext(), 15);
                closeLayoutParams.topMargin = DensityUtil.dip2px(advertContainer.getContext(), 5);
                closeLayoutParams.rightMargin = DensityUtil.dip2px(advertContainer.getContext(), 5);
                close.setLayoutParams(closeLayoutParams);

                int padding = DensityUtil.dip2px(advertContainer.getContext(), 3);
                close.setPadding(padding, padding, padding, padding);
            }
        }
    }


    /**
     * Safe to repeat: the view and visibility steps are idempotent and the ad is destroyed only
     * while one is stored.
     */
    public static void clearAd(FrameLayout advertContainer) {
        //结束广告
        advertContainer.removeAllViews();
        // INVISIBLE keeps the container's space in the layout, unlike GONE.
        advertContainer.setVisibility(View.INVISIBLE);

        if (mPtgNativeExpressAd != null) {
            mPtgNativeExpressAd.destroy();
            mPtgNativeExpressAd = null;
        }
    }

}
