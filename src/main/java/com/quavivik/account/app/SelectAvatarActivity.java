/*
 * Lets the user pick an avatar from the gallery or take one with the camera, then hands the image
 * path and user ID to CropImageActivity. Each source is first checked for permissions, then starts
 * an external activity for a result. onActivityResult closes this screen and either forwards the
 * image or logs a cancel event for that source. The camera path keeps the output file path and Uri
 * in fields between takePhotoAfterPermission and onActivityResult.
 */
package com.quavivik.account.app;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.quavivik.account.R;
import com.quavivik.account.utils.CropImageUtil;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.common.util.UriUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.permissiondispatcher.CheckPermission;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.quavivik.permissiondispatcher.PermissionListener;

import java.io.File;
import java.util.HashMap;

public class SelectAvatarActivity extends Activity
{

    // 相册
    public static final int GALLERY                        = 101;

    // 相机
    public static final int TAKE_PHOTO                     = 102;

    /**
     * Null when started through start(), and passed on to CropImageActivity as it is.
     */
    private String uid = null;

    /**
     * True only when started through startTo; it is passed into the gallery intent builder.
     */
    private boolean fromH5 = false;

    public static final String USER_ID_KEY = "user_id_key";

    // 请求相机的requestCode
    public static final int REQUEST_CODE_TAKE_PHOTO = 1101;

    // 请求相册中选择照片的requestCode
    public static final int REQUEST_CODE_PHOTO_PICKED_WITH_DATA = 1102;

    /**
     * 第三方打开本页面时传入，用于决定执行动作
     */
    public static final String TO_KEY                      = "to_where";

    /**
     * Absolute path of the camera output file, set before the camera starts and read when its
     * result returns.
     */
    private String             imagePath;

