/*
 * A container that lays out its children in a row or column and hides itself when none of them has
 * content. Children arrive only through addView, because renderChildren is empty. addView adds up
 * each child's computeContentSize(), and once the number added reaches getItemSize() the layout is
 * made visible or gone depending on whether that sum is 0. onRenderSelf sets the orientation and,
 * when background_image is given, loads the image asynchronously and sets it as the background
 * when the bitmap arrives.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;

import java.util.List;

/**
 * @ClassName: DSPDataShowView
 */

public class DSPDataShowView extends BaseElementGroup
{
    public Context mContext;

    private LinearLayout mLinearLayout;

    private static final String DIRECTION_HORIZONTAL = "horizontal";

    public DSPDataShowView(Context context) {
        mContext = context;

        mLinearLayout = new LinearLayout(context);
    }

    /**
     * DataShowView的所有内部视图都加载完毕后，才向外部展示实际视图
     */
    private int mIndex = 0;
    /**
     * Sum of computeContentSize() over the children added so far. Only whether it equals 0
     * matters.
     */
    private int mSubViewEmptyDataIndex = 0; //子view内容数量之和

    @Override
    public void addView(BaseElement child)
    {
        if (mLinearLayout == null || child == null || child.getView() == null) {
            return;
        }

        mLinearLayout.addView(child.getView());

        //子view内数据为空处理
        mIndex ++;
        mSubViewEmptyDataIndex += child.computeContentSize();
        // Example: with getItemSize() of 2 and children reporting 0 and 0, the sum is 0 and the
        // layout becomes GONE; if either child reports 3, it becomes VISIBLE. Children rejected by
        // the null check are not counted.
        if (mIndex == getItemSize()) {
            mLinearLayout.setVisibility(mSubViewEmptyDataIndex == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View getView()
    {
        return mLinearLayout;
    }

    @Override
    protected void onRenderSelf()
    {
        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);

        String direction =
                getAttributeSet().getAttribute("direction");
        String backgroundImageUrl = getAttributeSet().getAttribute("background_image");

        // Only the exact value "horizontal" gives a horizontal layout. A missing value or any
        // other value gives vertical.
        mLinearLayout
                .setOrientation(TextUtils.equals(direction, DIRECTION_HORIZONTAL) ? LinearLayout.HORIZONTAL
                        : LinearLayout.VERTICAL);

        if (!TextUtils.isEmpty(backgroundImageUrl))
        {
            RestVolleyImageLoader.instance(mContext).loadImage(backgroundImageUrl,
                    new ImageLoaderCompat.ImageListener() {
                        @Override
                        public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                            // A null response or bitmap leaves the background unchanged, and
                            // onErrorResponse likewise leaves it as it was.
                            if (response == null || response.getBitmap() == null)
                                return;
                            // setBackground exists from API 16 (Jelly Bean). Older versions use
                            // setBackgroundDrawable.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            {
                                mLinearLayout.setBackground(new BitmapDrawable(response.getBitmap()));
                            }
                            else
                            {
                                mLinearLayout.setBackgroundDrawable(new BitmapDrawable(response.getBitmap()));
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
        }
    }

    @Override
    protected void renderChildren(List<BaseElement> childrenList)
    {
        //  DataShowView的所有内部视图都加载完毕后，才向外部展示实际视图
    }

}
