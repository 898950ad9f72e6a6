/*
 * A playback-page element that shows a cover image and a camera icon; tapping the icon checks the
 * camera permission and then opens or closes a live preview. Opening adds a new AutoFitTextureView
 * to the inner FrameLayout and hands it to CameraController, and closing removes it again, with
 * isOpen choosing between the two paths. Position and size come from LayoutAttributes in design
 * coordinates and are scaled through CoordinateUtils in widgetLayout, which runs again on size
 * changes. Entry, exit and trigger animations go through HJAnimationUtils only when effect infos
 * were supplied, and trigger effects do nothing here.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.CameraElementInfo;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.ui.ele.camera.AutoFitTextureView;
import com.quavivik.ocs.playv5.ui.ele.camera.CameraController;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.ImageUtils;
import com.quavivik.ocs.playv5.utils.NetWorkUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

import java.util.List;

/**
 * 播放页中的拍摄并打开相机视图
 */
public class EleCameraView extends RelativeLayout implements EleBaseView.IAnim, EleBaseView.ITriggerView, OCSViewUpdateListener {

    private static final String TAG = "EleCameraView";

    //数据源
    private CameraElementInfo cameraElementInfo = null;
    /**
     * Design-space geometry, alpha and rotation; read once in initViewAndAttributes and wrapped
     * afresh by getLayoutAttributes.
     */
    private LayoutAttributes mLayoutAttributes;
    private List<OCSEffectInfo> mEffectInfos = null;
    private List<Trigger> mTriggers;

    //本地创建
    private OCSTriggerListener mTriggerListener;

    private Context mContext;
    private ImageView imgCover = null;
    private ImageView imgCamera;
    private FrameLayout frameLayout;

    /**
     * Stays null when no effect infos are passed, which is why every animation method checks it
     * before use.
     */
    private HJAnimationUtils mAnimation = null;

    /**
     * Unscaled design values truncated to int, e.g. a width of 120.7 becomes 120; widgetLayout
     * scales them each time it applies a layout.
     */
    private int mX, mY, mWidth, mHeight;
    private boolean isOpen = false;

    /**
     * Starts at -1 so the first widgetLayout call applies layout params whenever the current rate
     * has any other value.
     */
    private float mRate = -1;

    private String mViewId;

    /**
     * Created and initialised once per view; each open and close of the preview reuses it.
     */
    private CameraController controller;
    /**
     * Replaced with a new instance on every open; after a close the field still points at the
     * removed view until the next open.
     */
    private AutoFitTextureView textureView;


    /**
     * The controller is initialised before initView installs the click handler that uses it, and
     * layout attributes are applied only after inflation so the inflated children exist.
     */
    public EleCameraView(Context context, CameraElementInfo cameraElementInfo,
                         LayoutAttributes layoutAttributes, List<OCSEffectInfo> effectInfos, OCSNotifyCommand iNotifyCommand) {
        super(context);
        this.cameraElementInfo = cameraElementInfo;
        this.mLayoutAttributes = layoutAttributes;
        this.mEffectInfos = effectInfos;
        this.mContext = context;
        if (mEffectInfos != null && mEffectInfos.size() > 0) {
            mAnimation = new HJAnimationUtils(this, mEffectInfos);
            mAnimation.resetAnimation();
        }

        controller = new CameraController();
        controller.init(context);

        initView();
        initViewAndAttributes();
    }

    @Override
    public boolean isVisibleToUserForAutofill(int virtualId) {
        return super.isVisibleToUserForAutofill(virtualId);
    }

    @Override
    public int getVisibility() {
        return super.getVisibility();
    }

    /**
     * ui初始化
     */
    private void initView() {
        // Passing this as root attaches the layout's children directly to this view, so the
        // lookups below search this view's own tree.
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ocs_player_v5_ele_camera_layout, this);

        setGravity(Gravity.CENTER);

        imgCover = (ImageView) view.findViewById(R.id.img_camera_cover);
        imgCamera = (ImageView) view.findViewById(R.id.img_camera);
        frameLayout = (FrameLayout) view.findViewById(R.id.frame_camera);

        imgCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查系统是否授予相机访问权限
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Permission can only be requested through an Activity; with any other context
                    // nothing is requested.
                    if (mContext instanceof Activity) {
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                    // The tap ends here in both cases, so the camera opens only on a later tap
                    // once permission has been granted.
                    return;
                }

