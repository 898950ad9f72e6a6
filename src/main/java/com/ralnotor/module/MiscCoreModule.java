/*
 * Exposes a native utility component with observer registration and a userSign request. Create
 * returns a CppProxy built by native code and holding a nonzero handle. Each override forwards
 * that handle with its arguments to a private native method. userSign returns nothing itself, so
 * its outcome can reach Java only through the UserSignCallback argument. The native object is
 * freed at most once through the atomically guarded destroy path, whether an explicit call or
 * finalization triggers it.
 */
package com.ralnotor.module;

import com.ralnotor.module.misc.UserSignCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 杂项逻辑代码
 */
public abstract class MiscCoreModule {

    public abstract int addObserver(MiscCoreModuleObserver observer);

    public abstract void removeObserver(int observerId);

    public abstract void removeAllObservers();

    /**
     * All six arguments pass straight to native_userSign: the account ids as an ArrayList of
     * String, and postDataKey as an int. Java does no validation of url or postData.
     */
    public abstract void userSign(int appid, java.util.ArrayList<String> lstAccountIDs, String url, String postData, int postDataKey, UserSignCallback callback);


    public static MiscCoreModule Create()
    {
        return CppProxy.Create();
    }

    private static final class CppProxy extends MiscCoreModule
    {
        /**
         * getAndSet in _djinni_private_destroy sets this once and it never returns to false, so
         * the handle is never released twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef)
        {
            if (0 == nativeRef) {
                throw new RuntimeException("nativeRef is zero");
            }

            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable
        {
            this._djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int addObserver(MiscCoreModuleObserver observer)
        {
            return native_addObserver(this.nativeRef, observer);
        }
        private native int native_addObserver(long nativeRef, MiscCoreModuleObserver observer);

        @Override
        public void removeObserver(int observerId)
        {
            native_removeObserver(this.nativeRef, observerId);
        }
        private native void native_removeObserver(long nativeRef, int observerId);

        @Override
        public void removeAllObservers()
        {
            native_removeAllObservers(this.nativeRef);
        }
        private native void native_removeAllObservers(long nativeRef);

        @Override
        public void userSign(int appid, java.util.ArrayList<String> lstAccountIDs, String url, String postData, int postDataKey, UserSignCallback callback)
        {
            native_userSign(this.nativeRef, appid, lstAccountIDs, url, postData, postDataKey, callback);
        }
        private native void native_userSign(long nativeRef, int appid, java.util.ArrayList<String> lstAccountIDs, String url, String postData, int postDataKey, UserSignCallback callback);

        public static native MiscCoreModule Create();
    }


}
