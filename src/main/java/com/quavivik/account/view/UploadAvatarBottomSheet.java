package com.quavivik.account.view;

import android.content.Context;

import com.quavivik.account.api.UploadAvatarBindCallback;
import com.quavivik.account.html5.SocialBindService;

/**
 * The avatar choice of the register page in the system browser.
 */
public class UploadAvatarBottomSheet extends BaseUploadAvatarBottomSheet {

    public UploadAvatarBottomSheet(Context context) {
        super(context);
    }

    @Override
    protected void bindWeChat(UploadAvatarBindCallback callback) {
        SocialBindService.getInstance().registerContext(getContext());
        SocialBindService.getInstance().bindWeChat(callback);
    }
}
