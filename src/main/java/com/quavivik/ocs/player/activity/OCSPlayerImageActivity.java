/*
 * Full-screen landscape screen that shows one image named by the KEY_IMG_URL extra. start launches
 * it with that extra. onCreate configures the window, inflates the layout and finds the views, and
 * init then reads the extra and hands it to loadImage. loadImage sends web URLs to Universal Image
 * Loader and decodes local paths on a background thread through readImgFile, behind a progress
 * dialog. The back button sets result code 5 with the launching intent and finishes.
 */
package com.quavivik.ocs.player.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class OCSPlayerImageActivity extends Activity {

    public static final String KEY_IMG_URL = "imgUrl";

    private String url;

    private ImageViewer mImgViewer;
    private ImageButton btIvBack;
    private RelativeLayout viwContainer;
    private ProgressDialog mProgressDialog;

    /**
     * Caches in memory and on disk, and shows the blank placeholder for an empty or failed URI.
     * RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 1920x1080 image takes about
     * 4 MB instead of 8 MB.
     */
    private DisplayImageOptions imageLoadOptionL = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true)
            .showImageForEmptyUri(R.drawable.ocs_note_blankpic_l)
            .showImageOnFail(R.drawable.ocs_note_blankpic_l)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * @param context 上下文环境
     * @param imgUrl  需要显示的图片地址
     */
    public static void start(Context context, String imgUrl) {
        Intent i = new Intent(context, OCSPlayerImageActivity.class);
        i.putExtra(KEY_IMG_URL, imgUrl);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been added.
        setScreenConfig();

        setContentView(R.layout.ocs_player_image_viewer);

        // initViews has to run first: init reaches loadImage, which needs mImgViewer and
        // mProgressDialog to exist.
        initViews();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setScreenConfig() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * With no extras or an empty URL, nothing is loaded and the viewer stays blank; the empty-URI
     * placeholder is never applied because the loader isn't called.
     */
    public void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString(KEY_IMG_URL);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            loadImage(url, mImgViewer);
        }
    }

    private void initViews() {
        // Created here but shown only on the local-file path of loadImage.
        mProgressDialog = createLoadingDialog(this, "请稍候…");
        viwContainer = (RelativeLayout) findViewById(R.id.viwContainer);
        btIvBack = (ImageButton) findViewById(R.id.btnBack);
        mImgViewer = (ImageViewer) findViewById(R.id.imgViewer);
        btIvBack.setOnClickListener(btIvBackClick);
    }

    View.OnClickListener btIvBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a caller that launched with startActivityForResult receives this; start uses
            // plain startActivity.
            setResult(5, getIntent());
            finish();
        }
    };

    private void loadImage(String url, ImageView imageView) {
        // The shared ImageLoader singleton is configured with defaults here, before either branch
        // uses it. readImgFile also depends on this setup having happened.
        ImageLoaderConfiguration conf = ImageLoaderConfiguration
                .createDefault(OCSPlayerImageActivity.this);
        ImageLoader.getInstance().init(conf);
        // URLs load asynchronously with the options above. Anything else is treated as a local
        // file path and decoded on a worker thread, with the dialog up until the bitmap is set
        // back on the UI thread.
        if (StringUtils.isUrl(url)) {
            ImageLoader.getInstance().displayImage(url, imageView, imageLoadOptionL);
        } else {
            mProgressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // img is null when the file is missing or cannot be decoded, and
                    // setImageBitmap(null) then leaves the view empty.
                    final Bitmap img = readImgFile(url);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A screen destroyed meanwhile has already lost its dialog's window.
                            if (isDestroyed()) {
                                return;
                            }
                            imageView.setImageBitmap(img);
                            mProgressDialog.dismiss();
                        }
                    });
                }
            }).start();
        }
    }

    public static Bitmap readImgFile(String strImgUrl) {
        Bitmap imgBitmap = null;

        File file = new File(strImgUrl);
        if (!file.exists()) {
            return null;
        }
        //清理磁盘与内存缓存后同步加载本地图片
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();

        imgBitmap = ImageLoader.getInstance().loadImageSync("file://" + strImgUrl);
        return imgBitmap;
    }

    /**
     * Returns an indeterminate dialog that is not yet shown; the caller shows and dismisses it.
     */
    public static ProgressDialog createLoadingDialog(final Context mContext,
                                                     CharSequence message) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        return dialog;
    }
}
