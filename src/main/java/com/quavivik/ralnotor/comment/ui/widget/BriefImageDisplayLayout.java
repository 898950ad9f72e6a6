/*
 * Fills a GridDisplayLayout with brief images, and optionally a caption, by wrapping a BriefVO or
 * an item list in an anonymous GridDisplayLayoutAdapter. Each setter first clears all child views,
 * returns early with a log line on missing input, then passes the adapter to setAdapter or
 * setGridAdapter. The adapter asks the Strategy for each item view, its layout params and the
 * display cap, and asks the listener to load each image. testBriefImage skips the adapter, adds
 * views directly and only asks the listener to color them.
 */
package com.quavivik.ralnotor.comment.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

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

    public void testBriefImage(final int size, final BriefImageDisplayLayout.Strategy strategy, final OnLoadImageListener listener) {

        // Clearing comes before the checks, so a rejected call still leaves the layout empty.
        removeAllViews();
        // only the remainder modulo 4 is shown
        final int remainder = size % 4;
        // A size that is a multiple of 4 shows nothing: size 8 gives remainder 0 and returns,
        // while size 6 gives remainder 2.
        if ((remainder == 0) || strategy == null || listener == null) {
            Log.d(Companion.getTAG(), "strategy, listener must be not null");
            return;
        }

        // Shows min(remainder, cap) views; size 7 with a cap of 2 gives remainder 3, so views are
        // added at indexes 0 and 1.
        for (int i = 0; i < Math.min(remainder, strategy.getMaxDisplayCount()); i++) {
            final GridImageItemView gridImageItemView = strategy.createGridImageItemView(getContext(), i);
            // The strategy is told the remainder as the image count, not the original size.
            this.addView(gridImageItemView.getRootView(), strategy.getLayoutParams(remainder,i));
            // onColor also receives the remainder as its size argument.
            listener.onColor(gridImageItemView, remainder, i);


        }

    }


    /**
     * 为DisplayLayout设置各展图内容
     *
     * @param list     ImageItemVO列表
     * @param strategy 策略
     * @param listener 图片加载器，需自定义
     */
    public void setBriefImageData(final List<BriefImageItemVO> list, final BriefImageDisplayLayout.Strategy strategy, final OnLoadImageListener listener) {

        removeAllViews();
        // An empty list is treated like a null one, leaving the layout empty.
        if (list == null || list.size() == 0 || strategy == null || listener == null) {
            Log.d(Companion.getTAG(), "list, strategy, listener must be not null");
            return;
        }

        // Caps the shown items at the strategy maximum; 5 images with a cap of 3 gives 3 items.
        final int count = Math.min(list.size(), strategy.getMaxDisplayCount());

        setAdapter(new GridDisplayLayoutAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Pair<GridImageItemView, LinearLayout.LayoutParams> getGridImageItemView(int index, Context context) {
                // Layout params are sized for the full list size, not the capped count, so with 5
                // images and 3 shown the strategy still sees 5.
                return new Pair<>(strategy.createGridImageItemView(context, index), strategy.getLayoutParams(list.size(),index));
            }

            @Override
            public void displayGridImageItemView(final int index, GridImageItemView gridImageItemView) {
                listener.onLoad(gridImageItemView, list.get(index));

            }

            @Override
            public Pair<TextView, LinearLayout.LayoutParams> getTextView(Context context) {
                // This mode never adds a caption view.
                return null;
            }

        });
    }


    /**
     * 为DisplayLayout设置各文字&展图
     *
     * @param briefVO
     * @param strategy 策略
     * @param listener 图片加载器，需自定义
     */
    public void setExpandableData(final BriefVO briefVO, final Strategy strategy, final OnLoadImageListener listener) {

        removeAllViews();
        // The listener is not required here; a null listener still builds the views but loads no
        // images.
        if (briefVO == null || strategy == null) {
            Log.d(Companion.getTAG(), "briefVO, strategy, listener must be not null");
            return;
        }

        // No display cap applies in this mode: every image in the BriefVO gets a view.
        final List<BriefImageItemVO> list = briefVO.getImages();

        setAdapter(new GridDisplayLayoutAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Pair<GridImageItemView, LinearLayout.LayoutParams> getGridImageItemView(int index, Context context) {
                BriefImageItemVO item = list.get(index);
                // Each item is sized from its own width and height through the margin-aware
                // params, using this layout's context rather than the one passed in.
                return new Pair<>(strategy.createGridImageItemView(getContext(), index), strategy.getLayoutParamsWithMargins(item.getWidth(), item.getHeight()));
            }

            @Override
            public Pair<TextView, LinearLayout.LayoutParams> getTextView(Context context) {
                // A caption view is built only for non-empty text; otherwise null is returned.
                String content = briefVO.getText();
                if (!TextUtils.isEmpty(content)) {
                    TextView tv = strategy.createText(getContext());
                    tv.setText(content);
                    return new Pair<>(tv, strategy.getLayoutParams());
                }
                return null;
            }

            @Override
            public void displayGridImageItemView(final int index, GridImageItemView gridImageItemView) {
                if (listener != null) {
                    BriefImageItemVO item = list.get(index);
                    listener.onLoad(gridImageItemView, item);
                }
            }
        });
    }


    /**
     * 为DisplayLayout设置各展图，支持最大数量控制
     *
     * @param briefVO
     * @param strategy 策略
     * @param listener 图片加载器，需自定义
     */
    public void setExpandableData(final BriefVO briefVO, final Strategy strategy, final OnLoadImageTextListener listener, final boolean hasStocked) {

        removeAllViews();
        if (briefVO == null || strategy == null) {
            Log.d(Companion.getTAG(), "briefVO, strategy, listener must be not null");
            return;
        }

        final List<BriefImageItemVO> list = briefVO.getImages();



        // hasStocked chooses capping: 9 images with a cap of 4 give 4 items when true and 9 when
        // false.
        final int count = hasStocked ? Math.min(list.size(), strategy.getMaxDisplayCount()) : list.size();

        setAdapter(new GridDisplayLayoutAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Pair<GridImageItemView, LinearLayout.LayoutParams> getGridImageItemView(int index, Context context) {
                // As in setBriefImageData, params use the full list size even when the count is
                // capped.
                return new Pair<>(strategy.createGridImageItemView(getContext(), index), strategy.getLayoutParams(list.size(),index));
            }

            @Override
            public Pair<TextView, LinearLayout.LayoutParams> getTextView(Context context) {
                return null;
            }

            @Override
            public void displayGridImageItemView(final int index, GridImageItemView gridImageItemView) {
                if (listener != null) {
                    BriefImageItemVO item = list.get(index);
                    // This listener also receives the whole BriefVO alongside each item.
                    listener.onLoad(gridImageItemView, item, briefVO);
                }
            }
        });
    }


    /**
     * 为DisplayLayout设置各展图，按网格排列
     *
     * @param briefVO
     * @param strategy 策略
     * @param listener 图片加载器，需自定义
     */
    public void setExpandableData(
            final BriefVO briefVO,
            final Strategy strategy,
            int spanCount,
            final OnLoadImageListener listener,final Function2<View,Integer,Unit> layoutListener) {

        removeAllViews();
        if (briefVO == null || strategy == null) {
            Log.d(Companion.getTAG(), "briefVO, strategy, listener must be not null");
            return;
        }

        final List<BriefImageItemVO> list = briefVO.getImages();

        // spanCount and layoutListener are passed unchanged to setGridAdapter.
        setGridAdapter(new GridDisplayLayoutAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Pair<GridImageItemView, LinearLayout.LayoutParams> getGridImageItemView(int index, Context context) {
                // An index past the last image asks for params with list.size() + index as the
                // count and 0 as the index; with 3 images, index 4 calls getLayoutParams(7, 0).
                if(index > list.size() - 1){
                    return new Pair<>(strategy.createGridImageItemView(getContext(), index), strategy.getLayoutParams(list.size()+index,0));
                }else {
                    return new Pair<>(strategy.createGridImageItemView(getContext(), index), strategy.getLayoutParams(list.size(),index));
                }
            }

            @Override
            public Pair<TextView, LinearLayout.LayoutParams> getTextView(Context context) {

                return null;
            }

            @Override public void displayGridImageItemView(final int index, GridImageItemView gridImageItemView) {
                if (listener != null) {
                    BriefImageItemVO item = list.get(index);
                    listener.onLoad(gridImageItemView, item);
                }
            }
        },spanCount,layoutListener);
    }



    /**
     * Supplies the display cap, the layout params for each arrangement, the caption view and the
     * item views that the setters above place.
     */
    public interface Strategy {
        int getMaxDisplayCount();

        LinearLayout.LayoutParams getLayoutParams(int imageCount);

        /**
         * Takes the total image count and the item position; used by the capped setters and the
         * grid setter.
         */
        LinearLayout.LayoutParams getLayoutParams(int imageCount, int index);

        TextView createText(Context context);

        LinearLayout.LayoutParams getLayoutParams();

        LinearLayout.LayoutParams getExactlyLayoutParams(int width, int height);

        /**
         * Used by the caption-and-images setter with each image's own dimensions.
         */
        LinearLayout.LayoutParams getLayoutParamsWithMargins(int width, int height);

        GridImageItemView createGridImageItemView(Context context, int index);
    }

    /**
     * onLoad serves the data setters, while onColor is called only from testBriefImage.
     */
    public interface OnLoadImageListener {
        void onLoad(GridImageItemView gridImageItemView, BriefImageItemVO vo);

        void onColor(GridImageItemView gridImageItemView, int size, int position);
    }

    /**
     * Variant used by the hasStocked setter; onLoad additionally receives the source BriefVO.
     */
    public interface OnLoadImageTextListener {
        void onLoad(GridImageItemView gridImageItemView, BriefImageItemVO vo, BriefVO briefVO);

        void onColor(GridImageItemView gridImageItemView, int size, int position);
    }
}
