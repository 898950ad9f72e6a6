/*
 * Shows one courseware page: a slide image loaded from a URL, a white-board overlay on top of it,
 * and a progress bar while loading. Setup must go setPptVo, then initViews(position), which looks
 * the three child views up among this view's existing children, and only then loadImageBitmap. A
 * failed load asks the PptVo to change CDN for that page and tries again. A successful load
 * reports the bitmap size to the OnPPTPreviewListener, and reLayoutWhiteBoard then sizes and
 * centers the white board. destroy releases the white board and the image.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavivik.ralnotor.business.tgroup.ppt.object.PptVo;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.live.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CoursewareView extends RelativeLayout {

    public void setPptVo(PptVo pptVo) {
        this.pptVo = pptVo;
    }

    public int getPosition() {
        return position;
    }

    private static final String TAG = "CoursewareView";

    /**
     * Page index set by initViews; it selects the image URL, tags the child views and is passed
     * back in every listener callback.
     */
    private int position;
    private PptVo pptVo;
    private ImageView pptImageView;
    private WBHolderView wbHolderView;
    private ProgressBar progressBar;

    private OnPPTPreviewListener onPPTPreviewListener;

    public void setOnPPTPreviewListener(
            OnPPTPreviewListener onPPTPreviewListener) {
        this.onPPTPreviewListener = onPPTPreviewListener;
    }

    /**
     * Neither constructor sets anything up; the child view fields stay null until initViews runs.
     */
    public CoursewareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoursewareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initViews(int position) {

        this.position = position;

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        pptImageView = (ImageView) findViewById(R.id.pptImageView);
        wbHolderView = (WBHolderView) findViewById(R.id.whiteBoardView);
    }

    public void loadImageBitmap() {
        // Without a PptVo nothing loads and the listener is not told.
        if (pptVo == null) {
            return;
        }

        String pptImageUrl = pptVo.getImageUrl(position);
        LogUtils.d(TAG, "ppt url = " + pptImageUrl);
        // A null or empty URL counts as a failed preview, and no load is started.
        if (TextUtils.isEmpty(pptImageUrl)) {
            if (onPPTPreviewListener != null) {
                onPPTPreviewListener.onPPTPreviewFailed(position);
            }
            return;
        }

        // Marks the views per page, e.g. position 3 gives the image view id 3 and the white board
        // the tag "ppt_wb_3".
        pptImageView.setId(position);
        wbHolderView.setTag("ppt_wb_" + position);
        HJImageLoader.getInstance_v3().displayImage(pptImageUrl, pptImageView, HJImageLoader.getInstance_v2().getDefaultImageOptions(),
                new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                LogUtils.d(TAG, "onLoadingStarted:" + position);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Keeps the spinner up and hides image and board, then reloads with the URL the PptVo
            // gives after changeCdn, so each failure starts another attempt.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                LogUtils.d(TAG, "onLoadingFailed:" + position);
                pptVo.changeCdn(position);
                progressBar.setVisibility(View.VISIBLE);
                pptImageView.setVisibility(INVISIBLE);
                wbHolderView.setVisibility(INVISIBLE);
                loadImageBitmap();
            }

            // The listener receives the bitmap's own pixel size, not the image view's size.
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                LogUtils.d(TAG, "onLoadingComplete:" + position);
                pptImageView.setVisibility(View.VISIBLE);
                wbHolderView.setVisibility(View.VISIBLE);
                pptImageView.setImageBitmap(loadedImage);
                progressBar.setVisibility(View.GONE);
                if (onPPTPreviewListener != null) {
                    onPPTPreviewListener.onPPTPreviewSuccess(position, loadedImage.getWidth(), loadedImage.getHeight());
                }
            }

            // Cancellation only logs; the progress bar and the views keep their current state.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                LogUtils.d(TAG, "onLoadingCancelled:" + position);
            }
        });


    }

    /**
     * The range goes to the white board at once, but the layout change is posted so it runs on the
     * UI thread after the current pass, and it is skipped if the owning activity is finishing or
     * destroyed by then.
     */
    public void reLayoutWhiteBoard(final int width, final int height) {

        LogUtils.d(TAG, "reLayoutWhiteBoard width = " + width + ", height = " + height);

        wbHolderView.updateRange(width, height);
        //重置白板view的宽高
        wbHolderView.post(new Runnable() {
            @Override
            public void run() {
                if(null == getContext()){
                    return;
                }
                Context ctx = CoursewareView.this.getContext();
                if(ctx instanceof Activity && (((Activity) CoursewareView.this.getContext()).isFinishing() || ((Activity) ctx).isDestroyed())){
                    return;
                }


                RelativeLayout.LayoutParams layoutParams = (LayoutParams) wbHolderView.getLayoutParams();
                // Centers the board in this view at exactly the given pixel width and height, and
                // makes it visible again even if a failed load had hidden it.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.width = width;
                layoutParams.height = height;
                wbHolderView.setLayoutParams(layoutParams);

                wbHolderView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void clearWhiteBoard() {
        wbHolderView.clearElement();
    }

    /**
     * Call after initViews; it frees the white board and drops the bitmap reference, while the id
     * and tag set during loading stay on the views.
     */
    public void destroy() {

        LogUtils.d(TAG, "destroy: position = " + position);
        wbHolderView.destroy();
        pptImageView.setImageBitmap(null);
    }

    public interface OnPPTPreviewListener {

        void onPPTPreviewSuccess(int position, int width, int height);

        void onPPTPreviewFailed(int position);
    }

    public WBHolderView getWBHolderView(){
        return wbHolderView;
    }
}
