/*
 * Exposes per-user native operations: recent guest groups, user decorations, active status, and a
 * list of common replies that can be fetched, added and deleted, plus observer registration.
 * Create returns a CppProxy that native code builds around a nonzero handle. Every operation
 * besides the observer methods returns void and takes a callback. Each override only forwards the
 * stored handle and its arguments to a private native method, so results reach Java solely through
 * those callback objects. Release of the native object is guarded by an atomic flag, so it happens
 * at most once.
 */
package com.ralnotor.module;

import com.ralnotor.module.user.ActiveStatusCallback;
import com.ralnotor.module.user.AddCommonReplyCallback;
import com.ralnotor.module.user.DelCommonReplyCallback;
import com.ralnotor.module.user.FetchCommonRepliesCallback;
import com.ralnotor.module.user.FetchUserDecorationCallback;
import com.ralnotor.module.user.RecentGroupInfosCallback;
import com.ralnotor.module.user.UserCoreModuleAsyncCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 个人逻辑
 */
public abstract class UserCoreModule {

    public abstract int addObserver(UserCoreModuleObserver observer);

    public abstract void removeObserver(int observerId);

    public abstract void removeAllObservers();

    /**
     * n is passed through as given; Java does no range check, so zero or negative values reach
     * native code unchanged.
     */
    public abstract void getRecentGuestGroups(int n, RecentGroupInfosCallback callback);

    public abstract void removeAllRecentGuestGroups(UserCoreModuleAsyncCallback callback);

    /**
     * lstUser holds boxed Long user ids and goes directly to native_fetchUserDecoration along with
     * the callback.
     */
    public abstract void fetchUserDecoration(java.util.ArrayList<Long> lstUser, FetchUserDecorationCallback callback);


    public abstract void activeStatus(ActiveStatusCallback callback);

    public abstract void fetchCommonReplies(FetchCommonRepliesCallback callback);

    /**
     * content goes to native_addCommonReply without any Java-side check for null or empty text.
     */
    public abstract void addCommonReply(String content, AddCommonReplyCallback callback);

    /**
     * The int id is forwarded unchanged; Java keeps no reply list, so it cannot tell whether the
     * id exists before the native call.
     */
    public abstract void delCommonReply(int id, DelCommonReplyCallback callback);


    public static UserCoreModule Create()
    {
        return CppProxy.Create();
    }

    private static final class CppProxy extends UserCoreModule
    {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused with a RuntimeException, so no proxy ever forwards 0 as
            // nativeRef to the native methods below.
            if (0 == nativeRef) {
                throw new RuntimeException("nativeRef is zero");
            }

            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet returns the old flag and sets it to true atomically, so only the first caller
         * sees false and calls nativeDestroy; later explicit calls and finalize do nothing.
         */
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Reuses the guarded release, then hands off to Object's finalize.
         */
        protected void finalize() throws Throwable
        {
            this._djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int addObserver(UserCoreModuleObserver observer)
        {
            return native_addObserver(this.nativeRef, observer);
        }
        private native int native_addObserver(long nativeRef, UserCoreModuleObserver observer);

        @Override
        public void removeObserver(int observerId)
        {
            native_removeObserver(this.nativeRef, observerId);
        }
        private native void native_removeObserver(long nativeRef, int observerId);

        @Override
        public void removeAllObservers()
        {
            native_removeAllObservers(this.nativeRef);
        }
        private native void native_removeAllObservers(long nativeRef);

        @Override
        public void getRecentGuestGroups(int n, RecentGroupInfosCallback callback)
        {
            native_getRecentGuestGroups(this.nativeRef, n, callback);
        }
        private native void native_getRecentGuestGroups(long nativeRef, int n, RecentGroupInfosCallback callback);

        @Override
        public void removeAllRecentGuestGroups(UserCoreModuleAsyncCallback callback)
        {
            native_removeAllRecentGuestGroups(this.nativeRef, callback);
        }
        private native void native_removeAllRecentGuestGroups(long nativeRef, UserCoreModuleAsyncCallback callback);

        @Override
        public void fetchUserDecoration(java.util.ArrayList<Long> lstUser, FetchUserDecorationCallback callback)
        {
            native_fetchUserDecoration(this.nativeRef, lstUser, callback);
        }
        private native void native_fetchUserDecoration(long nativeRef, java.util.ArrayList<Long> lstUser, FetchUserDecorationCallback callback);

        @Override
        public void activeStatus(ActiveStatusCallback callback)
        {
            native_activeStatus(this.nativeRef, callback);
        }
        private native void native_activeStatus(long nativeRef, ActiveStatusCallback callback);

        @Override
        public void fetchCommonReplies(FetchCommonRepliesCallback callback)
        {
            native_fetchCommonReplies(this.nativeRef, callback);
        }
        private native void native_fetchCommonReplies(long nativeRef, FetchCommonRepliesCallback callback);

        @Override
        public void addCommonReply(String content, AddCommonReplyCallback callback)
        {
            native_addCommonReply(this.nativeRef, content, callback);
        }
        private native void native_addCommonReply(long nativeRef, String content, AddCommonReplyCallback callback);

        @Override
        public void delCommonReply(int id, DelCommonReplyCallback callback)
        {
            native_delCommonReply(this.nativeRef, id, callback);
        }
        private native void native_delCommonReply(long nativeRef, int id, DelCommonReplyCallback callback);

        public static native UserCoreModule Create();
    }


}
