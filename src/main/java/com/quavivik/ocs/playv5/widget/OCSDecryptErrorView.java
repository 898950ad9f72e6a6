/*
 * Overlay view shown when decryption fails, with a back icon, a refresh button and an error
 * message. Construction inflates its layout into itself, wires both controls to its own click
 * handler and sizes them for the current orientation. It then registers with OrientationObserver,
 * so later orientation changes resize the controls again. Clicks are passed on to a
 * DecryptErrorListener set by the caller; with none set, they do nothing.
 */
package com.quavivik.ocs.playv5.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ocs.player.R;

import common.OrientationChangeListener;
import common.OrientationObserver;

public class OCSDecryptErrorView extends LinearLayout implements View.OnClickListener, OrientationChangeListener {
    private ImageView backButton;
    private DecryptErrorListener listener;
    private Button refreshButton;
    private TextView errorMessageText;

    /**
     * Callback pair for the two controls; each receives the view that was tapped.
     */
    public interface DecryptErrorListener {
        void onBackClick(View view);

        void onRefreshClick(View view);
    }

    /**
     * Each constructor ends in init, so the views are always inflated and wired.
     */
    public OCSDecryptErrorView(Context context) {
        this(context, null);
    }

    public OCSDecryptErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OCSDecryptErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public OCSDecryptErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflated with this as the root, so the layout's children become children of this
        // LinearLayout.
        View v = LayoutInflater.from(context).inflate(R.layout.ocs_decrypt_error_view, this);
        // -1 is MATCH_PARENT, so the overlay fills its parent on both axes.
        setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // 1 is LinearLayout.VERTICAL.
        setOrientation(1);
        setBackgroundColor(getResources().getColor(R.color.ocs_background_black_70));
        // Because it is clickable, the overlay consumes touches, so they do not reach views
        // underneath.
        setClickable(true);
        this.backButton = (ImageView) v.findViewById(R.id.iv_back);
        this.refreshButton = (Button) v.findViewById(R.id.btn_refresh);
        this.errorMessageText = (TextView) v.findViewById(R.id.tv_error_message);
        this.backButton.setOnClickListener(this);
        this.refreshButton.setOnClickListener(this);
        // Sizes the controls for the current configuration before any change is observed.
        adjustForOrientation(getResources().getConfiguration().orientation);
        OrientationObserver.getInstance().register(this);
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 0 is View.VISIBLE; taking focus when shown lets the overlay receive key events.
        if (visibility == 0) {
            requestFocus();
        }
    }

    public void setErrorMessage(String content) {
        this.errorMessageText.setText(content);
    }

    public void setErrorMessage(int res) {
        this.errorMessageText.setText(getResources().getString(res));
    }

    @Override
    public void onOrientationChanged(int orientation) {
        adjustForOrientation(orientation);
    }

    @Override
    public void onReset() {
    }

    public void adjustForOrientation(int orientation) {
        boolean isLandScape;
        // 2 is Configuration.ORIENTATION_LANDSCAPE; portrait and any other value use the vertical
        // resources.
        if (orientation == 2) {
            isLandScape = true;
        } else {
            isLandScape = false;
        }
        // Unit 0 is pixels, which matches getDimension, since it returns the size already
        // converted to pixels.
        this.errorMessageText.setTextSize(0, isLandScape ? getResources().getDimension(R.dimen.ocs_text_size_16) : getResources().getDimension(R.dimen.ocs_text_size_14));
        this.refreshButton.setTextSize(0, isLandScape ? getResources().getDimension(R.dimen.ocs_text_size_16) : getResources().getDimension(R.dimen.ocs_text_size_13));
        Drawable f5bmp = isLandScape ? getResources().getDrawable(R.drawable.ocs_f5_landscape) : getResources().getDrawable(R.drawable.ocs_f5_vertical);
        this.refreshButton.setCompoundDrawablesWithIntrinsicBounds(f5bmp, null, null, null);
        int paddingLeft = isLandScape ? (int) getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_left_padding_land) : (int) getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_left_padding);
        int paddingTop = isLandScape ? (int) getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_top_padding_land) : (int) getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_top_padding);
        // The left and right padding are equal, and so are the top and bottom.
        this.refreshButton.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
        this.backButton.setImageResource(isLandScape ? R.drawable.ocs_btn_landscape_back_selector : R.drawable.ocs_btn_vertical_back_selector);
        int width = isLandScape ? (int) getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_width_land) : (int) getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_width);
        int height = isLandScape ? (int) getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_height_land) : (int) getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_height);
        // Relies on the button already having layout params from inflation; the new size takes
        // effect through setLayoutParams.
        ViewGroup.LayoutParams params = this.refreshButton.getLayoutParams();
        params.width = width;
        params.height = height;
        this.refreshButton.setLayoutParams(params);
    }

    public void onClick(View v) {
        int id = v.getId();
        // Taps are routed by view id; with no listener set they are dropped.
        if (id == R.id.iv_back) {
            if (this.listener != null) {
                this.listener.onBackClick(v);
            }
        } else if (id == R.id.btn_refresh && this.listener != null) {
            this.listener.onRefreshClick(v);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOCSDecryptErrorListener(DecryptErrorListener listener) {
        this.listener = listener;
    }
}
