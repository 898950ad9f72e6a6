/*
 * Loads a native library once, then builds a CrossModuleManager from the given contracts and keeps
 * its core modules for the rest of the app. Call config before reading any module property; until
 * a manager is created those properties stay null, except groupModule, which falls back to a
 * placeholder that does nothing. config also links two byte paths. Data that arrives on the
 * manager's raw socket is passed to NativeClient, and NativeClient writes are sent back out
 * through that raw socket.
 */
package com.ralnotor.kernel.support

import android.util.Log
import com.ralnotor.cross.CrossModuleManager
import com.ralnotor.cross.RawSocket
import com.ralnotor.cross.RawSocketReceiver
import com.ralnotor.cross.dependence.AppConfigContract
import com.ralnotor.cross.dependence.AutoRoutingConfigContract
import com.ralnotor.cross.dependence.EventClientContract
import com.ralnotor.cross.dependence.LoginConfigContract
import com.ralnotor.module.DiscussCoreModule
import com.ralnotor.module.GroupCoreModule
import com.ralnotor.module.GroupCoreModuleObserver
import com.ralnotor.module.LoginCoreModule
import com.ralnotor.module.MiscCoreModule
import com.ralnotor.module.NewwidgetCoreModule
import com.ralnotor.module.UserCoreModule
import com.ralnotor.module.group.Group
import com.ralnotor.module.group.GroupOperation
import com.quavivik.raltedor.NativeClient
import com.quavivik.raltedor.SocketWrapper
import com.quavivik.framework.bi.BIIntruder
import java.util.HashSet

object ModuleSupport {
    /**
     * This becomes true only after loadLibrary succeeds, so a failed load is tried again on the
     * next config call.
     */
    private var isLoad = false
    private var moduleManager: CrossModuleManager? = null
    // Placeholder returned while no native group module is available.
    private val abstractGroupModule = object : GroupCoreModule() {
        // The placeholder returns 0 as an observer id and stores nothing, so observers added
        // before config never get notified.
        override fun addObserver(groupCoreModuleObserver: GroupCoreModuleObserver?): Int {
            return 0
        }

        override fun removeObserver(i: Int) {

        }

        override fun removeAllObservers() {

        }

        // This returns null rather than an empty set, so callers must check for null even before
        // config.
        override fun getOpenedGroups(): HashSet<Group>? {
            return null
        }

        override fun getJoinedLiveGroup(): Group? {
            return null
        }

        override fun getGroupById(i: Int): Group? {
            return null
        }

        override fun getOperation(): GroupOperation? {
            return null
        }

    }
    private var groupCore: GroupCoreModule? = null
    /**
     * groupCore is read on every access, so callers holding ModuleSupport see the real module as
     * soon as config assigns it.
     */
    val groupModule: GroupCoreModule
        get() = groupCore ?: abstractGroupModule

    /**
     * Only config assigns these, and each assignment happens only when CrossModuleManager.Create
     * returns a manager.
     */
    var loginModule: LoginCoreModule? = null
        private set
    var discussModule: DiscussCoreModule? = null
        private set
    var userCoreModule: UserCoreModule? = null
        private set
    var newWidgetModule: NewwidgetCoreModule? = null
        private set
    var miscCoreModule: MiscCoreModule? = null
        private set
    private var rawSocket: RawSocket? = null

    fun config(event: EventClientContract, app: AppConfigContract, login: LoginConfigContract, route: AutoRoutingConfigContract, logPath: String, dataPath: String) {
        if (checkLoad()) {
            // The old socket's receiver and NativeClient's writer are detached before the new
            // manager is built, so the two sides are not linked through a socket that is being
            // replaced.
            rawSocket?.setReceiver(null)
            NativeClient.getInstance().setSocket(null)

            CrossModuleManager.SetLogFilePath(logPath)
            CrossModuleManager.SetDataFilePath(dataPath)

            moduleManager = CrossModuleManager.Create(event, app, login, route)
            // If Create returns null, the module properties keep the values from the previous call
            // and the byte paths stay detached.
            if (moduleManager != null) {
                groupCore = moduleManager!!.groupCoreModule()
                loginModule = moduleManager!!.loginCoreModule()
                userCoreModule = moduleManager!!.userCoreModule()
                discussModule = moduleManager!!.discussCoreModule()
                newWidgetModule = moduleManager!!.newwidgetCoreModule()
                miscCoreModule = moduleManager!!.miscCoreModule()
                rawSocket = moduleManager!!.rawSocket()
                rawSocket?.setReceiver(object : RawSocketReceiver() {
                    override fun onReceive(data: ByteArray?) {
                        // Null data is dropped; otherwise the whole array is passed on, with its
                        // length.
                        if (data == null) return
                        NativeClient.getInstance().socketRead(data, data.size)
                    }
                })

                NativeClient.getInstance().setSocket(object : SocketWrapper {
                    override fun write(bs: ByteArray?, i: Int) {
                        // The rawSocket field is read at write time, so after a later config the
                        // newest socket is used.
                        rawSocket?.sendData(bs)
                    }
                })
            }
        }
    }

    /**
     * Returns whether the native library is loaded; a false result makes config do nothing at all.
     */
    private fun checkLoad(): Boolean {
        if (!isLoad) {
            try {
                System.loadLibrary("cc-cross-kit-android-jni")
                isLoad = true
            } catch (e: UnsatisfiedLinkError) {
                Log.e("ModuleSupport", "load cc-cross-kit-android-jni failed!!!")
                // A load failure is reported with the code "1001" and isLoad stays false.
                BIIntruder.instance()
                        .onError(null,
                                "cross-kit", "1001", "cc-cross-kit-android-jni load failed, ${e.message}")
            }
        }
        return isLoad
    }
}
