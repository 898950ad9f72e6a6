/*
 * Renders a template image element. It first applies the shared basic attributes, then hands the
 * URL bound to the view's data_bind tag to ResourceCompatUtils. A callback for a static bitmap or
 * an animated GIF then sets the drawable, works out the final pixel size and writes it into the
 * view's layout params. Each resolved size goes out under the view's template_tag to the
 * DSPImageHelper observers, and then the element's refresh observer, if one is set, is told to
 * refresh. The scale_type attribute chooses how the picture fills that box.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavivik.dsp.R;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.MeasureSize;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.utils.ResourceCompatUtils;

import pl.droidsonroids.gif.GifImageView;

public class DSPImage extends BaseElement {
    //scale type:full,crop,fit_center
    public static final String SCALE_TYPE_FULL = "full";
    public static final String SCALE_TYPE_FIT_CENTER = "fit_center";
    public static final String SCALE_TYPE_CROP = "crop";

    /**
     * A GifImageView can show both plain bitmaps and animated drawables, so this one view serves
     * both callback paths.
     */
    private GifImageView mImageView;

    public Context mContext;

    public DSPImage(Context context) {
        this.mContext = context;
        this.mImageView = new GifImageView(mContext);
    }

    @Override
    public View getView() {
        return this.mImageView;
    }

    @Override
    protected void onRenderSelf() {
        if (mImageView != null) {
            TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);

            // The URL comes from the data_bind tag. If it is empty or missing, no load is started,
            // but the scale type below is still applied.
            final String imageUrl = (String) mImageView.getTag(R.id.data_bind);
            String scaleType = getAttributeSet().getAttribute("scale_type");

            if (!TextUtils.isEmpty(imageUrl)) {
                ResourceCompatUtils.handleResource(mContext, imageUrl, new ResourceCompatUtils.ResourceResultCallback() {
                    @Override
                    public void onResultBitmap(int index, ResourceCompatUtils.BitmapResult result) {
                        // A null bitmap does not stop this path: sizing, notification and release
                        // still run, using only the sizes from the attributes.
                        if (result.bitmap != null) {
                            mImageView.setImageBitmap(result.bitmap);
                        }

                        MeasureSize measureSize = TemplatesUtils.computeMeasureSize(mContext, getAttributeSet(), DSPImage.this);
                        int width = measureSize.getWidth();
                        int height = measureSize.getHeight();

                        String strWidth = getAttributeSet().getAttribute("width");
                        String strHeight = getAttributeSet().getAttribute("height");

                        //是否需要根据子元素的大小去设置image的大小
                        boolean isUseContentWidth = strWidth.endsWith("%") && getParentMeasureSize().getWidth() == ViewGroup.LayoutParams.WRAP_CONTENT;
                        boolean isUseContentHeight = strHeight.endsWith("%") && getParentMeasureSize().getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT;

                        // A percentage size inside a parent that wraps its content has nothing to
                        // take a percentage of. That axis is set to 0 pixels, the other axis keeps
                        // its computed value, and the bitmap fallback below is skipped.
                        if (isUseContentWidth || isUseContentHeight) {
                            if (isUseContentWidth) {
                                width = 0;
                            }

                            if (isUseContentHeight) {
                                height = 0;
                            }
                        } else {
                            if (result.bitmap != null) {
                                // A negative computed size, which includes the MATCH_PARENT and
                                // WRAP_CONTENT constants, is filled in from the bitmap. If both
                                // are negative, the bitmap's own size is used. If one is negative,
                                // the aspect ratio is kept: width 300 with a 600x400 bitmap gives
                                // height 400*300/600 = 200, with integer division truncating.
                                if (width < 0 && height < 0) {
                                    width = result.bitmap.getWidth();
                                    height = result.bitmap.getHeight();
                                } else if (width < 0) {
                                    width = result.bitmap.getWidth() * height / result.bitmap.getHeight();
                                } else if (height < 0) {
                                    height = result.bitmap.getHeight() * width / result.bitmap.getWidth();
                                }
                            }
                        }

                        // The view must already carry layout params here, since their fields are
                        // written directly.
                        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                        layoutParams.height = height;
                        layoutParams.width = width;

                        mImageView.setLayoutParams(layoutParams);
                        mImageView.requestLayout();
                        mImageView.invalidate();

                        // Observers receive the final size, which can be 0 on an axis sized by
                        // content.
                        DSPImageHelper.getInstance().onImageSizeChangedObserver((String) getView().getTag(R.id.template_tag), width, height);

                        if (getRefreshObserver() != null) {
                            getRefreshObserver().onRefresh();
                        }

                        // The result is released on this path even when its bitmap was null, so it
                        // must not be touched afterwards.
                        result.release();
                    }

                    @Override
                    public void onResultGif(int index, ResourceCompatUtils.GifResult result) {
                        // Unlike the bitmap path, a null result or drawable skips sizing,
                        // notification and release altogether.
                        if (result != null && result.drawable != null) {
                            mImageView.setImageDrawable(result.drawable);

                            MeasureSize measureSize = TemplatesUtils.computeMeasureSize(mContext, getAttributeSet(), DSPImage.this);
                            int width = measureSize.getWidth();
                            int height = measureSize.getHeight();

                            String strWidth = getAttributeSet().getAttribute("width");
                            String strHeight = getAttributeSet().getAttribute("height");

                            //是否需要根据子元素的大小去设置image的大小
                            boolean isUseContentWidth = strWidth.endsWith("%") && getParentMeasureSize().getWidth() == ViewGroup.LayoutParams.WRAP_CONTENT;
                            boolean isUseContentHeight = strHeight.endsWith("%") && getParentMeasureSize().getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT;

                            if (isUseContentWidth || isUseContentHeight) {
                                if (isUseContentWidth) {
                                    width = 0;
                                }

                                if (isUseContentHeight) {
                                    height = 0;
                                }
                            } else {
                                // Same sizing rules as the bitmap path, using the width and height
                                // reported with the GIF.
                                if (width < 0 && height < 0) {
                                    width = result.width;
                                    height = result.height;
                                } else if (width < 0) {
                                    width = result.width * height / result.height;
                                } else if (height < 0) {
                                    height = result.height * width / result.width;
                                }
                            }

                            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                            layoutParams.height = height;
                            layoutParams.width = width;

                            mImageView.setLayoutParams(layoutParams);
                            mImageView.requestLayout();
                            mImageView.invalidate();

                            // The animation starts only once the new layout params are in place.
                            if (result.drawable != null) {
                                result.drawable.start();
                            }

                            DSPImageHelper.getInstance().onImageSizeChangedObserver((String) getView().getTag(R.id.template_tag), width, height);

                            if (getRefreshObserver() != null) {
                                getRefreshObserver().onRefresh();
                            }

                            result.release();
                        }
                    }
                });
            }

            // A missing or unrecognised scale_type falls back to FIT_XY, the same as full.
            if (TextUtils.equals(scaleType, SCALE_TYPE_CROP)) {
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (TextUtils.equals(scaleType, SCALE_TYPE_FIT_CENTER)) {
                mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (TextUtils.equals(scaleType, SCALE_TYPE_FULL)) {
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    @Override
    public int computeContentSize() {
        // Acts as a flag: 1 when an image URL is bound, otherwise 0.
        if (!TextUtils.isEmpty((String) mImageView.getTag(R.id.data_bind))) {
            return 1;
        }

        return 0;
    }

    @Override
    public void notifyResourceLoadFinished() {

    }

}
