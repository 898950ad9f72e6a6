/*
 * Full-screen pager that shows a list of ZoomImage entries one per page and can save the current
 * one as a PNG. Callers use the static show and start helpers, which pack the list, start index
 * and save flag into an Intent. onCreate hands its work to LifecycleAspect, whose advice runs
 * onCreateBody; that body sets the layout through FingerRootViewAspect, then reads the extras,
 * finds views, attaches listeners and builds the pager, in that order. currentPosition, kept up to
 * date by onPageSelected, links the page counter to the save button, and both the pager adapter
 * and saveImage turn an entry into a loadable address through resolveImageUrl.
 */
package com.quavivik.hsview.zoom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavivik.ralnotor.finger.aspect.FingerRootViewAspect;
import com.quavivik.hsinterface.common.imageloader.HJImageLoadedFrom;
import com.quavivik.hsinterface.common.imageloader.HJImageLoaderError;
import com.quavivik.hsview.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import common.DisplayOptions;
import common.FileUtils;
import common.ImageLoadCallback;
import common.ImageLoaderManager;
import common.LifecycleAspect;
import common.Logger2;
import common.NameUtils;
import common.OnCreateClosure;
import common.PathUtils;
import common.SetContentViewClosure;
import common.ToastUtils;

/**
 * Listens to its own pager and save button; a tap on any page, or Back, closes it with a fade-out.
 */
