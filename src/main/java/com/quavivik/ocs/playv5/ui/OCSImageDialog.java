/*
 * Shows one image full screen, loaded from a network address or from a local path turned into a
 * file URI. The layout is inflated once in the constructor. show starts the load with whatever
 * mUrl holds at that moment, so setUrl should come first. The loading indicator is shown on show
 * and hidden by either load callback.
 */
package com.quavivik.ocs.playv5.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.utils.ImageUtils;
import com.quavivik.ocs.playv5.utils.NetWorkUtils;
import com.quavivik.ocs.playv5.widget.OCSFullScreenDialog;

/**
 * pop fullscreen image dialog
 */
public class OCSImageDialog extends OCSFullScreenDialog {

    /**
     * image url
     */
    private String mUrl;

    /**
     * close button
     */
    private ImageView mCloseBtn;

    /**
     * full image holder
     */
    private ImageView mImage;

    public OCSImageDialog(Context context){
        super(context);

        init(context);
    }

    /**
     * set image url
     * @param url image url
     */
    public void setUrl(String url){
        if(NetWorkUtils.isNetworkAddress(url)){
            mUrl = url;
        }else{
            mUrl = "file://" + url;
        }
    }

    private void init(Context context){
        View root = View.inflate(context, R.layout.ocs_image_dialog, null);
        this.setContentView(root);

        mCloseBtn = (ImageView) root.findViewById(R.id.iv_close);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel goes through Dialog's cancel path, so any cancel listener runs as well as
                // the dismiss.
                cancel();
            }
        });

        mImage = (ImageView) root.findViewById(R.id.image);
    }

    /**
     * load image when show
     */
    @Override
    public void show(){
        super.show();
        // The loading indicator is shown before the request starts and is hidden in
        // onResourceReady or onLoadFailed.
        showLoading();
        loadImage();
    }

    private void loadImage(){
        // Both callbacks return false, so Glide still does its normal handling and puts the loaded
        // image, or its failure result, into mImage.
        ImageUtils.displayImage(mUrl, mImage, new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                hideLoading();
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                hideLoading();
                return false;
            }
        });
    }
}
