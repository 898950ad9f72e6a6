package com.ralnotor.module.group;

/** 群组: one group of the native group module, its info, the user's own info, its activity (live class) and power **/
public abstract class Group {
    public abstract boolean isOpen();

    public abstract short activityState();

    public abstract GroupInfo getInfo();

    public abstract GroupSelfInfo getSelfInfo();

    public abstract Activity getActivity();

    public abstract GroupPower getPower();

    public abstract GroupRatingManager getRatingManager();

    public abstract void open(GroupOpenObserver observer);

    public abstract void close(GroupCloseObserver observer);

    public abstract void checkStartLive(GroupCheckStartLiveObserver observer);

    public abstract void requestDiscussList(DiscussListCallback callback);

    public abstract void requestInteractiveDiscussList(InteractiveDiscussListCallback callback);

    public abstract void requestFetchUserDecoration(java.util.ArrayList<Long> userIds, FetchUserDecorationCallback callback);

    public abstract void requestChatPrivateUser(int userId, int action, int duration, ChatPrivateUserCallback callback);

    public abstract void requestChatPrivateUserList(ChatPrivateUserListCallback callback);

    /** Holds a native handle; each method hands it with its arguments to the native side. */
    private static final class CppProxy extends Group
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
        public boolean isOpen()
        {
            return native_isOpen(this.nativeRef);
        }
        private native boolean native_isOpen(long nativeRef);

        @Override
        public short activityState()
        {
            return native_activityState(this.nativeRef);
        }
        private native short native_activityState(long nativeRef);

        @Override
        public GroupInfo getInfo()
        {
            return native_getInfo(this.nativeRef);
        }
        private native GroupInfo native_getInfo(long nativeRef);

        @Override
        public GroupSelfInfo getSelfInfo()
        {
            return native_getSelfInfo(this.nativeRef);
        }
        private native GroupSelfInfo native_getSelfInfo(long nativeRef);

        @Override
        public Activity getActivity()
        {
            return native_getActivity(this.nativeRef);
        }
        private native Activity native_getActivity(long nativeRef);

        @Override
        public GroupPower getPower()
        {
            return native_getPower(this.nativeRef);
        }
        private native GroupPower native_getPower(long nativeRef);

        @Override
        public GroupRatingManager getRatingManager()
        {
            return native_getRatingManager(this.nativeRef);
        }
        private native GroupRatingManager native_getRatingManager(long nativeRef);

        @Override
        public void open(GroupOpenObserver observer)
        {
            native_open(this.nativeRef, observer);
        }
        private native void native_open(long nativeRef, GroupOpenObserver observer);

        @Override
        public void close(GroupCloseObserver observer)
        {
            native_close(this.nativeRef, observer);
        }
        private native void native_close(long nativeRef, GroupCloseObserver observer);

        @Override
        public void checkStartLive(GroupCheckStartLiveObserver observer)
        {
            native_checkStartLive(this.nativeRef, observer);
        }
        private native void native_checkStartLive(long nativeRef, GroupCheckStartLiveObserver observer);

        @Override
        public void requestDiscussList(DiscussListCallback callback)
        {
            native_requestDiscussList(this.nativeRef, callback);
        }
        private native void native_requestDiscussList(long nativeRef, DiscussListCallback callback);

        @Override
        public void requestInteractiveDiscussList(InteractiveDiscussListCallback callback)
        {
            native_requestInteractiveDiscussList(this.nativeRef, callback);
        }
        private native void native_requestInteractiveDiscussList(long nativeRef, InteractiveDiscussListCallback callback);

        @Override
        public void requestFetchUserDecoration(java.util.ArrayList<Long> userIds, FetchUserDecorationCallback callback)
        {
            native_requestFetchUserDecoration(this.nativeRef, userIds, callback);
        }
        private native void native_requestFetchUserDecoration(long nativeRef, java.util.ArrayList<Long> userIds, FetchUserDecorationCallback callback);

        @Override
        public void requestChatPrivateUser(int userId, int action, int duration, ChatPrivateUserCallback callback)
        {
            native_requestChatPrivateUser(this.nativeRef, userId, action, duration, callback);
        }
        private native void native_requestChatPrivateUser(long nativeRef, int userId, int action, int duration, ChatPrivateUserCallback callback);

        @Override
        public void requestChatPrivateUserList(ChatPrivateUserListCallback callback)
        {
            native_requestChatPrivateUserList(this.nativeRef, callback);
        }
        private native void native_requestChatPrivateUserList(long nativeRef, ChatPrivateUserListCallback callback);

    }
}
