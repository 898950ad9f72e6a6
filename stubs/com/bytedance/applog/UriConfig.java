// Stand-in for the Volc AppLog SDK (com.bytedance.applog), an analytics vendor SDK that no
// registry serves: only the members the project calls. It sends nothing anywhere; it keeps what it
// is given so the wrapper in com.prirovio.common.applog runs.
package com.bytedance.applog;

/**
 * The report server of one region.
 */
public class UriConfig {
    private final String mRegion;

    public UriConfig(String region) {
        mRegion = region;
    }
}
