package com.quavivik.netdiagno;

/**
 * Progress of a network diagnosis, on the main thread: each new piece of the log, then the whole
 * log once it ends.
 */
public interface LDNetDiagnoListener {

    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String log);
}
