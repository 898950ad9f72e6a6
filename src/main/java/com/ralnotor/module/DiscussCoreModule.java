/*
 * Exposes discussion lookup and observer registration as an abstract Java API backed by a native
 * object. Create asks native code for an instance, which arrives as the private CppProxy holding a
 * nonzero native handle. Each public call forwards that handle plus its arguments to a matching
 * native method and returns the result unchanged. The native object is released at most once,
 * either by an explicit _djinni_private_destroy or when the proxy is finalized.
 */
package com.ralnotor.module;

import com.ralnotor.module.discuss.Discuss;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 讨论模块
 */
public abstract class DiscussCoreModule {

    public abstract Discuss getDiscussById(int userId, int groupId);

    public abstract int addObserver(DiscussCoreModuleObserver observer);

    public abstract void removeObserver(int observerId);

    public abstract void removeAllObservers();

    /**
     * Returns whatever the native factory builds; CppProxy's constructor is private, so instances
     * come only from native code and never from Java-side construction.
     */
    public static DiscussCoreModule Create()
    {
        return CppProxy.Create();
    }

    private static final class CppProxy extends DiscussCoreModule
    {
        private final long nativeRef;
        /**
         * getAndSet flips this flag only once, so nativeDestroy runs at most once even if destroy
         * is called explicitly, again by finalize, or from two threads at the same time.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Discuss getDiscussById(int userId, int groupId)
        {
            return native_getDiscussById(this.nativeRef, userId, groupId);
        }
        private native Discuss native_getDiscussById(long _nativeRef, int userId, int groupId);

        @Override
        public int addObserver(DiscussCoreModuleObserver observer)
        {
            return native_addObserver(this.nativeRef, observer);
        }
        private native int native_addObserver(long _nativeRef, DiscussCoreModuleObserver observer);

        @Override
        public void removeObserver(int observerId)
        {
            native_removeObserver(this.nativeRef, observerId);
        }
        private native void native_removeObserver(long _nativeRef, int observerId);

        @Override
        public void removeAllObservers()
        {
            native_removeAllObservers(this.nativeRef);
        }
        private native void native_removeAllObservers(long _nativeRef);

        public static native DiscussCoreModule Create();
    }

}
