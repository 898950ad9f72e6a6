/*
 * Describes one relayed video: its type code, URL, operator id, the media user it belongs to and a
 * flag saying whether the URL is usable. The fields are package-private and set independently, so
 * nothing ties isUrlAvailable to relayUrl being non-null or keeps relayVideoType equal to the one
 * inside userVo.
 */
package com.quavivik.ralnotor.module.tgroup.object;

public class TGroupRelayVideoVo {

    int relayVideoType;
    String relayUrl;
    int operatorId;
    TGroupMediaUserVo userVo;
    boolean isUrlAvailable;

    public int getRelayVideoType() {
        return relayVideoType;
    }

    public void setRelayVideoType(int relayVideoType) {
        this.relayVideoType = relayVideoType;
    }

    public String getRelayUrl() {
        return relayUrl;
    }

    public void setRelayUrl(String relayUrl) {
        this.relayUrl = relayUrl;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public TGroupMediaUserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(TGroupMediaUserVo userVo) {
        this.userVo = userVo;
    }

    public boolean isUrlAvailable() {
        return isUrlAvailable;
    }

    public void setUrlAvailable(boolean urlAvailable) {
        isUrlAvailable = urlAvailable;
    }
}
