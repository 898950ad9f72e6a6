/*
 * Declares six requests, each taking a callback object and returning nothing, so results can only
 * come back through that callback; only the quiz commit also takes a chosen option. The nested
 * CppProxy implements them by passing its stored native handle plus the arguments to matching
 * native methods, and frees the native side through nativeDestroy at most once, on an explicit
 * destroy call or from finalize.
 */
package com.ralnotor.module.newwidget;

import java.util.concurrent.atomic.AtomicBoolean;

/** 小站模块新接口 **/
public abstract class GroupNewWidget {

    /** 拉取新版小站使用状态信息 **/
    public abstract void requestNewWidgetUsing(GroupNewWidgetUsingCallback callback);

    /** 拉取新版小站定时提醒信息 **/
    public abstract void requestNewWidgetTimerInfo(GroupNewWidgetTimerInfoCallback callback);

    /** 拉取新版小站问答信息 **/
    public abstract void requestNewWidgetQuizInfo(GroupNewWidgetQuizInfoCallback callback);

    /**
     * 提交新版小站问答结果
     * @param option 用户选项
     */
    public abstract void requestNewWidgetQuizCommit(GroupNewWidgetCommitCallback callback, int option);

    /** 拉取新版小站问答用户提交结果 **/
    public abstract void requestNewWidgetQuizCommitDetail(GroupNewWidgetCommitDetailCallback callback);

    /** 拉取新版小站公告信息 **/
    public abstract void requestNewWidgetNoticeInfo(GroupNewWidgetNoticeInfoCallback callback);

    /**
     * Java face of a native object: it holds only a handle and a destroyed flag and does no work
     * of its own beyond forwarding.
     */
    private static final class CppProxy extends GroupNewWidget {

        /**
         * Opaque handle to the native object, fixed for the proxy's life and passed as the first
         * argument of every native call.
         */
        private final long nativeRef;

        /**
         * Shared by explicit destroy calls and the finalizer thread, hence atomic.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException before any field is set.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet returns the old value and stores true in one step, so if two threads race,
            // only the one that saw false calls nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs destroy when the proxy is collected, so the native side is freed even if nobody
         * called destroy; the flag stops a second free.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void requestNewWidgetUsing(GroupNewWidgetUsingCallback callback) {
            native_requestNewWidgetUsing(this.nativeRef, callback);
        }
        private native void native_requestNewWidgetUsing(long _nativeRef, GroupNewWidgetUsingCallback callback);

        @Override
        public void requestNewWidgetTimerInfo(GroupNewWidgetTimerInfoCallback callback) {
            native_requestNewWidgetTimerInfo(this.nativeRef, callback);
        }
        private native void native_requestNewWidgetTimerInfo(long _nativeRef, GroupNewWidgetTimerInfoCallback callback);

        @Override
        public void requestNewWidgetQuizInfo(GroupNewWidgetQuizInfoCallback callback) {
            native_requestNewWidgetQuizInfo(this.nativeRef, callback);
        }
        private native void native_requestNewWidgetQuizInfo(long _nativeRef, GroupNewWidgetQuizInfoCallback callback);

        /**
         * The option is passed through unchecked; no range is enforced on the Java side.
         */
        @Override
        public void requestNewWidgetQuizCommit(GroupNewWidgetCommitCallback callback, int option) {
            native_requestNewWidgetQuizCommit(this.nativeRef, callback, option);
        }
        private native void native_requestNewWidgetQuizCommit(long _nativeRef, GroupNewWidgetCommitCallback callback, int option);

        @Override
        public void requestNewWidgetQuizCommitDetail(GroupNewWidgetCommitDetailCallback callback) {
            native_requestNewWidgetQuizCommitDetail(this.nativeRef, callback);
        }
        private native void native_requestNewWidgetQuizCommitDetail(long _nativeRef, GroupNewWidgetCommitDetailCallback callback);

        @Override
        public void requestNewWidgetNoticeInfo(GroupNewWidgetNoticeInfoCallback callback) {
            native_requestNewWidgetNoticeInfo(this.nativeRef, callback);
        }
        private native void native_requestNewWidgetNoticeInfo(long _nativeRef, GroupNewWidgetNoticeInfoCallback callback);

        private native void nativeDestroy(long nativeRef);
    }
}
