/*
 * Full-screen viewer for a single image whose location arrives in the KEY_IMG_URL extra. start()
 * builds the launch intent; onCreate sets the window flags, inflates the layout, binds the views
 * and then loads the image. Network URLs are handed to ImageUtils, while any other string is
 * treated as a local path and decoded on a worker thread behind a progress dialog. The back button
 * returns result code 5 with the launching intent before closing.
 */
package com.quavivik.ocs.playv5;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.ui.ImageViewer;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.playv5.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class OCSPlayerImageActivity extends Activity {
    public static final String KEY_IMG_URL = "imgUrl";

    private RelativeLayout viwContainer;

    private ImageButton btIvBack;

    private ImageViewer mImgViewer;

    private String url;

    private ProgressDialog mProgressDialog;

    /**
     * Puts imgUrl in the extra under KEY_IMG_URL; a null or empty value still opens the screen but
     * loads nothing.
     */
    public static void start(Context context, String imgUrl) {
        Intent intent = new Intent(context, OCSPlayerImageActivity.class);
        intent.putExtra(KEY_IMG_URL, imgUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requestWindowFeature is rejected once content
        // has been added.
        setScreenConfig();
        this.setContentView(R.layout.ocs_player_image_viewer);
        // initViews must come first, since init loads into mImgViewer and may show the dialog
        // created there.
        initViews();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setScreenConfig() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 初始化
     */
    public void init() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString(KEY_IMG_URL);
            if (!TextUtils.isEmpty(url)) {
                loadImage(url, mImgViewer);
            }
        }
    }

    private void initViews() {
        // Created here but shown only for local files in loadImage.
        mProgressDialog = createLoadingDialog(OCSPlayerImageActivity.this, "请稍候…");
        viwContainer = (RelativeLayout) findViewById(R.id.viwContainer);
        btIvBack = (ImageButton) findViewById(R.id.btnBack);
        mImgViewer = (ImageViewer) findViewById(R.id.imgViewer);
        btIvBack.setOnClickListener(btIvBackClick);
    }

    View.OnClickListener btIvBackClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setResult(5, getIntent());
            finish();
        }

    };

    /**
     * 加载图片
     */
    private void loadImage(String url, ImageView imageView) {

        // URLs go to ImageUtils. Anything else is treated as a local file path and read on a
        // worker thread, so the dialog stays up until the bitmap is set back on the UI thread.
        if (StringUtils.isUrl(url)) {
            ImageUtils.displayImage(url, imageView);
        } else {
            //本地图片
            mProgressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Null when the file is missing, in which case the view's image is cleared.
                    final Bitmap bitmap = readImgFile(url);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A screen destroyed meanwhile has already lost its dialog's window.
                            if (isDestroyed()) {
                                return;
                            }
                            imageView.setImageBitmap(bitmap);
                            mProgressDialog.dismiss();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Blocking decode, so it must not run on the UI thread; returns null if no file exists at the
     * path.
     */
    public static Bitmap readImgFile(String imgPath) {
        File file = new File(imgPath);
        if (!file.exists()) {
            return null;
        }

        // Wipes the loader's shared disk and memory caches for every image, not only this one,
        // before decoding.
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();

        Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + imgPath);
        return bitmap;
    }

    /**
     * Indeterminate spinner with the given message; the caller decides when to show and dismiss
     * it.
     */
    public static ProgressDialog createLoadingDialog(Context context, CharSequence message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        return dialog;
    }
}
