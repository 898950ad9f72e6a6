package com.ralnotor.module.group;

/** 白板与课件 of a group's activity: accepting the invitations to use them **/
public abstract class Keynote {
    public abstract void acceptUseWhiteboard(KeynoteCallback callback);

    public abstract void acceptUsePpt(KeynoteCallback callback);

    /** Holds a native handle; each method hands it with its arguments to the native side. */
    private static final class CppProxy extends Keynote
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
        public void acceptUseWhiteboard(KeynoteCallback callback)
        {
            native_acceptUseWhiteboard(this.nativeRef, callback);
        }
        private native void native_acceptUseWhiteboard(long nativeRef, KeynoteCallback callback);

        @Override
        public void acceptUsePpt(KeynoteCallback callback)
        {
            native_acceptUsePpt(this.nativeRef, callback);
        }
        private native void native_acceptUsePpt(long nativeRef, KeynoteCallback callback);

    }
}
