package callback;

/**
 * The result of the automatic route search (AutoRoutingLogic.execAutoRouting) before a login:
 * no search needed, the search timed out, or the best server was found.
 */
public interface AutoRoutingCallback {

    void onWithOutAccessRouting();

    void onRoutingTimeOut(boolean isTcpAccelerate);

    void onCompleteRouting(boolean isSuccess, int usedTime, int loginTimeOut, String ip, int echoTime, String idc,
            int networkType, String hostName, boolean sameAsDomainIp, boolean isTcpAccelerate);
}
