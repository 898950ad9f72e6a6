/*
 * Lets the user crop an image given by a file path and uploads the result as an account avatar.
 * onCreate styles the action bar from the web browser SDK's options and loads the file into the
 * crop view, and it finishes at once when the path is absent or the file is missing. The action
 * button starts an asynchronous crop. mCropCallback then writes the cropped bitmap to a new file
 * in the external cache's avatar folder on a Task, after which updateAvatar uploads it and the
 * activity finishes. The upload outcome is reported through toasts, analytics events and the
 * static listener on BaseUploadAvatarBottomSheet, and the static from field supplies the channel
 * value.
 */
package com.quavivik.account.app;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.model.resp.UploadAvatarResponse;
import com.quavivik.account.view.BaseUploadAvatarBottomSheet;
import com.quavivik.account.view.LoginLoadingDialog;
import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.imageselector.utils.CompressImageUtil;
import com.quavivik.restvolley.Task;
import com.quavivik.restvolley.TaskScheduler;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CropImageActivity extends ActionBarActivity {

    /**
     * Bound in initView, which onCreate runs before handleIntentData so the image loader has a
     * target; onActionClicked crops from this same view.
     */
    private CropImageView mCropImageView;

    /**
     * 需要传如的图片实际路径的key
     */
    public static final String INTENT_EXTRA_CROP_IMAGE_PATH = "intent_extra_crop_image_path";

    /**
     * 错误码
     */
    public static final String ERROR_CODE = "-1";

    /**
     * 更改哪个Uid的头像
     */
    public static final String UID_KEY = "uid_key";

    /**
     * Public and static, so it is set from outside and shared by every instance. It is read only
     * as the channel value in analytics events, which carry null when it was never set.
     */
    public static String from;

    /**
     * Uid taken from the launching intent. When it is empty the upload counts as the signed-in
     * user's own change, and only then are success or failure toasts shown; a non-empty value adds
     * the channel field to the analytics map instead.
     */
    private String userId;

    /**
     * Cropped Image
     */
    public static final String CROPPED_IMAGE_NAME = "cropped";

    public static final String FILE_PREFIX = "file://";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_image);
        initActionBar();
        // Must run before handleIntentData, which hands mCropImageView to the image loader.
        initView();
        handleIntentData();
    }

    private void initView() {
        mCropImageView = findViewById(R.id.crop_image_view);
    }

    /**
     * Checks the launching intent in three steps: no intent, an empty path, or a file not on disk.
     * Each failure shows the same action_fail toast and finishes the activity, so only an existing
     * file reaches the loader.
     */
    private void handleIntentData() {
        if (null != getIntent()) {
            userId = getIntent().getStringExtra(UID_KEY);
            String path = getIntent().getStringExtra(INTENT_EXTRA_CROP_IMAGE_PATH);
            if (TextUtils.isEmpty(path)) {
                ToastUtils.show(this, getString(R.string.action_fail));
                finish();
                // finish does not stop this method, so the return keeps the file check below from
                // running on a null or empty path.
                return;
            }
            File f = new File(path);
            // 未找到文件
            if (!f.exists()) {
                ToastUtils.show(this, getString(R.string.action_fail));
                finish();
                return;
            } else {
                RestVolleyImageLoader.instance(this).displayImage(FILE_PREFIX + path, mCropImageView);
            }
        } else {
            ToastUtils.show(this, getString(R.string.action_fail));
            finish();
        }
    }

    /**
     * Matches the crop screen's action bar to whichever browser SDK is active: X5 when the account
     * option enables it, otherwise the standard one. When that SDK returns no options, the default
     * action bar styling stays.
     */
    private void initActionBar() {
        setTitle(getString(R.string.hj_account_crop_avatar));
        setActionTxt(R.string.hj_account_crop_finished);
        setBack(R.drawable.web_browser_btn_close);

        ActionBarOptions option = null;
        if (HJAccountSDK.getInstance().getAccountOption().isX5Enable()) {
            option = X5HJWebBrowserSDK.getInstance().getActionBarOptions();
        } else {
            option = HJWebBrowserSDK.getInstance().getActionBarOptions();
        }
        if (null != option) {
            setActionBarBackgroundColor(option.getBackgroundColor());
            setActionBarHeightByDP(option.getHeight());
            // set title color
            getHJActionBar().getActionTxt().setTextColor(option.getTitleColor());
            getHJActionBar().getTitle().setTextColor(option.getTitleColor());
            // set back button icon
            LightingColorFilter colorFilter = new LightingColorFilter(option.getIconColor(), option.getIconColor());
            getHJActionBar().getBack().setColorFilter(colorFilter);
        }
    }

    @Override
    protected void onActionClicked() {
        super.onActionClicked();
        if (null != mCropImageView) {
            mCropImageView.cropAsync(mCropCallback);
        }
        LoginLoadingDialog.Instance().show(this);
    }

    /**
     * Crop Callback.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        // Dismisses the dialog first, then needs a fresh temp file. If none can be created, the
        // user is asked to retry and nothing is written or uploaded.
        @Override
        public void onSuccess(final Bitmap bitmap) {
            LogUtils.d("save cropped bitmap -- " + bitmap.getByteCount());
            LoginLoadingDialog.Instance().dismiss();
            Uri saveUri = createSaveUri();
            if (saveUri == null) {
                ToastUtils.show(CropImageActivity.this, getResources().getString(R.string.hj_account_crop_image_fail_please_retry));
                return;
            }
            // The path given to the Task constructor is the input onDoInBackground receives. The
            // string it returns, either the saved path or null, is what onPostExecuteForeground
            // receives.
            TaskScheduler.execute(new Task<String, String>(saveUri.getPath()) {
                @Override
                protected String onDoInBackground(String savePath) {
                    return saveBitmap(bitmap, savePath);
                }

                @Override
                protected void onPostExecuteForeground(String savePath) {
                    if (savePath == null) {
                        ToastUtils.show(CropImageActivity.this, getResources().getString(R.string.hj_account_crop_image_fail_please_retry));
                        return;
                    }
                    ToastUtils.show(CropImageActivity.this, getResources().getString(R.string.avatar_upload_ing));
                    updateAvatar(savePath);
                    // The activity finishes as soon as the upload is started; updateAvatar's
                    // callbacks report the result afterwards through toasts, analytics and the
                    // bottom-sheet listener.
                    CropImageActivity.this.finish();
                }
            });
        }

        @Override
        public void onError(Throwable e) {
            LoginLoadingDialog.Instance().dismiss();
            ToastUtils.show(CropImageActivity.this, getResources().getString(R.string.hj_account_crop_image_fail_please_retry));
        }
    };

    /**
     * Turns createTempFile's result into a file URI whose path the save Task takes, and returns
     * null when no file could be created.
     */
    public Uri createSaveUri() {
        File tempFile = createTempFile(RunTimeManager.instance().getApplicationContext());
        return tempFile == null ? null : Uri.fromFile(tempFile);
    }


    /**
     * Creates a uniquely named empty file under the external cache's avatar folder, making the
     * folder first if needed. File.createTempFile puts a generated number between the timestamped
     * prefix and the suffix, so two crops in the same second still get distinct names. An
     * IOException is printed and null is returned, which createSaveUri passes on as a null URI.
     */
    public File createTempFile(Context context) {
        // Timestamp to the second in the default time zone, giving prefixes of the form
        // JPEG_yyyyMMdd_HHmmss_ with the fields filled in.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(getExternalCacheDir() + File.separator + "avatar");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File tempFile = null;
        try {
            tempFile = File.createTempFile(
                    imageFileName,  /* prefix */
                    "jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempFile;
    }

    @Deprecated
    protected File getCropImageFile() {
        // Fixed name at the root of external storage, so every call yields the same file.
        return new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), CROPPED_IMAGE_NAME);
    }

    @Deprecated
    private Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return Uri.fromFile(imageFile);
            }
        }
    }

    //保存图像文件的方法
    public String saveBitmap(Bitmap bitmap, String savePath) {
        FileOutputStream fos = null;
        try {
            File file = new File(savePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            return savePath;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Save handler for the crop view's save API. With no network it finishes before any upload,
     * and a null output URI is logged as a failure with ERROR_CODE as return_code. Otherwise the
     * saved file is compressed on a Task and the compressed file's path is uploaded.
     */
    @Deprecated
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            LoginLoadingDialog.Instance().dismiss();
            LogUtils.d("save success");
            if (!NetworkUtils.isNetWorkAvailable(CropImageActivity.this)) {
                ToastUtils.show(CropImageActivity.this, getResources().getString(R.string.networkIsUnavailable));
                finish();
                return;
            }
            if (outputUri == null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("result", "fail");
                map.put("return_code", ERROR_CODE);
                BIIntruder.instance().onEvent(CropImageActivity.this, "account_img", map);
                ToastUtils.show(CropImageActivity.this, getResources().getString(R.string.select_picture_null));
                finish();
                return;
            } else {
                ToastUtils.show(CropImageActivity.this, getString(R.string.avatar_upload_ing));
                final String path = outputUri.getPath();
                LogUtils.e(outputUri.getAuthority());
                TaskScheduler.execute(new Task<String, String>(path) {
                    @Override
                    protected String onDoInBackground(String data) {
                        return CompressImageUtil.compressFile(path);
                    }

                    @Override
                    protected void onPostExecuteForeground(String data) {
                        updateAvatar(data);
                        finish();
                    }
                });
            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            LoginLoadingDialog.Instance().dismiss();
        }
    };

    /**
     * Uploads the file at path with the runtime token. On each outcome the callback sends one
     * result map under two event names and, if a listener is registered on
     * BaseUploadAvatarBottomSheet, passes it true with the response data or false with the
     * message.
     */
    private void updateAvatar(String path) {
        String uid = TextUtils.isEmpty(userId) ? NumberUtils.toString(AccountManager.instance().getUserId()) : userId;
        AccountSDKAPI.imageAvatarAPIInstance().uploadAvatar(this, path, RunTimeManager.instance().getToken(), new AccountSDKAPIRestVolleyCallback<UploadAvatarResponse>() {
            @Override
            public void doSuccess(UploadAvatarResponse response) {
                HashMap<String, String> map = new HashMap<>();
                map.put("result", "success");
                // A toast appears only for the signed-in user's own change; an upload for a given
                // uid is tagged with the channel instead.
                if (TextUtils.isEmpty(userId)) {
                    ToastUtils.show(CropImageActivity.this, getString(R.string.msg_modify_avatar_success));
                } else {
                    map.put("channel", from);
                }
                BIIntruder.instance().onEvent(CropImageActivity.class.getName(), "account_img", map);
                BIIntruder.instance().onEvent(CropImageActivity.class.getName(), "signup_upload_avatar_ok", map);
                if (BaseUploadAvatarBottomSheet.imageUploadListener != null) {
                    BaseUploadAvatarBottomSheet.imageUploadListener.onChooseImage(true, response.getData());
                }
            }

            @Override
            public boolean doFailed(int statusCode, UploadAvatarResponse response) {
                if (BaseUploadAvatarBottomSheet.imageUploadListener != null) {
                    BaseUploadAvatarBottomSheet.imageUploadListener.onChooseImage(false, response.getMessage());
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("result", "fail");
                if (TextUtils.isEmpty(userId)) {
                    int code = response.getCode();
                    String msg = response.getMessage();
                    ToastUtils.show(CropImageActivity.this, getString(R.string.avatar_upload_fail) + "(" + code + " , " + msg + ")");
                } else {
                    map.put("channel", from);
                }
                // The "fail" put above is replaced on the next line by the server message, so the
                // failure events carry that message under result alongside the numeric
                // return_code.
                map.put("return_code", String.valueOf(response.getCode()));
                map.put("result", response.getMessage());
                BIIntruder.instance().onEvent(CropImageActivity.class.getName(), "signup_upload_avatar_error", map);
                BIIntruder.instance().onEvent(CropImageActivity.class.getName(), "account_img", map);
                return false;
            }
        });
    }

    /**
     * Records a cancel event after the default back handling, tagged with the static from channel.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        HashMap<String, String> ev = new HashMap<>();
        ev.put("channel", from);
        BIIntruder.instance().onEvent(CropImageActivity.class.getName(), "signup_upload_avatar_cancel", ev);
    }

    /**
     * Passes a null uid, which updateAvatar's empty check treats as the signed-in user's own
     * avatar.
     */
    public static void start(Context context, String path) {
        start(context, path, null);
    }

    /**
     * Both extras are read back in handleIntentData; path must name an existing file or the
     * activity closes with a failure toast.
     */
    public static void start(Context context, String path, String uid) {
        Intent starter = new Intent(context, CropImageActivity.class);
        starter.putExtra(INTENT_EXTRA_CROP_IMAGE_PATH, path);
        starter.putExtra(UID_KEY, uid);
        context.startActivity(starter);
    }

}
