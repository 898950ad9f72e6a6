/*
 * Full-screen dialog that displays the image at a URL in a zoomable view, with a close button in
 * the top-right corner. Its children are rebuilt on every show, and again whenever the orientation
 * differs from the one recorded at the last check. A tap on the image, a tap outside it or a click
 * on the close button dismisses it; a long press does nothing.
 */
package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.utils.DensityUtils;
import com.quavivik.ocs.playv5.utils.ImageUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

public class OCSImageScaleDialog extends OCSFullScreenDialog implements OCSZoomImageView.OnGestureListener, View.OnClickListener {

    private FrameLayout mFlBg;
    private String mUrl;
    /**
     * Orientation seen at the last check; changeScreenOriention compares against it so the
     * children are not rebuilt when nothing changed.
     */
    private boolean mIsLandspace;

    public OCSImageScaleDialog(Context context, String url) {
        super(context);
        mUrl = url;
        init();
    }

    private void init() {
        mFlBg = new FrameLayout(getContext());
        setContentView(mFlBg);
        getWindow().getAttributes().windowAnimations = R.style.ocs_dialog_image_zoom_anim;
        mIsLandspace = OCSPlayerUtils.isLandscape();
    }

    private void addChildView(){
        if (mFlBg != null) {
            // Clearing first keeps repeated show or rotation calls from stacking duplicate image
            // and close views.
            mFlBg.removeAllViews();
        }
        OCSZoomImageView imageView = getImageView();
        mFlBg.addView(imageView);

        ImageView closeView = getCloseImageView();
        // Added after the image, so it is drawn on top of it.
        mFlBg.addView(closeView);

        imageView.setOnInterceptView(closeView);
    }

    public void resetChildView(){
        addChildView();
    }

    public void changeScreenOriention() {
        boolean isLandscape = OCSPlayerUtils.isLandscape();
        // Example: if portrait was recorded and the screen is now landscape, the children are
        // rebuilt and landscape is recorded; a second call while still in landscape does nothing.
        if (mIsLandspace != isLandscape){
            addChildView();
        }
        mIsLandspace = isLandscape;
    }

    @Override
    public void show() {
        // Children are built before the window is shown, so the content is in place when the
        // dialog appears.
        addChildView();
        super.show();
    }

    private OCSZoomImageView getImageView(){
        OCSZoomImageView imageView = new OCSZoomImageView(this.getContext().getApplicationContext());
        imageView.setBackgroundColor(Color.parseColor("#22222222"));
        ImageUtils.displayImageWithOriginal(mUrl, imageView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnGestureListener(this);
        return imageView;
    }

    private ImageView getCloseImageView(){
        ImageView imageView = new ImageView(getContext());
        // The 15 dp padding enlarges the close button's tap area around the icon.
        int paddingInPx = DensityUtils.dp2px(getContext(), 15);
        imageView.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
        imageView.setImageResource(R.drawable.ocs_image_zoom_closebutton);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(this);
        return imageView;
    }

    @Override
    public void onClick() {
        dismiss();
    }

    @Override
    public void onLongPress() {

    }

    @Override
    public void onClickOutSide() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
