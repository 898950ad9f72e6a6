package com.quavivik.account.api.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image verification code: the address of its picture and the token that verifying it takes.
 * The dialog keeps the loaded picture beside them.
 */
public class MaskCode implements Serializable {

    @SerializedName("img")
    private String img;

    @SerializedName("token")
    private String token;

    private transient Bitmap bitmap;

    public String getImg() {
        return img;
    }

    public String getToken() {
        return token;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
