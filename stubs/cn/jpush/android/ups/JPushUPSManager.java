// Stand-in for the JPush SDK (cn.jpush), which no registry serves: see
// cn.jpush.android.api.JPushInterface. The push SDK only takes this class's class loader.
package cn.jpush.android.ups;

public final class JPushUPSManager {

    private JPushUPSManager() {
    }
}
