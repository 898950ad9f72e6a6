/*
 * Runs a per-instance countdown on a static Handler shared by all instances and calls the listener
 * once when the count reaches zero. start posts a one-second tick that decrements timeCount and
 * reposts itself until the count runs out. stop and destroy remove the pending tick, and destroy
 * also drops the listener. Each instance owns its own Runnable, so removing callbacks affects only
 * that instance's timer.
 */
package com.quavivik.icek;

import android.os.Handler;

import com.quavivik.ralnotor.listener.OnJNICallbackTimeOutListener;
import com.quavivik.ralnotor.utils.LogUtils;

/***
 * JNI方法触发后，监听超时回调信息
 */
public class JNICallBackTimeOut
{
    /***
     * 超时默认秒数30秒
     */
    public static final int TIME_OUT = 30;
    
    /***
     * 定时器
     */
    private static Handler timeHandler = new Handler();
    
    /***
     * 计时(秒)
     */
    private int timeCount = 0;
    
    /***
     * 超时监听器
     */
    private OnJNICallbackTimeOutListener onJNICallbackTimeOutListener = null;
    
    /***
     * 循环体结束标志
     */
    private boolean isStop = false;
    
    /**
     * Used only in log messages to tell instances apart.
     */
    private String name = "";
    
    /***
     *超时数据 构造函数
     */
    public JNICallBackTimeOut()
    {
    }
    
    public JNICallBackTimeOut(String name)
    {
        this.name = name;
        LogUtils.i("@@@@@", "set ......name=" + name);
    }
    
    /***
     * 停止计时
     */
    public void stop()
    {
        JNICallBackTimeOut.timeHandler.removeCallbacks(this.timeRunnable);
        // The flag also makes any tick that still runs after this call do nothing.
        this.isStop = true;
        LogUtils.i("@@@@@", "stop timeout");
    }
    
    /***
     *启动计时 sec 时间(秒)
     */
    public void start(int sec)
    {
        LogUtils.i("@@@@@@@", "start timeout sec=" + sec);
        this.isStop = false;
        this.timeCount = sec;
        // The first run decrements after one second. start(30) fires about 30 seconds later, and start(1),
        // start(0) or a negative value fires after one second.
        JNICallBackTimeOut.timeHandler.removeCallbacks(this.timeRunnable);
        JNICallBackTimeOut.timeHandler.postDelayed(this.timeRunnable, 1000);
    }
    
    /***
     * 启动计时
     */
    public void start()
    {
        
        LogUtils.i("@@@@@", "start timeout");
        this.isStop = false;
        this.timeCount = TIME_OUT;
        // Removing before posting keeps at most one tick pending, so calling start again restarts
        // the countdown rather than running two.
        JNICallBackTimeOut.timeHandler.removeCallbacks(this.timeRunnable);
        JNICallBackTimeOut.timeHandler.postDelayed(this.timeRunnable, 1000);
        
    }
    
    /***
     *线程代码 倒计时
     */
    private Runnable timeRunnable = new Runnable()
    {
        
        public void run()
        {
            if (!isStop)
            {
                timeCount--;
                LogUtils.i("@@@@@", "还有" + timeCount + "秒钟后超时,name=" + name);
                // With timeCount at 3, ticks leave 2, 1, then 0, and the third tick calls
                // onTimeout without reposting, which ends the loop.
                if (timeCount > 0)
                {
                    JNICallBackTimeOut.timeHandler.postDelayed(this, 1000);
                }
                else
                {
                    if (getOnJNICallbackTimeOutListener() != null)
                    {
                        getOnJNICallbackTimeOutListener().onTimeout();
                    }
                }
            }
        }
    };
    
    public OnJNICallbackTimeOutListener getOnJNICallbackTimeOutListener()
    {
        return onJNICallbackTimeOutListener;
    }
    
    /***
     *释放资源
     */
    public void destroy()
    {
        // isStop is left as it was, so a later start still works; with the listener null, that
        // countdown ends silently.
        JNICallBackTimeOut.timeHandler.removeCallbacks(this.timeRunnable);
        this.onJNICallbackTimeOutListener = null;
    }
    
    /***
     *设置超时监听器
     */
    public void setOnJNICallbackTimeOutListener(OnJNICallbackTimeOutListener onJNICallbackTimeOutListener)
    {
        this.onJNICallbackTimeOutListener = onJNICallbackTimeOutListener;
    }
    
}
