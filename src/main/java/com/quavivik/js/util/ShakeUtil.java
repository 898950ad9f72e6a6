/*
 * Detects device shakes from the accelerometer and reports them to a single listener, held in a
 * lazily created singleton. start registers this object with SensorManager and stop unregisters
 * it. Between those calls, each accelerometer sample is checked against a per-axis threshold. The
 * listener is called at most once per INTERVAL_TIME milliseconds.
 */
package com.quavivik.js.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.quavivik.common.util.LogUtils;

/**
 * 摇一摇监听工具类
 */
public class ShakeUtil implements SensorEventListener {

    /**
     * Threshold in m/s², compared with the absolute value of each axis. Gravity alone gives about
     * 9.8 on one axis, so reaching 15 needs extra motion.
     */
    private static final int DEFAULT_SENSOR_VALUE = 15;
    private int mSensorValue = DEFAULT_SENSOR_VALUE;
    public static final int INTERVAL_TIME = 500;
    /**
     * Wall-clock time of the last reported shake. It starts at 0, so the first shake always passes
     * the interval check.
     */
    private long mShakeTime;
    private static volatile ShakeUtil sInstance;
    private SensorManager mSensorManager = null;
    private OnShakeListener mOnShakeListener = null;

    private ShakeUtil(Context context) {
        mSensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 创建实例
     *
     * @param context 上下文对象
     * @return 类的实例
     */
    public static ShakeUtil getInstance(Context context) {
        if (null == sInstance) {
            synchronized (ShakeUtil.class) {
                if (null == sInstance) {
                    // Only the first caller's context is used to get the SensorManager; later
                    // getInstance calls ignore their context.
                    sInstance = new ShakeUtil(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置摇动的监听敏感度
     *
     * @param sensorValue {@link ShakeUtil#DEFAULT_SENSOR_VALUE}
     */
    public void setSensorValue(int sensorValue) {
        this.mSensorValue = sensorValue;
    }

    /**
     * 监听摇一摇
     *
     * @param listener {@link ShakeUtil.OnShakeListener}
     */
    public void setOnShakeListener(OnShakeListener listener) {
        this.mOnShakeListener = listener;
    }

    public void start() {
        if (null != mSensorManager) {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (null != mSensorManager) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.values == null) {
            return;
        }
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // A sample counts when any single axis exceeds the threshold. For example, values (3,
            // 16, 9) with threshold 15 trigger on y.
            if (Math.abs(values[0]) > mSensorValue || Math.abs(values[1]) > mSensorValue || Math.abs(values[2]) > mSensorValue) {
                LogUtils.i("sensor value ==  " + values[0] + " " + values[1] + " " + values[2]);
                if (mOnShakeListener != null) {
                    long nowTime = System.currentTimeMillis();
                    // Debounce example: with shakes at 1000 ms and 1300 ms, the second is dropped
                    // because 300 is not above 500. A shake at 1600 ms fires (600 > 500) and
                    // becomes the new reference time.
                    if (nowTime - mShakeTime > INTERVAL_TIME) {
                        mShakeTime = nowTime;
                        mOnShakeListener.onShake();
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 摇一摇回调接口
     */
    public interface OnShakeListener {
        /**
         * 检测到有摇一摇事件
         */
        void onShake();
    }
}
