/*
 * Holds the image picker's settings and its result callback in one shared instance, and shows the
 * dialog that chooses between camera and album. The theme getters read the current ThemeOption,
 * and SelectImagesActivity uses them for its action bar and back icon. showPickImageDialog starts
 * SelectCameraOrAlbumBlankActivity, which later reports image paths or errors through the callback
 * stored here. Set the callback before the dialog is used, because results go to whatever callback
 * is stored at that moment.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class ImageSelector {

    public interface Callback {
        void onSuccess(ArrayList<String> imagePaths);

        void onFailure(String message);
    }

    /**
     * Created eagerly, so every caller in the process shares the theme, callback and dialog state
     * below.
     */
    private static ImageSelector instance = new ImageSelector();

    /**
     * Default theme: a green accent, a white action bar and a black title. Height 0 keeps the
     * action bar's own height, because SelectImagesActivity applies only positive values. Back
     * resource 0 means the stock back icon is tinted.
     */
    private ThemeOption mThemeOption = new ThemeOption.ThemeOptionBuilder().setThemeColor(0xff4fb64c)
                                                                           .setActionBarColor(Color.WHITE)
                                                                           .setTitleColor(Color.BLACK)
                                                                           .setActionBarHeight(0)
                                                                           .setCheckImageResourceID(R.drawable.image_seletor_icon_select_btn)
                                                                           .setSpinnerOfAlbumImageResourceID(R.drawable.image_selector_spinner_ab_default_green)
                                                                           .setBackImageResourceID(0)
                                                                           .build();

    private Callback mCallback;

    /**
     * Values for the key_select_image_type extra. The blank activity opens the camera only for 0
     * and treats any other value as the album.
     */
    public static final int BUNDLE_OPEN_CAMERA = 0;
    public static final int BUNDLE_OPEN_ALBUM = 1;

    /**
     * The dialog now on screen. It is set to null on dismiss so that no finished dialog stays
     * referenced.
     */
    private Dialog mSelectPhotoDialog;

    public static ImageSelector getInstance() {
        return instance;
    }

    public void setThemeOption(ThemeOption themeOption) {
        this.mThemeOption = themeOption;
    }

    public int getThemeColor() {
        return mThemeOption.getThemeColor();
    }

    public int getTitleColor() {
        return mThemeOption.getTitleColor();
    }

    public int getActionBarBackgroundColor() {
        return mThemeOption.getActionBarColor();
    }

    public int getActionBarHeight() {
        return mThemeOption.getActionBarHeight();
    }

    public int getSpinnerOfAlbumImageResourceID() {
        return mThemeOption.getSpinnerOfAlbumImageResourceID();
    }

    /**
     * 返回按钮资源ID
     * <p/>
     * 返回0表示使用原生的，否则使用设置的资源
     */
    public int getBackImageResourceID() {
        return mThemeOption.getBackImageResourceID();
    }

    public int getCheckImageResourceID() {
        return mThemeOption.getCheckImageResourceID();
    }

    /**
     * Uses the theme color as both the multiply and the add color. SelectImagesActivity applies it
     * to tint the stock back icon.
     */
    public ColorFilter getColorFilter() {
        return new LightingColorFilter(getThemeColor(), getThemeColor());
    }

    /**
     * The context must be an Activity, because both buttons cast it to one. Each call builds a new
     * dialog and replaces the stored reference.
     */
    public void showPickImageDialog(final Context context, final ArrayList<ImageItem> selectedImageList, final int maxSelectImagesCount) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_selector_widget_dialog_choose_photo, null);
        mSelectPhotoDialog = new Dialog(context);
        mSelectPhotoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSelectPhotoDialog.getWindow().setBackgroundDrawableResource(R.color.image_selector_transparent);
        mSelectPhotoDialog.setContentView(view);
        mSelectPhotoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Compares before clearing, so that a late dismiss of an older dialog cannot clear
                // a newer one.
                if (mSelectPhotoDialog == dialog) {
                    mSelectPhotoDialog = null;
                }
            }
        });

        view.findViewById(R.id.choose_from_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectPhotoDialog.dismiss();
                mSelectPhotoDialog = null;
                SelectCameraOrAlbumBlankActivity.start((Activity) context, selectedImageList, maxSelectImagesCount, BUNDLE_OPEN_ALBUM);
            }
        });

        view.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path passes no selection or count. The blank activity then falls back
                // to its defaults, which the camera branch does not use.
                SelectCameraOrAlbumBlankActivity.start((Activity) context, BUNDLE_OPEN_CAMERA);
                mSelectPhotoDialog.dismiss();
                mSelectPhotoDialog = null;
            }
        });
        mSelectPhotoDialog.show();
    }

    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

}
