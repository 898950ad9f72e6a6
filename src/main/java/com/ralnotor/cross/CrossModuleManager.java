package com.ralnotor.cross;

/** 跨平台模块管理: the native kit that holds the login, user, group, discuss, widget and misc modules and the raw socket they talk through **/
public abstract class CrossModuleManager {
    public abstract com.ralnotor.module.GroupCoreModule groupCoreModule();

    public abstract com.ralnotor.module.LoginCoreModule loginCoreModule();

    public abstract com.ralnotor.module.UserCoreModule userCoreModule();

    public abstract com.ralnotor.module.DiscussCoreModule discussCoreModule();

    public abstract com.ralnotor.module.NewwidgetCoreModule newwidgetCoreModule();

    public abstract com.ralnotor.module.MiscCoreModule miscCoreModule();

    public abstract RawSocket rawSocket();

    public static void SetLogFilePath(String path)
    {
        CppProxy.SetLogFilePath(path);
    }

    public static void SetDataFilePath(String path)
    {
        CppProxy.SetDataFilePath(path);
    }

    public static CrossModuleManager Create(com.ralnotor.cross.dependence.EventClientContract event, com.ralnotor.cross.dependence.AppConfigContract app, com.ralnotor.cross.dependence.LoginConfigContract login, com.ralnotor.cross.dependence.AutoRoutingConfigContract route)
    {
        return CppProxy.Create(event, app, login, route);
    }

    /** Holds a native handle; each method hands it with its arguments to the native side. */
    private static final class CppProxy extends CrossModuleManager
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

        public static native void SetLogFilePath(String path);

        public static native void SetDataFilePath(String path);

        public static native CrossModuleManager Create(com.ralnotor.cross.dependence.EventClientContract event, com.ralnotor.cross.dependence.AppConfigContract app, com.ralnotor.cross.dependence.LoginConfigContract login, com.ralnotor.cross.dependence.AutoRoutingConfigContract route);

        @Override
        public com.ralnotor.module.GroupCoreModule groupCoreModule()
        {
            return native_groupCoreModule(this.nativeRef);
        }
        private native com.ralnotor.module.GroupCoreModule native_groupCoreModule(long nativeRef);

        @Override
        public com.ralnotor.module.LoginCoreModule loginCoreModule()
        {
            return native_loginCoreModule(this.nativeRef);
        }
        private native com.ralnotor.module.LoginCoreModule native_loginCoreModule(long nativeRef);

        @Override
        public com.ralnotor.module.UserCoreModule userCoreModule()
        {
            return native_userCoreModule(this.nativeRef);
        }
        private native com.ralnotor.module.UserCoreModule native_userCoreModule(long nativeRef);

        @Override
        public com.ralnotor.module.DiscussCoreModule discussCoreModule()
        {
            return native_discussCoreModule(this.nativeRef);
        }
        private native com.ralnotor.module.DiscussCoreModule native_discussCoreModule(long nativeRef);

        @Override
        public com.ralnotor.module.NewwidgetCoreModule newwidgetCoreModule()
        {
            return native_newwidgetCoreModule(this.nativeRef);
        }
        private native com.ralnotor.module.NewwidgetCoreModule native_newwidgetCoreModule(long nativeRef);

        @Override
        public com.ralnotor.module.MiscCoreModule miscCoreModule()
        {
            return native_miscCoreModule(this.nativeRef);
        }
        private native com.ralnotor.module.MiscCoreModule native_miscCoreModule(long nativeRef);

        @Override
        public RawSocket rawSocket()
        {
            return native_rawSocket(this.nativeRef);
        }
        private native RawSocket native_rawSocket(long nativeRef);

    }
}
