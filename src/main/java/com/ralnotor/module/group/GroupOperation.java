package com.ralnotor.module.group;

/** 群通知: the group operation notices (join requests, invitations) of the user **/
public abstract class GroupOperation {
    public abstract void requestInfo(long start, int limit, OperationInfoObserver observer);

    public abstract void requestInfoRead(long operationId, OperationInfoReadObserver observer);

    public abstract void requestInfoHasUnread(OperationInfoHasUnreadObserver observer);

    /** Holds a native handle; each method hands it with its arguments to the native side. */
    private static final class CppProxy extends GroupOperation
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
        public void requestInfo(long start, int limit, OperationInfoObserver observer)
        {
            native_requestInfo(this.nativeRef, start, limit, observer);
        }
        private native void native_requestInfo(long nativeRef, long start, int limit, OperationInfoObserver observer);

        @Override
        public void requestInfoRead(long operationId, OperationInfoReadObserver observer)
        {
            native_requestInfoRead(this.nativeRef, operationId, observer);
        }
        private native void native_requestInfoRead(long nativeRef, long operationId, OperationInfoReadObserver observer);

        @Override
        public void requestInfoHasUnread(OperationInfoHasUnreadObserver observer)
        {
            native_requestInfoHasUnread(this.nativeRef, observer);
        }
        private native void native_requestInfoHasUnread(long nativeRef, OperationInfoHasUnreadObserver observer);

    }
}
