/*
 * Builds a vertical stack of text and image views from a list of RichTextItemVo items, in list
 * order. Each updateData call empties an inner container and refills it. Text items become grey
 * TextViews. Image items become Fresco views when the URL names a GIF and loader-backed ImageViews
 * otherwise, sized from their declared width and height but no wider than the screen minus 30dp.
 * onLayout passes each layout's bounds to an optional listener.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.vo.RichTextItemVo;
import com.quavivik.ralnotor.widget.HJImageLoader;

import java.util.List;

/**
 * 用于显示富文本的控件
 *
 */
public class RichTextView extends LinearLayout {
    // 容器
    private LinearLayout container;
    /**
     * Screen width in pixels minus 30dp, computed once in initView. For example, if 30dp comes to
     * 90px on a 1080px-wide screen, images wider than 990px are scaled down.
     */
    private int mContainerWidth;

    public RichTextView(Context context) {
        super(context);
        initView(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds the view and fills it from the given items at once.
     */
    public RichTextView(Context context, List<RichTextItemVo> richTextItemVos) {
        super(context);
        initView(context);
        updateData(richTextItemVos);
    }

    private void initView(Context context){
        // All generated children go into this inner vertical layout, so updateData can empty it in
        // one call.
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        this.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        mContainerWidth = this.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(context, 30);
    }

    public void updateData(List<RichTextItemVo> vos){
        // A null list just clears the content; a non-null list is rebuilt from scratch, so
        // repeated calls never stack old and new items.
        if(vos==null){
            container.removeAllViews();
            requestLayout();
        }else{
            container.removeAllViews();
            for(final RichTextItemVo vo : vos){
                // Types are matched exactly against "txt" and "img"; items of any other type are
                // skipped.
                if("txt".equals(vo.getType())){
                    TextView textView = new TextView(getContext());
                    textView.setPadding(2, 2, 2, 2);
                    textView.setLineSpacing(0,1.2f);//設置行間距
                    int textColor = 0xFF666666;
                    textView.setTextColor(textColor);
                    textView.setText(vo.getTextValue());
                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    container.addView(textView);
                }else if("img".equals(vo.getType())){
                    String imgUrl = vo.getImageSrc();
                    // Image items with no source are skipped entirely, so they take up no space.
                    if(imgUrl!=null){
                        LinearLayout.LayoutParams params;
                        if(vo.getWidth()!=null && vo.getHeight()!=null){
                            int w = Integer.valueOf(vo.getWidth());
                            int h = Integer.valueOf(vo.getHeight());
                            // Example with a 990px cap: a 1980×1000 image gets newY = (int)(990 ×
                            // (1000/1980f)) = 500, so it spans the width at 500px tall. A 600×400
                            // image keeps its declared size in pixels.
                            if(w>mContainerWidth){
                                // scale down to the container width, keeping the aspect ratio
                                int newY = (int)(mContainerWidth*((float)h/w));
                                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newY);
                            }else{
                                params = new LinearLayout.LayoutParams(w, h);
                            }

                        }else{
                            // Without both declared dimensions the image wraps its loaded content,
                            // so its final size is known only after loading.
                            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        View imgView;
                        // Any URL containing ".gif" anywhere, not only at the end, goes to Fresco
                        // with autoplay so the animation runs. Other URLs load through
                        // HJImageLoader with options built from the default course icon drawable.
                        if(imgUrl.contains(".gif")){
                            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setAutoPlayAnimations(true)
                                    .setUri(Uri.parse(imgUrl))
                                    .build();

                            imgView = new SimpleDraweeView(getContext());
                            // The 10 top margin is in raw pixels, not dp, and separates each image
                            // from the item above.
                            params.setMargins(0, 10, 0, 0);
                            imgView.setLayoutParams(params);
                            ((SimpleDraweeView)imgView).setController(controller);
                        }else{
                            imgView = new ImageView(getContext());
                            params.setMargins(0, 10, 0, 0);
                            imgView.setLayoutParams(params);
                            HJImageLoader.getInstance_v1().displayImage(imgUrl, (ImageView)imgView, HJImageLoader.getInstance_v1().getDisplayImageOptions(R.drawable.c_default_icon_course));
                        }
                        container.addView(imgView);
                    }
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after the children have been placed, and the listener gets this view's bounds on
        // every pass, including passes where changed is false.
        super.onLayout(changed, l, t, r, b);
        if (mOnRichTextLayoutListener != null) {
            mOnRichTextLayoutListener.onViewLayout(l,t,r,b);
        }
        LogUtils.d("ContentInfoFragment", String.format("onLayout : l:%d; t: %d; r:%d; b:%d; changed:%b", l, t, r, b, changed));
    }

    public void setOnRichTextLayoutListener(OnRichTextLayoutListener listener){
        mOnRichTextLayoutListener = listener;
    }

    public interface OnRichTextLayoutListener{
        void onViewLayout(int left, int top, int right, int bottom);
    }
    /**
     * Null until setOnRichTextLayoutListener is called; onLayout checks for null before using it.
     */
    private OnRichTextLayoutListener mOnRichTextLayoutListener;
}
