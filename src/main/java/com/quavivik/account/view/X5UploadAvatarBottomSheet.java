package com.quavivik.account.view;

import android.content.Context;

import com.quavivik.account.api.UploadAvatarBindCallback;
import com.quavivik.account.html5.X5SocialBindService;

/**
 * The avatar choice of the register page in the X5 browser.
 */
public class X5UploadAvatarBottomSheet extends BaseUploadAvatarBottomSheet {

    public X5UploadAvatarBottomSheet(Context context) {
        super(context);
    }

    @Override
    protected void bindWeChat(UploadAvatarBindCallback callback) {
        X5SocialBindService.getInstance().registerContext(getContext());
        X5SocialBindService.getInstance().bindWeChat(callback);
    }
}
