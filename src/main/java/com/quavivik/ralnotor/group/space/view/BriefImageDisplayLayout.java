/*
 * Fills a grid-style layout with image views, and optionally a leading caption, from brief data,
 * while a caller-supplied strategy creates and sizes the views and a listener loads each image
 * into its view. setBriefImageData and setExpandableData each build an adapter and hand it to the
 * parent's setAdapter, which creates the views and then asks the adapter to bind them one by one.
 * setRemainderImageData skips the adapter and adds views directly. Every entry point first clears
 * existing children, so each call replaces whatever an earlier call built, and rejected input
 * leaves the layout empty with only a debug log.
 */
package com.quavivik.ralnotor.group.space.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;

import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BriefImageDisplayLayout extends GridDisplayLayout {
    public BriefImageDisplayLayout(Context context) {
        super(context);
    }

    public BriefImageDisplayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BriefImageDisplayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置简介网格布局
     *
     * @param images 数据
     * @param strategy 布局计算策略
     */
    public void setBriefImageData(List<BriefImageItemVO> images, ImageLayoutStrategy strategy, ImageListener listener) {
        removeAllViews();

        // Because removeAllViews already ran, an empty list or a missing strategy or listener
        // leaves no children at all rather than the previous content.
        if (images == null || images.size() == 0 || strategy == null || listener == null) {
            Log.d(companion.getTAG(), "list, strategy, listener must be not null");
            return ;
        }

        // 图片数量不超过策略给出的上限
        int size = images.size() > strategy.getCount() ? strategy.getCount() : images.size();


        // The adapter captures the capped size: 12 images with a strategy count of 9 yield 9 views
        // at positions 0 to 8, and the other 3 are not shown.
        setAdapter(new GridDisplayLayoutAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public void displayImageView(int position, @NotNull ImageView imageView) {
                listener.onBriefItemBound(imageView, images.get(position));
            }

            @Nullable
            @Override
            public Pair<TextView, LinearLayout.LayoutParams> createTextView(@NotNull Context context) {
                // Returning null means setAdapter adds no caption, so only image views are placed
                // in this mode.
                return null;
            }

            @NotNull
            @Override
            public Pair<ImageView, LinearLayout.LayoutParams> createImageView(int position, @NotNull Context context) {
                ImageView imageView = strategy.createImageView(context);

                // Layout params come from the full list size, not the capped size, so with 12
                // images and a cap of 9 the strategy is asked for positions 0 to 8 of a 12-image
                // arrangement.
                LinearLayout.LayoutParams params = strategy.getImageLayoutParams(images.size(), position);
                return new Pair<ImageView, LinearLayout.LayoutParams>(imageView, params);
            }
        });
    }

    public void setExpandableData(BriefVO briefVO, ImageLayoutStrategy strategy, ImageListener listener) {
        removeAllViews();

        // Unlike setBriefImageData, a null listener is accepted here: views are still created and
        // sized but never bound to image content.
        if (briefVO == null || strategy == null) {
            Log.d(companion.getTAG(), "briefVO, strategy, listener must be not null");
            return ;
        }

        final List<BriefImageItemVO> images = briefVO.getImages() ;
        setAdapter(new GridDisplayLayoutAdapter() {
            @Override
            public int getCount() {
                // There is no cap against strategy.getCount() in this mode, so every image in the
                // brief gets a view.
                return images.size();
            }

            @Override
            public void displayImageView(int position, @NotNull ImageView imageView) {
                if (listener != null) {
                    BriefImageItemVO itemVO = images.get(position);
                    listener.onBriefItemBound(imageView, itemVO);
                }
            }

            @Nullable
            @Override
            public Pair<TextView, LinearLayout.LayoutParams> createTextView(@NotNull Context context) {
                // When present, the text becomes a caption that setAdapter adds before all images;
                // null or empty text returns null, so no caption view is added.
                String description = briefVO.getText();
                if (!TextUtils.isEmpty(description)) {
                    TextView textView = strategy.createTextView(BriefImageDisplayLayout.this.getContext());
                    textView.setText(description);
                    return new Pair<>(textView, strategy.getDefaultLayoutParams());
                } else {
                    return null;
                }
            }

            @NotNull
            @Override
            public Pair<ImageView, LinearLayout.LayoutParams> createImageView(int position, @NotNull Context context) {
                ImageView imageView = strategy.createImageView(BriefImageDisplayLayout.this.getContext());
                BriefImageItemVO itemVO = images.get(position);
                // Each view is sized from its own item's width and height instead of from its grid
                // position, so mixed aspect ratios keep their own proportions.
                LinearLayout.LayoutParams params = strategy.getSizedLayoutParams(itemVO.getWidth(), itemVO.getHeight());
                return new Pair<ImageView, LinearLayout.LayoutParams>(imageView, params);
            }
        });
    }

    public void setRemainderImageData(int imageCount, ImageLayoutStrategy strategy, ImageListener listener) {
        removeAllViews();

        // Only the images left over after full rows of four are drawn: imageCount 10 gives rest 2,
        // and any multiple of 4 gives 0 and leaves the layout empty. A negative count gives a
        // negative rest, which passes the check but makes the loop below run zero times.
        int rest = imageCount % 4;

        if (rest == 0 || strategy == null || listener == null) {
            Log.d(companion.getTAG(), "strategy, listener must be not null");
            return ;
        }

        int count = rest > strategy.getCount() ? strategy.getCount() : rest;


        for (int position = 0; position < count; position ++) {
            ImageView imageView = strategy.createImageView(this.getContext());
            // As in setBriefImageData, params use the uncapped rest rather than count, so the
            // strategy lays out positions within a row of rest images.
            LayoutParams layoutParams = strategy.getImageLayoutParams(rest, position);
            addView(imageView, layoutParams);
            // Binding happens after addView, so the listener receives a view that is already
            // attached with its layout params.
            listener.onGridImageBound(imageView, rest, position);
        }
    }

    /**
     * 图片动态加载监听
     */
    public interface ImageListener {
        /**
         * In this class only setRemainderImageData calls onGridImageBound, passing the remainder
         * count and position; the other two entry points call onBriefItemBound with the item at
         * that position.
         */
        void onGridImageBound(ImageView imageView, int count, int position);
        void onBriefItemBound(ImageView imageView, BriefImageItemVO item);
    }

    /**
     * 图片动态布局策略
     */
    public interface ImageLayoutStrategy {
        //动态生成一个不带size指定的ImageView
        ImageView createImageView(Context context);

        //动态生成一个指定行的LayoutParams
        LayoutParams getRowLayoutParams(int row);

        //层级布局参数LayoutParams
        LayoutParams getSpanLayoutParams(int row, int column);

        //最多显示的图片数
        int getCount();

        //符合跨度参数
        LayoutParams getImageLayoutParams(int size, int position);

        /**
         * Used as the layout params for the caption text view in setExpandableData.
         */
        LayoutParams getDefaultLayoutParams();

        TextView createTextView(Context context);

        /**
         * Receives the item's own width and height in setExpandableData, so the params reflect
         * that image's dimensions.
         */
        LayoutParams getSizedLayoutParams(int width, int height);
    }
}
