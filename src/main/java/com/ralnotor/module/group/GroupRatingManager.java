package com.ralnotor.module.group;

/** 群评价: whether the user may rate the group **/
public abstract class GroupRatingManager {
    public abstract boolean hasPower();

    /** Holds a native handle; each method hands it with its arguments to the native side. */
    private static final class CppProxy extends GroupRatingManager
    {
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean hasPower()
        {
            return native_hasPower(this.nativeRef);
        }
        private native boolean native_hasPower(long nativeRef);

    }
}
