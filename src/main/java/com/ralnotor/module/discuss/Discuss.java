package com.ralnotor.module.discuss;

/** 讨论组: one discussion of a group in the native discuss module **/
public abstract class Discuss {
    public abstract DiscussBaseInfo getInfo();

    public abstract DiscussPower getPower();

    public abstract DiscussActivity getActivity();

    public abstract void open(String password, DiscussOpenObserver observer);

    public abstract void close(DiscussCloseCallback callback);

    public abstract void checkOpen(String password, CheckOpenCallback callback);

    public abstract void sendMessage(int messageType, String message, SendMessageCallback callback);

    public abstract void requestUserNum(DiscussUserNumCallback callback);

    public abstract void requestUserList(DiscussUserListCallback callback);

    /** Holds a native handle; each method hands it with its arguments to the native side. */
    private static final class CppProxy extends Discuss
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
        public DiscussBaseInfo getInfo()
        {
            return native_getInfo(this.nativeRef);
        }
        private native DiscussBaseInfo native_getInfo(long nativeRef);

        @Override
        public DiscussPower getPower()
        {
            return native_getPower(this.nativeRef);
        }
        private native DiscussPower native_getPower(long nativeRef);

        @Override
        public DiscussActivity getActivity()
        {
            return native_getActivity(this.nativeRef);
        }
        private native DiscussActivity native_getActivity(long nativeRef);

        @Override
        public void open(String password, DiscussOpenObserver observer)
        {
            native_open(this.nativeRef, password, observer);
        }
        private native void native_open(long nativeRef, String password, DiscussOpenObserver observer);

        @Override
        public void close(DiscussCloseCallback callback)
        {
            native_close(this.nativeRef, callback);
        }
        private native void native_close(long nativeRef, DiscussCloseCallback callback);

        @Override
        public void checkOpen(String password, CheckOpenCallback callback)
        {
            native_checkOpen(this.nativeRef, password, callback);
        }
        private native void native_checkOpen(long nativeRef, String password, CheckOpenCallback callback);

        @Override
        public void sendMessage(int messageType, String message, SendMessageCallback callback)
        {
            native_sendMessage(this.nativeRef, messageType, message, callback);
        }
        private native void native_sendMessage(long nativeRef, int messageType, String message, SendMessageCallback callback);

        @Override
        public void requestUserNum(DiscussUserNumCallback callback)
        {
            native_requestUserNum(this.nativeRef, callback);
        }
        private native void native_requestUserNum(long nativeRef, DiscussUserNumCallback callback);

        @Override
        public void requestUserList(DiscussUserListCallback callback)
        {
            native_requestUserList(this.nativeRef, callback);
        }
        private native void native_requestUserList(long nativeRef, DiscussUserListCallback callback);

    }
}
