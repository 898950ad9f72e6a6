package com.ralnotor.module.group;

/** 群活动: the group's live activity (class), its info, mic and hand-up, keynote **/
public abstract class Activity {
    public abstract ActivityInfo getInfo();

    public abstract MicHandup getMicHandup();

    public abstract Keynote getKeynote();

    public abstract void open(ActivityOpenObserver observer, String encryptedOaid);

    public abstract void close(ActivityCloseObserver observer);

    public abstract void stopRest(ActivityStopRestObserver observer);

    public abstract void requestSwitchVideo(int userId, SwitchVideoCallback callback);

    public abstract void requestSilentList(SilentListCallback callback);

    /** Holds a native handle; each method hands it with its arguments to the native side. */
    private static final class CppProxy extends Activity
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
        public ActivityInfo getInfo()
        {
            return native_getInfo(this.nativeRef);
        }
        private native ActivityInfo native_getInfo(long nativeRef);

        @Override
        public MicHandup getMicHandup()
        {
            return native_getMicHandup(this.nativeRef);
        }
        private native MicHandup native_getMicHandup(long nativeRef);

        @Override
        public Keynote getKeynote()
        {
            return native_getKeynote(this.nativeRef);
        }
        private native Keynote native_getKeynote(long nativeRef);

        @Override
        public void open(ActivityOpenObserver observer, String encryptedOaid)
        {
            native_open(this.nativeRef, observer, encryptedOaid);
        }
        private native void native_open(long nativeRef, ActivityOpenObserver observer, String encryptedOaid);

        @Override
        public void close(ActivityCloseObserver observer)
        {
            native_close(this.nativeRef, observer);
        }
        private native void native_close(long nativeRef, ActivityCloseObserver observer);

        @Override
        public void stopRest(ActivityStopRestObserver observer)
        {
            native_stopRest(this.nativeRef, observer);
        }
        private native void native_stopRest(long nativeRef, ActivityStopRestObserver observer);

        @Override
        public void requestSwitchVideo(int userId, SwitchVideoCallback callback)
        {
            native_requestSwitchVideo(this.nativeRef, userId, callback);
        }
        private native void native_requestSwitchVideo(long nativeRef, int userId, SwitchVideoCallback callback);

        @Override
        public void requestSilentList(SilentListCallback callback)
        {
            native_requestSilentList(this.nativeRef, callback);
        }
        private native void native_requestSilentList(long nativeRef, SilentListCallback callback);

    }
}
