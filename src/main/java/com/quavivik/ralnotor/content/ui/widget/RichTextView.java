/*
 * Renders a list of RichTextItemVo entries as a vertical stack of TextViews and ImageViews inside
 * an inner LinearLayout, so model rich text appears as paragraphs and pictures in order. Every
 * constructor calls initView first, which reads styling from XML attributes and creates the inner
 * stack. updateData then rebuilds that stack from scratch on each call, inserting a gap wherever
 * text and image alternate. Images with declared dimensions are scaled to the screen width and a
 * height cap, centred with side margins, and loaded through a URL that carries thumbnail
 * parameters for that size. onLayout forwards this view's bounds to an optional listener.
 */
package com.quavivik.ralnotor.content.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.util.EglUtils;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.RichTextItemVo;
import com.quavivik.common.util.DisplayUtils;

import java.util.List;

public class RichTextView extends LinearLayout {

    /**
     * Fallback values used when the XML attributes are absent; the pixel defaults are converted
     * from dp once per instance, when the view is constructed.
     */
    private final int defaultColor = 0xff6c7d91;
    private final int defaultPadding = DisplayUtils.dp2px(18);
    private final int defaultTextImgMargin = DisplayUtils.dp2px(12);
    private int textColor = defaultColor;
    private int textPadding = defaultPadding;
    private int textImgMargin = defaultTextImgMargin;
    /**
     * Screen width in pixels from the display metrics, not the measured width of this view; image
     * scaling and the centring margins in updateData are computed against it.
     */
    private int mContainerWidth;

    /**
     * Holds every generated child; updateData clears only this inner layout, so views added to
     * RichTextView itself are left in place.
     */
    private LinearLayout container;

    private OnRichTextLayoutListener mOnRichTextLayoutListener;

    /**
     * Called after the superclass has laid out the children, on every layout pass, with this
     * view's own bounds.
     */
    public interface OnRichTextLayoutListener {
        void onViewLayout(int l, int t, int r, int b);
    }

