package com.ralnotor.module.discuss;

/** The user's powers in a discussion, by mask **/
public abstract class DiscussPower {
    public abstract boolean hasPower(int mask);

    public abstract boolean hasShowPower(int mask);

    /** Holds a native handle; each method hands it with its arguments to the native side. */
    private static final class CppProxy extends DiscussPower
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
        public boolean hasPower(int mask)
        {
            return native_hasPower(this.nativeRef, mask);
        }
        private native boolean native_hasPower(long nativeRef, int mask);

        @Override
        public boolean hasShowPower(int mask)
        {
            return native_hasShowPower(this.nativeRef, mask);
        }
        private native boolean native_hasShowPower(long nativeRef, int mask);

    }
}
