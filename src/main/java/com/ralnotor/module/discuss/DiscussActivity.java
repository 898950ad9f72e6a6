package com.ralnotor.module.discuss;

/** The voice and video activity of a discussion **/
public abstract class DiscussActivity {
    public abstract DiscussActiveInfo getInfo();

    public abstract void start(int activeType, boolean joinAfterStart, ActivityStartCallback callback);

    public abstract void stop(ActivityStopCallback callback);

    public abstract void joinChannel(JoinChannelCallback callback);

    public abstract void leaveChannel(LeaveChannelCallback callback);

    public abstract void joinVoiceChat(JoinVoiceCallback callback);

    public abstract void quitVoiceChat(QuitVoiceCallback callback);

    public abstract void joinVideoChat(JoinVideoCallback callback);

    public abstract void quitVideoChat(QuitVideoCallback callback);

    public abstract void requestMediaList(MediaListCallback callback);

    public abstract void requestMediaInfo(MediaInfoCallback callback);

    /** Holds a native handle; each method hands it with its arguments to the native side. */
    private static final class CppProxy extends DiscussActivity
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
        public DiscussActiveInfo getInfo()
        {
            return native_getInfo(this.nativeRef);
        }
        private native DiscussActiveInfo native_getInfo(long nativeRef);

        @Override
        public void start(int activeType, boolean joinAfterStart, ActivityStartCallback callback)
        {
            native_start(this.nativeRef, activeType, joinAfterStart, callback);
        }
        private native void native_start(long nativeRef, int activeType, boolean joinAfterStart, ActivityStartCallback callback);

        @Override
        public void stop(ActivityStopCallback callback)
        {
            native_stop(this.nativeRef, callback);
        }
        private native void native_stop(long nativeRef, ActivityStopCallback callback);

        @Override
        public void joinChannel(JoinChannelCallback callback)
        {
            native_joinChannel(this.nativeRef, callback);
        }
        private native void native_joinChannel(long nativeRef, JoinChannelCallback callback);

        @Override
        public void leaveChannel(LeaveChannelCallback callback)
        {
            native_leaveChannel(this.nativeRef, callback);
        }
        private native void native_leaveChannel(long nativeRef, LeaveChannelCallback callback);

        @Override
        public void joinVoiceChat(JoinVoiceCallback callback)
        {
            native_joinVoiceChat(this.nativeRef, callback);
        }
        private native void native_joinVoiceChat(long nativeRef, JoinVoiceCallback callback);

        @Override
        public void quitVoiceChat(QuitVoiceCallback callback)
        {
            native_quitVoiceChat(this.nativeRef, callback);
        }
        private native void native_quitVoiceChat(long nativeRef, QuitVoiceCallback callback);

        @Override
        public void joinVideoChat(JoinVideoCallback callback)
        {
            native_joinVideoChat(this.nativeRef, callback);
        }
        private native void native_joinVideoChat(long nativeRef, JoinVideoCallback callback);

        @Override
        public void quitVideoChat(QuitVideoCallback callback)
        {
            native_quitVideoChat(this.nativeRef, callback);
        }
        private native void native_quitVideoChat(long nativeRef, QuitVideoCallback callback);

        @Override
        public void requestMediaList(MediaListCallback callback)
        {
            native_requestMediaList(this.nativeRef, callback);
        }
        private native void native_requestMediaList(long nativeRef, MediaListCallback callback);

        @Override
        public void requestMediaInfo(MediaInfoCallback callback)
        {
            native_requestMediaInfo(this.nativeRef, callback);
        }
        private native void native_requestMediaInfo(long nativeRef, MediaInfoCallback callback);

    }
}
