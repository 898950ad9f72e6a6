package com.quavivik.account.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavivik.account.R;
import com.quavivik.account.api.UploadAvatarBindCallback;
import com.quavivik.account.app.SelectAvatarActivity;

/**
 * The register page's avatar choice, from the bottom: a new photo, a picture of the gallery (both
 * through SelectAvatarActivity and the crop screen, which tell imageUploadListener), or the
 * WeChat avatar (a WeChat sign-in through the browser's bind service, see the two subclasses).
 */
public abstract class BaseUploadAvatarBottomSheet extends Dialog {

    /**
     * What became of a picture the user chose; the crop screen tells it after the upload.
     */
    public interface ImageUploadListener {

        void onChooseImage(boolean success, String message);
    }

    public static ImageUploadListener imageUploadListener;

    protected String mUserId;
    protected String mToken;
    protected UploadAvatarBindCallback mUploadAvatarBindCallback;

    protected BaseUploadAvatarBottomSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseUploadAvatarBottomSheet setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public BaseUploadAvatarBottomSheet setToken(String token) {
        mToken = token;
        return this;
    }

    public BaseUploadAvatarBottomSheet setUploadAvatarBindCallback(UploadAvatarBindCallback callback) {
        mUploadAvatarBindCallback = callback;
        return this;
    }

    public BaseUploadAvatarBottomSheet setImageUploadListener(ImageUploadListener listener) {
        imageUploadListener = listener;
        return this;
    }

    public BaseUploadAvatarBottomSheet addContentView() {
        setContentView(R.layout.account_upload_avatar_bottom_sheet);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    /**
     * Joins the rows to their actions; call after addContentView.
     */
    public BaseUploadAvatarBottomSheet refreshContent() {
        findViewById(R.id.account_avatar_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAvatarActivity.startTo(getContext(), SelectAvatarActivity.TAKE_PHOTO, mUserId);
            }
        });
        findViewById(R.id.account_avatar_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAvatarActivity.startTo(getContext(), SelectAvatarActivity.GALLERY, mUserId);
            }
        });
        findViewById(R.id.account_avatar_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindWeChat(mUploadAvatarBindCallback);
            }
        });
        findViewById(R.id.account_avatar_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * Signs in with WeChat through the bind service of the browser that shows the page.
     */
    protected abstract void bindWeChat(UploadAvatarBindCallback callback);
}