                if (isOpen) {
                    closeCamera();
                } else {
                    openCamera();
                }
            }
        });

        // 显示封面图片
        addCoverImage();
    }

    /**
     * 打开相机，预览视图运行时动态加载。
     */
    private void openCamera() {
        // A fresh preview surface fills the frame on each open, because closeCamera removes the
        // previous one.
        textureView = new AutoFitTextureView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(textureView, params);
        // Passes the unscaled design width and height, not the scaled on-screen size.
        controller.openCamera(textureView, mWidth, mHeight);
        isOpen = true;
        imgCamera.setImageResource(R.drawable.icon_camera_on_normal);
        if (null != textureView) {
            textureView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭相机
     */
    private void closeCamera() {
        // The controller is stopped before its surface is removed from the frame.
        controller.closeCamera();
        isOpen = false;
        imgCamera.setImageResource(R.drawable.icon_camera_off_normal);
        if (null != textureView) {
            frameLayout.removeView(textureView);
        }
    }

    /**
     * 初始化宽高及位置信息
     */
    private void initViewAndAttributes() {
        mX = (int) mLayoutAttributes.getX();
        mY = (int) mLayoutAttributes.getY();
        mWidth = (int) mLayoutAttributes.getWidth();
        mHeight = (int) mLayoutAttributes.getHeight();

        // The overridden setAlpha also sets visibility, so an alpha of 0 starts the view as GONE.
        setAlpha(mLayoutAttributes.getAlpha());
        setRotation(mLayoutAttributes.getRotation());
        // Lets children draw outside this view's bounds.
        setClipChildren(false);

        // Because mRate is still -1 here, this first call applies the scaled layout params.
        widgetLayout(false);
    }

    /**
     * 添加默认封面
     */
    private void addCoverImage() {
        // Without an image path no cover is loaded and the cover ImageView keeps whatever the
        // layout gives it.
        if (cameraElementInfo != null && !TextUtils.isEmpty(cameraElementInfo.getImage())) {
            String entryImagePath = cameraElementInfo.getImage();

            OCSItemEntity currentOCSItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
            String mediaPath = "";
            // Only offline playback prefixes relative paths with the current item's media folder;
            // online, mediaPath stays empty.
            if (null != currentOCSItem && !OCSPlayerBusiness.instance().isOnline()) {
                mediaPath = currentOCSItem.mMediaPath;
            }

            if (!NetWorkUtils.isNetworkAddress(entryImagePath)) {
                entryImagePath = OCSPlayerHost.checkElementPath(mediaPath) + OCSPlayerHost.checkPathSeparator(entryImagePath);
            }
            String imagePath = NetWorkUtils.isNetworkAddress(entryImagePath) ? entryImagePath : "file://" + entryImagePath;

            ImageUtils.displayImage(imagePath, imgCover);
        }
    }

    /**
     * 设置触发器列表
     */
    @Override
    public void setTriggers(List<Trigger> triggers) {
        mTriggers = triggers;
    }

    @Override
    public List<Trigger> getTriggers() {
        return mTriggers;
    }

    @Override
    public EleLayoutAttributes getLayoutAttributes() {
        return new EleLayoutAttributes(mLayoutAttributes);
    }

    @Override
    public void onSizeChanged() {
        // Re-lays out only if the coordinate rate has changed since the last layout.
        widgetLayout(false);

        // The animation and trigger refresh is posted to a later turn of the UI thread instead of
        // running immediately as it does in the checkbox element.
        post(new Runnable() {
            @Override
            public void run() {
                if (null != mAnimation) {
                    mAnimation.updateAnimation();
                    mAnimation.updateTrigger();
                }
            }
        });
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
    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden element takes no layout space.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void widgetLayout(boolean forceUpdate) {
        float currentRate = CoordinateUtils.getRate();

        // For example, if the rate is still 1.5 from the last call and forceUpdate is false,
        // nothing changes.
        if (mRate != currentRate || forceUpdate) {
            float oldRate = mRate;
            mRate = currentRate;
            ViewGroup.LayoutParams layoutParams = OCSPlayerUtils.getLayoutParams(CoordinateUtils.getInstance().getScaledX(mX),
                    CoordinateUtils.getInstance().getScaledY(mY),
                    CoordinateUtils.getInstance().getScaledX(mWidth),
                    CoordinateUtils.getInstance().getScaledY(mHeight)
            );
            setLayoutParams(layoutParams);
            // The existing translation is scaled by the ratio of the new rate to the old one,
            // e.g. 20 px going from rate 1 to 1.5 becomes 30 px.
            OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);
        }
    }

    @Override
    public boolean isVisible() {
        // Counts as visible only when shown and not fully transparent.
        return (getVisibility() == VISIBLE) && getAlpha() > 0;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reports visibility to the trigger listener only when the view is VISIBLE and its alpha
        // is non-zero.
        if (mTriggerListener != null)
            mTriggerListener.onVisibilityChanged(this, getAlpha() != 0 && visibility == View.VISIBLE);
    }

    @Override
    public void setTriggerListener(OCSTriggerListener l) {
        mTriggerListener = l;
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Any non-zero alpha makes the view VISIBLE again, overriding an earlier
        // setVisible(false).
        if (alpha == 0) {
            // 不可见
            setVisibility(GONE);
        } else {
            // 可见
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void startTriggerEffect(List<OCSEffectInfo> startTriggerEffect) {
        // 无相机效果
    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> cancelTriggerEffect) {
        // 无相机效果
    }

    /**
     * Runs closeCamera whether or not the preview is open, which also resets the icon to its off
     * state.
     */
    public void release(){
        closeCamera();
    }

    @Override
    public boolean onClick() {
        // 相机不处理点击事件
        return false;
    }

    @Override
    public void execAnimation(int animationType) {
        if (null != mAnimation)
            mAnimation.execAnimation(animationType);
    }

    @Override
    public void clear() {
        if (null != mAnimation) {
            // View animations are cleared first, then the helper returns the element to its
            // initial animation state.
            clearAnimation();
            mAnimation.resetAnimation();
        }
    }

    @Override
    public void pauseAnimation() {
        if (null != mAnimation) {
            mAnimation.pause();
        }
    }

    @Override
    public void endAnimation() {
        if (mAnimation != null) {
            mAnimation.endAnimation();
        }
    }
}
