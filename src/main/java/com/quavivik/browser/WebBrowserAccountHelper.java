package com.quavivik.browser;

import com.quavivik.common.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录\登出时 设置cookie过期时间, 以及通知登录\登出观察者
 * <p/>
 * 1.通过单例调用setCookieExpiry方法设置cookie过期时间
 * 2.通过单例调用onLogin\onLogout方法通知观察者
 */

public class WebBrowserAccountHelper {
    /**
     * 生命周期检查标识
     * .检查时按过期时间提前30分钟计算
     */
    public static final String CHECK_IN_LIFECYCLE = "check_in_lifecycle";
    /**
     * 加载网页检查标识
     * .检查时按过期时间提前60s计算
     */
    public static final String CHECK_IN_LOAD_URL = "check_in_load_url";
    //登录 登出 观察者
    private List<WeakReference<WebAccountObserver>> mCommentObservers = new ArrayList<>();
    //cookie过期时间（毫秒）
    private long mCookieExpiry;
    //是否被挂起
    private boolean mIsBackGround;

    private static volatile WebBrowserAccountHelper sInstance;

    public static WebBrowserAccountHelper instance() {
        if (sInstance == null) {
            synchronized (WebBrowserAccountHelper.class) {
                if (sInstance == null)
                    sInstance = new WebBrowserAccountHelper();
            }
        }
        return sInstance;
    }

    /**
     * 用户登录
     * .通知观察者
     */
    public void onLogin() {
        // References whose observers have been collected stay in the list and are skipped here.
        for (WeakReference<WebAccountObserver> ref : mCommentObservers) {
            if (ref.get() != null)
                ref.get().onLogin();
        }
    }

    /**
     * 用户退出
     * .通知观察者
     */
    public void onLogout() {
        for (WeakReference<WebAccountObserver> ref : mCommentObservers) {
            if (ref.get() != null)
                ref.get().onLogout();
        }

    }

    /**
     * 注册观察者
     * 发送消息时通知观察者
     *
     * @param observer 观察者
     */
    public void registerObserver(WebAccountObserver observer) {
        //空判断
        if (observer == null)
            return;
        //防止重复注册
        for (WeakReference<WebAccountObserver> obServer : mCommentObservers) {
            // Compares by identity, so distinct observers that are equal to each other both
            // register.
            if (obServer != null && observer == obServer.get()) {
                return;
            }
        }
        //添加观察者
        WeakReference<WebAccountObserver> observerWeakReference = new WeakReference<>(observer);
        mCommentObservers.add(observerWeakReference);
    }

    /**
     * 取消注册
     * .取消后收不到通知
     *
     * @param observer 观察者
     */
    public void unRegisterObserver(WebAccountObserver observer) {
        //空判断
        if (observer == null)
            return;
        //遍历比较
        for (WeakReference<WebAccountObserver> ref : mCommentObservers) {
            if (ref != null && observer == ref.get()) {
                // Returns right after removing, because continuing the for-each after remove could
                // throw ConcurrentModificationException. Only the first match is removed.
                mCommentObservers.remove(ref);
                return;
            }
        }
    }

    /**
     * 获取cookie过期时间（毫秒）
     */
    public long getCookieExpiry() {
        return mCookieExpiry;
    }

    /**
     * 设置过期时间
     *
     * @param cookieExpiry 此时间为秒数,需要处理
     */
    public void setCookieExpiry(long cookieExpiry) {
        LogUtils.d("KKK cookieExpiry: " + cookieExpiry);
        // The input is in seconds and is stored in milliseconds, so 3600 becomes 3,600,000.
        mCookieExpiry = cookieExpiry * 1000;
        //过期时间早于当前时间时, 改为当前时间之后24小时
        if (mCookieExpiry <= System.currentTimeMillis()) {
            // An expiry at or before now, including 0, becomes now plus 86,400,000 ms (24 hours).
            mCookieExpiry = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
            LogUtils.d("KKK mCookieExpiry is early system time: " + cookieExpiry);
        }
    }

    /**
     * 通过此方法来检测app过期时间是否有效
     * .有两种检查类型
     *
     * @param type (CHECK_IN_LIFECYCLE or CHECK_IN_LOAD_URL)
     * @return true表示过期时间有效 false表示无效
     */
    public boolean checkCookieExpiry(String type) {
        long currTime = System.currentTimeMillis();
        // type must not be null. Any type other than the two constants gets no margin.
        if (type.equals(CHECK_IN_LIFECYCLE)) {
            //如果是生命周期检测,则检测时间要比过期早30分钟
            currTime = currTime + 1000 * 60 * 30;
        } else if (type.equals(CHECK_IN_LOAD_URL)) {
            //如果是load接口检测时间比过期早1min
            currTime = currTime + 1000 * 60 * 1;
        }
        LogUtils.d("clubAuth -> currTime: " + currTime + " expiryTime: " + mCookieExpiry);
        // Moving the check time forward narrows the valid window. With expiry 10 minutes ago,
        // both CHECK_IN_LIFECYCLE and CHECK_IN_LOAD_URL return false. Before any
        // setCookieExpiry the expiry is 0, so this returns false.
        return (mCookieExpiry > currTime) ? true : false;
    }

    /**
     * 设定是否位于后台
     *
     * @param isBackGround 是否位于后台
     */
    public void setIsBackGround(boolean isBackGround) {
        mIsBackGround = isBackGround;
    }

    /**
     * 是否位于后台
     *
     * @return true 表示是后台 false表示不是
     */
    public boolean getIsBackGround() {
        return mIsBackGround;
    }

    /**
     * 用户登录 登出观察者
     */
    public interface WebAccountObserver {
        /**
         * 登录成功之后回调
         */
        void onLogin();

        /**
         * 登出之后回调
         */
        void onLogout();
    }
}
