/*
 * Shows the image URLs passed in the launching intent as a full-screen, swipeable gallery with a
 * page counter, zoomable pages and an optional save-to-gallery action. onCreate reads the extras,
 * builds the inner pager adapter and picks the start page. The adapter inflates each page, loads
 * its image through the shared Glide RequestManager and reports long presses back to the activity.
 * The download button and the long press both go through requestPicturePermission before
 * saveImageToDisk downloads the current page's image off the main thread and stores it in the
 * gallery. Every touch is also fed to a swipe detector, so a downward swipe closes the screen when
 * the current photo is not zoomed in.
 */
package com.quavivik.ralnotor.core.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService;
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.PermissionCallback;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.R;
import com.quavivik.ralnotor.core.imagestore.ImageStoreImpl30;
import com.quavivik.ralnotor.core.imagestore.ImageStoreImplOld;
import com.quavivik.ralnotor.core.uitls.ImageSizeUtils;
import com.quavivik.ralnotor.imageloader.CCImageLoader;
import com.quavivik.ralnotor.imageloader.bridge.IImageRequestManager;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.HJItemDialog;
import com.quavivik.ralnotor.widget.ViewPagerFixed;
import com.quavivik.ralnotor.widget.listener.OnSwipeTouchListener;
import com.quavivik.common.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The activity is its own page-change listener, so onPageSelected can keep the counter in step
 * with the pager.
 */
