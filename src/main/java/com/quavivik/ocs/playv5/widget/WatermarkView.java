package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.utils.CopyrightWatermarkUtils;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.ImageUtils;

/**
 * 包括版权水印和分页号
 */
public class WatermarkView extends LinearLayout {

    private ImageView copyrightWatermarkView;
    private ImageView pageWatermarkView;
    private Space watermarkSpace;
    /**
     * Drawable resource id of the page watermark; 0 means there is none.
     */
    private int pageWatermark;

    private String copyrightWatermark = null;

    public WatermarkView(Context context) {
        super(context);
        init();
        initView(context);
    }

    private void init() {
        // These rules apply only when the parent is a RelativeLayout.
        MarginLayoutParams lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lp);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        setLayoutParams(params);
        setOrientation(HORIZONTAL);
        int pading = getMargin();
        // Padding is applied only on the top and right, both equal to the scaled margin.
        setPadding(0, pading, pading, 0);
    }

    private void initView(final Context context) {
        OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
        // With no current item, the strip stays empty.
        if (item == null) {
            return;
        }

        if (OCSPlayerBusiness.instance().getPlayerData() != null) {
            copyrightWatermark = OCSPlayerBusiness.instance().getPlayerData().copyrightWatermark;
        }

        pageWatermark = item.mPageWatermark;
        if (TextUtils.isEmpty(copyrightWatermark) && pageWatermark == 0) {
            return;
        }

        // Version "3" items fetch the watermark per lesson instead of using the player data's
        // value. The callback inserts at index 0, so the image lands left of the page watermark
        // even if it arrives after that was added.
        if (item.mVersion.equals("3")){
            CopyrightWatermarkUtils.getCopyrightWatermark(getContext(),
                    item.mLessonID + "",
                    new CopyrightWatermarkUtils.CopyrightWatermarkListener() {
                        @Override
                        public void onSuccess(String watermark) {
                            if (!TextUtils.isEmpty(watermark)){
                                copyrightWatermarkView = getWatermarkView(ViewGroup.LayoutParams.WRAP_CONTENT);
                                ImageUtils.displayImageWithOriginal(watermark, copyrightWatermarkView);
                                addView(copyrightWatermarkView, 0);
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {

                        }
                    });
        }else {
            if (!TextUtils.isEmpty(copyrightWatermark)) {
                copyrightWatermarkView = getWatermarkView(ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageUtils.displayImageWithOriginal(copyrightWatermark, copyrightWatermarkView);
                addView(copyrightWatermarkView, 0);
            }
        }

        if (pageWatermark > 0) {
            // A blank Space, as wide as the margin, separates the two images.
            watermarkSpace = getSegmentingLine();
            addView(watermarkSpace);
            pageWatermarkView = getWatermarkView(getResources().getDimensionPixelSize(R.dimen.ocs_watermark_width1));
            pageWatermarkView.setImageResource(pageWatermark);
            addView(pageWatermarkView);
        }
    }

    private Space getSegmentingLine() {
        Space view = new Space(getContext());
        view.setMinimumWidth(getMargin());
        view.setMinimumHeight(10);
        return view;
    }

    public void onSizeChanged() {
        int padding = getMargin();
        setPadding(0, padding, padding, 0);
        if (copyrightWatermarkView != null) {
            ViewGroup.LayoutParams layoutParams = copyrightWatermarkView.getLayoutParams();
            layoutParams.height = getMyHeight();
            copyrightWatermarkView.setLayoutParams(layoutParams);
        }

        if (pageWatermarkView != null) {
            ViewGroup.LayoutParams layoutParams = this.pageWatermarkView.getLayoutParams();
            getResources().getDimensionPixelSize(R.dimen.ocs_watermark_width1);
            layoutParams.height = getMyHeight();
            // The page image is made square, using the scaled height for both sides.
            layoutParams.width = getMyHeight();
            pageWatermarkView.setLayoutParams(layoutParams);
        }

        if (watermarkSpace != null) {
            // The gap follows the new padding.
            watermarkSpace.setMinimumWidth(padding);
        }
    }

    protected int getMargin() {
        return getScaledY(getResources().getDimensionPixelSize(R.dimen.ocs_watermark_paddding));
    }

    protected int getMyWidth(int width) {
        return getScaledY(width);
    }

    protected int getMyHeight() {
        return getScaledY(getResources().getDimensionPixelSize(R.dimen.ocs_watermark_width1));
    }

    /**
     * Non-"3" items use CoordinateUtils. Otherwise the value scales by the smaller
     * screen-to-design ratio, so content stays on screen. A 1920x1080 screen gives min(1.5, 1.5) =
     * 1.5, and 2400x1080 gives min(1.875, 1.5) = 1.5, so 20 becomes 30 in both cases.
     */
    protected int getScaledY(float origin){
        if (OCSPlayerBusiness.instance().getCurrentOCSItem()!=null
                && !"3".equals(OCSPlayerBusiness.instance().getCurrentOCSItem().mVersion)){
            return CoordinateUtils.getInstance().getScaledY(origin);
        }

        int screenWidth = CoordinateUtils.getScreenWidth(getContext());
        int screenHeight = CoordinateUtils.getScreenHeight(getContext());

        //原始资源按1280*720设计，等比缩放
        //这里对于给的宽高仅有一个，则另一个进行换算出来
        if (screenWidth <= 0 && screenHeight > 0) {
            screenWidth = (int) (screenHeight * 1280 * 1.0f / 720);
        } else if (screenHeight <= 0 && screenWidth > 0) {
            screenHeight = (int) (screenWidth * 720 * 1.0f / 1280);
        }
        //取最小的那个，这样才能保证留在屏幕内
        float ratio = Math.min((float)screenWidth / 1280, (float)screenHeight / 720);
        // Rounding up keeps small non-zero sizes from scaling down to zero.
        int translate = (int) Math.ceil(origin * ratio);

        return translate;
    }

    /**
     * 获取水印View
     * @return ImageView
     */
    private ImageView getWatermarkView(int width){
        ImageView view = new ImageView(getContext());
        int height = getMyHeight();
        // The height is always scaled, but a WRAP_CONTENT width is left alone; adjustViewBounds
        // then lets that width follow the image's aspect ratio.
        if (width != LayoutParams.WRAP_CONTENT){
            width = getMyWidth(width);
        }
        MarginLayoutParams params = new MarginLayoutParams(width, height);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setLayoutParams(params);
        view.setAdjustViewBounds(true);
        return view;
    }
}
