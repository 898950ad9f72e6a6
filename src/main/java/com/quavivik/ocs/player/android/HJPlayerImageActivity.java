/*
 * A full-screen landscape screen that shows one image, given as a URL or a local file path in the
 * imgUrl extra. start puts that string into the launching intent. onCreate sets up the window
 * before the layout, then init reads the extra and loadImage either hands URLs to Universal Image
 * Loader or decodes the file on a worker thread behind a progress dialog. The back button finishes
 * with result code 5.
 */
package com.quavivik.ocs.player.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hjplayer.R;
import com.quavivik.ocs.player.ui.view.ImageViewer;
import com.quavivik.ocs.player.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class HJPlayerImageActivity extends Activity {
    private ProgressDialog mProgressDialog;

    private ImageViewer mImgViewer;
    private RelativeLayout viwContainer;
    private Button btIvBack;
    private String url;

    public static final String KEY_IMG_URL = "imgUrl";

    public static void start(Context context, String url) {
        Intent i = new Intent(context, HJPlayerImageActivity.class);
        i.putExtra(KEY_IMG_URL, url);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects requestWindowFeature once
        // content has been added.
        setScreenConfig();
        setContentView(R.layout.hjplayer_image_viewer);
        initViews();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setScreenConfig() {
        // hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // set full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void init() {
        // Expects a launch through start, which always puts this extra.
        url = getIntent().getExtras().getString(KEY_IMG_URL);
        loadImage(url, mImgViewer);
    }

    private void initViews() {
        mProgressDialog = createLoadingDialog(this, "请稍候…");
        viwContainer = (RelativeLayout) findViewById(R.id.viwContainer);
        btIvBack = (Button) findViewById(R.id.btnBack);
        mImgViewer = (ImageViewer) findViewById(R.id.imgViewer);
        btIvBack.setOnClickListener(btIvBackClick);
    }

    View.OnClickListener btIvBackClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Returns result code 5 together with the launching intent, so a caller started for
            // result gets the same imgUrl extra back.
            setResult(5, getIntent());
            finish();
        }
    };

    private void loadImage(String imgUrl, ImageView view) {
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(this));
        // Strings that are not URLs are taken as file paths and decoded on a worker thread. The
        // dialog stays up until the bitmap is set back on the UI thread.
        if (StringUtils.isUrl(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, view,
                    imageLoadOptionL);
        } else {
            // local file path
            mProgressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Null when the file does not exist. setImageBitmap(null) then leaves the view
                    // empty.
                    final Bitmap bitmap = readImgFile(imgUrl);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A screen destroyed meanwhile has already lost its dialog's window.
                            if (isDestroyed()) {
                                return;
                            }
                            view.setImageBitmap(bitmap);
                            mProgressDialog.dismiss();
                        }
                    });
                }
            }).start();
        }
    }

    public static Bitmap readImgFile(String uri) {
        if (!new File(uri).exists()) {
            return null;
        }
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
                "file://" + uri);
        return bitmap;
    }

    /**
     * Used only for URL loads. Images are cached in memory and on disc, an empty URI or a failed
     * load shows note_blankpic_l, and RGB_565 takes 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions imageLoadOptionL = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true)
            .showImageForEmptyUri(R.drawable.note_blankpic_l)
            .showImageOnFail(R.drawable.note_blankpic_l)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Builds the dialog but does not show it. Indeterminate mode shows a spinner with no progress
     * value.
     */
    public static ProgressDialog createLoadingDialog(Context context,
                                                     CharSequence message) {
        ProgressDialog mDlgLoading = new ProgressDialog(context);
        mDlgLoading.setMessage(message);
        mDlgLoading.setIndeterminate(true);
        return mDlgLoading;
    }
}
