/*
 * Carries out navigation and ad-display requests for the live module. Navigation methods map their
 * arguments onto ActivityRouter calls or direct activity starts, and gotoBackHome turns an action
 * bar type into a home tab index. Ad display runs in stages. loadDalriLorAd waits a frame on the
 * host FrameLayout and requests one unified native ad sized to it. On success it passes the first
 * item to renderUnifiedNativeAd, which picks an inflate method by the item's pattern, adjusts
 * sizes by substrings of pageId, binds click handling, and swaps the result into the host.
 * unloadDalriLorAd only clears the host's children.
 */
package com.quavivik.ralnotor.module.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.discover.core.common.extension.ImageLoaderExtKt;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.message.ui.GroupDiscussListActivity;
import com.quavivik.ralnotor.module.poster.ui.PosterShareActivity;
import com.quavivik.ralnotor.square.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import xyz.calretra.amps.ad.unified.AMPSUnifiedNativeAd;
import xyz.calretra.amps.ad.unified.AMPSUnifiedNativeLoadEventListener;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedPattern;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedView;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.config.AMPSRequestParameters;

public class RalnoTorRouterImpl implements RalnoTorRouter {

    /**
     * Log tag shared by every log call in this class.
     */
    static String TAG = "RalnoTorRouter";

    @Override
    public void gotoBackHome(Context context, int actionBarType, boolean anim) {
        // Maps action bar types 0, 1, 2 and 3 to home tab indexes 2, 1, 6 and 3. Any other type
        // yields -1, which is passed through unchanged. For example, type 2 opens tab 6 and type 7
        // passes -1.
        int tabIndex = -1;
        switch (actionBarType) {
            case 3:
                tabIndex = 3;
                break;
            case 0:
                tabIndex = 2;
                break;
            case 1:
                tabIndex = 1;
                break;
            case 2:
                tabIndex = 6;
                break;
            default:
                tabIndex = -1;
                break;
        }
        ActivityRouter.goIndexActivity(context, tabIndex, null, null, anim);
    }

    //系统设置
    @Override
    public void gotoSettings(Context context) {
        ActivityRouter.goSettings(context);
    }

    //个人设置
    @Override
    public void gotoMySettings(Context context) {
        ActivityRouter.goMySettings(context);
    }

    @Override
    public void gotoFeedback(Context context) {
        // The user id and name are read at call time, so the feedback screen gets whoever is
        // signed in at that moment.
        ActivityRouter.gotoFeedBack(context, CCAccountSDK.getInstance().getUserId(), CCAccountDataManager.getInstance().getUserName());
    }

    @Override
    public void gotoStudyActivity(Context context, int studyCategory, int jumpStudyType, long sendTime) {
        ActivityRouter.gotoStudyActivity(context, studyCategory, jumpStudyType, sendTime);
    }

