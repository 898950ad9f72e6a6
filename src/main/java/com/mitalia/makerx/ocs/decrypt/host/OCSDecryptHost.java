/*
 * Static facade over ServerAddress: each accessor first calls ServerAddress.init() so the hosts
 * match the current runtime environment, then reads or writes the shared static fields.
 */
package com.mitalia.makerx.ocs.decrypt.host;

import com.mitalia.makerx.ocs.decrypt.model.HostType;

public class OCSDecryptHost {

    public static String getHost(HostType type) {
        ServerAddress.init();
        String host;
        switch (type) {
            case FILE:
                host = ServerAddress.FILE_HOST;
                break;
            default:
                host = ServerAddress.HOST;
                break;
        }
        return host;
    }

    /**
     * A host set here lasts only until init() sees a different environment, which can overwrite
     * HOST.
     */
    public static void setHost(String host) {
        ServerAddress.init();
        ServerAddress.HOST = host;
    }

    public static String getHost() {
        ServerAddress.init();
        return ServerAddress.HOST;
    }

}
