/*
 * Holds the parameters of a page-script request to open the camera: which side it faces and the
 * capture type, kept as plain strings. It also declares string constants for those values and for
 * the keys imageBase64, width and height.
 */
package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

public class OpenFaceCameraVo implements BaseJSModelData {
    public static String TYPE_PHOTO = "photo";
    public static String FACING_FRONT = "front";
    public static String FACING_BACK = "back";

    public static String KEY_IMAGE_BASE64 = "imageBase64";
    public static String KEY_WIDTH = "width";
    public static String KEY_HEIGHT = "height";

    /**
     * 摄像头位置
     */
    private String facing;
    /**
     * 拍照类型
     */
    private String type;

    public String getFacing() {
        return facing;
    }

    public String getType() {
        return type;
    }

    /**
     * No check is made, so any string, including null, is stored as given.
     */
    public void setFacing(String facing) {
        this.facing = facing;
    }

    public void setType(String type) {
        this.type = type;
    }
}