    @Override
    public void gotoGroupListActivity(Context context, Intent intent) {
        // This changes the caller's intent in place: it adds the group domain extra and retargets
        // the intent to GroupDiscussListActivity, overwriting any component already set. Extras
        // the caller added are kept.
        intent.putExtra("extra_subject_domain", MessageVo.DOMAIN.Group.getValue());
        intent.setClass(context, GroupDiscussListActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void gotoPosterShare(Context context, long programmeId, String thumbUrl) {
        PosterShareActivity.Companion.startActivity(context, programmeId, thumbUrl);
    }

    @Override
    public void loadDalriLorAd(FrameLayout mFLDalrilorAd, String pageId) {

        // Posting to the host's message queue lets a pending layout pass run first where one is
        // queued. This matters because the width and height read below size the ad request, and
        // they read 0 before layout.
        mFLDalrilorAd.post(new Runnable() {
            @Override
            public void run() {
                // Requests a single ad that times out after 5000 ms, sized in pixels to the host's
                // current width and height.
                AMPSRequestParameters parameters = new AMPSRequestParameters.Builder()
                        .setSpaceId("YOUR_AD_SPACE_ID") //广告位id
                        .setTimeOut(5000) // 超时时间，单位毫秒
                        .setWidth(mFLDalrilorAd.getWidth()) // 广告宽度，单位像素
                        .setHeight(mFLDalrilorAd.getHeight()) // 广告高度，单位像素
                        .setAdCount(1)
                        .build();

                // The ad object stays a local and no field keeps it. The listener's captured host
                // and pageId are what carry the result back to the view.
                AMPSUnifiedNativeAd unifiedNativeAd = new AMPSUnifiedNativeAd(mFLDalrilorAd.getContext(), parameters, new AMPSUnifiedNativeLoadEventListener() {
                    /**
                     * 广告加载并填充成功
                     */
                    @Override
                    public void onAmpsAdLoad(List<AMPSUnifiedNativeItem> nativeItems) {
                        // A null or empty result is logged and ignored, so whatever the host
                        // already shows stays on screen.
                        if (nativeItems == null || nativeItems.size() == 0) {
                            Log.d(TAG, " onAmpsAdLoad nativeItems: empty");
                            return;
                        }
                        Log.d(TAG, " onAmpsAdLoad nativeItems:" + nativeItems.size());
                        // Only the first item is rendered, which matches the count of 1 requested
                        // above.
                        AMPSUnifiedNativeItem item = nativeItems.get(0);
                        renderUnifiedNativeAd(item, mFLDalrilorAd, pageId);
                    }

                    /**
                     * 广告加载失败
                     */
                    @Override
                    public void onAmpsAdFailed(AMPSError ampsError) {
                        // A failure is only logged, and the host is left untouched.
                        if (ampsError != null) {
                            Log.d(TAG, " onAmpsAdFailed " + ampsError.getCode() + " " + ampsError.getMessage());
                        }
                    }
                });

                //加载广告
                unifiedNativeAd.loadAd();

            }
        });
    }

    @Override
    public void unloadDalriLorAd(FrameLayout mFLDalrilorAd) {
        // Only detaches the rendered views. The ad request object is a local in loadDalriLorAd and is
        // not kept anywhere.
        mFLDalrilorAd.removeAllViews();
    }

    /**
     * 渲染原生广告
     */
    final void renderUnifiedNativeAd(AMPSUnifiedNativeItem item, FrameLayout mFLDalrilorAd, String pageId) {
        AMPSUnifiedPattern pattern = item.getAdPattern();
        // An unknown pattern returns before the host is touched, so the previous content remains.
        if (AMPSUnifiedPattern.AD_PATTERN_UNKNOWN == pattern) {
            return;
        }
        Log.e(TAG, "show unified " + pattern);
        View adPatternView = null;
        if (AMPSUnifiedPattern.AD_PATTERN_TEXT_IMAGE == pattern) {
            adPatternView = inflateImageText(mFLDalrilorAd.getContext(), item, pageId);
        } else if (AMPSUnifiedPattern.AD_PATTERN_3_IMAGES == pattern) {
            adPatternView = inflateGroupImage(mFLDalrilorAd.getContext(), item, pageId);
        } else if (AMPSUnifiedPattern.AD_PATTERN_VIDEO == pattern) {
            adPatternView = inflateVideoView(mFLDalrilorAd.getContext(), item, pageId);
        }
        // Clearing first keeps the host holding a single ad view when a new ad replaces an earlier
        // one.
        mFLDalrilorAd.removeAllViews();
        mFLDalrilorAd.addView(adPatternView);
    }

    /**
     * 原生广告渲染-单广告+文字
     */
    private View inflateImageText(Context context, AMPSUnifiedNativeItem item, String pageId) {
        // Inflating with a null parent means the root element's layout_ attributes from the XML
        // are ignored.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_native_unified_item_image_text, null);
        //获取广告跟布局
        AMPSUnifiedRootContainer rootContainer = itemView.findViewById(R.id.ad_unified_container);
        FrameLayout adMainImageContainer = itemView.findViewById(R.id.ad_main_image_container);
        //获取主图素材
        if (item.isViewObject()) {
            AMPSUnifiedView mainImageView = item.getMainImageView();
            if (mainImageView != null) {
                View mainImage = mainImageView.getView();
                // If the SDK returns a null view, the image container is simply left empty.
                if (mainImage != null) {
                    adMainImageContainer.addView(mainImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        } else {
            Log.d(TAG, "main image url " + item.getMainImageUrl());
            ImageView mainImage = new ImageView(context);
            ImageLoaderExtKt.displayAdImages(mainImage, item.getMainImageUrl(), RoundedCornersTransformation.CornerType.ALL, 3.0F);
            adMainImageContainer.addView(mainImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView adMainTitleView = itemView.findViewById(R.id.tv_title);
        TextView adDescText = itemView.findViewById(R.id.tv_author);

        // pageId is matched by substring, so any id containing the name takes this branch. The
        // first test wins if an id contains both names. Ids matching neither keep the sizes set in
        // the XML.
        if (pageId.contains("DalrilorCardViewHolder")) {
            //设置主图
            RelativeLayout.LayoutParams adMainImageContainerParams = (RelativeLayout.LayoutParams) adMainImageContainer.getLayoutParams();
            // DisplayUtil computes the cover size from 180 and 135. Entry 0 becomes the container
            // width and entry 1 its height.
            int[] coverSize = DisplayUtil.getRecommendCoverSizePx(context, 180.0F, 135.0F);
            adMainImageContainerParams.width = coverSize[0];
            adMainImageContainerParams.height = coverSize[1];
            adMainImageContainer.setLayoutParams(adMainImageContainerParams);

            //设置描述
            adDescText.setLines(1);
            RelativeLayout.LayoutParams adDescTextParams = (RelativeLayout.LayoutParams) adDescText.getLayoutParams();
            // Fixes the description to one line with a height of 18 dp converted to pixels.
            adDescTextParams.height = DisplayUtil.dp2px(18.0F);
            adDescText.setLayoutParams(adDescTextParams);
        } else if (pageId.contains("GuessLikeAdSubItemView")) {

            //设置主图
            // Keeps a 343:192 aspect from the laid-out width, with integer division flooring the
            // result. Width 686 gives 384; width 344 gives 192.
            setGuessLikeHeight(adMainImageContainer);

            //设置描述
            adDescText.setLines(2);
            RelativeLayout.LayoutParams adDescTextParams = (RelativeLayout.LayoutParams) adDescText.getLayoutParams();
            // Two lines with wrap_content height let the description grow to fit its text.
            adDescTextParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            adDescText.setLayoutParams(adDescTextParams);
        }
        adMainTitleView.setText(item.getTitle());
        adDescText.setText(item.getDesc());
        // Only the image container is listed as a click view, so the title and description are
        // not. Binding uses the activity Foreground reports as current rather than the passed
        // context.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adMainImageContainer);
        //注册
        item.bindAdToRootContainer(Foreground.get(context).getCurrentActivity(), rootContainer, clickViewList, null);
        return itemView;
    }

    /**
     * 原生广告渲染-多广告+文字
     */
    private View inflateGroupImage(Context context, AMPSUnifiedNativeItem item, String pageId) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_native_unified_item_group_image, null);
        //获取广告跟布局
        AMPSUnifiedRootContainer rootContainer = itemView.findViewById(R.id.ad_unified_container);
        LinearLayout adMainImageContainer = itemView.findViewById(R.id.ad_main_image_container);
        //获取多图素材
        if (item.isViewObject()) {
            // Each SDK view gets width 0 and weight 1, so the LinearLayout divides its width
            // equally among however many images arrive.
            List<AMPSUnifiedView> mainImageViews = item.getMainImageViews();
            if (mainImageViews != null && mainImageViews.size() > 0) {
                for (int i = 0; i < mainImageViews.size(); i++) {
                    AMPSUnifiedView mainImageView = mainImageViews.get(i);
                    View mainImage = mainImageView.getView();
                    LinearLayout.LayoutParams mainImageParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    mainImageParams.weight = 1.0f;
                    mainImage.setLayoutParams(mainImageParams);
                    adMainImageContainer.addView(mainImage);
                }
            }
        } else {
            // In the URL path each string becomes a new ImageView with the same equal-weight
            // layout.
            List<String> mainImageUrls = item.getImagesUrl();
            if (mainImageUrls != null && mainImageUrls.size() > 0) {
                for (int i = 0; i < mainImageUrls.size(); i++) {
                    String imageUrl = mainImageUrls.get(i);
                    Log.d(TAG, "main image url " + imageUrl);
                    ImageView mainImage = new ImageView(context);
                    LinearLayout.LayoutParams mainImageParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    mainImageParams.weight = 1.0f;
                    mainImage.setLayoutParams(mainImageParams);
                    //渲染图片
                    if (i == 0) {
                        // The first image rounds its left corners, the last rounds its right, and
                        // middle images use the call without corner arguments, so the row reads as
                        // one rounded strip. With a single URL, i == 0 matches first, so only its
                        // left side is rounded.
                        ImageLoaderExtKt.displayAdGroupImages(mainImage, imageUrl, RoundedCornersTransformation.CornerType.LEFT, 3.0F);
                    } else if (i == (mainImageUrls.size() - 1)) {
                        ImageLoaderExtKt.displayAdGroupImages(mainImage, imageUrl, RoundedCornersTransformation.CornerType.RIGHT, 3.0F);
                    } else {
                        ImageLoaderExtKt.displayAdGroupImages(mainImage, imageUrl);
                    }
                    adMainImageContainer.addView(mainImage);
                }
            }
        }

        TextView adMainTitleView = itemView.findViewById(R.id.tv_title);
        TextView adDescText = itemView.findViewById(R.id.tv_author);

        // Applies the same sizing rules as inflateImageText, here on the LinearLayout container.
        if (pageId.contains("DalrilorCardViewHolder")) {
            //设置主图
            RelativeLayout.LayoutParams adMainImageContainerParams = (RelativeLayout.LayoutParams) adMainImageContainer.getLayoutParams();
            int[] coverSize = DisplayUtil.getRecommendCoverSizePx(context, 180.0F, 135.0F);
            adMainImageContainerParams.width = coverSize[0];
            adMainImageContainerParams.height = coverSize[1];
            adMainImageContainer.setLayoutParams(adMainImageContainerParams);

            //设置描述
            adDescText.setLines(1);
            RelativeLayout.LayoutParams adDescTextParams = (RelativeLayout.LayoutParams) adDescText.getLayoutParams();
            adDescTextParams.height = DisplayUtil.dp2px(18.0F);
            adDescText.setLayoutParams(adDescTextParams);
        } else if (pageId.contains("GuessLikeAdSubItemView")) {

            //设置主图
            setGuessLikeHeight(adMainImageContainer);

            //设置描述
            adDescText.setLines(2);
            RelativeLayout.LayoutParams adDescTextParams = (RelativeLayout.LayoutParams) adDescText.getLayoutParams();
            adDescTextParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            adDescText.setLayoutParams(adDescTextParams);
        }


        adMainTitleView.setText(item.getTitle());
        adDescText.setText(item.getDesc());

        // As with the single image, only the image row is a click view, and binding uses the
        // current foreground activity.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adMainImageContainer);
        //注册
        item.bindAdToRootContainer(Foreground.get(context).getCurrentActivity(), rootContainer, clickViewList, null);
        return itemView;
    }

    /**
     * 原生广告渲染-视频+文字
     */
    private View inflateVideoView(Context context, AMPSUnifiedNativeItem item, String pageId) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_native_unified_item_video, null);
        //获取广告跟布局
        AMPSUnifiedRootContainer rootContainer = itemView.findViewById(R.id.ad_unified_container);
        AMPSUnifiedMediaViewStub mainVideoView = itemView.findViewById(R.id.ad_main_video);
        TextView adMainTitleView = itemView.findViewById(R.id.tv_title);
        TextView adDescText = itemView.findViewById(R.id.tv_author);

        // In this layout the sizing targets the media view stub instead of an image container.
        if (pageId.contains("DalrilorCardViewHolder")) {
            //设置主图
            RelativeLayout.LayoutParams mainVideoViewParams = (RelativeLayout.LayoutParams) mainVideoView.getLayoutParams();
            int[] coverSize = DisplayUtil.getRecommendCoverSizePx(context, 180.0F, 135.0F);
            mainVideoViewParams.width = coverSize[0];
            mainVideoViewParams.height = coverSize[1];
            mainVideoView.setLayoutParams(mainVideoViewParams);

            //设置描述
            adDescText.setLines(1);
            RelativeLayout.LayoutParams adDescTextParams = (RelativeLayout.LayoutParams) adDescText.getLayoutParams();
            adDescTextParams.height = DisplayUtil.dp2px(18.0F);
            adDescText.setLayoutParams(adDescTextParams);
        } else if (pageId.contains("GuessLikeAdSubItemView")) {

            //设置主图
            setGuessLikeHeight(mainVideoView);

            //设置描述
            adDescText.setLines(2);
            RelativeLayout.LayoutParams adDescTextParams = (RelativeLayout.LayoutParams) adDescText.getLayoutParams();
            adDescTextParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            adDescText.setLayoutParams(adDescTextParams);
        }
        adMainTitleView.setText(item.getTitle());
        adDescText.setText(item.getDesc());
        //创建注册视图
        List<View> clickViewList = new ArrayList<>();
        // Here the whole root container is the click view, unlike the image layouts. The media
        // stub is bound separately through bindAdToMediaView.
        clickViewList.add(rootContainer);
        item.bindAdToRootContainer(Foreground.get(context).getCurrentActivity(), rootContainer, clickViewList, null);
        item.bindAdToMediaView(Foreground.get(context).getCurrentActivity(), mainVideoView, null);
        return itemView;
    }

    /**
     * 布局完成后按宽度设置 343:192 的高度
     */
    private static void setGuessLikeHeight(final View view) {
        // The listener is added on each call and never removed, so the height follows width
        // changes for the view's whole lifetime.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final ViewGroup.LayoutParams params = v.getLayoutParams();
                // Integer arithmetic floors the result. For example, width 500 gives 96000 / 343 =
                // 279.88, which becomes 279.
                final int height = (v.getWidth() * 192) / 343;
                // Skipping width 0 avoids collapsing an unmeasured view. The inequality stops the
                // cycle: once the height matches, the next layout callback changes nothing.
                if (v.getWidth() > 0 && params.height != height) {
                    params.height = height;
                    // setLayoutParams requests a new layout, so it is posted to run after the
                    // current layout pass rather than inside it. The same params object is reused
                    // for this.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setLayoutParams(params);
                        }
                    });
                }
            }
        });
    }
}