    public RichTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public RichTextView(Context context, List<RichTextItemVo> items) {
        super(context);
        // initView has to run before updateData, because updateData adds children to container,
        // which initView creates.
        initView(context, null);
        updateData(items);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContainerWidth = getResources().getDisplayMetrics().widthPixels;
        // Each attribute falls back to its default when missing, and the TypedArray is recycled
        // once read; code-only constructors skip this block and keep the field-initialiser
        // defaults.
        if (attributeSet != null) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.RichTextView);
            textColor = a.getColor(R.styleable.RichTextView_text_color, defaultColor);
            textPadding = (int) a.getDimension(R.styleable.RichTextView_text_padding, defaultPadding);
            textImgMargin = (int) a.getDimension(R.styleable.RichTextView_text_img_margin, defaultTextImgMargin);
            a.recycle();
        }
    }

    public void updateData(List<RichTextItemVo> items) {
        if (items != null) {
            container.removeAllViews();
            // lastText and lastImage record the kind of the previous emitted view, so
            // textImgMargin is inserted only where text follows an image or an image follows text.
            // Items whose type is neither "txt" nor "img", and images with a null source, add no
            // view and leave both flags unchanged.
            boolean lastText = false;
            boolean lastImage = false;
            for (RichTextItemVo item : items) {
                if ("txt".equals(item.getType())) {
                    // 文本
                    TextView textView = new TextView(getContext());
                    textView.setPadding(2, 2, 2, 2);
                    textView.setLineSpacing(0, 1.2F);
                    textView.setTextColor(textColor);
                    textView.setText(item.getTextValue());
                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Top padding is textImgMargin only when the previous view was an image, so
                    // consecutive paragraphs get no extra gap.
                    textView.setPadding(textPadding, lastImage ? textImgMargin : 0, textPadding, 0);
                    container.addView(textView);
                    lastText = true;
                    lastImage = false;
                } else if ("img".equals(item.getType())) {
                    String imageSrc = item.getImageSrc();
                    if (imageSrc != null) {
                        int width = 0;
                        int height = 0;
                        LinearLayout.LayoutParams layoutParams;
                        // Scaling needs both dimensions. parseInt throws NumberFormatException on
                        // a non-numeric string, and nothing here catches it. With a 1080 px screen
                        // and a shown width of 540, each side margin is (1080 - 540) / 2 = 270,
                        // which centres the image.
                        if (item.getWidth() != null && item.getHeight() != null) {
                            Pair<Integer, Integer> showSize = getImageShowSize(Integer.parseInt(item.getWidth()), Integer
                                    .parseInt(item.getHeight()), mContainerWidth);
                            width = showSize.first;
                            height = showSize.second;
                            layoutParams = new LinearLayout.LayoutParams(width, height);
                            layoutParams.setMargins((mContainerWidth - width) / 2, lastText ? textImgMargin : 0, (mContainerWidth - width) / 2, 0);
                        } else {
                            // Without dimensions the image wraps its content, and width and height
                            // stay 0, so getShowImageUrl returns the source unchanged.
                            layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, lastText ? textImgMargin : 0, 0, 0);
                        }
                        ImageView imageView = new ImageView(getContext());
                        imageView.setLayoutParams(layoutParams);
                        String showImageUrl = getShowImageUrl(imageSrc, width, height);
                        LogUtils.d("CC_RICH_IMAGE", "show showImageUrl = " + showImageUrl);
                        CCImageViewDisplayExtKt.displayImage(imageView, showImageUrl, R.drawable.cc_core_default_icon_course,
                                R.drawable.cc_core_default_icon_course);
                        container.addView(imageView);
                        lastImage = true;
                        lastText = false;
                    }
                }
            }
        } else {
            // A null list empties the stack and requests layout explicitly.
            container.removeAllViews();
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mOnRichTextLayoutListener != null) {
            mOnRichTextLayoutListener.onViewLayout(l, t, r, b);
        }
        LogUtils.d("ContentInfoFragment", String.format("onLayout : l:%d; t: %d; r:%d; b:%d; changed:%b", l, t, r, b, changed));
    }

    public void setOnRichTextLayoutListener(OnRichTextLayoutListener onRichTextLayoutListener) {
        mOnRichTextLayoutListener = onRichTextLayoutListener;
    }

    /**
     * Fits to containerWidth, keeping the aspect ratio, only when the image is wider, then caps
     * the height. With a 1080 container, a 2160x1440 image becomes 1080 x (1440 / 2160 * 1080) =
     * 1080x720. With a cap of 4096, a 1080x8192 image keeps its width, since 1080 is not greater
     * than 1080; then 8192 >= 4096 gives width 1080 / 8192 * 4096 = 540 and height 4096. The int
     * casts truncate.
     */
    private Pair<Integer, Integer> getImageShowSize(int imageWidth, int imageHeight, int containerWidth) {
        LogUtils.d("CC_RICH_IMAGE", "================================================");
        int maxHeight = 9999;
        // The height cap is the smaller of 9999 and the value from EglUtils.getMaxTextureSize2().
        maxHeight = Math.min(EglUtils.getMaxTextureSize2(), maxHeight);
        LogUtils.d("CC_RICH_IMAGE", "containerWidth = " + containerWidth);
        LogUtils.d("CC_RICH_IMAGE", "maxHeight = " + maxHeight);
        LogUtils.d("CC_RICH_IMAGE", "image width = " + imageWidth);
        LogUtils.d("CC_RICH_IMAGE", "image height = " + imageHeight);
        int showWidth;
        int showHeight;
        if (imageWidth > containerWidth) {
            showHeight = (int) (imageHeight * 1.0f / imageWidth * containerWidth);
            showWidth = containerWidth;
        } else {
            showWidth = imageWidth;
            showHeight = imageHeight;
        }

        if (showHeight >= maxHeight) {
            showWidth = (int) (showWidth * 1.0f / showHeight * maxHeight);
            showHeight = maxHeight;
        }
        LogUtils.d("CC_RICH_IMAGE", "show width = " + showWidth);
        LogUtils.d("CC_RICH_IMAGE", "show height = " + showHeight);
        return Pair.create(showWidth, showHeight);
    }

    private String getShowImageUrl(String src, int width, int height) {
        // The thumbnail query is appended only when both sizes are non-zero; for example, 1080 and
        // 720 give a suffix ending in "!1080x720r".
        if (width != 0 && height != 0) {
            src = src + String.format("?imageMogr2/auto-orient/thumbnail/!%dx%dr", width, height);
        }
        return src;
    }
}