public class ZoomImageActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPagerFixed viewPager;
    private TextView numberText;
    private Button saveButton;
    /**
     * Read from the Intent extras; onCreate expects it to be present, because setupViewPager and
     * the adapter read its size.
     */
    private ArrayList<ZoomImage> imageList;
    /**
     * Requested start page; setupViewPager falls back to 0 when this is not below the list size.
     */
    private int firstIndex;
    /**
     * Defaults to true when the extra is absent, and decides whether the save button is shown.
     */
    private boolean withSave;

    private ZoomImagePagerAdapter pagerAdapter;
    /**
     * Index of the page last reported by onPageSelected; onClick uses it to pick the image to
     * save.
     */
    private int currentPosition;


    private static final String EXTRA_IMAGE_LIST = "bundle_zoom_image_list";
    private static final String EXTRA_FIRST_NUMBER = "bundle_zoom_image_first_number";
    private static final String EXTRA_WITH_SAVE = "bundle_zoom_image_with_save";
    private static final String TAG = "ZoomImageActivity";

    /**
     * Static join-point descriptions built once in initJoinPoints and combined with the runtime
     * arguments each time onCreate runs.
     */
    private static JoinPoint.StaticPart SET_CONTENT_VIEW_JOIN_POINT;
    private static JoinPoint.StaticPart ON_CREATE_JOIN_POINT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ON_CREATE_JOIN_POINT, this, this, savedInstanceState);
            LifecycleAspect aspect = LifecycleAspect.aspectOf();
            Object[] args = {this, savedInstanceState, joinPoint};
            // The around advice decides when the packed arguments reach onCreateBody; if it never
            // proceeds, none of the setup in that body happens.
            aspect.aroundOnCreate(new OnCreateClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The throw keyword only satisfies the compiler, since rethrow never returns; it lets
            // any Throwable from the advice leave onCreate unchanged.
            throw rethrow(throwable);
        }
    }

    // Body of onCreate, run by the aspect advice around it.
    public static final void onCreateBody(ZoomImageActivity zoomImageActivity, Bundle bundle, JoinPoint joinPoint) throws Throwable {
        // super.onCreate must run before setContentView and before any view lookup.
        zoomImageActivity.superOnCreate(bundle);
        int layoutResId = R.layout.hsview_activity_zoom_image;
        JoinPoint setContentViewJoinPoint = Factory.makeJP(SET_CONTENT_VIEW_JOIN_POINT, zoomImageActivity, zoomImageActivity, Conversions.intObject(layoutResId));
        FingerRootViewAspect aspect = FingerRootViewAspect.aspectOf();
        Object[] args = {zoomImageActivity, zoomImageActivity, Conversions.intObject(layoutResId), setContentViewJoinPoint};
        // setContentView runs inside FingerRootViewAspect's advice through setContentViewBody, so
        // the layout exists before findViews looks up its views.
        aspect.adviceActivityContentView(new SetContentViewClosure(args).linkClosureAndJoinPoint(4112));
        // Extras are read before findViews because findViews uses withSave to show or hide the
        // save button.
        zoomImageActivity.readIntentExtras();
        zoomImageActivity.findViews();
        zoomImageActivity.setListeners();
        // Needs imageList, the views and the page listener already in place, so it has to stay
        // last.
        zoomImageActivity.setupViewPager();
    }

    // Body of the setContentView call, run by the aspect advice around it.
    public static final void setContentViewBody(ZoomImageActivity zoomImageActivity, ZoomImageActivity _this, int layoutResId, JoinPoint joinPoint) {
        _this.setContentView(layoutResId);
    }

    static {
        initJoinPoints();
    }

    /**
     * Describes the setContentView call and the onCreate execution by name, owner and parameter
     * types; this runs from the static initializer, so both parts exist before any onCreate reads
     * them.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ZoomImageActivity.java", ZoomImageActivity.class);
        SET_CONTENT_VIEW_JOIN_POINT = factory.makeSJP("method-call", factory.makeMethodSig("1", "setContentView", "com.quavivik.hsview.zoom.ZoomImageActivity", "int", "layoutResID", "", "void"), 62);
        ON_CREATE_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.quavivik.hsview.zoom.ZoomImageActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 61);
    }

    private void setListeners() {
        // Registered before setupViewPager so the pager reports page changes once the adapter is
        // set.
        this.viewPager.setOnPageChangeListener(this);
        this.saveButton.setOnClickListener(this);
    }

    private void findViews() {
        this.viewPager = (ViewPagerFixed) findViewById(R.id.view_pager_fixed);
        this.numberText = (TextView) findViewById(R.id.number);
        this.saveButton = (Button) findViewById(R.id.save_image_button);
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden button also takes no space.
        this.saveButton.setVisibility(this.withSave ? 0 : 8);
    }

    private void readIntentExtras() {
        this.imageList = (ArrayList) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
        this.firstIndex = getIntent().getIntExtra(EXTRA_FIRST_NUMBER, 0);
        this.withSave = getIntent().getBooleanExtra(EXTRA_WITH_SAVE, true);
    }

    private void setupViewPager() {
        this.pagerAdapter = new ZoomImagePagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);
        // An out-of-range start index falls back to the first page: for example, firstIndex 5 with
        // three images opens page 0 and shows 1/3.
        this.viewPager.setCurrentItem(this.firstIndex < this.imageList.size() ? this.firstIndex : 0);
        this.viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Called by hand because ViewPager does not report a selection when the current item does
        // not change, as with index 0; this sets currentPosition and the counter either way.
        onPageSelected(this.viewPager.getCurrentItem());
        this.numberText.setText(((this.currentPosition + 1) + "/") + this.imageList.size());
    }

    private String resolveImageUrl(ZoomImage image) {
        if (!TextUtils.isEmpty(image.getUrl())) {
            return image.getUrl();
        }
        return TextUtils.isEmpty(image.getLocalPath()) ? null : "file://" + image.getLocalPath();
    }

    /**
     * Shows one image with the save button enabled.
     */
    public static void show(Context context, String url) {
        show(context, url, true);
    }

    public static void show(Context context, String url, boolean withSaveButton) {
        // Wraps the single address in a one-element list so it goes through the same pager path as
        // a gallery.
        ArrayList<ZoomImage> s = new ArrayList();
        ZoomImage image = new ZoomImage();
        image.setUrl(url);
        s.add(image);
        start(context, s, withSaveButton);
    }

    public static void start(Context context, ArrayList<ZoomImage> imageList) {
        start(context, imageList, true);
    }

    public static void start(Context context, ArrayList<ZoomImage> imageList, boolean withSave) {
        start(context, imageList, 0, withSave);
    }

    /**
     * Every other show and start overload ends here.
     */
    public static void start(Context context, ArrayList<ZoomImage> imageList, int firstIndex, boolean withSave) {
        Intent i = new Intent(context, ZoomImageActivity.class);
        i.putExtra(EXTRA_IMAGE_LIST, imageList);
        i.putExtra(EXTRA_FIRST_NUMBER, firstIndex);
        i.putExtra(EXTRA_WITH_SAVE, withSave);
        // Intent.FLAG_ACTIVITY_SINGLE_TOP: if this activity is already on top of the task, no
        // second instance is created.
        i.setFlags(536870912);
        context.startActivity(i);
        // Only an Activity can override its transition; the new screen fades in while the caller
        // stays still.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.nothing);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        this.currentPosition = position;
        // The counter is one-based, so page index 2 of 5 shows 3/5.
        this.numberText.setText(((position + 1) + "/") + this.imageList.size());
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onClick(View v) {
        // The bounds check keeps currentPosition from indexing past the end of the list.
        if (v.getId() == R.id.save_image_button && this.currentPosition < this.imageList.size()) {
            saveImage((ZoomImage) this.imageList.get(this.currentPosition));
        }
    }

    public void onBackPressed() {
        close();
    }

    /**
     * finish comes first, then the exit animation: nothing for the screen below and fade_out for
     * this one.
     */
    private void close() {
        finish();
        overridePendingTransition(R.anim.nothing, R.anim.fade_out);
    }

    private void saveImage(ZoomImage image) {
        // A null or empty resolved address ends here with a failure toast, before any directory is
        // created.
        if (TextUtils.isEmpty(resolveImageUrl(image))) {
            ToastUtils.show((Context) this, getString(R.string.zoom_save_image_fail));
            return;
        }
        // The target folder is the images subfolder of the app directory, created if needed; each
        // save gets a new unique .png name.
        final String absolutePath = PathUtils.getAppDirectory(this) + File.separator + "images";
        FileUtils.ensureDirectory(new File(absolutePath));
        final String absolutePath2 = absolutePath + File.separator + NameUtils.generateUniqueName() + ".png";
        // The bitmap is fetched from the image loader by address, not taken from the page on
        // screen, and each outcome is reported as a toast.
        ImageLoaderManager.INSTANCE.loadImage((Context) this, resolveImageUrl(image), new ImageLoadCallback() {
            @Override
            public void onLoadSuccess(String str, View view, Bitmap bitmap, HJImageLoadedFrom hJImageLoadedFrom) {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(absolutePath2);
                    // PNG is lossless, so the quality value 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    // The success message shows the folder path, not the file name.
                    ToastUtils.show(ZoomImageActivity.this, ZoomImageActivity.this.getString(R.string.zoom_save_image_success, absolutePath));
                } catch (Exception e2) {
                    e2.printStackTrace();
                    ToastUtils.show(ZoomImageActivity.this, ZoomImageActivity.this.getString(R.string.zoom_save_image_fail));
                } finally {
                    // The stream is null only if opening the file failed; a close error is only
                    // logged and does not change the toast already shown.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onLoadFail(String str, View view, HJImageLoaderError hJImageLoaderError) {
                ToastUtils.show(ZoomImageActivity.this, ZoomImageActivity.this.getString(R.string.zoom_save_image_fail));
            }
        });
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed while
        // the original throwable is thrown as is.
        throw (T) thrown;
    }

    /**
     * Builds one PhotoView per page on demand and returns that view itself as the pager's key
     * object.
     */
    class ZoomImagePagerAdapter extends PagerAdapter {
        private ZoomImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            return ZoomImageActivity.this.imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Works because instantiateItem returns the page view itself.
            return view == obj;
        }

        @Override
        public int getItemPosition(Object object) {
            // PagerAdapter.POSITION_NONE: on notifyDataSetChanged every page is rebuilt rather
            // than kept.
            return -2;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            Logger2.log(ZoomImageActivity.TAG, " destroyItem position = " + i);
            // Removes the same view that instantiateItem added.
            viewGroup.removeView((View) obj);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            // Tapping an image closes the screen, just as Back does.
            PhotoView photoView = new PhotoView(ZoomImageActivity.this);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZoomImageActivity.this.close();
                }
            });
            // Opaque black background.
            photoView.setBackgroundColor(-16777216);
            String resolveImageUrl = ZoomImageActivity.this.resolveImageUrl((ZoomImage) ZoomImageActivity.this.imageList.get(i));
            ImageLoaderManager.INSTANCE.displayImage(resolveImageUrl, photoView, DisplayOptions.DEFAULT.create(), null);
            // -1 is MATCH_PARENT, so each page fills the pager.
            photoView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            viewGroup.addView(photoView);
            return photoView;
        }
    }

    /**
     * Gives the static onCreateBody access to FragmentActivity.onCreate, which it cannot call
     * through super.
     */
    private void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