public class PhotoViewActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private ViewPagerFixed viewPager = null;
    private ImagePagerAdapter imagePagerAdapter = null;
    private TextView txtPageCount = null;
    /**
     * URLs from the "imgUrlArray" extra. The adapter is given this same list, and saveImageToDisk
     * indexes it with the pager's current item.
     */
    private ArrayList<String> mPicUrls;
    /**
     * Created in onCreate. dispatchTouchEvent feeds it every touch at activity level, before any
     * child view such as the PhotoView handles the event.
     */
    private OnSwipeTouchListener mOnSwipeTouchListener;
    /**
     * The save dialog currently open, if any. showSaveImageDialog replaces it, and
     * hideSaveImageDialog clears it.
     */
    private HJItemDialog dialog;
    /**
     * Comes from the "supportDownload" extra and defaults to true. It decides whether the download
     * button is shown and whether a long press opens the save dialog.
     */
    private boolean isSupportDownloadLocal;
    /**
     * Start-page override. onCreate applies it after the URL-based position, and only when it is
     * greater than zero.
     */
    int index;

    public PhotoViewActivity() {
        index = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cc_core_activity_imageview_layout);

        viewPager = (ViewPagerFixed) this.findViewById(R.id.imgViewpager);
        viewPager.setOnPageChangeListener(this);
        txtPageCount = (TextView) this.findViewById(R.id.pageCount);

        // The extras are read without a null check, so the activity must be started with extras.
        // The start page is found by matching "imgUrl" against the list.
        Bundle bundle = getIntent().getExtras();
        String imageUrl = bundle.getString("imgUrl");
        isSupportDownloadLocal = bundle.getBoolean("supportDownload", true);
        mPicUrls = (ArrayList) bundle.getParcelableArrayList("imgUrlArray");
        // With no images there is nothing to page through, so the activity closes at once and
        // skips the rest of its setup.
        if (mPicUrls == null || mPicUrls.size() == 0) {
            finish();
            return;
        }
        imagePagerAdapter = new ImagePagerAdapter(mPicUrls);
        // A long press asks for storage permission first. The dialog opens only when saving is
        // enabled, and a denial does nothing.
        imagePagerAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClicked(View view, int position) {
                requestPicturePermission(new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        if (isSupportDownloadLocal) {
                            showSaveImageDialog();
                        }
                    }

                    @Override
                    public void permissionDenied() {

                    }
                });

            }
        });
        viewPager.setAdapter(imagePagerAdapter);

        // getImageIndex returns -1 when imgUrl is missing or not in the list, so the range check
        // falls back to page 0. Example: if imgUrl equals the third of five URLs, position is 2
        // and the counter reads "3/5".
        int position = getImageIndex(imageUrl, mPicUrls);
        if (position >= mPicUrls.size() || position < 0) {
            position = 0;
        }
        viewPager.setCurrentItem(position);
        // The counter is written here as well, so it shows the start page before onPageSelected
        // reports any change.
        StringBuilder pageText = new StringBuilder();
        pageText.append(position + 1).append("/").append(imagePagerAdapter.getCount());
        txtPageCount.setText(pageText.toString());
        if (index > 0) {
            viewPager.setCurrentItem(index);
        }

        // Only the downward swipe is handled. It closes the screen only when isPhotoInScreen
        // reports that the current page is not zoomed past 1.0.
        mOnSwipeTouchListener = new OnSwipeTouchListener(this) {

            @Override
            public void onSwipeBottom() {
                super.onSwipeBottom();
                if (imagePagerAdapter.isPhotoInScreen(viewPager.getCurrentItem())) {
                    finish();
                    // 关闭当前页面时去掉对应的默认动画
                    AnimUtils.finishPhotoViewActivityNoneAnim(PhotoViewActivity.this);
                }
            }

        };

        // 如果支持保存到本地，把下载按钮显示出来并增加对应的逻辑
        if (isSupportDownloadLocal) {
            findViewById(R.id.download).setVisibility(View.VISIBLE);
            // The download button saves the current page directly, without the dialog, once the
            // permission check passes.
            findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestPicturePermission(new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            saveImageToDisk();
                        }

                        @Override
                        public void permissionDenied() {

                        }
                    });

                }
            });
        } else {
            findViewById(R.id.download).setVisibility(View.GONE);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees the event first, and the event then continues through normal dispatch.
        // The detector never consumes it.
        mOnSwipeTouchListener.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 关闭当前页面时去掉对应的默认动画
        AnimUtils.finishPhotoViewActivityNoneAnim(this);
    }

    @Override
    protected void onDestroy() {
        // Any open save dialog is dismissed before the window goes away.
        hideSaveImageDialog();
        super.onDestroy();
    }

    /**
     * Linear search for the first exact match. It returns -1 for a null list, an empty or null
     * URL, or no match. When the same URL appears twice, the earlier index wins.
     */
    private int getImageIndex(String imageUrl, List<String> images) {
        if (images != null) {
            for (int i = 0, length = images.size(); i < length; i++) {
                if (!TextUtils.isEmpty(imageUrl) && imageUrl.equals(images.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Builds one page per URL on demand. items holds the PhotoView of each live page:
     * instantiateItem adds it and destroyItem removes it.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private HashMap<Integer, PhotoView> items = new HashMap<Integer, PhotoView>();
        private List<String> images;
        private LayoutInflater inflater;
        private OnItemLongClickListener mOnItemLongClickListener;

        private ImagePagerAdapter(List<String> images) {
            // A null list becomes an empty list, so getCount returns zero instead of failing.
            this.images = images == null ? new ArrayList<String>() : images;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the page layout returned by instantiateItem. Removing the layout and the
            // map entry together keeps the views and items in step.
            container.removeView((View) object);
            items.remove(position);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // The layout is inflated with attachToRoot false and added by hand below, at child
            // index 0.
            View imageLayout = inflater.inflate(R.layout.cc_core_activity_imageview_list_item, view, false);
            final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.image);
            View loadingView = imageLayout.findViewById(R.id.loading_view);
            ImageView loadingImage = (ImageView) imageLayout.findViewById(R.id.loading_view_image);
            ProgressBar loadingProgressBar = (ProgressBar) imageLayout.findViewById(R.id.loading_view_progressbar);

            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The user can zoom out to 0.7 and in to 10 times. isPhotoInScreen compares the
            // current scale against 1.0.
            photoView.setMinimumScale(0.7f);
            photoView.setMaximumScale(10.f);
            // The page position is stored in the view tag under the R.id.image key, so the
            // long-press handler can report which page was pressed.
            photoView.setTag(R.id.image, position);

            try {
                // The first attempt uses DiskCacheStrategy.ALL without centerInside, and loadImage
                // may retry with other options. Exceptions are only printed, so one bad page does
                // not stop the pager from adding the page.
                loadImage(position, photoView, loadingView, loadingImage, loadingProgressBar, DiskCacheStrategy.ALL,false);
            } catch (Exception e) {
                e.printStackTrace();
            }



            // A tap on the photo, or on the loading or failure overlay below, closes the screen.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                    // 关闭当前页面时去掉对应的默认动画
                    AnimUtils.finishPhotoViewActivityNoneAnim(PhotoViewActivity.this);
                }
            });
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    // 关闭当前页面时去掉对应的默认动画
                    AnimUtils.finishPhotoViewActivityNoneAnim(PhotoViewActivity.this);
                }
            });

            // Returning false leaves the long press unconsumed after the listener is told.
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemLongClickListener != null && view != null && view.getTag(R.id.image) != null) {
                        mOnItemLongClickListener.onItemLongClicked(view, (int) view.getTag(R.id.image));
                    }
                    return false;
                }
            });
            // The view is recorded so isPhotoInScreen can read this page's zoom.
            items.put(position, photoView);
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        /**
         * Shows the loading overlay, turns the stored URL into a screen-sized URL and has Glide
         * load it into the PhotoView. It returns early if the activity is finishing or destroyed,
         * a view is missing, or no RequestManager is available. A decoded bitmap over 104857600
         * bytes (100 × 1024 × 1024) is not drawn. If the call used DiskCacheStrategy.ALL, one
         * retry is posted with DiskCacheStrategy.NONE and centerInside. Otherwise the request is
         * cleared. So at most two loads run per oversize page.
         */
        private void loadImage(int position, PhotoView v, View loadingView, ImageView loadingImage, ProgressBar loadingProgressBar, DiskCacheStrategy diskCacheStrategy,boolean centerInside) {
            if (isFinishing() || PhotoViewActivity.this.isDestroyed()) {
                return;
            }
            if (loadingImage == null || loadingProgressBar == null || loadingView == null) {
                return;
            }
            loadingImage.setImageResource(R.drawable.cc_core_image_preview_loading);
            loadingProgressBar.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);

            // saveImageToDisk makes the same call with the same arguments, so the file it saves
            // comes from the same URL that is shown here.
            String photoUrl = ImageSizeUtils.getScreenImageUrl(v.getContext(), images.get(position), false);

            IImageRequestManager requestManagerRef = CCImageLoader.Companion.getMIImageRequestManager();

            if (requestManagerRef == null) {
                return;
            }

            RequestManager requestManager = requestManagerRef.getRequestManager(v.getContext());

            if (requestManager == null) {
                return;
            }
            RequestOptions requestOptions;

            // centerInside is requested only on the oversize retry. It asks Glide to scale the
            // image down to fit the view.
            if(centerInside){
                requestOptions = RequestOptions.diskCacheStrategyOf(diskCacheStrategy).centerInside();
                LogUtils.d("requestOptions -> centerInside");
            }else{
                requestOptions = RequestOptions.diskCacheStrategyOf(diskCacheStrategy);
                LogUtils.d("requestOptions -> default");
            }

            // The target wraps the PhotoView. super.onResourceReady is what puts the drawable into
            // the view, so when a branch skips it, the page shows only the overlay.
            requestManager.load(photoUrl)
                       .apply(requestOptions)
                    .into(new DrawableImageViewTarget(v) {

                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {

                            try {
                                // Checked again because the callback can arrive after the activity
                                // has started finishing.
                                if (isFinishing() || PhotoViewActivity.this.isDestroyed()) {
                                    return;
                                }
                                // GIFs skip the size check. Only BitmapDrawable results with a
                                // bitmap are measured; all other results are drawn as they are.
                                if(drawable instanceof GifDrawable){
                                    super.onResourceReady(drawable, transition);
                                    loadingView.setVisibility(View.GONE);
                                }else{
                                    if(drawable instanceof BitmapDrawable){
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                        if(bitmapDrawable.getBitmap()!=null){
                                            // Example: a 10000 × 8000 ARGB_8888 bitmap takes
                                            // 320,000,000 bytes. That is above the limit, so the
                                            // failure image is shown instead.
                                            if(bitmapDrawable.getBitmap().getByteCount() > 104857600){
                                                LogUtils.e("photoUrl: " + photoUrl);
                                                // 大图问题
                                                LogUtils.e("Canvas: trying to draw too large("+ bitmapDrawable.getBitmap().getByteCount()+"bytes) bitmap.");
                                                loadingImage.setImageResource(R.drawable.cc_core_image_preview_load_fail);
                                                loadingProgressBar.setVisibility(View.GONE);
                                                loadingView.setVisibility(View.VISIBLE);
                                                // The oversize case is also reported as a
                                                // "PhotoViewLargeError" event with the URL and the
                                                // byte count.
                                                BIReportHammer.create().buildEvent(PhotoViewActivity.this,  "PhotoViewLargeError").addExtData("url",photoUrl).addExtData("size",bitmapDrawable.getBitmap().getByteCount()).commit();
                                                LogUtils.e("isMain: "+(Looper.myLooper() == Looper.getMainLooper()));
                                                // 当图大于100M 时，如果是full 模式需要切换mode return都应该是清理资源
                                                if(diskCacheStrategy == DiskCacheStrategy.ALL){
                                                    // The retry is posted, so it starts after this
                                                    // callback returns. It passes NONE, so a second
                                                    // oversize result takes the clearing branch and the
                                                    // retries stop there.
                                                    v.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                loadImage(position,v,loadingView,loadingImage,loadingProgressBar, DiskCacheStrategy.NONE,true);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                }else{
                                                    // On the second oversize result the request is
                                                    // cleared from the view. The failure overlay set
                                                    // above stays visible.
                                                    v.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            requestManager.clear(v);
                                                        }
                                                    });
                                                }

                                            }else{
                                                super.onResourceReady(drawable, transition);
                                                loadingView.setVisibility(View.GONE);
                                            }
                                        }else{
                                            super.onResourceReady(drawable, transition);
                                            loadingView.setVisibility(View.GONE);
                                        }
                                    }else{
                                        super.onResourceReady(drawable, transition);
                                        loadingView.setVisibility(View.GONE);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onLoadFailed(Drawable res) {
                            // On failure the failure image replaces the spinner and the overlay
                            // stays up. A tap on the overlay still closes the screen.
                            super.onLoadFailed(res);
                            try {
                                if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                                    return;
                                }

                                loadingImage.setImageResource(R.drawable.cc_core_image_preview_load_fail);
                                loadingProgressBar.setVisibility(View.GONE);
                                loadingView.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is identified by the inflated layout itself, which is the object
            // instantiateItem returns.
            return view.equals(object);
        }

        boolean isPhotoInScreen(int position) {
            // This returns true when no PhotoView is recorded for the position or the photo is not
            // zoomed in past 1.0. A swipe down then closes the page, but it is ignored while the
            // user is zoomed in. The map keeps the PhotoView of each page the pager currently
            // holds, and destroyItem drops it.
            return !items.containsKey(position) || items.get(position).getScale() <= 1.0f;
        }

        public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
            mOnItemLongClickListener = onItemLongClickListener;
        }

        /**
         * The adapter saves and restores no state of its own. Pages are rebuilt from the URL list
         * whenever the pager asks for them.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Writes the counter as the one-based position over the total. Example: moving to index 4 of 7
     * shows "5/7".
     */
    @Override
    public void onPageSelected(int position) {
        StringBuilder pageText = new StringBuilder();
        pageText.append(position + 1).append("/").append(imagePagerAdapter.getCount());
        txtPageCount.setText(pageText.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当直播中，监听音量按键，如果当前音量已经到达最小值，则屏蔽远端音频
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && (GroupStatusManager.getInstance().isLiveInHang() || GroupStatusManager.getInstance().isGroupLive())) {
            // This runs only while GroupStatusManager reports a live state. The voice-call stream
            // volume is read when the key is pressed. At volume 0, volume down mutes remote audio
            // and volume up unmutes it. The key always goes on to the default handling.
            AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            LogUtils.e("AudioManager", "currentVolume:" + currentVolume);

            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && currentVolume == 0) {
                ProxyFactory.getInstance().getMediaProxy().muteRemoteAudio(true);

            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && currentVolume == 0) {
                ProxyFactory.getInstance().getMediaProxy().muteRemoteAudio(false);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示保存图片的对话框
     */
    private void showSaveImageDialog() {
        if (isFinishing()) {
            return;
        }
        // Any earlier dialog is dismissed first, so only one is open at a time.
        hideSaveImageDialog();

        // The dialog has a single item, so index 0 is the save entry. Choosing it runs
        // saveImageToDisk.
        dialog = new HJItemDialog(this, new HJItemDialog.ItemDialogListener() {
            @Override
            public void click(int which) {
                if (which == 0) {
                    saveImageToDisk();
                }
            }
        }, null, null, new String[]{getString(R.string.cc_core_save_image_to_gallery)}, false);
        dialog.show();
    }

    /**
     * 关闭保存图片的对话框
     */
    private void hideSaveImageDialog() {
        // The field is cleared only when the dialog was showing. A dialog that has already closed
        // keeps its reference until the next call.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The adapter uses this callback to tell the activity which view was long-pressed and its page
     * index.
     */
    interface OnItemLongClickListener {
        void onItemLongClicked(View view, int position);
    }

    /**
     * 保存图片到相册
     */
    private void saveImageToDisk() {
        // The index and URL are captured before the background work starts. The saved image is
        // therefore the page that was current at the tap, even if the user swipes meanwhile. The
        // same index names the image in the change notification.
        int currentIndex = viewPager.getCurrentItem();
        String photoUrl = ImageSizeUtils.getScreenImageUrl(this, mPicUrls.get(currentIndex), false);
        // The work runs on the scheduler from HJExecutorManager and the result arrives on the main
        // thread. The pair carries a status code and a text: 0 with the saved path, -1 when no
        // file came back, and -2 for any exception.
        RXExtensionsKt.bind(Observable.create(new ObservableOnSubscribe<Pair<Integer, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<Integer, String>> emitter) throws Exception {
                try {
                    IImageRequestManager requestManager = CCImageLoader.Companion.getMIImageRequestManager();

                    // submit().get() blocks this worker thread until Glide has the file, so this
                    // must not run on the main thread.
                    File file = requestManager.getRequestManager(getApplicationContext())
                            .downloadOnly().load(photoUrl).submit().get();

                    if (file == null || !file.exists()) {
                        emitter.onNext(new Pair<Integer, String>(-1, "image file not found"));
                        return;
                    }

                    // From API 29 (Q) ImageStoreImpl30 writes the file, and older releases use
                    // ImageStoreImplOld. Both receive the downloaded file and the screen-sized
                    // URL.
                    String path;

                    // Android 10 特殊处理
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        path = new ImageStoreImpl30().saveImageToGallery(PhotoViewActivity.this, file, photoUrl);
                    } else {
                        path = new ImageStoreImplOld().saveImageToGallery(PhotoViewActivity.this, file, photoUrl);
                    }

                    emitter.onNext(new Pair<Integer, String>(0, path));
                } catch (Exception e) {
                    emitter.onNext(new Pair<Integer, String>(-2, "save to gallery fail"));
                    e.printStackTrace();
                }
            }
        }).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<Integer, String>>() {
            @Override
            public void accept(Pair<Integer, String> status) throws Exception {
                // Only the three codes sent above are handled. On success, a DataChangeModel
                // carrying the original list URL, not the screen-sized one, goes to
                // CCDataChangeObserveService.
                switch (status.first) {
                    case -1:
                        ToastUtils.makeText(PhotoViewActivity.this, getString(R.string.cc_core_get_image_fail), Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        ToastUtils.makeText(PhotoViewActivity.this, getString(R.string.cc_core_save_image_fail), Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        ToastUtils.makeText(PhotoViewActivity.this, getString(R.string.cc_core_save_image_success_new), Toast.LENGTH_SHORT).show();

                        DataChangeModel model = new DataChangeModel("GroupFilePic", mPicUrls.get(currentIndex), false, "");
                        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService.class).notifyDataChange(model);
                        break;
                }
            }
        }), this);
    }


    /**
     * From Android Q on, no runtime request is made and the callback is granted at once. Below Q,
     * WRITE_EXTERNAL_STORAGE is requested through PermissionX and the result is passed on to
     * callback. Both callers act only on the granted path.
     */
    private void requestPicturePermission(PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtils.d("requestPicturePermission", "above android Q, permissionGranted");
            callback.permissionGranted();
            return;
        }

        LogUtils.d("requestPicturePermission", "requestPicturePermission");
        PermissionXUtilKt.requestPermissionByPermissionX(this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , new PermissionXCallback() {
                    @Override
                    public void permissionGranted() {
                        LogUtils.d("requestPicturePermission", "permissionGranted");
                        callback.permissionGranted();
                    }

                    @Override
                    public void permissionDenied() {
                        LogUtils.d("requestPicturePermission", "permissionDenied");
                        callback.permissionDenied();
                    }
                });
    }
}
