/*
 * Maps coordinates from a fixed 985 by 625 design space onto the display, scaling uniformly and
 * centring the result. getInstance creates the single instance from the display metrics on first
 * use. The constructor derives the scale and offsets that getOffsetX, getOffsetY and
 * getScaledValue then apply.
 */
package com.quavivik.ocs.player.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Windows坐标和原始坐标转换类
 * 
 */
public class LocalCoordinate {

  /**
   * HJClass客户端原始宽度
   */
  final static int HJCLASS_WIDTH = 985;

  /**
   * HJClass客户端原始高度
   */
  final static int HJCLASS_HEIGHT = 625;

  /**
   * 屏幕缩放比例
   */
  static float mScale = 1.0f;


  /**
   * 程序Windows区域的宽度(注意不是屏幕逻辑宽度)
   */
  int mWindowsWidth = 0;

  /**
   * 程序Windows区域的高度(注意不是屏幕逻辑高度)
   */
  int mWindowsHeight = 0;

  /**
   * 与0,0坐标位置的X偏移
   */
  int mOffsetX = 0;

  /**
   * 与0,0坐标位置的Y偏移
   */
  int mOffsetY = 0;

  /**
   * 实例化类
   * 
   * @attention 非线程安全
   */
  private static LocalCoordinate instance = null;

  /**
   * 初始化
   * 
   * @param windowsWidth
   * @param windowsHeight
   */
  private LocalCoordinate(int windowsWidth, int windowsHeight) {
    mWindowsWidth = windowsWidth;
    mWindowsHeight = windowsHeight;

    float scaleNormal = windowsWidth / (float) HJCLASS_WIDTH;
    float scaleRotate = windowsHeight / (float) HJCLASS_HEIGHT;
    // The smaller ratio keeps the whole design area on screen; e.g. 1280 by 800 gives ratios of
    // about 1.2995 and 1.28, so the scale is 1.28.
    mScale = (scaleNormal < scaleRotate) ? scaleNormal : scaleRotate;

    // The offsets centre the scaled area: 1.28 × 985 is 1260 after truncation, so mOffsetX is
    // (1280 - 1260) / 2 = 10, and mOffsetY is 0.
    mOffsetX = (mWindowsWidth - (int) (mScale * HJCLASS_WIDTH)) / 2;
    mOffsetY = (mWindowsHeight - (int) (mScale * HJCLASS_HEIGHT)) / 2;
  }

  /**
   * 获取实例
   * 
   * @param context
   * @return
   */
  public static LocalCoordinate getInstance(Context context) {
    // The metrics are read only on the first call; later calls return the same instance whatever
    // context is passed.
    if (null == instance) {
      DisplayMetrics dm = new DisplayMetrics();
      ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getMetrics(dm);

      instance = new LocalCoordinate(dm.widthPixels, dm.heightPixels);
    }
    return instance;
  }

  /**
   * 获取缩放比例
   * 
   * @return
   */
  public static float getScale() {
    // mScale is static and stays 1.0 until the first getInstance call runs the constructor.
    return mScale;
  }

  /**
   * 获取Windows区域的宽度
   * 
   * @return
   */
  public int getWindowsWidth() {
    return mWindowsWidth;
  }

  /**
   * 获取Windows区域的高度
   * 
   * @return
   */
  public int getWindowsHeight() {
    return mWindowsHeight;
  }

  /**
   * 原始比例宽度
   * 
   * @return
   */
  public int getOriginalFullWidth() {
    return HJCLASS_WIDTH;
  }

  /**
   * 原始比例高度
   * 
   * @return
   */
  public int getOriginalFullHeight() {
    return HJCLASS_HEIGHT;
  }

  /**
   * 根据相对坐标获取像区坐标
   * 
   * @param x
   * @return
   */
  public int getOffsetX(int x) {
    // Scales first, then shifts; with the example above, x = 100 maps to 128 + 10 = 138.
    return (int) (x * mScale) + mOffsetX;
  }

  /**
   * 根据相对坐标获取像区坐标
   * 
   * @param y
   * @return
   */
  public int getOffsetY(int y) {
    return (int) (y * mScale) + mOffsetY;
  }

  /**
   * 按缩放比例换算数值
   * 
   * @param value
   * @return
   */
  public int getScaledValue(int value) {
    return (int) (value * mScale);
  }

  /**
   * 按缩放比例换算数值
   * 
   * @param value
   * @return
   */
  public float getScaledValue(float value) {
    return value * mScale;
  }
}
