/*
 * Gives the Java side access to group state held in native code: lookup of a group by int id, the
 * set of opened groups, the joined live group, a GroupOperation object, and observer registration.
 * Create returns a CppProxy that native code builds around a nonzero handle. Each override passes
 * that handle and its arguments to a private native method and returns the native result as is.
 * Release of the native object is guarded by an atomic flag, so it happens at most once, either on
 * explicit destroy or during finalization.
 */
package com.ralnotor.module;

import com.ralnotor.module.group.Group;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 群组逻辑代码
 */
public abstract class GroupCoreModule {

    public abstract Group getGroupById(int userId);

    /**
     * The HashSet comes straight from native_getOpenedGroups with no Java-side processing.
     */
    public abstract java.util.HashSet<com.ralnotor.module.group.Group> getOpenedGroups();

    public abstract Group getJoinedLiveGroup();

    public abstract int addObserver(GroupCoreModuleObserver observer);

    public abstract void removeObserver(int observerId);

    public abstract void removeAllObservers();

    public abstract com.ralnotor.module.group.GroupOperation getOperation();


    public static GroupCoreModule Create()
    {
        return CppProxy.Create();
    }

    private static final class CppProxy extends GroupCoreModule
    {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef)
        {
            // Zero is rejected as a handle, so construction fails with a RuntimeException and no
            // proxy ever carries 0 into the native calls below.
            if (0 == nativeRef) {
                throw new RuntimeException("nativeRef is zero");
            }

            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Runs the same once-only release as an explicit destroy; if that release already
         * happened, the flag makes this a no-op before super.finalize runs.
         */
        protected void finalize() throws Throwable
        {
            this._djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Group getGroupById(int userId)
        {
            return native_getGroupById(this.nativeRef, userId);
        }
        private native Group native_getGroupById(long nativeRef, int userId);

        @Override
        public java.util.HashSet<Group> getOpenedGroups()
        {
            return native_getOpenedGroups(this.nativeRef);
        }
        private native java.util.HashSet<Group> native_getOpenedGroups(long nativeRef);

        @Override
        public Group getJoinedLiveGroup()
        {
            return native_getJoinedLiveGroup(this.nativeRef);
        }
        private native Group native_getJoinedLiveGroup(long nativeRef);

        @Override
        public int addObserver(GroupCoreModuleObserver observer)
        {
            return native_addObserver(this.nativeRef, observer);
        }
        private native int native_addObserver(long nativeRef, GroupCoreModuleObserver observer);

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
        public com.ralnotor.module.group.GroupOperation getOperation()
        {
            return native_getOperation(this.nativeRef);
        }
        private native com.ralnotor.module.group.GroupOperation native_getOperation(long nativeRef);

        public static native GroupCoreModule Create();
    }
}
