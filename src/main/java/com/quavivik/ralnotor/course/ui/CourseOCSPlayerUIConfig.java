/*
 * Extends the OCS player UI configuration by appending a share button to the player's top-right
 * bar. A click is forwarded to a listener the owner registers. The button can be hidden later
 * through the inherited top-right layout.
 */
package com.quavivik.ralnotor.course.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ocs.OCSPlayerUIConfig;

/**
 * 课程 OCSPlayer ui @see{OCSPlayerUIConfig} 的自由定制
 */
public class CourseOCSPlayerUIConfig extends OCSPlayerUIConfig{

    /**
     * This listener is null until setCourseOCSPlayerUIConfigListener runs; clicks before then are
     * ignored.
     */
    private CourseOCSPlayerUIConfigListener mCourseOCSPlayerUIConfigListener;

    @Override
    public void onTopRightLayoutConfig(Context context, LinearLayout topRightLayout) {
        // The base configuration runs first, and the share button is then added after anything it
        // placed.
        super.onTopRightLayoutConfig(context, topRightLayout);

        LinearLayout.LayoutParams shareLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // This 5dp value is used both as the right margin and as padding on every side. At density
        // 2 it is 10px.
        int paddingParam = DensityUtil.dip2px(context, 5.0F);
        shareLayoutParams.setMargins(0, 0, paddingParam, 0);

        ImageView shareImg = new ImageView(context);

        shareImg.setImageResource(R.drawable.cc_xml_common_btn_share);
        shareImg.setLayoutParams(shareLayoutParams);
        shareImg.setPadding(paddingParam, paddingParam, paddingParam, paddingParam);
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so a listener set after the layout is built still receives
                // clicks.
                if (mCourseOCSPlayerUIConfigListener != null){
                    mCourseOCSPlayerUIConfigListener.onShareClicked();
                }
            }
        });
        topRightLayout.addView(shareImg);
    }

    /**
     * 设置监听
     */
    public void setCourseOCSPlayerUIConfigListener(CourseOCSPlayerUIConfigListener mCourseOCSPlayerUIConfigListener) {
        this.mCourseOCSPlayerUIConfigListener = mCourseOCSPlayerUIConfigListener;
    }

    /**
     * 设置分享按钮显隐
     */
    public void setShareViewVisible(boolean visible){
        // Treats the first child of the top-right layout as the share button. When the layout has
        // no children, nothing happens.
        View shareLayout = topRightLayout.getChildAt(0);
        if (shareLayout != null){
            // GONE also frees the button's space in the bar.
            shareLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    //监听
    public interface CourseOCSPlayerUIConfigListener{
        void onShareClicked();
    }
}
