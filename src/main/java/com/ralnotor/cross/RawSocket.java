package com.ralnotor.cross;

/** The native kit's socket: the bytes it sends and the receiver of the bytes that come in **/
public abstract class RawSocket {
    public abstract void setReceiver(RawSocketReceiver receiver);

    public abstract void sendData(byte[] data);

    /** Holds a native handle; each method hands it with its arguments to the native side. */
    private static final class CppProxy extends RawSocket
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
        public void setReceiver(RawSocketReceiver receiver)
        {
            native_setReceiver(this.nativeRef, receiver);
        }
        private native void native_setReceiver(long nativeRef, RawSocketReceiver receiver);

        @Override
        public void sendData(byte[] data)
        {
            native_sendData(this.nativeRef, data);
        }
        private native void native_sendData(long nativeRef, byte[] data);

    }
}
