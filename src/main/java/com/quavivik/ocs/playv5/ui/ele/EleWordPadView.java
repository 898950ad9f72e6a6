/*
 * Builds a whiteboard element: a RelativeLayout that stacks an optional background image, an
 * optional border, a DrawingBoard for freehand strokes, and an eraser button that wipes the
 * strokes. The constructor stores the element data, layout attributes and effects, then
 * initViewAndAttributes reads position and size in design units, adds the children bottom to top,
 * and calls widgetLayout to convert them into scaled pixel layout params. Animation, trigger and
 * size-change calls from the player are forwarded to an HJAnimationUtils helper, which exists only
 * when effects were supplied. The alpha override ties visibility to opacity, and visibility
 * changes are reported to the trigger listener.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.djinni.WordpadElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.ui.drawable.ElementShapeLineDrawable;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.NetWorkUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.widget.drawingboard.DrawingBoard;

import java.util.List;

/**
 * <p>板书画板元素</p>
 */

public class EleWordPadView extends RelativeLayout implements EleBaseView.IAnim, OCSViewUpdateListener, EleBaseView.ITriggerView {
    private static final String TAG = "EleWordPadView";

    private int mHeight;
    private int mWidth;
    private int mX, mY;

    /**
     * Scale rate last applied by widgetLayout; starting at -1 makes the first widgetLayout call
     * always lay the view out.
     */
    private float mRate = -1;

    /**
     * Element data; when null, no background, border, board or eraser is created.
     */
    private WordpadElementInfo mWordpadElementInfo;
    private DrawingBoard drawing;
    private ImageView eraserImageView;
    private LayoutAttributes mLayoutAttributes;

    private OCSTriggerListener mTriggerListener;
    private String mViewId;

    /**
     * 动画工具类对象
     */
    private HJAnimationUtils mAnimation;
    /**
     * 动画数据结构类集合
     */
    private List<OCSEffectInfo> mEffectInfos;
    /**
     * 触发器集合
     */
    private List<Trigger> mTriggers;

    /**
     * Stored at construction but not read by any method here.
     */
    private OCSNotifyCommand mNotifyCommand;


    /**
     * 板书画板结构类
     *
     * @param context            运行所需的上下文对象
     * @param pWordInfo          板书画板元素数据结构类
     * @param layoutAttr         布局结构类
     * @param pEffects           动画数据结构类集合
     * @param pIOCSNotifyCommand 向上层抛出事件接口
     */
    public EleWordPadView(Context context, WordpadElementInfo pWordInfo, LayoutAttributes layoutAttr, List<OCSEffectInfo> pEffects, OCSNotifyCommand pIOCSNotifyCommand) {
        super(context);
        mWordpadElementInfo = pWordInfo;
        mLayoutAttributes = layoutAttr;
        mEffectInfos = pEffects;
        mNotifyCommand = pIOCSNotifyCommand;
        // Runs after all fields are assigned, because initialization reads the layout attributes
        // and the effects list.
        initViewAndAttributes();
    }

    /**
     * 初始化Ele控件
     */
    private void initViewAndAttributes() {
        // Position and size stay in unscaled design units, cast to int (for example 120.7 becomes
        // 120). widgetLayout scales them on every rate change.
        mX = (int) mLayoutAttributes.getX();
        mY = (int) mLayoutAttributes.getY();
        mWidth = (int) mLayoutAttributes.getWidth();
        mHeight = (int) mLayoutAttributes.getHeight();

        // This goes through the setAlpha override below, so a layout alpha of 0 also starts the
        // view as GONE.
        setAlpha(mLayoutAttributes.getAlpha());
        setRotation(mLayoutAttributes.getRotation());
        setClipChildren(false);

        // The helper is created only for a non-empty effect list, and every animation or trigger
        // method null-checks it. Without effects those calls do nothing.
        if (mEffectInfos != null && mEffectInfos.size() > 0) {
            mAnimation = new HJAnimationUtils(this, mEffectInfos);
            // Puts the view into its pre-animation state right after the helper is built.
            mAnimation.resetAnimation();
        }

        if (mWordpadElementInfo != null) {
            Log.e(TAG, mWordpadElementInfo.toString());

            // 设置背景
            if (!TextUtils.isEmpty(mWordpadElementInfo.getBackgroundUrl())) {
                addBackgroundImage(mWordpadElementInfo.getBackgroundUrl());
            }
            // 设置背景颜色
            if (!TextUtils.isEmpty(mWordpadElementInfo.getBackgroundColor())) {
                // The string must be in a form Color.parseColor accepts, such as "#RRGGBB" or
                // "#AARRGGBB".
                this.setBackgroundColor(Color.parseColor(mWordpadElementInfo.getBackgroundColor()));
            }

            addBoarder(mWordpadElementInfo);
            addDrawingPad(mWordpadElementInfo);
            addEraserView();
        }

        // Passing false is enough here because mRate is still -1, so the rate comparison forces
        // the first layout.
        this.widgetLayout(false);
    }

