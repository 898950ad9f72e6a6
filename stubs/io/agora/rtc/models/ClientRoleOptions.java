// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which no registry serves: a real-time audio and
// video engine. Only the members that the project calls.
package io.agora.rtc.models;

/**
 * Options of an audience role: 1 ultra-low latency, 2 low latency.
 */
public class ClientRoleOptions {

    public int audienceLatencyLevel = 2;
}
