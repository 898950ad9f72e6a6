/*
 * Shows a list of images full-screen in a swipeable pager, with a page counter and a button that
 * saves the current image. The list and starting index arrive as intent extras written by the
 * static start methods. onCreate reads them, finds the views, sets the listeners and then builds
 * the pager, in that order. The adapter turns each ZoomImage into a PhotoView through getImageUri.
 * onPageSelected keeps mCurrentPosition in step with the pager, so onClick saves the image on
 * screen by copying it from the image loader's disk cache.
 */
package com.quavivik.imageselector.zoom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.TimeUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.imagerequest.HJImageLoader;
import com.quavivik.imageselector.ImageSelector;
import com.quavivik.imageselector.R;
import com.quavivik.imageselector.utils.StoreHelper;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class ZoomImageActivity extends ActionBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * 启动时图片地址集合传入
     */
    private static final String BUNDLE_ZOOM_IMAGE_LIST = "bundle_zoom_image_list";

    /**
     * 初始页位置传入
     */
    private static final String BUNDLE_ZOOM_IMAGE_FIRST_NUMBER = "bundle_zoom_image_first_number";

    private static final String TAG = "ZoomImageActivity";

    private ViewPagerFixed mViewPager;

    private ArrayList<ZoomImage> mZoomImages;

    private TextView mNumberTextView;

    private int mFirstPageNumber;

    /**
     * Index of the page last reported selected; onClick uses it to choose which image to save.
     */
    private int mCurrentPosition;

    private ImagePageAdapter mImagePageAdapter;

    private Button mSaveButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_selector_activity_zoom_image);
        // 导航栏自定义
        getHJActionBar().getBack()
                .setColorFilter(ImageSelector.getInstance().getColorFilter());
        getHJActionBar().getActionBar()
                .setBackgroundColor(ImageSelector.getInstance().getActionBarBackgroundColor());
        getHJActionBar().getTitle()
                .setTextColor(ImageSelector.getInstance().getTitleColor());

        // Must run before initViewPager, which reads mZoomImages and mFirstPageNumber.
        handleIntentData();

        // Views must be found before setListeners and initViewPager touch them.
        findViews();

        setListeners();

        initViewPager();

    }

    private void setListeners() {
        mViewPager.setOnPageChangeListener(this);
        mSaveButton.setOnClickListener(this);
    }

    private void findViews() {
        mViewPager = (ViewPagerFixed) findViewById(R.id.view_pager_fixed);
        mNumberTextView = (TextView) findViewById(R.id.number);
        mSaveButton = (Button) findViewById(R.id.save_image_button);
    }

    /**
     * With no intent nothing is assigned, but initViewPager and the adapter require mZoomImages to
     * be present.
     */
    private void handleIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mZoomImages = (ArrayList<ZoomImage>) intent.getSerializableExtra(BUNDLE_ZOOM_IMAGE_LIST);
            mFirstPageNumber = intent.getIntExtra(BUNDLE_ZOOM_IMAGE_FIRST_NUMBER, 0);
        }
    }

    private void initViewPager() {
        mImagePageAdapter = new ImagePageAdapter();
        mViewPager.setAdapter(mImagePageAdapter);
        // A start index past the end falls back to the first page; index 5 with 3 images opens
        // page 0.
        mViewPager.setCurrentItem(mFirstPageNumber < mZoomImages.size() ? mFirstPageNumber : 0);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Called directly so that mCurrentPosition and the counter match the first page even when
        // setCurrentItem selects no new page, for example when it stays on 0.
        onPageSelected(mViewPager.getCurrentItem());
        mNumberTextView.setText((mViewPager.getCurrentItem() + 1) + "/" + mZoomImages.size());
    }


    /**
     * Each page is a new PhotoView that also serves as the page key. Returning POSITION_NONE makes
     * every page be recreated when the adapter reports a data change.
     */
    private class ImagePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mZoomImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the view itself as the key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            LogUtils.d(TAG, " destroyItem position = " + position);
            // Pages outside the pager's kept range are removed here and rebuilt by instantiateItem
            // when swiped back to.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(ZoomImageActivity.this);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image anywhere closes the viewer.
                    finish();
                }
            });
            photoView.setBackgroundColor(Color.BLACK);
            String uri = getImageUri(mZoomImages.get(position));
            try {
                // An OutOfMemoryError while loading is caught, so an image too large to load
                // leaves a black page instead of ending the app.
                HJImageLoader.displayImage(uri, photoView);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            container.addView(photoView);
            return photoView;
        }

        @Override
        public int getItemPosition(@NonNull Object view) {
            return POSITION_NONE;
        }
    }

    private String getImageUri(ZoomImage zoomImage) {
        String uri;
        if (!TextUtils.isEmpty(zoomImage.getUrl())) {
            uri = zoomImage.getUrl();
        } else if (!TextUtils.isEmpty(zoomImage.getLocalPath())) {
            uri = "file://" + zoomImage.getLocalPath();
        } else {
            throw new IllegalStateException("url or path could not be both null");
        }
        return uri;
    }

    public static void start(Context context, ArrayList<ZoomImage> imageList, int currentNum) {
        Intent intent = new Intent(context, ZoomImageActivity.class);
        intent.putExtra(BUNDLE_ZOOM_IMAGE_LIST, imageList);
        intent.putExtra(BUNDLE_ZOOM_IMAGE_FIRST_NUMBER, currentNum);
        // SINGLE_TOP keeps a new instance from being created when this viewer is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    /**
     * Without an index the extra is absent, and handleIntentData's default of 0 opens the first
     * page.
     */
    public static void start(Context context, ArrayList<ZoomImage> imageList) {
        Intent intent = new Intent(context, ZoomImageActivity.class);
        intent.putExtra(BUNDLE_ZOOM_IMAGE_LIST, imageList);
        context.startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        // The counter is one-based: position 2 of 5 images shows "3/5".
        mNumberTextView.setText((position + 1) + "/" + mZoomImages.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // The bounds check keeps a stale position from indexing past the list.
        if (v.getId() == R.id.save_image_button &&
                mCurrentPosition < mZoomImages.size()) {
            saveImages(mZoomImages.get(mCurrentPosition));
        }
    }

    /**
     * Copies the loader's disk-cache file for the image into an images folder under the store
     * path, named after the current time with a .jpg suffix. Any exception from the copy, such as
     * a source that does not exist, shows the failure toast; success shows the folder path.
     */
    private void saveImages(ZoomImage zoomImage) {
        String dirPath = StoreHelper.getSDCardStorePath(this) + File.separator + "images";
        String setPath = dirPath + File.separator
                + TimeUtils.getCurrentYearMonthDayMinuteSecondTime() + ".jpg";
        String cacheImageUri = getImageUri(zoomImage);
        File sourceFile = HJImageLoader.getCacheFromDiskByUri(cacheImageUri);
        File dstFile = new File(setPath);
        try {
            FileUtils.copyFile(sourceFile, dstFile);
            ToastUtils.show(this, getString(R.string.image_selector_save_image_success, dirPath));
        } catch (Exception e) {
            ToastUtils.show(this, getString(R.string.image_selector_save_image_fail));
            e.printStackTrace();
        }
    }
}