    /**
     * @param imagepath 图片路径
     */
    private void addBackgroundImage(String imagepath) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A relative image path is prefixed with the current item's media path only when a current
        // item exists and the player is offline; otherwise no media directory is prepended.
        OCSItemEntity currentOCSItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        String ocsFilePath = "";
        if (currentOCSItem != null && !OCSPlayerBusiness.instance().isOnline()) {
            ocsFilePath = currentOCSItem.mMediaPath;
        }
        if (!NetWorkUtils.isNetworkAddress(imagepath)) {
            imagepath = OCSPlayerHost.checkElementPath(ocsFilePath) + OCSPlayerHost.checkPathSeparator(imagepath);
        }
        if (!NetWorkUtils.isNetworkAddress(imagepath)) {
            imagepath = "file://" + imagepath;
        }
        Glide.with(getContext()).load(imagepath).into(imageView);
    }

    private void addBoarder(WordpadElementInfo pWordInfo) {
        // The border is drawn only when both a color is given and the width is non-zero. It fills
        // the whole element, so ElementShapeLineDrawable paints the outline over the background
        // image.
        if (!TextUtils.isEmpty(pWordInfo.getBorderColor()) && pWordInfo.getBorderWidth() != 0) {
            View view = new View(getContext());
            this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            view.setBackgroundDrawable(new ElementShapeLineDrawable((int) pWordInfo.getBorderWidth(), Color.parseColor(pWordInfo.getBorderColor()), pWordInfo.getBorderStyle()));
        }
    }

    private void addDrawingPad(WordpadElementInfo pWordInfo) {
        drawing = new DrawingBoard(getContext());
        // The pen color and size come from the element data before the board is attached.
        drawing.setPenColor(Color.parseColor(pWordInfo.getPainterColor()));
        drawing.setPenSize(pWordInfo.getPainterWidth());
        this.addView(drawing);
    }

    private void addEraserView() {
        eraserImageView = new ImageView(getContext());
        eraserImageView.setImageResource(R.drawable.ocs_eraser);

        // The 60-unit size is scaled separately on each axis, so a non-uniform scale gives a
        // non-square button. The same computation is repeated in updateEraserViewLayout.
        int whSize = CoordinateUtils.getInstance().getScaledX(60f);
        int whSize2 = CoordinateUtils.getInstance().getScaledY(60f);
        RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(whSize, whSize2);
        rParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // These 5-pixel margins are raw pixels and are not scaled with the layout.
        rParam.bottomMargin = 5;
        rParam.rightMargin = 5;
        this.addView(eraserImageView, rParam);

        eraserImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (drawing != null) {
                    // This wipes only the strokes. The background, border and pen settings stay,
                    // the same as reset().
                    drawing.clear();
                }
            }
        });
    }

    private void updateEraserViewLayout() {
        int whSize = CoordinateUtils.getInstance().getScaledX(60f);
        int whSize2 = CoordinateUtils.getInstance().getScaledY(60f);
        // The existing params object is changed in place so the right and bottom alignment rules
        // and the margins set in addEraserView are kept.
        RelativeLayout.LayoutParams rParam = (LayoutParams) eraserImageView.getLayoutParams();
        rParam.width = whSize;
        rParam.height = whSize2;
        eraserImageView.setLayoutParams(rParam);
    }

    @Override
    public void onSizeChanged() {
        // 重新布局
        this.widgetLayout(false);
        // 同步动画、调整动画数值
        EleWordPadView.this.post(new Runnable() {
            @Override
            public void run() {
                if (mAnimation != null) {
                    mAnimation.updateAnimation();
                    mAnimation.updateTrigger();
                }
                if (eraserImageView != null) {
                    updateEraserViewLayout();
                }
            }
        });
    }

    @Override
    public void execAnimation(int frameIndex) {
        if (mAnimation != null) {
            mAnimation.execAnimation(frameIndex);
        }
    }

    @Override
    public void endAnimation() {
        if (mAnimation != null) {
            mAnimation.endAnimation();
        }
    }

    @Override
    public void clear() {
        // clearAnimation cancels any view Animation still attached before the helper resets the
        // element. Without effects, clear() does nothing.
        if (mAnimation != null) {
            clearAnimation();
            mAnimation.resetAnimation();
        }
    }

    @Override
    public void pauseAnimation() {
        if (mAnimation != null) {
            mAnimation.pause();
        }
    }

    @Override
    public void setTriggers(List<Trigger> pTriggers) {
        mTriggers = pTriggers;
    }

    @Override
    public List<Trigger> getTriggers() {
        return mTriggers;
    }

    @Override
    public EleLayoutAttributes getLayoutAttributes() {
        // A new EleLayoutAttributes is built from the stored attributes on each call.
        EleLayoutAttributes result = new EleLayoutAttributes(mLayoutAttributes);
        return result;
    }

    @Override
    public void setViewId(String viewId) {
        mViewId = viewId;
    }

    @Override
    public String getViewId() {
        return mViewId;
    }

    @Override
    public void startTriggerEffect(List<OCSEffectInfo> pEffectInfos) {
        if (mAnimation != null) {
            mAnimation.execTrigger(pEffectInfos);
        }
    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> pEffectInfos) {
        if (mAnimation != null) {
            mAnimation.cancelTrigger(pEffectInfos);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Hiding uses GONE rather than INVISIBLE, so a hidden element takes no layout space. It
        // also fires onVisibilityChanged with a non-visible state.
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void widgetLayout(boolean pReLayout) {
        float rate = CoordinateUtils.getRate();
        // The view is laid out again when the global rate differs from the last one applied, or
        // when the caller forces it. With an unchanged rate and false, nothing is touched.
        if (mRate != rate || pReLayout) {
            float oldRate = mRate;
            mRate = rate;
            this.setLayoutParams(OCSPlayerUtils.getLayoutParams(CoordinateUtils.getInstance().getScaledX(mX),
                    CoordinateUtils.getInstance().getScaledY(mY),
                    CoordinateUtils.getInstance().getScaledX(mWidth),
                    CoordinateUtils.getInstance().getScaledY(mHeight)));
            // The current translation is scaled by the ratio of the new rate to the old one. For
            // example, a translation of 10 going from rate 1 to 2 becomes 20.
            OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);
        }
    }

    @Override
    public boolean onClick() {
        // Always reports the click as not handled. Taps on the eraser are handled by its own
        // listener.
        return false;
    }

    @Override
    public boolean isVisible() {
        // Both conditions are required: a VISIBLE view at alpha 0 counts as not visible, which
        // matches the alpha override that turns alpha 0 into GONE.
        return this.getVisibility() == View.VISIBLE && this.getAlpha() > 0;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mTriggerListener != null) {
            // The listener receives a visible state only when the new visibility is VISIBLE and
            // the current alpha is non-zero.
            mTriggerListener.onVisibilityChanged(this, this.getAlpha() != 0 && visibility == View.VISIBLE);
        }
    }

    @Override
    public void setTriggerListener(OCSTriggerListener pOCSCallBack) {
        mTriggerListener = pOCSCallBack;
    }

    /**
     * 清除画板上的笔迹
     */
    public void reset() {
        if (drawing != null) {
            drawing.clear();
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // Alpha 0 hides the element as GONE and any other alpha shows it. So an animation that
        // fades to 0 and back also toggles visibility and triggers the listener through
        // onVisibilityChanged.
        super.setAlpha(alpha);
        if (alpha == 0) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (drawing != null) {
            // Releases only the drawing board. Background and eraser views are left to normal view
            // teardown.
            drawing.release();
        }
    }
}
