package com.ralnotor.module.group;

/** 连麦与举手 of a group's activity **/
public abstract class MicHandup {
    public abstract void micInviteList(InviteListCallback callback);

    /** Holds a native handle; each method hands it with its arguments to the native side. */
    private static final class CppProxy extends MicHandup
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
        public void micInviteList(InviteListCallback callback)
        {
            native_micInviteList(this.nativeRef, callback);
        }
        private native void native_micInviteList(long nativeRef, InviteListCallback callback);

    }
}
