/*
 * Connects Java to a native widget component: it looks up a GroupNewWidget by int id and manages
 * observers. Create returns a CppProxy that native code builds around a nonzero handle. Each
 * override passes that handle and its arguments to a private native method and returns the result
 * unchanged. An atomic flag lets nativeDestroy run at most once, whether the release comes from an
 * explicit call or from finalize.
 */
package com.ralnotor.module;

import com.ralnotor.module.newwidget.GroupNewWidget;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 新组件模块
 */
public abstract class NewwidgetCoreModule {

    public abstract GroupNewWidget getNewwidgetById(int newwidgetId);

    public abstract int addObserver(NewwidgetCoreModuleObserver observer);

    public abstract void removeObserver(int observerId);

    public abstract void removeAllObservers();

    public static NewwidgetCoreModule Create()
    {
        return CppProxy.Create();
    }

    private static final class CppProxy extends NewwidgetCoreModule
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is refused as a handle, so every proxy that exists forwards a nonzero value to
            // the native methods.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Finalization reuses the guarded destroy path, so a proxy that was already destroyed
         * explicitly does not free its native object a second time.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public GroupNewWidget getNewwidgetById(int newwidgetId)
        {
            return native_getNewwidgetById(this.nativeRef, newwidgetId);
        }
        private native GroupNewWidget native_getNewwidgetById(long _nativeRef, int newwidgetId);

        @Override
        public int addObserver(NewwidgetCoreModuleObserver observer)
        {
            return native_addObserver(this.nativeRef, observer);
        }
        private native int native_addObserver(long _nativeRef, NewwidgetCoreModuleObserver observer);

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

        public static native NewwidgetCoreModule Create();
    }

}
