/*
 * Runs one photo pick as a short-lived screen. start() packs the source type, crop flag and crop
 * ratio into the intent, and onCreate reads them back and asks for the camera or storage
 * permission. A grant opens either the camera or a gallery chooser. Results come back through
 * onActivityResult, which either sends the image to CropImageActivity and waits for a second
 * result, or reports a path at once. Outcomes go to the PhotoSelector singleton as success,
 * failure or cancel, and the activity then finishes.
 */
package com.quavivik.ralnotor.photoselector.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.quavivik.ralnotor.permission.PermissionGroup;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.photoselector.R;
import com.quavivik.ralnotor.photoselector.utils.CropImageUtil;
import com.quavivik.ralnotor.photoselector.utils.ProviderUtil;
import com.quavivik.ralnotor.photoselector.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class PhotoSelectorActivity extends FragmentActivity {
    /**
     * These are request codes for startActivityForResult. The two gallery codes tell a pick that
     * goes on to cropping apart from one that is reported directly.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 1101;
    public static final int REQUEST_CODE_PHOTO_PICKED_WITH_DATA = 1102;
    public static final int REQUEST_CROP_PHOTO = 1103;
    public static final int REQUEST_TAKE_PHOTO = 1104;
    public static final int REQUEST_PHOTO_PICKED = 1105;
    private static final String TAG = "PhotoSelectorActivity";
    /**
     * These extra keys are written by start() and read by handleIntentData, so both sides must use
     * the same strings.
     */
    private static final String KEY_NEED_CROP = "need_crop";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_CROP_RATIO_X = "crop_ratio_x";
    private static final String KEY_CROP_RATIO_Y = "crop_ratio_y";
    /**
     * These defaults apply when no intent arrives. The ratio fields are overwritten only when
     * cropping is requested.
     */
    private boolean mNeedCrop = true;
    private int mCropRatioX = 1;
    private int mCropRatioY = 1;

    /**
     * takePhoto sets these before the camera opens. The camera app writes into the Uri, and the
     * path is later handed to the crop screen.
     */
    private String tempPhotoPath;
    private Uri tempAvatarUri;
    /**
     * createImageFile fills this before cropping, and only its null check gates the crop step. The
     * crop result's Uri then replaces it.
     */
    private Uri outAvatarUri;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_ps_transparent_selector);
        mHandler = new Handler();
        Intent intent = getIntent();
        handleIntentData(intent);
    }

    private void handleIntentData(Intent intent) {
        if (intent != null) {
            // The type defaults to 1, so only an explicit 0 opens the camera. Any other value
            // takes the gallery path.
            int type = intent.getIntExtra(KEY_TYPE, 1);
            mNeedCrop = intent.getBooleanExtra(KEY_NEED_CROP, true);
            if (mNeedCrop) {
                mCropRatioX = intent.getIntExtra(KEY_CROP_RATIO_X, 1);
                mCropRatioY = intent.getIntExtra(KEY_CROP_RATIO_Y, 1);
            }
            // Each callback continues the flow on grant. On denial it finishes without notifying
            // PhotoSelector.
            if (type == 0) {
                PermissionXUtilKt.requestPermissionByPermissionX(
                    this,
                    Manifest.permission.CAMERA,
                    new PermissionXCallback() {
                        @Override
                        public void permissionGranted() {
                            takePhoto();
                        }

                        @Override
                        public void permissionDenied() {
                            finish();
                        }
                    }
                );
            } else {
                // From Android 13 the storage permission group for that level is requested. Older
                // versions ask for WRITE_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionXUtilKt.requestPermissionByPermissionX(
                        this,
                      Arrays.asList(PermissionGroup.PERMISSIONS_STORAGE_TIRAMISU),
                        new PermissionXCallback() {

                        @Override
                        public void permissionGranted() {
                            choosePhoto();
                        }

                        @Override
                        public void permissionDenied() {
                            finish();
                        }
                    }
                    );
                } else {
                    PermissionXUtilKt.requestPermissionByPermissionX(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new PermissionXCallback() {

                        @Override
                        public void permissionGranted() {
                            choosePhoto();
                        }

                        @Override
                        public void permissionDenied() {
                            finish();
                        }
                    }
                    );
                }
            }
        }
    }

    private void choosePhoto() {
        try {
            // Any exception while building or launching the chooser is handled as "no gallery
            // app": a toast, a failure report with the same message, and finish.
            Intent gallIntent = CropImageUtil.getChooseFromGalleryIntent(this, 100);
            if (gallIntent != null) {
                // The request code records whether this pick must be cropped, because the flag
                // does not travel with the result.
                startActivityForResult(gallIntent, mNeedCrop ? REQUEST_CODE_PHOTO_PICKED_WITH_DATA : REQUEST_PHOTO_PICKED);
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.cc_ps_no_gallery_app, Toast.LENGTH_SHORT).show();
            PhotoSelector.getInstance().notifyPhotoSelectFail(getString(R.string.cc_ps_no_gallery_app));
            this.finish();
        }
    }

    private void takePhoto() {
        // When onOpenCameraInterceptEvent returns true, this screen closes before any camera work,
        // and nothing is reported here.
        boolean intercept = PhotoSelector.getInstance().onOpenCameraInterceptEvent();
        if (intercept) {
            this.finish();
            return;
        }
        // With cropping, the camera writes into a temp file that this activity creates. Without
        // cropping, capture is handed to PhotoSelector.doTakePhoto.
        if (mNeedCrop) {
            // The prefix is "JPEG_", then the yyyyMMdd_HHmmss stamp, then "_". createTempFile adds
            // a unique part and ".jpg" inside the image cache directory.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG" + "_" + timeStamp + "_";
            File storageDir = StorageUtil.getExternalImageCacheDir(this);

            File image = null;
            try {
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }
                image = File.createTempFile(imageFileName,  /* prefix */
                        ".jpg", /* suffix */
                        storageDir /* directory */
                );
                tempPhotoPath = image.getPath();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    tempAvatarUri = Uri.fromFile(image);
                } else {
                    tempAvatarUri = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), image);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // When creating the file throws, tempAvatarUri is still null here, and that case is
            // reported with the storage-permission message.
            if (tempAvatarUri != null) {
                Intent intent = CropImageUtil.getTakePhotoIntent(this, tempAvatarUri);
                // resolveActivity checks that some camera app can handle the intent before it is
                // launched. If none can, the no-camera message is shown and reported.
                if (intent != null && intent.resolveActivity(this.getPackageManager()) != null){
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                } else if (intent != null) {
                    Toast.makeText(this, R.string.cc_ps_no_camera, Toast.LENGTH_SHORT).show();
                    PhotoSelector.getInstance().notifyPhotoSelectFail(getString(R.string.cc_ps_no_camera));
                    this.finish();
                }
            } else {
                PhotoSelector.getInstance().notifyPhotoSelectFail(getString(R.string.cc_ps_no_permission_read_external_storage));
                this.finish();
            }
        } else {
            PhotoSelector.getInstance().doTakePhoto(this, this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, whether from the camera, the gallery or the crop screen, counts as a
        // cancel and ends the flow before the request code is checked.
        if (resultCode != RESULT_OK){
            PhotoSelector.getInstance().notifyPhotoSelectCancel();
            this.finish();
            return;
        }
        //拍照
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // The photo is already on disk at tempPhotoPath, so the crop screen gets that path
            // together with the ratio read at start.
            outAvatarUri = CropImageUtil.createImageFile(this);
            if (outAvatarUri !=null ) {
                Intent intent = new Intent(PhotoSelectorActivity.this, CropImageActivity.class);
                intent.putExtra("intent_extra_crop_image_path", tempPhotoPath);
                intent.putExtra("intent_extra_crop_ratio_x", mCropRatioX);
                intent.putExtra("intent_extra_crop_ratio_y", mCropRatioY);
                startActivityForResult(intent, REQUEST_CROP_PHOTO);
            } else {
                PhotoSelector.getInstance().notifyPhotoSelectFail(getString(R.string.cc_ps_no_permission_read_external_storage));
                this.finish();
            }
        }
        //从相册获取
        if (requestCode == REQUEST_CODE_PHOTO_PICKED_WITH_DATA) {
            outAvatarUri = CropImageUtil.createImageFile(this);
            if (outAvatarUri != null && data != null) {
                Intent intent = new Intent(PhotoSelectorActivity.this, CropImageActivity.class);
                Uri srcUri = data.getData();
                // The gallery Uri is turned into a file path, because the crop screen takes its
                // image as a path extra.
                intent.putExtra("intent_extra_crop_image_path", CropImageUtil.getRealFilePath(this, srcUri));
                intent.putExtra("intent_extra_crop_ratio_x", mCropRatioX);
                intent.putExtra("intent_extra_crop_ratio_y", mCropRatioY);
                startActivityForResult(intent, REQUEST_CROP_PHOTO);
            } else {
                PhotoSelector.getInstance().notifyPhotoSelectFail(getString(R.string.cc_ps_no_permission_read_external_storage));
                this.finish();
            }
        }
        //裁剪
        if (requestCode == REQUEST_CROP_PHOTO) {
            // The crop screen returns the cropped image as the result data's Uri, and the path
            // part of that Uri is what gets reported.
            outAvatarUri = data.getData();
            PhotoSelector.getInstance().notifyPhotoSelectSuccess(outAvatarUri.getPath());
            this.finish();
        }
        // Request code 1000 has no constant here. Its result is reported as the fixed
        // pick_tmp_pic.jpg path in the external cache directory.
        if (requestCode == 1000) {
            String imagePath = StorageUtil.getExternalCachePath(this) + File.separator + "pick_tmp_pic.jpg";
            PhotoSelector.getInstance().notifyPhotoSelectSuccess(imagePath);
            this.finish();
        }

        // Non-crop gallery pick: the URI content is saved to a file and its path is reported. When
        // data is null or saving yields no file, a failure is reported before finishing.
        if (requestCode == REQUEST_PHOTO_PICKED) {
            // This flag makes exactly one report go out. It is success or the format failure when
            // a file was saved, and the storage failure in every other case.
            boolean reported = false;
            if (data != null) {
                Uri uri = data.getData();
                File file = CropImageUtil.saveUriToFile(this, uri);
                if (file != null && file.exists()) {
                    reported = true;
                    String filePath = file.getPath();
                    // A saved file ending in .gif is rejected with "FILE_FORMAT" instead of a
                    // path.
                    if (filePath.endsWith(".gif")) {
                        PhotoSelector.getInstance().notifyPhotoSelectFail("FILE_FORMAT");
                    } else {
                        PhotoSelector.getInstance().notifyPhotoSelectSuccess(file.getPath());
                    }
                }
            }
            if (!reported) {
                PhotoSelector.getInstance().notifyPhotoSelectFail(getString(R.string.cc_ps_no_permission_read_external_storage));
            }
            this.finish();
        }
    }

    /**
     * These overloads fill in defaults: first no cropping, then a 1:1 ratio. This plain form turns
     * cropping off, while a missing extra in handleIntentData turns it on.
     */
    public static void start(Context context, int type) {
        start(context, type, false);
    }

    public static void start(Context context, int type, boolean needCrop) {
        start(context, type, needCrop, 1, 1);
    }

    public static void start(Context context, int type, boolean needCrop, int cropRatioX, int cropRatioY) {
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        // setFlags replaces any flags with no-animation, and the read-grant flag is then added on
        // top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_NEED_CROP, needCrop);
        intent.putExtra(KEY_CROP_RATIO_X, cropRatioX);
        intent.putExtra(KEY_CROP_RATIO_Y, cropRatioY);
        context.startActivity(intent);
    }
}