    /**
     * Used in onActivityResult only as a null check. It is held in memory only, so if the activity
     * is recreated while the camera is open, the not-found toast is shown instead of cropping.
     */
    private Uri mTempAvatarUri;

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, SelectAvatarActivity.class));
    }

    /**
     * Marks the start as coming from H5, and the toWhere value opens the gallery or camera
     * straight away.
     */
    public static void startTo(Context context, int toWhere, String userId)
    {
        Intent intent = new Intent(context, SelectAvatarActivity.class);
        intent.putExtra(TO_KEY, toWhere);
        intent.putExtra(USER_ID_KEY, userId);
        intent.putExtra("from_h5", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hj_account_widget_dialog_choose_photo);
        initView();
        Intent starterIntent = getIntent();
        uid = starterIntent.getStringExtra(USER_ID_KEY);
        // Without TO_KEY, or when recreated from saved state, the value is -1 and the screen
        // waits for a button tap; GALLERY or TAKE_PHOTO starts that flow at once.
        int startLocation = savedInstanceState == null ? starterIntent.getIntExtra(TO_KEY, -1) : -1;
        // Read even on recreation, unlike the start action above.
        fromH5 = starterIntent.getBooleanExtra("from_h5", false);
        switch (startLocation)
        {
            case GALLERY:
            {
                chooseFromGallery();
            }
            break;
            case TAKE_PHOTO:
            {
                takePhoto();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
        {
            if (requestCode == REQUEST_CODE_TAKE_PHOTO){
                biUpload("signup_upload_avatar_cancel", "camera");
            }else if (requestCode == REQUEST_CODE_PHOTO_PICKED_WITH_DATA){
                biUpload("signup_upload_avatar_cancel", "album");
            }
            finish();
            return;
        }

        if (requestCode == REQUEST_CODE_TAKE_PHOTO)
        {
            // finish() only schedules closing, so this activity can still start CropImageActivity
            // just after it.
            finish();
            if (mTempAvatarUri != null)
            {
                CropImageActivity.start(this, imagePath, uid);
            }
            else
            {
                ToastUtils.show(this, getResources().getString(R.string.can_not_find_crop_image_app));
            }
        }
        if (requestCode == REQUEST_CODE_PHOTO_PICKED_WITH_DATA)
        {
            finish();
            if (data != null && data.getData() != null)
            {
                // Forwarded even if the path comes back null.
                String filePath = getRealFilePath(this, data.getData());
                CropImageActivity.start(this, filePath, uid);
            }
            else
            {
                ToastUtils.show(this, getResources().getString(R.string.can_not_find_crop_image_app));
            }
        }
    }

    private void initView()
    {
        TextView photoGallery = (TextView) findViewById(R.id.choose_from_gallery);
        TextView tv = (TextView) findViewById(R.id.take_photo);
        photoGallery.setOnClickListener(myOnClickListener);
        tv.setOnClickListener(myOnClickListener);
    }

    View.OnClickListener myOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int i = v.getId();
            if (i == R.id.choose_from_gallery)
            {
                chooseFromGallery();
            }
            else if (i == R.id.take_photo)
            {
                takePhoto();
            }

        }
    };

    /**
     * Permission denial shows a toast and keeps the screen open. A failure while starting the
     * picker shows a toast and closes it.
     */
    private void chooseFromGallery()
    {
        PermissionItem item = new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CheckPermission.instance(this).check(item, new PermissionListener()
        {
            @Override
            public void permissionGranted()
            {
                try
                {
                    Intent intent = CropImageUtil.getChooseFromGalleryIntent(uid, fromH5);
                    startActivityForResult(intent,
                            REQUEST_CODE_PHOTO_PICKED_WITH_DATA);
                }
                catch (Exception e)
                {
                    ToastUtils.show(SelectAvatarActivity.this, getString(R.string.pic_no_gallery_app));
                    finish();
                }
            }

            @Override
            public void permissionDenied()
            {
                ToastUtils.show(SelectAvatarActivity.this, R.string.no_permission);
            }
        });
    }

    /**
     * Both storage and camera permissions are requested together before any file is created.
     */
    private void takePhoto()
    {
        PermissionItem item = new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        CheckPermission.instance(this).check(item, new PermissionListener()
        {
            @Override
            public void permissionGranted()
            {
                takePhotoAfterPermission();
            }

            @Override
            public void permissionDenied()
            {
                ToastUtils.show(SelectAvatarActivity.this, R.string.no_permission);
            }
        });
    }

    /**
     * A null file or Uri returns silently, leaving the chooser screen open.
     */
    private void takePhotoAfterPermission()
    {
        // 手机拍照照片保存地址
        File imageFile = CropImageUtil.createImageFile();
        if (imageFile == null)
        {
            return;
        }
        imagePath = imageFile.getAbsolutePath();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            mTempAvatarUri = Uri.fromFile(imageFile);
        }else{
            mTempAvatarUri = UriUtils.getCompatUriFromFile(RunTimeManager.instance().getApplicationContext(), imagePath);
        }

        if (mTempAvatarUri == null)
        {
            return;
        }

        Intent intent = CropImageUtil.getTakePhotoIntent(mTempAvatarUri);

        // Without a camera app to handle the intent, the screen shows a toast and closes instead
        // of waiting for a result.
        if (intent.resolveActivity(getPackageManager()) != null)
        {
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        }
        else
        {
            ToastUtils.show(this, getString(R.string.pic_no_camera));
            finish();
        }
    }

    /**
     * File and scheme-less Uris give their path directly. Content Uris are looked up in the media
     * DATA column. Null is returned when the Uri is null, the scheme is unrecognised, the query
     * returns no row, or the column is absent.
     */
    public String getRealFilePath(Context context, Uri uri)
    {
        if (null == uri)
        {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
        {
            data = uri.getPath();
        }
        else if (ContentResolver.SCHEME_FILE.equals(scheme))
        {
            data = uri.getPath();
        }
        else if (ContentResolver.SCHEME_CONTENT.equals(scheme))
        {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);
            if (null != cursor)
            {
                if (cursor.moveToFirst())
                {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1)
                    {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Logs the event under this class's name, with the source ("camera" or "album") as the channel
     * field.
     */
    public void biUpload(String eventKey, String channel){
        HashMap<String, String> eventData = new HashMap<String, String>();
        eventData.put("channel", channel);
        BIIntruder.instance().onEvent(getClass().getName(),
                eventKey, eventData);
    }
}
