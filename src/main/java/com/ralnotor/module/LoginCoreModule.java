/*
 * Wraps a native login component behind an abstract Java API: a logged-in status query, login and
 * relogin with credentials, setting a company id, cancelling a login, logout, and observer
 * registration. Create obtains a CppProxy from native code, and each override forwards its
 * arguments plus the stored nonzero handle to a private native method. login and relogin each take
 * their own LoginObserver for that one call. This is separate from the LoginCoreModuleObserver
 * instances registered through addObserver. The native object is released at most once, guarded by
 * an atomic flag that both explicit destroy and finalization check.
 */
package com.ralnotor.module;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 登录
 */
public abstract class LoginCoreModule {

    public abstract boolean isLoggedin();

    /**
     * loginType is a Java byte, so only values from -128 to 127 can be passed; userName and
     * password go to native_login as given, with no Java-side checks for null or empty values.
     */
    public abstract void login(String userName, String password, byte loginType, LoginObserver observer);

    /**
     * Takes the same arguments and forwards them the same way as login, but to native_relogin; no
     * Java-side state tells the two apart.
     */
    public abstract void relogin(String userName, String password, byte loginType, LoginObserver observer);

    /**
     * Nothing is stored in Java; the company id exists only on the native side after this call.
     */
    public abstract void setCompanyId(int companyId);

    public abstract void cancelLogin();

    public abstract void logout();

    public abstract int addObserver(LoginCoreModuleObserver observer);

    public abstract void removeObserver(int observerId);

    public abstract void removeAllObservers();


    public static LoginCoreModule Create() {
        return CppProxy.Create();
    }

    private static final class CppProxy extends LoginCoreModule
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * The first call flips destroyed to true and frees the native object; later calls,
         * including the one from finalize, see true and do nothing.
         */
        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean isLoggedin()
        {
            return native_isLoggedin(this.nativeRef);
        }
        private native boolean native_isLoggedin(long nativeRef);

        @Override
        public void login(String userName, String password, byte loginType, LoginObserver observer) {
            native_login(this.nativeRef, userName, password, loginType, observer);
        }

        private native void native_login(long nativeRef, String userName, String password, byte loginType, LoginObserver observer);

        @Override
        public void relogin(String userName, String password, byte loginType, LoginObserver observer) {
            native_relogin(this.nativeRef, userName, password, loginType, observer);
        }

        private native void native_relogin(long nativeRef, String userName, String password, byte loginType, LoginObserver observer);

        @Override
        public void setCompanyId(int companyId)
        {
            native_setCompanyId(this.nativeRef, companyId);
        }
        private native void native_setCompanyId(long nativeRef, int companyId);

        @Override
        public void cancelLogin() {
            native_cancelLogin(this.nativeRef);
        }

        private native void native_cancelLogin(long nativeRef);

        @Override
        public void logout() {
            native_logout(this.nativeRef);
        }

        private native void native_logout(long nativeRef);

        @Override
        public int addObserver(LoginCoreModuleObserver observer)
        {
            return native_addObserver(this.nativeRef, observer);
        }
        private native int native_addObserver(long nativeRef, LoginCoreModuleObserver observer);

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

        public static native LoginCoreModule Create();
    }
}
